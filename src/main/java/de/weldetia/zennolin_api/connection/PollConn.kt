/*
 * Every call posts through BaseConn.post with a serializer and a response key. Poll and answer
 * replies arrive as raw JsonObject values and become Poll or Answer objects by turning their text
 * back into a ServerJsonObject, through the private map extension. Parameters come from the params
 * helper, whose block extends the base ConnectionData parameters. createPoll and editPoll share
 * the fields from baseData, and createPoll also sends the questions built by questionsJson. The
 * callback forms launch on the shared scope and hand the result to deliver.
 */
package de.weldetia.zennolin_api.connection

import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.poll.PollPrivacyType
import de.weldetia.zennolin_api.model.poll.Answer
import de.weldetia.zennolin_api.model.poll.Poll
import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.ConnectionData
import de.weldetia.zennolin_api.params.poll.PollDetailsData
import de.weldetia.zennolin_api.params.poll.PollInvitesData
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.JsonObject

/**
 * The poll calls: creating a poll in a chat, editing its base data, its details and invitations, a
 * question's answers with their votes, and the account's answers to a question. The callback forms answer on the main thread.
 */
class PollConn : BaseConn() {

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope for later calls, and
     * Dispatchers.Main runs the callbacks on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    suspend fun getPoll(data: PollDetailsData): ApiResponse<Poll> =
        post("/poll/get", data, JsonObject.serializer(), "poll").map { Poll(ServerJsonObject(it.toString())) }

    suspend fun getInvites(data: PollInvitesData): ApiResponse<List<Long>> =
        post("/poll/invites", data, ListSerializer(Long.serializer()), "ids")

    suspend fun getAnswers(questionId: Long): ApiResponse<List<Answer>> =
        post("/poll/answers", params { put("question_id", questionId) }, ListSerializer(JsonObject.serializer()), "answers")
            .map { list -> list.map { Answer(ServerJsonObject(it.toString())) } }

    /**
     * The answer ids go as one comma-joined string, so ids 3 and 7 are sent as "3,7".
     */
    suspend fun storeAnswers(questionId: Long, answerIds: Collection<Long>): ApiResponse<Boolean> =
        post("/poll/vote", params { put("question_id", questionId).put("answer_ids", answerIds.joinToString(",")) },
            Boolean.serializer(), "success")

    /** Creates [poll] with its questions in the chat [chatType]/[chatId], whose members it invites. */
    suspend fun createPoll(poll: Poll, chatType: ChatType, chatId: Long): ApiResponse<Poll> =
        post("/poll/create", params {
            // company_id is taken from the poll itself. The question array is turned into text, so
            // "questions" is sent as a JSON string inside the parameters.
            baseData(poll).put("company_id", poll.companyId).put("chat_type", chatType.text).put("chat_id", chatId)
                .put("questions", questionsJson(poll).toString())
        }, JsonObject.serializer(), "poll").map { Poll(ServerJsonObject(it.toString())) }

    /** Sends the changed base data (name, description, privacy) of [poll]. */
    suspend fun editPoll(poll: Poll): ApiResponse<Poll> =
        post("/poll/edit", params { baseData(poll).put("poll_id", poll.idPrimitive) }, JsonObject.serializer(), "poll")
            .map { Poll(ServerJsonObject(it.toString())) }

    /**
     * A missing name or description is sent as an empty string, and a missing privacy type falls
     * back to OPEN. Start and end times go through putOptional as their time value, or null when
     * they are unset.
     */
    private fun ParamsMapBuilder.baseData(poll: Poll) = put("name", poll.name.orEmpty())
        .put("description", poll.description.orEmpty())
        .put("privacy_type", (poll.privacyType ?: PollPrivacyType.OPEN).keyName)
        .putOptional("start_time", poll.startTime?.time).putOptional("end_time", poll.endTime?.time)

    /**
     * Each question becomes an object with its name, type, answer_limit and answers array. Null
     * text fields become empty strings, and null lists become empty arrays.
     */
    private fun questionsJson(poll: Poll) = JsonArray(poll.questions.orEmpty().map { question ->
        JsonObject(mapOf(
            "name" to JsonPrimitive(question.name.orEmpty()), "type" to JsonPrimitive(question.type.orEmpty()),
            "answer_limit" to JsonPrimitive(question.answerLimit),
            "answers" to JsonArray(question.answers.orEmpty().map { answer ->
                JsonObject(buildMap {
                    put("answer_text", JsonPrimitive(answer.text.orEmpty()))
                    // The start and end keys appear only when the answer has those times, while
                    // allday is always sent.
                    answer.startTime?.let { put("start_time", JsonPrimitive(it.time)) }
                    answer.endTime?.let { put("end_time", JsonPrimitive(it.time)) }
                    put("allday", JsonPrimitive(answer.isAllDay))
                })
            })
        ))
    })

    fun getPollDetails(data: PollDetailsData, onSuccess: (Poll?) -> Unit, onError: (Error) -> Unit) {
        scope.launch { getPoll(data).deliver(onSuccess, onError) }
    }

    fun getPollInvites(data: PollInvitesData, onSuccess: (List<Long>) -> Unit, onError: (Error) -> Unit) {
        scope.launch { getInvites(data).deliver(onSuccess, onError) }
    }

    /**
     * Both branches return Unit, so the callback forms can share this single when.
     */
    private fun <T> ApiResponse<T>.deliver(onSuccess: (T) -> Unit, onError: (Error) -> Unit) = when (this) {
        is ApiSuccessResponse -> onSuccess(body)
        is ApiErrorResponse -> onError(error)
    }

    /**
     * Each call creates a fresh ConnectionData. The block must return the builder, which chained
     * put calls do.
     */
    private fun params(block: ParamsMapBuilder.() -> ParamsMapBuilder) = object : ConnectionData() {
        override fun buildParams(): ParamsMapBuilder = super.buildParams().block()
    }

    /**
     * Only a success body is transformed; an error is wrapped again with the same error, so
     * transform never sees a failed response. An exception thrown inside transform reaches the
     * caller.
     */
    private fun <T, R> ApiResponse<T>.map(transform: (T) -> R): ApiResponse<R> = when (this) {
        is ApiSuccessResponse -> ApiResponse.success(transform(body))
        is ApiErrorResponse -> ApiResponse.error(error)
    }
}
