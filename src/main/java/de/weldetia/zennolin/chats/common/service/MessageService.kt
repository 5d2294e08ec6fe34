package de.weldetia.zennolin.chats.common.service

import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin_api.customs.ServerJsonObject
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import de.weldetia.zennolin_api.model.channel.UserKeyPair
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.messages.Conversation
import de.weldetia.zennolin_api.model.messages.Message
import de.weldetia.zennolin_api.model.messages.Seen
import de.weldetia.zennolin_api.model.user.IUser
import de.weldetia.zennolin_api.params.messages.ContentData
import de.weldetia.zennolin_api.params.messages.EncryptionUpgradeData
import de.weldetia.zennolin_api.params.messages.MessageData
import de.weldetia.zennolin_api.params.messages.TranslationData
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

    /** A chat's messages as [data] asks for them, with their senders. */
    suspend fun getContent(data: ContentData): ApiResponse<Pair<List<Message>, List<IUser>>> =
        ConnectionUtils.getInstance().getMessageConnection().getContent(data)

    /** Who has seen the message [messageId]. */
    suspend fun getSeen(messageId: Long): ApiResponse<List<Seen>> =
        RetrofitClient.getMessageService().getSeenBy(MessageData(messageId))

    /** Whether the chat can be upgraded to encryption with the members' sealed keys [keyPairs]. */
    suspend fun isEncryptionUpgradeAvailable(chatType: ChatType, chatId: Long, keyPairs: List<UserKeyPair>?): ApiResponse<Boolean> =
        RetrofitClient.getMessageService().isEncryptionUpgradeAvailable(EncryptionUpgradeData(chatType, chatId, keyPairs))

    fun translate(data: TranslationData): LiveData<ApiResponse<String>> =
        liveData { emit(RetrofitClient.getMessageService().translate(data)) }
}
