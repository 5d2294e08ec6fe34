package de.weldetia.zennolin.dataholder

import com.google.common.eventbus.EventBus
import de.weldetia.zennolin.chats.common.service.MessageService
import de.weldetia.zennolin.repository_room.BaseRepository
import de.weldetia.zennolin.room.encrypted.entities.Conversation_Room
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.model.channel.Channel
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.messages.Conversation
import de.weldetia.zennolin_api.params.base.ConnectionData
import de.weldetia.zennolin_api.params.messages.ConversationsData
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import de.weldetia.zennolin_api.retrofit.RetrofitClient
import de.zennolin.messenger.core.extensions.logError
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import java.util.concurrent.ConcurrentHashMap

/**
 * Holds the chats of the logged-in account: a cache of the conversations and channels as the
 * server gives them, filled from the server and signalled on [eventBus]; the conversations are
 * kept in the Conversations table too.
 * Loads and clears run one after another, in the order they were called.
 */
object ChatDataManager : BaseRepository() {

    private val conversations = ConcurrentHashMap<Long, Conversation>()

    private val channels = ConcurrentHashMap<Long, Channel>()

    /** Taken by each load and clear, so that they run in the order they were called. */
    private val mutex = Mutex()

    @JvmStatic
    val eventBus = EventBus("chats")

    /** Loads the conversation list (without the archived ones) from the server in the background. */
    @JvmStatic
    fun getConversationsFromServer(): Job = inOrder { loadConversations() }

    /**
     * Loads the channels the account is a member of (or asked to join) from the server in the
     * background; [callSource] names who asked.
     */
    @JvmStatic
    fun updateChannels(callSource: DataHolder.CallSource): Job = inOrder { loadChannels() }

    /** Replaces the cached channels by the server's list; false, leaving them, when it refuses. */
    private suspend fun loadChannels(): Boolean {
        val list = when (val response = RetrofitClient.getChannelService().getSubscriptedChannels(ConnectionData())) {
            is ApiSuccessResponse -> response.body.filterIsInstance<JsonObject>().map { Channel(ServerJsonObject(it.toString())) }
            is ApiErrorResponse -> {
                response.error.logError()
                return false
            }
        }
        val ids = list.map { it.idPrimitive }.toSet()
        channels.keys.retainAll(ids)
        list.forEach { channels[it.idPrimitive] = it }
        eventBus.post(ChatsUpdatedEvent(ChatType.CHANNEL))
        return true
    }

    /** The cached channels in BaseChat's order (by last action). */
    @JvmStatic
    fun getChannelsArray(): ArrayList<Channel> = ArrayList(channels.values.sorted())

    /** Caches a chat the account just entered (e.g. a joined channel) and tells the listeners. */
    @JvmStatic
    fun insertChat(chat: BaseChat) {
        when (chat) {
            is Channel -> channels[chat.idPrimitive] = chat
            is Conversation -> conversations[chat.idPrimitive] = chat
            else -> return
        }
        eventBus.post(ChatInsertedEvent(chat, chat.getChatType()))
    }

    /** A failed load or clear is logged; the data stays as it was. */
    private fun inOrder(block: suspend () -> Unit): Job =
        launch(start = CoroutineStart.UNDISPATCHED) {
            mutex.withLock { runCatching { block() }.onFailure { it.logError() } }
        }

    /**
     * Replaces the cached and the stored conversations by the server's list. Returns false,
     * leaving both as they were, when the server refuses.
     */
    private suspend fun loadConversations(): Boolean {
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
        val dao = database.conversationDao()
        val gone = dao.getAll().first().map { it.chatId }.filterNot { it in ids }.toSet()
        if (gone.isNotEmpty()) dao.deleteConversations(gone)
        dao.upsert(*list.map { Conversation_Room.fromConversation(it) }.toTypedArray())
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
        ChatType.CHANNEL -> channels[chatID]
        else -> null
    }

    /**
     * Hands the chat of that id and type to [listener] on the main thread: the cached one, else a
     * conversation fetched from the server (then cached and stored). Null when the server has no
     * such chat for the account, or for a chat type this manager doesn't hold.
     */
    @JvmStatic
    fun getChat(chatID: Long, chatType: ChatType, listener: ChatReceiveListener): Job = launch {
        val chat = getChat(chatID, chatType)
            ?: if (chatType == ChatType.CONVERSATION) fetchConversation(chatID) else null
        withContext(Dispatchers.Main) { listener.onReceived(chat) }
    }

    private suspend fun fetchConversation(conversationID: Long): Conversation? {
        val params = ConversationsData().apply { conversationIds = setOf(conversationID) }
        val conversation = when (val response = MessageService.fetchConversations(params)) {
            is ApiSuccessResponse -> response.body.firstOrNull { it.idPrimitive == conversationID }
            is ApiErrorResponse -> {
                response.error.logError()
                null
            }
        } ?: return null
        conversations[conversationID] = conversation
        database.conversationDao().upsert(Conversation_Room.fromConversation(conversation))
        return conversation
    }

    /** Drops the cached chats and tells the listeners; the stored ones are deleted in the background. */
    @JvmStatic
    fun clear(): Job {
        conversations.clear()
        channels.clear()
        eventBus.post(ChatsClearedEvent(ChatType.CONVERSATION))
        eventBus.post(ChatsClearedEvent(ChatType.CHANNEL))
        return inOrder { database.conversationDao().deleteAll() }
    }

    /** Receives a chat looked up with [getChat]; null when none was found. */
    fun interface ChatReceiveListener {
        fun onReceived(chat: BaseChat?)
    }

    /** The chats of [chatType] were loaded anew. */
    class ChatsUpdatedEvent(val chatType: ChatType)

    /** [chat] of [chatType] joined the list. */
    class ChatInsertedEvent(val chat: BaseChat, val chatType: ChatType)

    /** The chats of [chatType] were dropped. */
    class ChatsClearedEvent(val chatType: ChatType)
}
