package de.weldetia.zennolin.chats.common.repository

import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.repository.DataSource
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.room.encrypted.entities.BaseChat_Room
import de.weldetia.zennolin.room.encrypted.entities.BaseChat_Room.Companion.fromBaseChat
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.user.User
import de.weldetia.zennolin_api.params.chat.ChatMembersData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/** The chats of the logged-in account, as the chat screens look them up. */
object ChatRepository {

    /** The chat of that type and id that the app holds, or null; nothing is fetched. */
    @JvmStatic
    fun findChat(chatType: ChatType, id: Long): BaseChat? = ChatDataManager.getChat(id, chatType)

    /** The held chat as its stored form, once; null for a type the app holds no chats of. */
    fun getRoomFlow(chatId: Long, chatType: ChatType): Flow<BaseChat_Room?>? = when (chatType) {
        ChatType.CONVERSATION, ChatType.CHANNEL -> flowOf(ChatDataManager.getChat(chatId, chatType)?.fromBaseChat())
        else -> null
    }

    /**
     * Fetches the chat anew from the server (a conversation by its id, a channel with the
     * account's channels) and holds it; its stored form. Null for a type the app holds no chats of.
     */
    fun updateChat(chatId: Long, chatType: ChatType, source: DataHolder.CallSource): Flow<Resource<BaseChat_Room>>? = when (chatType) {
        ChatType.CONVERSATION -> flow { emit(Resource.success(ChatDataManager.fetchConversation(chatId)?.fromBaseChat(), DataSource.API)) }
        ChatType.CHANNEL -> flow {
            ChatDataManager.updateChannels(source).join()
            emit(Resource.success(ChatDataManager.getChat(chatId, chatType)?.fromBaseChat(), DataSource.API))
        }
        else -> null
    }

    /** The chat's members as the server lists them ([fields]: the users' fields the caller reads). */
    fun getChatMembers(chatId: Long, chatType: ChatType, fields: Set<String>): Flow<Resource<List<User>>>? = flow {
        val members = suspendCancellableCoroutine { continuation ->
            ConnectionUtils.getInstance().getMessageConnection().getChatMembers(
                ChatMembersData(chatType, chatId),
                { users -> continuation.resume(users?.toList()) },
                { error -> continuation.resume(null) }
            )
        }
        emit(if (members != null) Resource.success(members, DataSource.API) else Resource.error(null, null))
    }
}
