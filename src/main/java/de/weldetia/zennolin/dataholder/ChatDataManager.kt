package de.weldetia.zennolin.dataholder

import com.google.common.eventbus.EventBus
import com.google.common.eventbus.Subscribe
import de.weldetia.zennolin.chats.common.service.MessageService
import de.weldetia.zennolin.repository_room.BaseRepository
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room
import de.weldetia.zennolin.room.encrypted.entities.Conversation_Room
import de.weldetia.zennolin.socket.Socket
import de.weldetia.zennolin.users.data.UserRepository
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.model.channel.Channel
import de.weldetia.zennolin_api.model.encrypt.ChatEncryptionKey
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.enums.Type
import de.weldetia.zennolin_api.model.messages.Conversation
import de.weldetia.zennolin_api.model.messages.Message
import de.weldetia.zennolin_api.model.socket.object_changed.ConversationChanged
import de.weldetia.zennolin_api.model.socket.object_changed.UsersChanged
import de.weldetia.zennolin_api.params.base.ConnectionData
import de.weldetia.zennolin_api.params.messages.ConversationsData
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import de.weldetia.zennolin_api.retrofit.RetrofitClient
import de.zennolin.messenger.core.extensions.logError
import de.zennolin.messenger.settings.Settings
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
 * kept in the Conversations table too, the channels in the Channels table (read where the server
 * can't be reached and none are held).
 * Loads and clears run one after another, in the order they were called.
 */
object ChatDataManager : BaseRepository() {

    private val conversations = ConcurrentHashMap<Long, Conversation>()

    private val channels = ConcurrentHashMap<Long, Channel>()

    /** Taken by each load and clear, so that they run in the order they were called. */
    private val mutex = Mutex()

    /**
     * Counts the clears: a load whose answer comes after a clear (e.g. the previous user's, at a
     * change of user) holds none of it.
     */
    @Volatile
    private var clears = 0

    @JvmStatic
    val eventBus = EventBus("chats")

    /** Loads the conversation list (without the archived ones) from the server in the background. */
    @JvmStatic
    fun getConversationsFromServer(): Job = clears.let { session -> inOrder { loadConversations(session) } }

    /**
     * Loads the channels the account is a member of (or asked to join) from the server in the
     * background; [callSource] names who asked.
     */
    @JvmStatic
    fun updateChannels(callSource: DataHolder.CallSource): Job = clears.let { session -> inOrder { loadChannels(session) } }

    /**
     * Replaces the cached and the stored channels by the server's list; false when it refuses,
     * leaving them (the stored ones are taken where none are held). [session]: the clears counted
     * when the load was asked (one asked before a clear may run after it, with the previous key,
     * before the stored ones are deleted).
     */
    private suspend fun loadChannels(session: Int): Boolean {
        val dao = database.channelDao()
        val list = when (val response = RetrofitClient.getChannelService().getSubscriptedChannels(ConnectionData())) {
            is ApiSuccessResponse -> response.body.filterIsInstance<JsonObject>().map { Channel(ServerJsonObject(it.toString())) }
            is ApiErrorResponse -> {
                response.error.logError()
                if (session == clears && channels.isEmpty()) {
                    postChanges(ChatType.CHANNEL, channels, dao.getAllChannels().first().map { it.toChannel() })
                    eventBus.post(ChatsUpdatedEvent(ChatType.CHANNEL))
                }
                return false
            }
        }
        if (session != clears) return false
        dao.deleteChannelsNotIn(list.map { it.idPrimitive })
        dao.insertListReplace(list.map { Channel_Room.fromChannel(it) })
        postChanges(ChatType.CHANNEL, channels, list)
        eventBus.post(ChatsUpdatedEvent(ChatType.CHANNEL))
        signaliseUnreadChatsIfChanged(ChatType.CHANNEL)
        return true
    }

    /** The cached channels in BaseChat's order (by last action). */
    @JvmStatic
    fun getChannelsArray(): ArrayList<Channel> = ArrayList(channels.values.sorted())

    /** Caches a chat the account just entered (e.g. a joined channel) and tells the listeners. */
    @JvmStatic
    fun insertChat(chat: BaseChat) {
        if (!hold(chat)) return
        eventBus.post(ChatInsertedEvent(chat, chat.getChatType()))
    }

    /** Caches [chat] in its map; false for a chat type this manager doesn't hold. */
    private fun hold(chat: BaseChat): Boolean {
        when (chat) {
            is Channel -> channels[chat.idPrimitive] = chat
            is Conversation -> conversations[chat.idPrimitive] = chat
            else -> return false
        }
        return true
    }

    /** Holds and stores [chat] as the server gave it anew (e.g. with a new image) and tells the listeners. */
    @JvmStatic
    fun updateChat(chat: BaseChat) {
        if (!hold(chat)) return
        launch {
            if (chat is Channel) database.channelDao().insertListReplace(listOf(Channel_Room.fromChannel(chat)))
            else database.conversationDao().upsert(Conversation_Room.fromConversation(chat as Conversation))
        }
        eventBus.post(ChatUpdatedEvent(chat, chat.getChatType()))
    }

    /** A failed load or clear is logged; the data stays as it was. */
    private fun inOrder(block: suspend () -> Unit): Job =
        launch(start = CoroutineStart.UNDISPATCHED) {
            mutex.withLock { runCatching { block() }.onFailure { it.logError() } }
        }

    /**
     * Replaces the cached and the stored conversations by the server's list (less those held with
     * a later last action). Returns false, leaving both as they were, when the server refuses.
     * [session]: the clears counted when the load was asked.
     */
    private suspend fun loadConversations(session: Int): Boolean {
        val params = ConversationsData().apply {
            isLite = false
            excludeArchive()
        }
        val list = when (val response = MessageService.fetchConversations(params)) {
            // a conversation held with a later last action (a message arrived live after the server answered) stays as held
            is ApiSuccessResponse -> response.body.map { listed -> conversations[listed.idPrimitive]?.takeIf { held -> listed.lastAction?.let { held.lastAction?.after(it) } == true }
                ?: listed.also { it.mergeMissingFromOld(conversations[it.idPrimitive]) } }
            is ApiErrorResponse -> {
                response.error.logError()
                return false
            }
        }
        if (session != clears) return false
        val ids = list.map { it.idPrimitive }.toSet()
        postChanges(ChatType.CONVERSATION, conversations, list)
        val dao = database.conversationDao()
        val gone = dao.getAll().first().map { it.chatId }.filterNot { it in ids }.toSet()
        if (gone.isNotEmpty()) dao.deleteConversations(gone)
        dao.upsert(*list.map { Conversation_Room.fromConversation(it) }.toTypedArray())
        eventBus.post(ChatsUpdatedEvent(ChatType.CONVERSATION))
        signaliseUnreadChatsIfChanged(ChatType.CONVERSATION)
        return true
    }

    /**
     * Holds [list] as the chats of [chatType] in place of [held] and tells the listeners which
     * chats are new, changed and gone ([ChatsUpdatedEventChanges]). The last message the server
     * lists with a chat becomes the chat's last message in [MessageDataManager].
     */
    private fun <C : BaseChat> postChanges(chatType: ChatType, held: MutableMap<Long, C>, list: List<C>) {
        list.forEach { chat -> chat.lastMessage?.let { MessageDataManager.INSTANCE.updateLastMessage(it) } }
        val ids = list.map { it.idPrimitive }.toSet()
        val deleted = held.values.filter { it.idPrimitive !in ids }
        val new = list.filter { it.idPrimitive !in held }
        val updated = list.filter { chat -> held[chat.idPrimitive]?.let { chat.isChanged(it) } == true }
        held.keys.retainAll(ids)
        list.forEach { held[it.idPrimitive] = it }
        eventBus.post(ChatsUpdatedEventChanges(chatType, new, updated, deleted))
    }

    /**
     * Drops the held chat (e.g. an archived conversation, a left channel) and tells the listeners;
     * in order with the loads, so that one answered before the chat was left lists it no more.
     */
    @JvmStatic
    fun removeChat(chatID: Long, chatType: ChatType): Job = inOrder {
        val chat = when (chatType) {
            ChatType.CONVERSATION -> conversations.remove(chatID)?.also { launch { database.conversationDao().deleteConversations(setOf(chatID)) } }
            ChatType.CHANNEL -> channels.remove(chatID)?.also { launch { database.channelDao().deleteChannelById(chatID) } }
            else -> null
        } ?: return@inOrder
        eventBus.post(ChatRemovedEvent(chat, chatType))
        signaliseUnreadChatsIfChanged(chatType)
    }

    /** The number of held chats of [chatType] with unread messages. */
    @JvmStatic
    fun getUnreadChats(chatType: ChatType): Int = when (chatType) {
        ChatType.CONVERSATION -> conversations.values.count { it.hasUnread() }
        ChatType.CHANNEL -> channels.values.count { it.hasUnread() }
        else -> 0
    }

    /** The cached conversations in BaseChat's order (by last action). */
    @JvmStatic
    fun getConversationsArray(): ArrayList<Conversation> = ArrayList(conversations.values.sorted())

    @JvmStatic
    fun getConversation(conversationID: Long): Conversation? = conversations[conversationID]

    fun getChannel(channelID: Long): Channel? = channels[channelID]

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

    suspend fun fetchConversation(conversationID: Long): Conversation? {
        val params = ConversationsData().apply { conversationIds = setOf(conversationID) }
        val conversation = when (val response = MessageService.fetchConversations(params)) {
            is ApiSuccessResponse -> response.body.firstOrNull { it.idPrimitive == conversationID }
            is ApiErrorResponse -> {
                response.error.logError()
                null
            }
        } ?: return null
        conversation.mergeMissingFromOld(conversations[conversationID])
        conversations[conversationID] = conversation
        database.conversationDao().upsert(Conversation_Room.fromConversation(conversation))
        return conversation
    }

    /**
     * Drops the cached chats and tells the listeners (a load answered after it holds nothing of
     * its answer); the stored ones are deleted in the background.
     */
    @JvmStatic
    fun clear(): Job {
        clears++
        conversations.clear()
        channels.clear()
        eventBus.post(ChatsClearedEvent(ChatType.CONVERSATION))
        eventBus.post(ChatsClearedEvent(ChatType.CHANNEL))
        return inOrder {
            database.conversationDao().deleteAll()
            database.channelDao().deleteAllChannels()
        }
    }

    /** The chat the user has open (its screen sets it); NONE and -1 while none is. */
    @JvmStatic
    var currentChatType: ChatType = ChatType.NONE

    @JvmStatic
    var currentChatId: Long = -1

    /** The unread chats last told per chat type ([UnreadChangedEvent]). */
    private val signalledUnreadChats = ConcurrentHashMap<ChatType, Int>()

    init {
        Socket.register(this)
    }

    /** The (sealed or opened) key of a held chat; null for a chat not held or without a key. */
    @JvmStatic
    fun getEncryptionKey(chatType: ChatType, chatID: Long): ChatEncryptionKey? = getChat(chatID, chatType)?.encryptionKey

    /** The key of the chat whose storage is of [storageType] (a conversation's or a channel's). */
    fun getEncryptionKey(storageType: Type, chatID: Long): ChatEncryptionKey? =
        getEncryptionKey(if (storageType == Type.CHANNEL) ChatType.CHANNEL else ChatType.CONVERSATION, chatID)

    /** [key] was opened: the held chat of the key gets it too. */
    @JvmStatic
    fun signaliseKeyChanged(key: ChatEncryptionKey) {
        getChat(key.getChatID(), key.getChatType())?.encryptionKey = key
    }

    /**
     * A message arrived in its chat: the chat's last action moves to the message, an unread one of
     * another user counts as unread, and the listeners are told; a chat not held yet is fetched.
     * [onUpdated] runs afterwards.
     */
    @JvmStatic
    @JvmOverloads
    fun updateChat(message: Message, onUpdated: Runnable? = null) {
        getChat(message.chatId, message.chatType) { chat ->
            if (chat != null) {
                val sent = message.sentTime
                val last = chat.lastAction
                if (sent != null && (last == null || last.before(sent))) chat.lastAction = sent
                if (message.isUnread && message.senderId != Settings.get().accountSettings().getUserId()) {
                    chat.unreadCount = maxOf(chat.unreadCount, 0) + 1
                    eventBus.post(ChatUnreadChangedEvent(chat))
                }
                eventBus.post(ChatUpdatedEvent(chat, chat.getChatType()))
                eventBus.post(ChatsUpdatedEvent(chat.getChatType()))
                signaliseUnreadChatsIfChanged(chat.getChatType())
            }
            onUpdated?.run()
        }
    }

    /** The held chat has no unread messages any more. */
    @JvmStatic
    fun clearUnread(chatID: Long, chatType: ChatType) {
        val chat = getChat(chatID, chatType) ?: return
        chat.unreadCount = 0
        eventBus.post(ChatUnreadChangedEvent(chat))
        eventBus.post(ChatsUpdatedEvent(chatType))
        signaliseUnreadChatsIfChanged(chatType)
    }

    /** Tells the number of held chats of [chatType] with unread messages, where it changed. */
    @JvmStatic
    fun signaliseUnreadChatsIfChanged(chatType: ChatType) {
        if (chatType != ChatType.CONVERSATION && chatType != ChatType.CHANNEL) return
        val count = getUnreadChats(chatType)
        if (signalledUnreadChats.put(chatType, count) != count) eventBus.post(UnreadChangedEvent(chatType, count))
    }

    /** The chat's encryption changed (its key was handed out): the listeners are told of the held chat. */
    @JvmStatic
    fun signaliseOnEncryptionUpdate(chatID: Long, chatType: ChatType) {
        val chat = getChat(chatID, chatType) ?: return
        eventBus.post(ChatUpdatedEvent(chat, chatType))
    }

    /** Fetches the chat anew, for its key (a message of it could not be decrypted). */
    @JvmStatic
    fun updateEncryptionKeyAsync(chat: BaseChat): Job = launch {
        if (chat.getChatType() == ChatType.CONVERSATION) fetchConversation(chat.idPrimitive)
    }

    /** A conversation the server changed (socket "object_changed"): held anew and told to the listeners. */
    @Subscribe
    fun onConversationChanged(change: ConversationChanged) {
        val conversation = change.conversation
        val id = conversation.idPrimitive
        if (change.event == ConversationChanged.Event.DELETED) {
            conversations.remove(id)
            launch { database.conversationDao().deleteConversations(setOf(id)) }
        } else {
            conversations[id]?.let { conversation.mergeMissingFromOld(it) }
            conversations[id] = conversation
            launch { database.conversationDao().upsert(Conversation_Room.fromConversation(conversation)) }
        }
        eventBus.post(ChatsUpdatedEvent(ChatType.CONVERSATION))
    }

    /** Users the server sent with a change (e.g. the members of a new conversation). */
    @Subscribe
    fun onUsersChanged(change: UsersChanged) = UserRepository.updateUsers(change.users)

    /** Receives a chat looked up with [getChat]; null when none was found. */
    fun interface ChatReceiveListener {
        fun onReceived(chat: BaseChat?)
    }

    /** The chats of [chatType] were loaded anew. */
    class ChatsUpdatedEvent(val chatType: ChatType)

    /** [chat] of [chatType] joined the list. */
    class ChatInsertedEvent(val chat: BaseChat, val chatType: ChatType)

    /** [unreadCount] chats of [chatType] have unread messages. */
    class UnreadChangedEvent(val chatType: ChatType, val unreadCount: Int)

    /** The chats of [chatType] were loaded anew: [newChats] joined, [updatedChats] changed, [deletedChats] left. */
    class ChatsUpdatedEventChanges(
        val chatType: ChatType,
        val newChats: Collection<BaseChat>,
        val updatedChats: Collection<BaseChat>,
        val deletedChats: Collection<BaseChat>
    )

    /** [chat] of [chatType] left the list. */
    class ChatRemovedEvent(val chat: BaseChat, val chatType: ChatType)

    /** [chat] changed (e.g. a message arrived in it). */
    class ChatUpdatedEvent(val chat: BaseChat, val chatType: ChatType)

    /** The unread count of [chat] changed. */
    class ChatUnreadChangedEvent(val chat: BaseChat)

    /** The chats of [chatType] were dropped. */
    class ChatsClearedEvent(val chatType: ChatType)
}
