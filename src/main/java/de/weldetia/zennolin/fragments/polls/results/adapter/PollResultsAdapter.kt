package de.weldetia.zennolin.fragments.polls.results.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import de.weldetia.zennolin.R
import de.weldetia.zennolin_api.model.poll.Answer
import de.weldetia.zennolin_api.model.poll.Question
import de.zennolin.messenger.core.ui.row.SCRowIcon
import de.zennolin.messenger.polls.participate.PollParticipateFragment

/**
 * The results of one question: its name, then each answer with the number of votes it got. Where
 * [answerClickListener] is set, tapping an answer names who chose it.
 */
class PollResultsAdapter(
    private var items: List<Item>,
    answerClickListener: AnswerClickListener?
) : RecyclerView.Adapter<PollResultsAdapter.Holder>() {

    /** A row: the question's name (no answer) or an answer with its votes. */
    class Item(val title: String, val answer: Answer?)

    class Holder(val row: SCRowIcon) : RecyclerView.ViewHolder(row)

    var answerClickListener: AnswerClickListener? = answerClickListener
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    private var onListUpdated: (() -> Unit)? = null

    fun setOnListUpdatedListener(listener: () -> Unit) {
        onListUpdated = listener
    }

    /** The rows of [question], the [index]th of its poll. */
    fun createItems(question: Question, index: Int): List<Item> =
        listOf(Item(question.name.orEmpty(), null)) +
            question.answers.orEmpty().sortedBy { it.position }.map { Item(it.text.orEmpty(), it) }

    fun setItems(items: List<Item>) {
        this.items = items
        notifyDataSetChanged()
        onListUpdated?.invoke()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(SCRowIcon(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        val answer = item.answer
        val context = holder.row.context
        holder.row.title = if (answer == null) item.title else PollParticipateFragment.answerText(context, answer)
        holder.row.description = answer?.let {
            context.resources.getQuantityString(R.plurals.poll_votes, it.answerCount.coerceAtLeast(0), it.answerCount.coerceAtLeast(0))
        }
        val listener = answerClickListener
        holder.row.setOnClickListener(if (answer != null && listener != null) { _ -> listener.onAnswerClicked(answer) } else null)
    }
}
