/*
 * Shows a poll's results one question at a time. readArguments builds the shared
 * PollDetailsViewModel only when both ids are present, and hasRequiredArguments reports whether it
 * did. setupViews wires the list and the back and next buttons, and observeData collects uiState
 * while the view is started. Each collected state goes through applyState, which updates the
 * spinner, the answer click listener and the list items. The buttons set showingResults before
 * moving the view model, so the adapter's list-updated callback knows which slide animation to
 * play.
 */
package de.weldetia.zennolin.fragments.polls.results.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.weldetia.zennolin.R
import de.weldetia.zennolin.coroutines.launchCoroutine
import de.weldetia.zennolin.databinding.FragmentPollResultsBinding
import de.weldetia.zennolin.fragments.polls.results.adapter.AnswerClickListener
import de.weldetia.zennolin.fragments.polls.results.adapter.PollResultsAdapter
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.zennolin.messenger.activities.TopBarActivity
import de.zennolin.messenger.core.extensions.getCurrentUserId
import de.zennolin.messenger.core.extensions.ui.getColorFromAttr
import de.zennolin.messenger.core.extensions.isTrue
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.interfaces.activities.ActionBarInterface
import de.zennolin.messenger.other.MaterialItemDecoration
import de.zennolin.messenger.polls.details.PollDetailsUIState
import de.zennolin.messenger.polls.participate.PollDetailsViewModel
import de.zennolin.messenger.polls.results.answers.PollAnswerResultsFragment
import de.zennolin.messenger.ui_models.AppBarModel
import kotlinx.coroutines.launch

class PollResultsFragment : TopBarBaseFragment() {

    private lateinit var binding: FragmentPollResultsBinding
    lateinit var adapter: PollResultsAdapter
    private lateinit var viewModel: PollDetailsViewModel

    /**
     * Reads the latest state synchronously; viewModel must already be initialized.
     */
    private val uiState: PollDetailsUIState
        get() = viewModel.uiState.value

    private val recyclerView: RecyclerView get() = binding.recyclerView
    private val swipeRefresh: SwipeRefreshLayout get() = binding.swipeRefresh

    // true when the last navigation went forward, picks the slide direction
    private var showingResults = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPollResultsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun configureAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitle(context, R.string.results)
    }

    override fun readArguments(arguments: Bundle) {
        super.readArguments(arguments)
        // A missing key falls back to -1 and is turned into null, so both ids must be 0 or more
        // for the view model to be created.
        val pollId = arguments.getLong("key_poll", -1L).takeIf { it > -1L }
        val companyId = arguments.getLong("key_company_id", -1L).takeIf { it > -1L }
        if (pollId != null && companyId != null) {
            viewModel =
                ViewModelProvider(this, PollDetailsViewModel.getFactory(pollId, companyId))[PollDetailsViewModel::class.java]
        }
    }

    override fun observeData(lifecycleOwner: LifecycleOwner) {
        lifecycleScope.launch {
            // Collection is tied to the view lifecycle: it stops when the view drops below STARTED
            // and restarts, receiving the current state again, when it returns.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect { applyState(it) }
            }
        }
    }

    override fun setupViews(view: View, context: Context) {
        initViews(view, context)
        binding.viewModel = viewModel
        binding.btnBack.setOnClickListener {
            // The direction is set before the view model changes question, so the list-updated
            // callback reads the right value when the new items arrive.
            showingResults = false
            viewModel.showPreviousQuestion()
        }
        binding.btnNext.setOnClickListener {
            showingResults = true
            viewModel.showNextQuestion()
        }

        (recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        adapter.setOnListUpdatedListener {
            // Skips the slide only when moving forward onto index 0, as on the first display;
            // going back to index 0 still slides in from the left.
            if (!(uiState.questionIndex == 0 && showingResults)) {
                val resourceId = if (showingResults) {
                    R.anim.slide_in_from_right
                } else {
                    R.anim.slide_in_from_left
                }
                recyclerView.startAnimation(AnimationUtils.loadAnimation(requireContext(), resourceId))
            }
        }
    }

    override fun hasRequiredArguments(): Boolean = ::viewModel.isInitialized

    private fun initViews(view: View, context: Context) {
        // Starts empty with no click listener; applyState fills the items and decides on the
        // listener once a non-loading state arrives.
        adapter = PollResultsAdapter(listOf(), null)
        recyclerView.adapter = adapter
        binding.lifecycleOwner = viewLifecycleOwner

        val res = context.resources
        val paddingDivider = res.getDimensionPixelSize(R.dimen.fragment_padding)
        val divider = MaterialItemDecoration(recyclerView.context, paddingLeft = paddingDivider)
        recyclerView.addItemDecoration(divider)

                swipeRefresh.setProgressBackgroundColorSchemeColor(context.getColorFromAttr(R.attr.swipeRefreshProgressbarBackground))
        swipeRefresh.setColorSchemeColors(context.getColorFromAttr(R.attr.swipeRefreshProgressbarTint))
        swipeRefresh.setOnRefreshListener {
            launchCoroutine {
                // Passes true to loadPoll; the spinner is then turned off by applyState once the
                // state reports isLoading false.
                viewModel.loadPoll(true)
            }
        }
    }

    private fun applyState(newState: PollDetailsUIState) {
        swipeRefresh.isRefreshing = newState.isLoading

        // While loading, only the spinner changes and the current items stay on screen.
        if (newState.isLoading) return

        // Answers become clickable for per-answer details only when the poll's privacy type allows
        // seeing user details for this viewer. It is told whether the current user created the
        // poll.
        if (newState.poll.privacyType?.canSeeUserDetails(newState.poll.creatorId == getCurrentUserId()).isTrue()) {
            // The listener is only replaced when its presence must change, so repeated states keep
            // the same instance.
            if (adapter.answerClickListener == null) {
                adapter.answerClickListener = createAnswerClickListener()
            }
        } else {
            if (adapter.answerClickListener != null) {
                adapter.answerClickListener = null
            }
        }

        // Null questions or an index past the end leaves the shown list unchanged.
        newState.poll.questions?.let {
            it.getOrNull(newState.questionIndex)?.run {
                adapter.setItems(adapter.createItems(this, newState.questionIndex))
            }
        }
    }

    private fun createAnswerClickListener(): AnswerClickListener {
        return AnswerClickListener { answer ->
            openFragment(PollAnswerResultsFragment.createBundle(answer), true)
        }
    }

    companion object {

        /**
         * The keys match those readArguments reads, and the result requires a host activity
         * implementing ActionBarInterface.
         */
        fun createBundle(pollId: Long, companyId: Long): FragmentCreationBundle {
            return FragmentCreationBundle.Builder(
                PollResultsFragment::class.java,
                TopBarActivity::class.java
            )
                .requireActivityType(ActionBarInterface::class.java)
                .putLong("key_poll", pollId)
                .putLong("key_company_id", companyId)
                .build()
        }
    }
}
