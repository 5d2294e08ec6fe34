package de.weldetia.zennolin_api.retrofit.services

import de.weldetia.zennolin_api.model.messages.MessageLike
import de.weldetia.zennolin_api.params.messages.ConversationsData
import de.weldetia.zennolin_api.params.messages.MessageData
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.response.RequestBodyFieldName
import kotlinx.serialization.json.JsonArray
import retrofit2.http.Body
import retrofit2.http.POST

interface MessageService {

    companion object {
        private const val basePath = "/message"
        private const val messageSeenUsersCountPath = "${basePath}/get_message_seen_users_count"
        private const val listLikesPath = "${basePath}/list_likes"
        private const val conversationsPath = "/conversation/get"
    }

    /**
     * Returns only the count as an Int. listLikes takes the same MessageData and returns the full
     * MessageLike entries instead.
     */
    @RequestBodyFieldName(names = ["message_seen_count"])
    @POST(messageSeenUsersCountPath)
    suspend fun getMessageSeenUsersCount(@Body data: MessageData): Result<Int>

    @RequestBodyFieldName(names = ["likes"])
    @POST(listLikesPath)
    suspend fun listLikes(@Body data: MessageData): Result<List<MessageLike>>

    /**
     * The account's conversations as the server's objects; the chat models are built from them
     * (Conversation(ServerJsonObject)).
     */
    @RequestBodyFieldName(names = ["conversations"])
    @POST(conversationsPath)
    suspend fun getConversations(@Body data: ConversationsData): ApiResponse<JsonArray>
}
