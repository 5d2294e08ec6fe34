package de.weldetia.zennolin.dataholder

import com.google.common.eventbus.EventBus
import de.weldetia.zennolin.chats.common.service.MessageService
import de.weldetia.zennolin.repository_room.BaseRepository
import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.messages.Conversation
import de.weldetia.zennolin_api.params.messages.ConversationsData
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import de.zennolin.messenger.core.extensions.logError
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap

/**
 * Holds the chats of the logged-in account: a cache of the conversations as the server gives
 * them, filled from the server, and signals changes of it on [eventBus].
 */
object ChatDataManager : BaseRepository() {

    private val conversations = ConcurrentHashMap<Long, Conversation>()

    @JvmStatic
    val eventBus = EventBus("chats")

    /** Loads the conversation list (without the archived ones) from the server in the background. */
    @JvmStatic
    fun getConversationsFromServer(): Job = launch { loadConversations() }

    /**
     * Replaces the cached conversations by the server's list. Returns false, leaving the cache as
     * it was, when the server refuses.
     */
    suspend fun loadConversations(): Boolean {
        val params = ConversationsData().apply {
            isLite = false
            excludeArchive()
        }
        val list = when (val response = MessageService.fetchConversations(params)) {
            is ApiSuccessResponse -> response.body
            is ApiErrorResponse -> {
                response.error.logError()
                return false
            }
        }
        val ids = list.map { it.idPrimitive }.toSet()
        conversations.keys.retainAll(ids)
        list.forEach { conversations[it.idPrimitive] = it }
        eventBus.post(ChatsUpdatedEvent(ChatType.CONVERSATION))
        return true
    }

    /** The cached conversations in BaseChat's order (by last action). */
    @JvmStatic
    fun getConversationsArray(): ArrayList<Conversation> = ArrayList(conversations.values.sorted())

    @JvmStatic
    fun getConversation(conversationID: Long): Conversation? = conversations[conversationID]

    /** The cached chat of that id and type, or null. */
    @JvmStatic
    fun getChat(chatID: Long, chatType: ChatType): BaseChat? = when (chatType) {
        ChatType.CONVERSATION -> getConversation(chatID)
        else -> null
    }

    /** Drops the cached chats and tells the listeners. */
    @JvmStatic
    fun clear() {
        conversations.clear()
        eventBus.post(ChatsClearedEvent(ChatType.CONVERSATION))
    }

    /** The chats of [chatType] were loaded anew. */
    class ChatsUpdatedEvent(val chatType: ChatType)

    /** The chats of [chatType] were dropped. */
    class ChatsClearedEvent(val chatType: ChatType)
}
