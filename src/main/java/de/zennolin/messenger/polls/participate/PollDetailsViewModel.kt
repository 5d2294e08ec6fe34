/*
 * Loads one poll and the answers of the question at the current index, keeps the user's answer
 * choices in memory, and stores them on request. Startup calls loadPoll with a forced update: the
 * poll comes from PollRepository first, and once its last resource arrives, loadCurrentAnswers
 * fetches answers for the current question. Moving between questions changes questionIndex and
 * calls loadPoll without forcing, so the loaded poll is reused. All methods share mutableState,
 * loadedQuestionIds and selectedAnswers. getSaveStatus sends every stored selection at once and
 * reports a single result.
 */
package de.zennolin.messenger.polls.participate

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import de.weldetia.zennolin.coroutines.awaitResult
import de.weldetia.zennolin.repository.DataSource
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.viewmodel.BaseViewModel
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.poll.Answer
import de.weldetia.zennolin_api.model.poll.Poll
import de.heinkingmedia.zennolin.stashlog.debug
import de.heinkingmedia.zennolin.stashlog.warning
import de.zennolin.messenger.core.extensions.isTrue
import de.zennolin.messenger.core.extensions.logError
import de.zennolin.messenger.core.extensions.toMutableStateFlow
import de.zennolin.messenger.polls.data.PollRepository
import de.zennolin.messenger.polls.details.PollDetailsUIState
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.flow.update

class PollDetailsViewModel(
    private val pollID: Long,
    private val companyID: Long
) : BaseViewModel() {

    /**
     * The starting poll holds only its id and company id, so questions stays null and loading
     * stays true until the first poll resource arrives.
     */
    private val mutableState = PollDetailsUIState(
        poll = Poll(pollID).apply { this.companyId = companyID },
        isLoading = true,
        questionIndex = 0
    ).toMutableStateFlow()
    val uiState = mutableState.asStateFlow()

    /**
     * Holds ids of questions whose answers were loaded with success from the API; loadPoll checks
     * it to decide whether a question's answers need a forced fetch.
     */
    private val loadedQuestionIds = mutableSetOf<Long>()
    /**
     * Maps a question id to its chosen answer ids. An empty selection removes the entry, so the
     * map's size counts questions with at least one choice.
     */
    private val selectedAnswers = mutableMapOf<Long, Set<Long>>()

    init {
        launchTask {
            loadPoll(forceUpdate = true)
        }
    }

    private fun fetchAnswers(questionId: Long, forceUpdate: Boolean): Flow<Resource<List<Answer>>> {
        return PollRepository.getAnswers(questionId, forceUpdate)
    }

    private fun saveAnswers(questionId: Long, answerIds: Set<Long>): Flow<Resource<Boolean>> {
        return PollRepository.storeAnswers(questionId, answerIds)
    }

    /**
     * An index outside the loaded questions only logs a warning and leaves the state alone, for
     * example -1 from showPreviousQuestion on the first question; if questions is null, the
     * message shows -1 as the count.
     */
    private fun navigateToQuestion(index: Int) {
        val currentPoll = mutableState.value.poll
        val question = currentPoll.questions?.getOrNull(index)
        if (question == null) {
            warning("Invalid question index: $index, number of questions: ${currentPoll.questions?.size ?: -1}")
            return
        }
        launchTask {
            mutableState.update { currentState ->
                currentState.copy(isLoading = true, questionIndex = index)
            }
            loadPoll(forceUpdate = false)
        }
    }

    private suspend fun loadCurrentAnswers(forceUpdate: Boolean) {
        val currentPoll = mutableState.value.poll
        val questionIndex = mutableState.value.questionIndex
        // With no question at the index, such as a poll without questions, loading is switched off
        // and nothing is fetched.
        val question = currentPoll.questions?.getOrNull(questionIndex) ?: run {
            mutableState.update { currentState ->
                currentState.copy(isLoading = false)
            }
            return
        }
        debug("Loading answers for the current question")

        fetchAnswers(
            questionId = question.idPrimitive,
            forceUpdate = forceUpdate
        ).transformWhile { resource ->
            // stop after the first resource that is no longer loading
            emit(resource)
            resource.isLoading
        }.collect { resource ->
            resource.data?.let {
                question.answers = ArrayList(it)
                // The poll is read again from the state instead of reusing currentPoll, so the
                // question is replaced in the poll that is current when the answers arrive.
                val questionPoll = uiState.value.poll
                questionPoll.replaceQuestion(question.idPrimitive, question)
                mutableState.update { currentState ->
                    currentState.copy(poll = questionPoll)
                }
            }
            if (resource.isError) {
                resource.error.logError()
            } else if (resource.isSuccess && resource.dataSource == DataSource.API) {
                // A success served only from a non-API source leaves the id out of the set, so the
                // next visit to this question forces a fetch again.
                loadedQuestionIds.add(question.idPrimitive)
            }
            if (!resource.isLoading) {
                mutableState.update { currentState ->
                    currentState.copy(isLoading = false)
                }
            }
        }
    }

    fun showPreviousQuestion() {
        navigateToQuestion(mutableState.value.questionIndex - 1)
    }

    fun getSelectedAnswersFor(questionID: Long): Set<Long>? {
        return selectedAnswers[questionID]
    }

    /**
     * True once any question has a non-empty selection.
     */
    fun hasSelectedAnswers(): Boolean {
        return selectedAnswers.isNotEmpty()
    }

    fun showNextQuestion() {
        navigateToQuestion(mutableState.value.questionIndex + 1)
    }

    /**
     * Without forcing, if a question is already present at the index, the poll fetch is skipped
     * and the answers are forced only if that question is not yet in loadedQuestionIds. Otherwise
     * the poll is fetched, and its forceUpdate flag is also used for the answers.
     */
    suspend fun loadPoll(forceUpdate: Boolean) {
        val currentQuestion = mutableState.value.poll.questions?.getOrNull(
            mutableState.value.questionIndex
        )
        if (currentQuestion != null && !forceUpdate) {
            loadCurrentAnswers(forceUpdate = !loadedQuestionIds.contains(currentQuestion.idPrimitive))
            return
        }
        debug("Loading poll details, missing data or forcing update")
        mutableState.update { currentState ->
            currentState.copy(isLoading = true)
        }
        PollRepository.getPoll(
            pollID,
            companyID,
            forceUpdate
        ).transformWhile { resource ->
            // stop after the first resource that is no longer loading
            emit(resource)
            resource.isLoading
        }.collect { resource ->
            resource.data?.let { poll ->
                mutableState.update { currentState ->
                    currentState.copy(
                        poll = poll,
                        isLoading = true,
                        questionCount = poll.questions?.size ?: 0
                    )
                }
            }
            if (resource.isError) {
                resource.error.logError()
            }
            if (!resource.isLoading) {
                loadCurrentAnswers(forceUpdate)
            }
        }
    }

    fun selectAnswers(questionID: Long, selectedAnswerIDs: Collection<Long>) {
        val currentState = mutableState.value
        val poll = currentState.poll
        val currentQuestion = poll.questions?.getOrNull(currentState.questionIndex)
        // Returns when questions is null as well as when it is empty.
        if (poll.questions?.isEmpty() ?: return) return
        if (poll.participatedAt != null) {
            // Don't allow selecting answers if the poll has already been participated in
            return
        }

        if (selectedAnswerIDs.isEmpty()) {
            selectedAnswers.remove(questionID)
        } else {
            selectedAnswers[questionID] = selectedAnswerIDs.toSet()
        }
        // answeredCount is refreshed only when the choice is for the question now shown. It counts
        // questions that have choices, not answers: choices for two questions give 2.
        if (currentQuestion?.idPrimitive == questionID) {
            mutableState.update { s ->
                s.copy(answeredCount = selectedAnswers.size)
            }
        }
    }

    /**
     * Each call builds a new flow, which runs when the LiveData becomes active. If nothing is
     * selected, no save runs and success(true) is emitted.
     */
    fun getSaveStatus(): LiveData<Resource<Boolean>> {
        return flow<Resource<Boolean>> {
            mutableState.update { currentState ->
                currentState.copy(isLoading = true)
            }
            emit(Resource.loading())
            coroutineScope {
                val results = selectedAnswers.map { (questionId, answerIds) ->
                    async {
                        val resource = saveAnswers(questionId, answerIds).awaitResult()
                        // Each task yields its error (a general one where the answer carries none),
                        // or null when the answers were stored.
                        if (resource.isError || !resource.data.isTrue()) {
                            resource.error ?: Error("", "app_error")
                        } else {
                            null
                        }
                    }
                }.awaitAll()
                // The results keep the insertion order of selectedAnswers, so the error reported
                // is the one for the earliest-selected question that failed; success is emitted
                // only when every save returned true.
                if (results.filterNotNull().isNotEmpty()) {
                    this@PollDetailsViewModel.warning("Storing of answer failed")
                    results.filterNotNull().firstOrNull()?.let { error ->
                        emit(Resource.error(false, error))
                    }
                } else {
                    emit(Resource.success(true))
                }
                // Loading is cleared only after the final resource has been emitted.
                mutableState.update { currentState ->
                    currentState.copy(isLoading = false)
                }
            }
        }.asLiveData()
    }

    companion object {
        @JvmStatic
        fun getFactory(pollID: Long, companyID: Long): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                /**
                 * Only this class or a supertype of it can be created; any other requested class
                 * throws.
                 */
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return if (modelClass.isAssignableFrom(PollDetailsViewModel::class.java)) {
                        PollDetailsViewModel(pollID, companyID) as T
                    } else {
                        throw IllegalArgumentException("Unable to construct viewmodel")
                    }
                }
            }
        }
    }
}
