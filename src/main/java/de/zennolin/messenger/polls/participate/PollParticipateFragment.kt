/*
 * Shows one question of a poll at a time, collects the user's choice of answers, then sends them
 * and opens the results. readArguments builds PollDetailsViewModel only for a poll id above -1,
 * and that view model owns the poll, the question index and the chosen answers. observeData
 * collects its uiState, and applyState hands the current question to AnswersAdapter. The adapter
 * keeps its own copy of the selection and writes every change back with selectAnswers. The back
 * and next buttons only move the view model's index until the last question, where next submits.
 */
package de.zennolin.messenger.polls.participate

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.FragmentPollDetailsBinding
import de.weldetia.zennolin.fragments.polls.results.view.PollResultsFragment
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.utils.DateUtils
import de.weldetia.zennolin_api.model.poll.Answer
import de.weldetia.zennolin_api.model.poll.AnswerType
import de.weldetia.zennolin_api.model.poll.Question
import de.zennolin.messenger.activities.TopBarActivity
import de.zennolin.messenger.core.extensions.ui.showToast
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.interfaces.activities.ActionBarInterface
import de.zennolin.messenger.polls.details.PollDetailsUIState
import de.zennolin.messenger.ui_models.AppBarModel
import kotlinx.coroutines.launch

/**
 * Taking part in a poll, opened from the chat's poll line: one question at a time, its answers to
 * choose (one, or up to the question's limit), and on the last question the chosen answers are
 * sent; then the results are shown. A poll the user took part in opens its results from the row.
 */
class PollParticipateFragment : TopBarBaseFragment() {

    private lateinit var binding: FragmentPollDetailsBinding
    /**
     * Stays null when no poll id was given, which makes hasRequiredArguments false.
     */
    private var viewModel: PollDetailsViewModel? = null
    private var pollId = -1L
    private var companyId = -1L
    private val adapter = AnswersAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentPollDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun configureAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitle(context, R.string.poll)
    }

    override fun readArguments(arguments: Bundle) {
        pollId = arguments.getLong(KEY_POLL, -1L)
        companyId = arguments.getLong(KEY_COMPANY_ID, -1L)
        // -1 is also the default when KEY_POLL is missing, so a bundle without it gives no view
        // model.
        if (pollId > -1L) {
            viewModel = ViewModelProvider(this, PollDetailsViewModel.getFactory(pollId, companyId))[PollDetailsViewModel::class.java]
        }
    }

    override fun hasRequiredArguments(): Boolean = viewModel != null

    override fun setupViews(view: View, context: Context) {
        val viewModel = viewModel ?: return
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        binding.btnBack.setOnClickListener { viewModel.showPreviousQuestion() }
        binding.btnNext.setOnClickListener { onNext(viewModel) }
        // The info row opens the results only once the poll records a participation time; before
        // that a tap does nothing.
        binding.rowInfo.setOnClickListener { if (viewModel.uiState.value.poll.participatedAt != null) openResults() }
    }

    override fun observeData(owner: LifecycleOwner) {
        val viewModel = viewModel ?: return
        owner.lifecycleScope.launch {
            // Collection runs only while the owner is at least STARTED and is cancelled below it,
            // so the adapter is not fed while the screen is stopped.
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect { applyState(it) }
            }
        }
    }

    private fun applyState(state: PollDetailsUIState) {
        // While loading, or when questions are null or the index falls outside them, the adapter
        // keeps what it last showed.
        if (state.isLoading) return
        val question = state.poll.questions?.getOrNull(state.questionIndex) ?: return
        // The view model's stored choice for the question wins; with none, the adapter falls back
        // to answers flagged isSelected, and canParticipate decides whether the boxes can be
        // changed.
        adapter.show(question, viewModel?.getSelectedAnswersFor(question.idPrimitive).orEmpty(), state.canParticipate)
    }

    private fun onNext(viewModel: PollDetailsViewModel) {
        val state = viewModel.uiState.value
        // With questionCount 3, indices 0 and 1 advance to the next question and only index 2
        // reaches submission.
        if (state.questionIndex < state.questionCount - 1) {
            viewModel.showNextQuestion()
            return
        }
        if (!viewModel.hasSelectedAnswers()) {
            showToast(R.string.poll_no_answer_chosen)
            return
        }
        // Only success and error are handled; any other state, such as loading, waits for the next
        // value.
        viewModel.getSaveStatus().observe(viewLifecycleOwner) { resource ->
            when {
                resource.isSuccess -> openResults()
                resource.isError -> resource.showError(requireContext())
            }
        }
    }

    private fun openResults() {
        openFragment(PollResultsFragment.createBundle(pollId, companyId), false)
    }

    /** The answers of the shown question, each a check box; a question with a limit of one keeps one. */
    private inner class AnswersAdapter : RecyclerView.Adapter<AnswersAdapter.Holder>() {
        private var question: Question? = null
        private var answers: List<Answer> = emptyList()
        /**
         * Insertion order is kept, so the ids sent to the view model come in the order they were
         * ticked.
         */
        private val selected = LinkedHashSet<Long>()
        private var enabled = true

        inner class Holder(val box: CheckBox) : RecyclerView.ViewHolder(box)

        fun show(question: Question, selection: Set<Long>, enabled: Boolean) {
            this.question = question
            answers = question.answers.orEmpty().sortedBy { it.position }
            selected.clear()
            selected.addAll(selection)
            /**
             * Flags on the answers seed the selection only when no selection was passed in.
             */
            if (selection.isEmpty()) answers.filter { it.isSelected }.forEach { selected.add(it.idPrimitive) }
            this.enabled = enabled
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(CheckBox(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })

        override fun getItemCount() = answers.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val answer = answers[position]
            // The listener is removed before isChecked is set, so restoring a recycled box's state
            // doesn't fire onChecked for the answer it showed before.
            holder.box.setOnCheckedChangeListener(null)
            holder.box.text = answerText(holder.box.context, answer)
            holder.box.isChecked = answer.idPrimitive in selected
            holder.box.isEnabled = enabled
            holder.box.setOnCheckedChangeListener { _, checked -> onChecked(answer, checked) }
        }

        private fun onChecked(answer: Answer, checked: Boolean) {
            val question = question ?: return
            if (checked) {
                // With a limit of one, ticking a box replaces the previous choice, like a radio
                // group.
                if (question.answerLimit == 1) selected.clear()
                // Example: with a limit of 3 and three chosen, a fourth tick is refused, and the
                // redraw unticks the box because its id isn't in selected. A limit below 1 sets no
                // cap here.
                if (question.answerLimit > 1 && selected.size >= question.answerLimit) {
                    binding.recyclerView.post { notifyDataSetChanged() }
                    return
                }
                selected.add(answer.idPrimitive)
            } else {
                selected.remove(answer.idPrimitive)
            }
            viewModel?.selectAnswers(question.idPrimitive, selected.toList())
            // The redraw is posted so it runs after the check box's own change handling rather
            // than inside it.
            binding.recyclerView.post { notifyDataSetChanged() }
        }
    }

    companion object {
        private const val KEY_POLL = "key_poll"
        private const val KEY_COMPANY_ID = "key_company_id"

        /** A date answer reads as its date (and time, unless it lasts all day). */
        fun answerText(context: Context, answer: Answer): String = when (answer.type) {
            // A date answer without a start time reads as an empty string.
            AnswerType.DATE -> answer.startTime?.let {
                if (answer.isAllDay) DateUtils.formatDate(context, it) else DateUtils.formatDateTime(context, it)
            }.orEmpty()
            else -> answer.text.orEmpty()
        }

        @JvmStatic
        fun createBundle(pollId: Long, companyId: Long): FragmentCreationBundle =
            FragmentCreationBundle.Builder(PollParticipateFragment::class.java, TopBarActivity::class.java)
                .putLong(KEY_POLL, pollId)
                .putLong(KEY_COMPANY_ID, companyId)
                .build()
    }
}
