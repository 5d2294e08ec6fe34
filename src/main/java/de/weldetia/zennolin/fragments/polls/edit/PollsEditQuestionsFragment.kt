/*
 * The views are built in code: a vertical container of question rows, followed by two add buttons.
 * The rows are redrawn from the working poll that the host activity keeps in its extras. Each
 * question is edited in a full-screen dialog hosting PollEditQuestionFragment, whose result
 * carries the whole updated working poll; that poll replaces the stored one before the rows are
 * redrawn. This step handles continuing itself: it refuses a poll without questions and otherwise
 * applies the poll through the base class.
 */
package de.weldetia.zennolin.fragments.polls.edit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.BaseActivity
import de.weldetia.zennolin.activities.TopbarProgressActivity
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog
import de.weldetia.zennolin.interfaces.progress.activity.ProgressActivity
import de.weldetia.zennolin.interfaces.progress.fragment.ProgressContinueManuallyInterface
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin_api.model.poll.AnswerType
import de.zennolin.messenger.core.extensions.ui.showToast
import de.zennolin.messenger.ui_models.AppBarModel

/**
 * The poll editor's questions: each question of the working poll (tapped, it opens in the question
 * editor), and the adding of a text or a date question. Continuing sends the poll.
 */
class PollsEditQuestionsFragment : PollsEditBaseFragment(), ProgressContinueManuallyInterface {

    /**
     * This is set in onCreateView, and showQuestions needs it, so the view must exist first.
     */
    private lateinit var questionList: LinearLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        questionList = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(questionList)
            // Each add button opens the question editor for a new question of its answer type.
            addView(Button(context).apply {
                setText(R.string.poll_add_text_question)
                setOnClickListener { openQuestion(AnswerType.TEXT) }
            })
            addView(Button(context).apply {
                setText(R.string.poll_add_date_question)
                setOnClickListener { openQuestion(AnswerType.DATE) }
            })
        }
    }

    override fun setupAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitle(context, R.string.poll_questions)
    }

    /**
     * The rows are drawn each time the step's views are set up.
     */
    override fun initViews(view: View, context: Context) = showQuestions()

    /**
     * A poll with no loaded copy is new, so the button publishes it; otherwise it saves the
     * changes.
     */
    override fun getPositiveTextRes() = if (isCreating) R.string.poll_publish else R.string.save_changes

    private fun showQuestions() {
        // The list is cleared first so a redraw doesn't add the rows twice. Without a working poll
        // the list stays empty, and a null question list counts as none.
        questionList.removeAllViews()
        val poll = currentWorkingPoll() ?: return
        poll.questions.orEmpty().forEach { question ->
            questionList.addView(TextView(questionList.context).apply {
                text = question.name
                // The row passes the poll as it was drawn; since every change redraws the rows,
                // that is the current working poll.
                setOnClickListener { openDialog(PollEditQuestionFragment.newQuestionBundle(poll, question)) }
            })
        }
    }

    private fun openQuestion(type: AnswerType) {
        val poll = currentWorkingPoll() ?: return
        openDialog(PollEditQuestionFragment.newAnswerBundle(poll, type))
    }

    private fun openDialog(content: FragmentCreationBundle) {
        // Only a BaseActivity host can show the dialog; with any other host the click does
        // nothing.
        val activity = activity as? BaseActivity ?: return
        // Result and close are handled alike, so a poll the dialog hands back on closing is kept
        // too. The listeners reach the fragment through the caller they receive.
        FullscreenTopbarDialog.Builder(activity, REQUEST_QUESTION)
            .setContent(content)
            .setOnResultListener { caller, data, _ -> (caller as PollsEditQuestionsFragment).onQuestionChanged(data) }
            .setOnCloseListener { caller, data, _ -> (caller as PollsEditQuestionsFragment).onQuestionChanged(data) }
            .show(PollsEditQuestionsFragment::class.java, tag ?: javaClass.name)
    }

    /** The question editor hands back the working poll with the question added, changed or deleted. */
    private fun onQuestionChanged(data: Intent?) {
        // Missing data, or data without a poll, leaves the working poll unchanged.
        @Suppress("DEPRECATION")
        val poll = data?.getParcelableExtra<WorkingPoll>(KEY_POLL) ?: return
        // The poll is stored in the host's extras first, so the other steps and the next redraw
        // see the edit.
        saveWorkingPoll(poll)
        showQuestions()
    }

    /** A poll needs a question; then it is sent, and the editor closes. */
    override fun progressContinueManually(handled: ProgressActivity.OnContinueManuallyHandled) {
        // A missing working poll counts as having no questions, and onError keeps the step open.
        if (currentWorkingPoll()?.questions.isNullOrEmpty()) {
            showToast(R.string.poll_no_questions_added)
            handled.onError()
            return
        }
        // applyPoll sends the questions stage: it creates the poll at the server when its id is
        // negative and edits it otherwise.
        applyPoll(ContinueManualOnAppliedCallback(handled))
    }

    companion object {
        /**
         * This is the request code of the question dialog.
         */
        private const val REQUEST_QUESTION = 5001

        /**
         * If a poll is given while the host holds no working poll yet, the base onCreate takes it
         * as both the loaded and the working poll, so the step counts as editing. With null, the
         * host's extras stay as they are, and the host must be a ProgressActivity.
         */
        fun createWithPoll(poll: WorkingPoll?): FragmentCreationBundle = FragmentCreationBundle.Builder(
            PollsEditQuestionsFragment::class.java,
            TopbarProgressActivity::class.java
        ).requireActivityType(ProgressActivity::class.java)
            .putParcelable(KEY_POLL, poll)
            .build()
    }
}
