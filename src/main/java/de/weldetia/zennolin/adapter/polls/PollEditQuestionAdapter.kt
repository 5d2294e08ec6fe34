/*
 * Keeps answers apart from the other rows. answerModels is edited by addOrUpdateAnswer and
 * removeAnswer, otherItems comes from updateItems, and refresh merges them into rows in a fixed
 * order: header, answers by position, add-answer, settings. Views are built in code except the
 * answer row, which uses data binding, and each row's view type is its identifier's ordinal.
 * Binding the header and settings rows swaps text watchers kept in the view's tag and property
 * callbacks kept in propertyUnbinders, so a recycled view drops the previous model's listeners
 * before taking new ones.
 */
package de.weldetia.zennolin.adapter.polls

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.PollViewHolderEditQuestionAnswerBinding
import de.weldetia.zennolin.model.polls.edit.question.PollEditQuestionAddOptionModel
import de.weldetia.zennolin.model.polls.edit.question.PollEditQuestionAnswerViewModel
import de.weldetia.zennolin.model.polls.edit.question.PollEditQuestionBaseModel
import de.weldetia.zennolin.model.polls.edit.question.PollEditQuestionHeaderModel
import de.weldetia.zennolin.model.polls.edit.question.PollEditQuestionSettingsModel
import de.weldetia.zennolin_api.model.poll.Answer

/**
 * The question editor's rows: the question's name, its answers in their order (each opens the
 * answer editor), the row that adds an answer and the settings (the limit of answers to choose).
 */
class PollEditQuestionAdapter(
    answers: List<Answer>?,
    private val answerClickListener: PollEditQuestionAnswerViewModel.AnswerClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Answers are matched later by position, not by identity; a null list starts with no answers.
     */
    private val answerModels = answers.orEmpty().map { PollEditQuestionAnswerViewModel(it, answerClickListener) }.toMutableList()
    private var otherItems: List<PollEditQuestionBaseModel> = emptyList()
    private var rows: List<PollEditQuestionBaseModel> = emptyList()
    /**
     * Keyed by the bound EditText; each entry removes the callback last added for that view.
     */
    private val propertyUnbinders = HashMap<View, () -> Unit>()

    /** Takes the rows other than the answers (header, add-option, settings). */
    fun updateItems(items: List<PollEditQuestionBaseModel>) {
        // Answer items passed in are dropped, because answerModels alone holds the answers.
        otherItems = items.filter { it.identifier != PollEditQuestionBaseModel.Identifier.ANSWER }
        refresh()
    }

    /**
     * Searches only the rows currently shown.
     */
    fun findById(id: Long): PollEditQuestionBaseModel? = rows.firstOrNull { it.id == id }

    fun getAnswerViewModels(): List<PollEditQuestionAnswerViewModel> = answerModels.toList()

    /** The position a new answer gets: after the last one. */
    fun getNextPosition(): Int = (answerModels.maxOfOrNull { it.answer?.position ?: -1 } ?: -1) + 1

    fun addOrUpdateAnswer(answer: Answer) {
        // An answer at the same position replaces that model; otherwise it is appended, and
        // refresh sorts it into place.
        val index = answerModels.indexOfFirst { it.answer?.position == answer.position }
        val model = PollEditQuestionAnswerViewModel(answer, answerClickListener)
        if (index >= 0) answerModels[index] = model else answerModels.add(model)
        refresh()
    }

    fun removeAnswer(answer: Answer) {
        // Removes every answer model at that position.
        answerModels.removeAll { it.answer?.position == answer.position }
        refresh()
    }

    private fun refresh() {
        fun of(identifier: PollEditQuestionBaseModel.Identifier) = otherItems.filter { it.identifier == identifier }
        // Rows of the same identifier keep the order they had in updateItems; a model without an
        // answer sorts as position 0.
        rows = of(PollEditQuestionBaseModel.Identifier.HEADER) + answerModels.sortedBy { it.answer?.position ?: 0 } +
            of(PollEditQuestionBaseModel.Identifier.ADD_ANSWER) + of(PollEditQuestionBaseModel.Identifier.SETTINGS)
        notifyDataSetChanged()
    }

    override fun getItemCount() = rows.size

    /**
     * onCreateViewHolder maps this ordinal back through Identifier.entries, so both must use the
     * same enum.
     */
    override fun getItemViewType(position: Int) = rows[position].identifier.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val view: View = when (PollEditQuestionBaseModel.Identifier.entries[viewType]) {
            // Returns early, so the layout params set below apply only to views built in code.
            PollEditQuestionBaseModel.Identifier.ANSWER ->
                return AnswerHolder(PollViewHolderEditQuestionAnswerBinding.inflate(LayoutInflater.from(context), parent, false))
            PollEditQuestionBaseModel.Identifier.HEADER -> EditText(context).apply {
                id = R.id.tv_subject
                setHint(R.string.poll_question_name)
                inputType = InputType.TYPE_CLASS_TEXT
            }
            PollEditQuestionBaseModel.Identifier.ADD_ANSWER -> Button(context).apply { setText(R.string.poll_add_answer) }
            PollEditQuestionBaseModel.Identifier.SETTINGS -> LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                addView(CheckBox(context).apply { setText(R.string.poll_limit_answers) })
                addView(EditText(context).apply { id = R.id.tv_limit; inputType = InputType.TYPE_CLASS_NUMBER })
            }
        }
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return object : RecyclerView.ViewHolder(view) {}
    }

    private class AnswerHolder(val binding: PollViewHolderEditQuestionAnswerBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        /**
         * The holder casts rely on getItemViewType having chosen the holder from this same item's
         * identifier.
         */
        when (val item = rows[position]) {
            is PollEditQuestionAnswerViewModel -> (holder as AnswerHolder).binding.apply {
                viewModel = item
                executePendingBindings()
            }
            is PollEditQuestionHeaderModel -> (holder.itemView as EditText).let { input ->
                val model = item.viewModel
                (input.tag as? TextWatcher)?.let(input::removeTextChangedListener)
                // Text is written only when it differs, which keeps the cursor while the user
                // types. The old watcher was removed first, so this setText does not write back
                // into the model.
                if (input.text.toString() != model.questionText.orEmpty()) input.setText(model.questionText)
                // A nonzero questionTextRes shows as the field's error; zero clears it.
                input.error = model.questionTextRes.takeIf { it != 0 }?.let { input.context.getString(it) }
                // The watcher is kept in the tag so the next bind of this view can remove it.
                input.tag = watcher { text ->
                    model.questionText = text
                    // Typing clears the error until the model's property callback sets it again.
                    input.error = null
                }.also(input::addTextChangedListener)
                // Drops the callback added by this view's previous bind before adding one for the
                // current model.
                propertyUnbinders.remove(input)?.invoke()
                val callback = object : androidx.databinding.Observable.OnPropertyChangedCallback() {
                    override fun onPropertyChanged(sender: androidx.databinding.Observable?, propertyId: Int) {
                        input.error = model.questionTextRes.takeIf { it != 0 }?.let { input.context.getString(it) }
                    }
                }
                model.addOnPropertyChangedCallback(callback)
                propertyUnbinders[input] = { model.removeOnPropertyChangedCallback(callback) }
            }
            is PollEditQuestionAddOptionModel -> holder.itemView.setOnClickListener { item.onAddClicked() }
            is PollEditQuestionSettingsModel -> (holder.itemView as LinearLayout).let { row ->
                val model = item.viewModel
                val box = row.getChildAt(0) as CheckBox
                val limit = row.getChildAt(1) as EditText
                // The listener is cleared before isChecked is set, so restoring the state does not
                // call setLimitEnabled.
                box.setOnCheckedChangeListener(null)
                box.isChecked = model.isLimitEnabled
                limit.visibility = if (model.isLimitEnabled) View.VISIBLE else View.GONE
                // Limit text is written only while the limit is enabled.
                if (model.isLimitEnabled) limit.setText(model.answerLimitText)
                box.setOnCheckedChangeListener { _, checked ->
                    model.setLimitEnabled(checked)
                    limit.visibility = if (checked) View.VISIBLE else View.GONE
                }
                (limit.tag as? TextWatcher)?.let(limit::removeTextChangedListener)
                // Every edit is passed to the model as a string; the model reports any error
                // through answerLimitErrorRes.
                limit.tag = watcher { model.setAnswerLimit(it) }.also(limit::addTextChangedListener)
                propertyUnbinders.remove(limit)?.invoke()
                val callback = object : androidx.databinding.Observable.OnPropertyChangedCallback() {
                    override fun onPropertyChanged(sender: androidx.databinding.Observable?, propertyId: Int) {
                        limit.error = model.answerLimitErrorRes.takeIf { it != 0 }?.let { limit.context.getString(it) }
                    }
                }
                model.addOnPropertyChangedCallback(callback)
                propertyUnbinders[limit] = { model.removeOnPropertyChangedCallback(callback) }
            }
        }
    }

    /**
     * Only afterTextChanged acts, and a null Editable is passed on as an empty string.
     */
    private fun watcher(changed: (String) -> Unit) = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        override fun afterTextChanged(s: Editable?) = changed(s?.toString().orEmpty())
    }
}
