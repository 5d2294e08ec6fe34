package de.weldetia.zennolin_api.connection

import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.messages.Conversation
import de.weldetia.zennolin_api.model.user.User
import de.weldetia.zennolin_api.params.base.ConnectionData
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import kotlinx.serialization.json.JsonObject

/**
 * The message calls of the API.
 */
class MessageConn : BaseConn() {

    /** The conversation of the logged-in user with [userIds]: the existing one-to-one chat, else a new one. */
    suspend fun createConversation(userIds: Collection<Long>): ApiResponse<Conversation> =
        when (val response = post("/conversation/create", object : ConnectionData() {
            override fun buildParams() = super.buildParams().put("user_ids", userIds.joinToString(","))
        }, JsonObject.serializer(), "conversation")) {
            is ApiSuccessResponse -> ApiResponse.success(Conversation(ServerJsonObject(response.body.toString())))
            is ApiErrorResponse -> ApiResponse.error(response.error)
        }

    companion object {
        /** The members of a conversation's JSON ("members", user objects); empty when absent. */
        @JvmStatic
        fun parseMembers(conversation: ServerJsonObject): List<User> =
            conversation.optArrayList("members", User::class.java)
    }
}
