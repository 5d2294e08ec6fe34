/*
 * Derives each visibility, label and enabled flag of a poll's question pager from one immutable
 * snapshot: the poll, the loading flag, the current index and the counts. Since every value is a
 * val, each change needs a new copy, and all getters recompute from it.
 */
package de.zennolin.messenger.polls.details

import android.content.Context
import android.view.View
import androidx.annotation.StringRes
import de.weldetia.zennolin.R
import de.weldetia.zennolin_api.model.enums.PollStatus
import de.weldetia.zennolin_api.model.poll.Poll
import de.zennolin.messenger.core.ui.components.SCBanner

/**
 * What a poll's screens (taking part, results) show: the poll, the question at [questionIndex] of
 * [questionCount], how many questions have chosen answers, and whether it is loading.
 */
data class PollDetailsUIState(
    val poll: Poll,
    val isLoading: Boolean,
    val questionIndex: Int,
    val questionCount: Int = 0,
    val answeredCount: Int = 0,
) {
    private val hasQuestions get() = questionCount > 0
    /**
     * With questionCount 0 the comparison is index >= -1, which holds for index 0. An empty poll
     * therefore counts as being on its last question.
     */
    private val isLastQuestion get() = questionIndex >= questionCount - 1
    private val hasParticipated get() = poll.participatedAt != null
    /**
     * An ended poll counts as closed only for someone who hasn't taken part. Participants see
     * their participated info instead of the closed banner.
     */
    private val isClosed get() = poll.status == PollStatus.ENDED && !hasParticipated

    /** Taking part: the answers can still be sent. */
    val canParticipate get() = !hasParticipated && !isClosed

    val position get() = questionIndex
    val pageCount get() = questionCount

    val isNextDisabled get() = isLastQuestion

    val footerVisibility get() = visibleIf(hasQuestions)
    val backButtonVisibility get() = if (questionIndex > 0) View.VISIBLE else View.INVISIBLE
    /**
     * On the last question the button shows only while answers can still be sent. For example,
     * index 2 of 3 without participation shows it as the send button.
     */
    val nextButtonVisibility get() = visibleIf(hasQuestions && (!isLastQuestion || canParticipate))

    /** The last question sends the answers once any question has an answer chosen. */
    val isNextButtonEnabled get() = !isLoading && (!isLastQuestion || answeredCount > 0)

    @get:StringRes
    val nextButtonText get() = if (isLastQuestion && canParticipate) R.string.poll_send_answers else R.string.next

    val listVisibility get() = visibleIf(hasQuestions)
    val messageVisibility get() = visibleIf(!isLoading && !hasQuestions)

    @get:StringRes
    val messageText get() = R.string.poll_no_questions

    @get:StringRes
    val infoTitle get() = if (hasParticipated) R.string.poll_participated else R.string.poll_choose_answers

    @get:StringRes
    val infoDescription get() = if (hasParticipated) R.string.poll_participated_description else 0

    val bannerMode get() = if (isClosed) SCBanner.Mode.ERROR else SCBanner.Mode.INFO

    fun getBannerVisibility(context: Context) = visibleIf(isClosed || hasQuestions)

    /**
     * Closed takes priority over the counter. Index 0 of 3 gives question 1 of 3, and a poll with
     * no questions that isn't closed gives null.
     */
    fun getBannerText(context: Context): String? = when {
        isClosed -> context.getString(R.string.poll_closed)
        hasQuestions -> context.getString(R.string.poll_question_of, questionIndex + 1, questionCount)
        else -> null
    }

    fun getPollDescription(context: Context): String? = poll.description?.takeIf { it.isNotBlank() }

    private fun visibleIf(visible: Boolean) = if (visible) View.VISIBLE else View.GONE
}
