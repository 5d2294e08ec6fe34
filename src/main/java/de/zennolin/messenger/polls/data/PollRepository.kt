package de.zennolin.messenger.polls.data

import de.weldetia.zennolin.dataholder.PollDataManager
import de.weldetia.zennolin.repository.DataSource
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin_api.model.poll.Answer
import de.weldetia.zennolin_api.model.poll.Poll
import de.weldetia.zennolin_api.params.poll.PollDetailsData
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import java.util.concurrent.ConcurrentHashMap

/**
 * A poll's details, a question's answers (with their votes) and the account's answers to a
 * question, from the server. The answers fetched last are kept per question, so a screen gets them
 * at once when no fresh copy is asked for.
 */
object PollRepository {

    private val conn get() = ConnectionUtils.getConnection().pollApi
    private val answers = ConcurrentHashMap<Long, List<Answer>>()

    fun getPoll(pollId: Long, companyId: Long, forceUpdate: Boolean): Flow<Resource<Poll>> = flow {
        emit(Resource.loading())
        emit(conn.getPoll(PollDetailsData(pollId, companyId)).toResource { PollDataManager.update(it) })
    }

    fun getAnswers(questionId: Long, forceUpdate: Boolean): Flow<Resource<List<Answer>>> = flow {
        val kept = answers[questionId]
        if (kept != null && !forceUpdate) {
            emit(Resource.success(kept, DataSource.LOCAL))
            return@flow
        }
        emit(Resource.loading(kept, DataSource.LOCAL))
        emit(conn.getAnswers(questionId).toResource { answers[questionId] = it })
    }

    fun storeAnswers(questionId: Long, answerIds: Set<Long>): Flow<Resource<Boolean>> = flow {
        emit(Resource.loading())
        emit(conn.storeAnswers(questionId, answerIds).toResource { answers.remove(questionId) })
    }

    private fun <T> ApiResponse<T>.toResource(onSuccess: (T) -> Unit): Resource<T> = when (this) {
        is ApiSuccessResponse -> Resource.success(body.also(onSuccess), DataSource.API)
        is ApiErrorResponse -> Resource.error(null, error, DataSource.API)
    }
}
