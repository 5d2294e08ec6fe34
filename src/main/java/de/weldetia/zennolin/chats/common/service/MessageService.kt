package de.weldetia.zennolin.chats.common.service

import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.messages.Conversation
import de.weldetia.zennolin_api.params.messages.ConversationsData
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import de.weldetia.zennolin_api.retrofit.RetrofitClient
import kotlinx.serialization.json.JsonObject

/**
 * The app's calls about chats and messages, answered as chat models.
 */
object MessageService {

    /** The conversations of the logged-in account that [data] asks for. */
    suspend fun fetchConversations(data: ConversationsData): ApiResponse<List<Conversation>> =
        when (val response = RetrofitClient.getMessageService().getConversations(data)) {
            is ApiSuccessResponse -> ApiResponse.success(
                response.body.filterIsInstance<JsonObject>().map { Conversation(ServerJsonObject(it.toString())) }
            )
            is ApiErrorResponse -> ApiResponse.error(response.error)
        }
}
