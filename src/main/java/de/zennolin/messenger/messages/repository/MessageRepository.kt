/*
 * Loads, decrypts, stores and fetches a chat's messages for the rest of the app. Loading goes from
 * loadNewMessages or loadOldMessages through createMessageFlow, which picks a between, after or
 * paged request from the given dates. getMessageContentFlow then runs the request, saves each
 * delivered list in the local message database and hands it on as UIMessage lists. Decryption
 * centres on decryptMessage: it finds the chat key, unwraps it with the user's private key if
 * needed, then decrypts the message. The blocking, callback and store-after-decrypt variants all
 * wrap decryptMessage.
 */
package de.zennolin.messenger.messages.repository

import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData

import de.weldetia.zennolin.chats.common.service.MessageService
import de.weldetia.zennolin.cloud.repository.CloudRepository
import de.weldetia.zennolin.database.MessageDatabaseUtils
import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.dataholder.MessageDataManager
/* pending: MegolmRepository (Megolm sessions: libolm's native code can't be had here)
import de.weldetia.zennolin.encryption.repository.MegolmRepository
*/
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.model.ui_models.UIMessage
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.repository_room.BaseRepository
import de.weldetia.zennolin.repository_room.bound_resource.ConfirmationNetworkBoundResource
import de.weldetia.zennolin.repository_room.bound_resource.NetworkBoundResource
import de.weldetia.zennolin.repository_room.bound_resource.NewNetworkBoundResource
import de.weldetia.zennolin.room.encrypted.entities.File_Room
import de.weldetia.zennolin.socket.Socket
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.model.channel.UserKeyPair
import de.weldetia.zennolin_api.model.encrypt.ChatEncryptionKey
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.messages.Message
import de.weldetia.zennolin_api.model.messages.MessageLike
import de.weldetia.zennolin_api.model.messages.Seen
import de.weldetia.zennolin_api.params.messages.ContentData
import de.weldetia.zennolin_api.params.messages.EncryptionUpgradeData
import de.weldetia.zennolin_api.params.messages.MessageData
import de.weldetia.zennolin_api.params.messages.TranslationData
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import de.weldetia.zennolin_api.retrofit.RetrofitClient
import de.heinkingmedia.zennolin.stashlog.logError
import de.heinkingmedia.zennolin.stashlog.logWarning
import de.zennolin.messenger.chat.extensions.decryptMessage
import de.zennolin.messenger.chat.extensions.encryptMessage
import de.zennolin.messenger.chat.extensions.hasEncryptedContent
import de.zennolin.messenger.core.extensions.getUserInformation

import java.util.Date
import java.util.Locale

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * A single shared instance. The unqualified launch calls below use the coroutine scope that
 * BaseRepository supplies.
 */
object MessageRepository : BaseRepository() {
    /**
     * Used as the request limit when loading messages after a known timestamp. DEFAULT_PAGE_SIZE
     * is used for offset pages and database pages.
     */
    private const val LOAD_LIMIT = 100
    const val DEFAULT_PAGE_SIZE = 25

    /**
     * Kotlin objects are created lazily, so the Socket registration happens on first access to
     * MessageRepository.
     */
    init {
        Socket.register(this)
    }

    /**
     * Incremented once for each loadNewMessages call and never reset here.
     */
    var loadCounter = 0

    /**
     * Decrypt a [message]. If no [chatEncryptionKey] is given, it will be looked for in chat list.
     *
     * This is a suspend function, which will:
     * - sync message file content if [checkFiles] is set
     * - decrypt the message, via Megolm where the message requires it
     *
     * @return `true` if the message has no encrypted content left
     */
    @JvmStatic
    @WorkerThread
    @JvmOverloads
    suspend fun decryptMessage(message: Message, chatEncryptionKey: ChatEncryptionKey? = null, checkFiles: Boolean = true): Boolean {
        // Returns true early when nothing is encrypted. File sync is skipped in that case.
        if (!message.hasEncryptedContent()) return true
        // File sync runs before decryption, so the message's file entries already hold the merged
        // server data when the content is decrypted.
        if (checkFiles) syncMessageFiles(message)

        when {
            /* pending: MegolmRepository
            message.isMegolmEncrypted -> MegolmRepository.decryptMessages(message).E2()
            */
            else -> {
                // An explicitly passed key wins over the chat-list lookup. If both are null,
                // nothing is decrypted and the method returns false, because the content stays
                // encrypted.
                val key = chatEncryptionKey ?: findEncryptionKey(message)
                key?.let {
                    // The chat key is itself held in wrapped form. Once it has been decrypted with
                    // the user's private key, ChatDataManager is told of the change. If the
                    // private key is missing, only an error is logged and the message is still
                    // tried with the undecrypted key.
                    if (!key.isDecrypted()) {
                        val privateKey = getUserInformation().getEncryptionPrivateKey()
                        if (privateKey != null) {
                            key.decrypt(privateKey)
                            ChatDataManager.signaliseKeyChanged(key)
                        } else {
                            logError("Couldn't decrypt, because private key was null")
                        }
                    }
                    message.decryptMessage(key)
                }
            }
        }

        // The result comes from re-checking the message, not from the decrypt call. Partly
        // decrypted content therefore gives false.
        return !message.hasEncryptedContent()
    }

    /**
     * Blocking decrypt a [message]. If no [chatEncryptionKey] is given, it will be looked for in chat list.
     *
     * @return `true` if a decryption was successful
     */
    @JvmStatic
    @WorkerThread
    @JvmOverloads
    fun decryptMessageBlocking(
        message: Message,
        chatEncryptionKey: ChatEncryptionKey? = null,
        checkFiles: Boolean = true,
    ): Boolean = runBlocking {
        // runBlocking holds the calling thread until decryption and any file sync finish, so this
        // must not be called on the main thread.
        decryptMessage(message, chatEncryptionKey, checkFiles)
    }

    /**
     * Looks up the encryption key of the message's chat.
     *
     * @return the chat's encryption key or null
     */
    /** Encrypts [message] with the key of [chat] (of the message's own chat where null). */
    @JvmStatic
    fun encryptMessage(message: Message, chat: BaseChat?, encryptLocation: Boolean) =
        message.encryptMessage(chat?.encryptionKey ?: findEncryptionKey(message), encryptLocation)

    /**
     * The key is looked up by the message's chat type and chat id, so messages of different chat
     * types with equal ids get different keys.
     */
    fun findEncryptionKey(message: Message): ChatEncryptionKey? {
        return ChatDataManager.getEncryptionKey(message.chatType, message.chatId)
    }

    /**
     * PAGED uses pagedContent both as the confirmation call and as the network call. BETWEEN and
     * AFTER confirm with their own endpoints, and the confirmation handler passes the result on
     * unchanged. Every emitted resource that carries data is saved, including non-final states
     * that carry data.
     */
    private fun getMessageContentFlow(
        data: ContentData,
        messageContentRequestType: MessageRequestType,
    ): Flow<Resource<List<Message>>> {
        return ConfirmationNetworkBoundResource.create(
            confirmationCall = {
                when (messageContentRequestType) {
                    MessageRequestType.BETWEEN -> RetrofitClient.getMessageService().getContentBetween(data)
                    MessageRequestType.AFTER -> RetrofitClient.getMessageService().getContentAfter(data)
                    MessageRequestType.PAGED -> pagedContent(data)
                }
            },
            confirmationHandler = { confirmation -> confirmation },
            networkCall = { pagedContent(data) },
        ).map { resource -> resource.map { messages -> messages.toList() } }
            // The loaded messages are kept in the local message database (the chat's jump to a
            // found message reads them there).
            .onEach { resource -> resource.data?.let { StoringCollector {}.emit(it) } }
    }

    /** A page of a chat's messages, through ContentRequest (a broadcast list's through BroadcastService). */
    private suspend fun pagedContent(data: ContentData): ApiResponse<List<Message>> = when (val response = ContentRequest(data)()) {
        is ApiSuccessResponse -> ApiResponse.success(response.body.first)
        is ApiErrorResponse -> ApiResponse.error(response.error)
    }

    private fun loadAfterMessages(data: ContentData) = getMessageContentFlow(data, MessageRequestType.AFTER)

    private fun loadBetweenMessages(data: ContentData) = getMessageContentFlow(data, MessageRequestType.BETWEEN)

    /**
     * Each call opens its own MessageDatabaseUtils and closes it through use. limit and offset are
     * widened to Long for the query.
     */
    fun loadMessagesFromDatabase(type: ChatType, chatID: Long, limit: Int, offset: Int) = MessageDatabaseUtils(
        App.requireContext()
    ).use { it.getMessages(chatID, type, limit.toLong(), offset.toLong()) }

    private fun createMessageFlow(
        chatType: ChatType,
        chatID: Long,
        unread: Boolean,
        limit: Int,
        offset: Int,
        after: Date?,
        before: Date?,
    ): Flow<Resource<List<Message>>> {
        // The chat key is read once, when the flow is built, and sent with the request as it stood
        // at that moment.
        return ChatDataManager.getEncryptionKey(chatType, chatID).let { encryptionKey ->
            ContentData(chatType, chatID).run {
                setLimit(limit)
                setEncryptionKey(encryptionKey)
                setUnread(unread)
                // With both dates set, the window is widened by 1000 ms on each side. For example,
                // after 10:00:00.000 and before 10:05:00.000 become 09:59:59.000 and 10:05:01.000,
                // so messages stamped exactly on a bound are included.
                if (after != null && before != null) {
                    val delta = 1000L
                    setAfter(Date(after.time - delta))
                    setBefore(Date(before.time + delta))
                    loadBetweenMessages(this)
                } else if (after != null) {
                    setAfter(after)
                    loadAfterMessages(this)
                } else {
                    setOffset(offset)
                    loadPagedMessages(this)
                }
            }

        }
    }

    /**
     * Chooses the confirmation endpoint in getMessageContentFlow. BETWEEN and AFTER map to their
     * own service calls, and PAGED goes through pagedContent.
     */
    enum class MessageRequestType { BETWEEN, AFTER, PAGED }

    private fun loadPagedMessages(data: ContentData) = getMessageContentFlow(data, MessageRequestType.PAGED)

    /**
     * Saves a single message through a short-lived database helper, closed by use.
     */
    private fun storeMessage(message: Message) =
        MessageDatabaseUtils(App.requireContext()).use { it.saveMessage(message, false) }

    fun storeMessages(messages: Collection<Message>) =
        MessageDatabaseUtils(App.requireContext()).use { it.saveMessages(messages) }

    /**
     * Emits one database snapshot and then completes. Later database changes do not reach
     * collectors of this flow.
     */
    private fun observeMessageCollection(
        chatType: ChatType,
        chatID: Long,
        offset: Int = 0,
        limit: Int = DEFAULT_PAGE_SIZE,
    ): Flow<Collection<Message>> = flow {
        emit(loadMessagesFromDatabase(chatType, chatID, limit, offset))
    }

    /**
     * Asks the server whether the chat can be upgraded. getEncryptionUpgradeFlow performs the
     * upgrade itself with the same chat and secrets arguments.
     */
    fun isEncryptionUpgradeAvailable(
        chatType: ChatType,
        chatID: Long,
        userSecrets: List<UserKeyPair>? = null,
    ): Flow<Resource<Boolean>> = object : NetworkBoundResource<Boolean>() {
        override suspend fun createCall() =
            MessageService.isEncryptionUpgradeAvailable(chatType, chatID, userSecrets)
    }.asFlow()

    /**
     * A null or empty file list returns at once. Otherwise the files are synced, the returned ids
     * are loaded from the cloud store, and each loaded file is matched by equality to the
     * message's own file entry. Missing fields are merged into that entry, and loaded files with
     * no match are skipped.
     */
    private suspend fun syncMessageFiles(message: Message) {
        val files = message.getFiles() ?: return
        if (files.isEmpty()) return
        val fileIds = CloudRepository.syncFiles(*files.toTypedArray())
        CloudRepository.loadFiles(*fileIds.toLongArray()).forEach { file_room: File_Room ->
            val file = file_room.toFile()
            val originFile = message.getFiles().firstOrNull { it == file } ?: return@forEach
            originFile.mergeMissingFromOld(file)
        }
    }

    /**
     * Decrypt and store message in database, optionally marking it as the chat's last message.
     */
    @JvmStatic
    @JvmOverloads
    fun prepareAndSaveMessageWithCallback(
        message: Message,
        chat: BaseChat? = null,
        markAsLastMessage: Boolean = false,
        callback: (() -> Unit)? = null,
    ) {
        // Decrypts without file sync and stores the message whatever the decryption result. It
        // then optionally marks the message as the chat's last one and invokes the callback inside
        // the coroutine, not on the caller's thread.
        launch {
            decryptMessageInChat(message, chat, false)
            storeMessage(message)
            if (markAsLastMessage) {
                updateLastMessage(message)
            }
            callback?.invoke()
        }
    }

    @JvmStatic
    fun reportMessageFailure(messageID: Long, reason: String = "") {
        // Only the message id is passed to the message connection's failure report.
        ConnectionUtils.getInstance().getMessageConnection().reportFailure(messageID)
    }

    /**
     * Decrypt a [message]. If no [chat] is given, it will be looked for in chat list.
     *
     * This is a suspend function, which will:
     * - sync message file content if [checkFiles] is set
     * - decrypt the message, via Megolm where the message requires it
     *
     * @return `true` if the message has no encrypted content left
     */
    @JvmStatic
    @WorkerThread
    @JvmOverloads
    suspend fun decryptMessageInChat(message: Message, chat: BaseChat? = null, checkFiles: Boolean = true) =
        decryptMessage(message, chat?.encryptionKey, checkFiles)

    /**
     * Translates a [text] into a [targetLocale].
     *
     * @param text the text that should be translated
     * @param targetLocale the target language of the [text] translation
     * @return a [LiveData] containing the translated [text]
     */
    @JvmStatic
    @JvmOverloads
    fun translateTextToLocale(
        text: String,
        targetLocale: Locale = Locale.getDefault(),
    ): LiveData<Resource<String>> = object : NewNetworkBoundResource<String>() {
        // The translation request is built from the text and locale passed to
        // translateTextToLocale, and the returned LiveData follows that single service call.
        override fun createCall(): LiveData<ApiResponse<String>> {
            return MessageService.translate(TranslationData(text, targetLocale))
        }
    }.asLiveData()

    private fun updateLastMessage(message: Message) {
        MessageDataManager.INSTANCE.updateLastMessage(message)
    }

    /**
     * Sends the upgrade request through a confirmation resource with only a network call given.
     */
    fun getEncryptionUpgradeFlow(
        chatType: ChatType,
        chatID: Long,
        userSecrets: List<UserKeyPair>? = null,
    ): Flow<Resource<Boolean>> {
        return ConfirmationNetworkBoundResource.create(
            networkCall = { RetrofitClient.getMessageService().upgradeEncryption(EncryptionUpgradeData(chatType, chatID, userSecrets)) },
        )
    }

    /**
     * Blocking decrypt a [message]. If no [chat] is given, it will be looked for in chat list.
     *
     * @return `true` if a decryption was successful
     */
    @JvmStatic
    @WorkerThread
    @JvmOverloads
    @Throws(InterruptedException::class)
    fun decryptMessageInChatBlocking(message: Message, chat: BaseChat? = null, checkFiles: Boolean = true): Boolean =
        runBlocking {
            decryptMessageInChat(message, chat, checkFiles)
        }

    @JvmStatic
    @JvmOverloads
    fun decryptLastCachedMessageWithCallback(
        chatID: Long,
        chatType: ChatType,
        onFinished: () -> Unit = {},
    ) {
        // With no cached last message, onFinished runs synchronously on the calling thread and
        // nothing is launched.
        val unmodifiedMessage = MessageDataManager.INSTANCE.getLastCachedMessage(chatID, chatType)

        if (unmodifiedMessage == null) {
            onFinished()
            return
        }

        // Decryption and storing run on the object returned by copy() rather than on the cached
        // instance.
        val deepCopy = unmodifiedMessage.copy()
        decryptAndStoreMessage(deepCopy, true, onFinished)
    }

    @JvmStatic
    fun decryptAndStoreMessage(message: Message, markAsLastMessage: Boolean = false, onFinished: () -> Unit = {}) {
        // Messages without encrypted content are neither stored nor marked as last. Only
        // onFinished runs, and it runs synchronously.
        if (!message.hasEncryptedContent()) {
            onFinished()
            return
        }
        launch {
            // Store and last-message update happen only when no encrypted content remains. A
            // failure is only logged. onFinished runs in both cases, from the launched coroutine.
            if (decryptMessageInChat(message)) {
                storeMessage(message)
                if (markAsLastMessage) updateLastMessage(message)
            } else {
                logWarning(this@MessageRepository, "Decryption for chat ${message.chatId} was not successful.")
            }
            onFinished()
        }
    }

    /**
     * Despite the method's name, the request goes to the seen-users count endpoint for the given
     * message id.
     */
    suspend fun fetchMessageVersion(messageID: Long) = RetrofitClient.getMessageService().getMessageSeenUsersCount(MessageData(messageID))

    suspend fun fetchMessageLikes(messageID: Long): Result<List<MessageLike>> = RetrofitClient.getMessageService().listLikes(MessageData(messageID))

    fun loadSeenStatus(messageID: Long): Flow<Resource<List<Seen>>> = ConfirmationNetworkBoundResource.create(
        networkCall = { RetrofitClient.getMessageService().getSeenBy(MessageData(messageID)) },
    )

    /**
     * Reads only the local database: the first DEFAULT_PAGE_SIZE messages at offset 0, emitted
     * once as a success and wrapped as UIMessage.
     */
    fun loadMessages(chatType: ChatType, chatID: Long): Flow<Resource<List<UIMessage>>> = flow {
        emitAll(
            observeMessageCollection(chatType, chatID).map { messages ->
                Resource.success(messages.map { UIMessage(it) })
            }
        )
    }

    /**
     * A null timestamp gives a paged request of 25 at offset 0. A timestamp gives an after request
     * limited to 100, widened by nothing since before is null.
     */
    fun loadNewMessages(chatType: ChatType, chatID: Long, lastMessageTimestamp: Date? = null, unread: Boolean = false): Flow<Resource<List<UIMessage>>> {
        loadCounter++
        return createMessageFlow(chatType, chatID, unread, if (lastMessageTimestamp == null) DEFAULT_PAGE_SIZE else LOAD_LIMIT, 0, lastMessageTimestamp, null)
            .map { resource -> resource.map { messages -> messages.map { UIMessage(it) } } }
    }

    /**
     * Wrapped in flow so that the key lookup and request building in createMessageFlow run anew on
     * each collection rather than when this method is called.
     */
    fun loadOldMessages(
        chatType: ChatType,
        chatID: Long,
        limit: Int = DEFAULT_PAGE_SIZE,
        offset: Int,
        before: Date? = null,
    ): Flow<Resource<List<UIMessage>>> = flow {
        emitAll(
            createMessageFlow(chatType, chatID, false, limit, offset, null, before)
                .map { resource -> resource.map { messages -> messages.map { UIMessage(it) } } }
        )
    }

    @WorkerThread
    @JvmOverloads
    fun getMessageCollectionFlow(messages: Collection<Message>, forceLoading: Boolean = false): Flow<Collection<Message>> = channelFlow {
        // Only encrypted messages are decrypted unless forceLoading is set. Each one goes through
        // decryptMessage with defaults, which includes file sync. The same collection is then
        // sent, with its messages changed in place.
        messages.filter { forceLoading || it.hasEncryptedContent() }.forEach { decryptMessage(it) }
        send(messages)
    }
}
