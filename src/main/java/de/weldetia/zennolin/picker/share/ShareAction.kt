/*
 * Shares one ShareObject into the chats and contacts added beforehand, then reports a single
 * ShareActionResult to the listener given to startSharing. Control runs from startSharing to the
 * chat stage (processChatMessage with a ChatMessageTarget), then to shareToContacts
 * (processContactMessage with a ContactMessageTarget), then to shareMessages. shareMessages
 * launches a coroutine that sends each collected message into each chat, copying files first when
 * the build configuration asks for it. The stages share the chats list, usersById, failedSendCount
 * and resultListener. Targets and comment must therefore be set before startSharing.
 */
package de.weldetia.zennolin.picker.share

import com.google.common.collect.Lists
import de.weldetia.zennolin.BuildConfig
import de.weldetia.zennolin.actions.MessageSendData
import de.weldetia.zennolin.actions.MessageSendRepository
import de.weldetia.zennolin.async.UploadChunked
import de.weldetia.zennolin.cloud.repository.CloudRepository
import de.weldetia.zennolin.coroutines.launchCoroutine
import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.model.sharing.ShareTargetType
import de.weldetia.zennolin.model.sharing.bases.ShareObject
import de.weldetia.zennolin.model.sharing.bases.ShareSource
import de.weldetia.zennolin.model.sharing.processing_interfaces.ChatMessageProcessingInterface
import de.weldetia.zennolin.model.sharing.processing_interfaces.ContactMessageProcessingInterface
import de.weldetia.zennolin.model.sharing.sharing_objects.LocalFileUriShareObject
import de.weldetia.zennolin.model.sharing.targets.ChatMessageTarget
import de.weldetia.zennolin.model.sharing.targets.ContactMessageTarget
import de.weldetia.zennolin.model.ui_models.UIMessage
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.model.cloud.File
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.encrypt.FileEncryptionKey
import de.weldetia.zennolin_api.model.enums.Type
import de.weldetia.zennolin_api.model.user.IUser
import de.weldetia.zennolin_api.params.cloud.FileCopyData
import de.weldetia.zennolin_api.params.encrypt.SetTargetFileKeyData
import de.weldetia.zennolin_api.retrofit.RetrofitClient
import de.weldetia.zennolin_api.retrofit.exception.ServerErrorException
import de.heinkingmedia.zennolin.stashlog.log
import de.zennolin.messenger.core.extensions.logError
import de.zennolin.messenger.error.AppErrors
import de.zennolin.messenger.error.ZennolinAppErrorException
import java.util.concurrent.atomic.AtomicInteger

/**
 * comment is a mutable property that both processing calls read when startSharing runs, so it has
 * to be set before sharing starts.
 */
class ShareAction(
    private val shareObject: ShareObject,
    private val shareSource: ShareSource,
    var comment: String = ""
) {

    /**
     * On the send path, totalTargetChatsCount is chats.size when the result is built, and that
     * count includes chats added by the contact stage; failedSendCount adds processing failures to
     * failed sends.
     */
    data class ShareActionResult(
        val totalTargetChatsCount: Int,
        val failedSendCount: Int,
        val noSharingPossible: Boolean,
        val userCancelled: Boolean
    )

    /**
     * Called once on the early-return path of shareMessages, or after the last counted message has
     * been handled.
     */
    fun interface ShareActionResultListener {
        fun onResult(result: ShareActionResult)
    }

    fun interface EncryptionResultListener {
        fun onEncryptionResult(file: File, error: Error?)
    }

    private var resultListener: ShareActionResultListener? = null

    /**
     * Atomic because onMessageSent runs from coroutines and copy callbacks. startSharing resets
     * it, the chat stage overwrites it, the contact stage adds to it, and each failed send
     * increments it.
     */
    private var failedSendCount = AtomicInteger(0)
    private var chats: MutableList<BaseChat> = ArrayList()
    /**
     * Keyed by user id, so if a later user has the same id it replaces the earlier one.
     */
    private var usersById: MutableMap<Long, IUser> = HashMap()

    fun addChats(chats: Collection<BaseChat>) {
        this.chats.addAll(chats)
    }

    fun addUsers(users: Collection<IUser>) {
        usersById.putAll(users.map { it.id to it })
    }

    /**
     * Clears all users and target chats from this action, this is called when there is nothing
     * left to send.
     */
    fun clearTargets() {
        // Only the early-return path of shareMessages calls this; after a full send the targets
        // stay in place.
        usersById.clear()
        chats.clear()
    }

    private fun shareMessages(shareChatMessages: Collection<UIMessage>, userCancelled: Boolean) {
        // If chats is empty and there are 2 messages, the result is totalTargetChatsCount 0 with
        // noSharingPossible true. If the user cancelled while both are non-empty,
        // noSharingPossible is false and userCancelled is true.
        if (chats.isEmpty() || shareChatMessages.isEmpty() || userCancelled) {
            // nothing to send, report the result right away
            resultListener?.onResult(
                ShareActionResult(
                    totalTargetChatsCount = chats.size,
                    failedSendCount = failedSendCount.get(),
                    noSharingPossible = chats.isEmpty() || shareChatMessages.isEmpty(),
                    userCancelled = userCancelled
                )
            )
            // Runs after the result is built, so the reported chat count is the count from before
            // clearing.
            clearTargets()
            return
        }

        // One count for each chat and message pair. For example, 3 chats and 2 messages give 6,
        // and the result is reported only on the sixth onMessageSent call, whether that send
        // succeeded or failed.
        val sendCounter = AtomicInteger(chats.size * shareChatMessages.size)
        log("Handle sharing of " + shareChatMessages.size + " messages into " + chats.size + " chats")

        val multiChatShareFileTarget = BuildConfig.MULTI_CHAT_SHARE_FILE_TARGET
        val needsFileCopy = multiChatShareFileTarget == MultiChatShareFileTarget.ALL
        // File copying happens only when the build setting is ALL and the shared object is a
        // LocalFileUriShareObject; every other case uses the plain send path.
        val chatTargetFileCopySupported =
            shareObject is LocalFileUriShareObject && needsFileCopy

        // A null message means the send failed. Each call counts down sendCounter, and the call
        // that takes it below 1 reports a result with noSharingPossible and userCancelled both
        // false.
        val onMessageSent: (UIMessage?) -> Unit = { chatMessage ->

            if (chatMessage == null) {
                failedSendCount.incrementAndGet()
                log("Message not send")
            } else {
                val chatId = chatMessage.chatId
                val files = chatMessage.files
                log(
                    "Message"
                            + " send, chatID: " + chatId
                            + ", files: " + files?.size
                )
            }

            if (sendCounter.decrementAndGet() < 1) {
                // all messages are handled, report the result
                val result = ShareActionResult(
                    chats.size,
                    failedSendCount.get(), false, false
                )

                resultListener?.onResult(result)
            }
        }

        // shareMessages returns right after launching, so the result always arrives asynchronously
        // through resultListener.
        launchCoroutine {
            if (chatTargetFileCopySupported) {
                // TODO maybe handle edge case of failed file copy, at the moment the file will
                //  be uploaded as if the file copy should never be done
                sendMessagesWithFileCopy(shareChatMessages, onMessageSent)
            } else {
                sendMessagesWithoutFileCopy(shareChatMessages, onMessageSent)
            }
        }
    }

    /**
     * The default empty list is used when startSharing skips the chat stage.
     */
    private fun shareToContacts(shareChatMessages: MutableList<UIMessage> = ArrayList()) {
        // When contacts are skipped, the messages from the chat stage still go to shareMessages,
        // so a result is still reported.
        if (usersById.isEmpty() || !shareObject.supportsTargetType(ShareTargetType.ContactMessage)) {
            log("Selected contacts empty, or contacts not supported")
            // skip contact sharing if none are selected
            shareMessages(shareChatMessages, false)
            return
        }

        // The callback acts only on a non-null result; with a null result shareMessages is never
        // reached and the listener is not called.
        val contactMessageTarget = ContactMessageTarget(
            usersById.values
        ) { result, _, totalSendFails ->
            result?.let {
                // Adds to the failures already set by the chat stage instead of replacing them.
                failedSendCount.addAndGet(totalSendFails)

                // Chats returned by contact processing become send targets alongside the chats
                // selected earlier.
                addChats(it.chats)

                // collect the messages of chat and contact sharing, skipping messages already contained
                it.messages.forEach { chatMessage ->
                    var contained = false
                    // A new message counts as already collected if isChanged returns false against
                    // any earlier message. The loop does not stop at the first match, so each
                    // message is checked against the whole list.
                    for (previousMessage in shareChatMessages) {
                        if (!previousMessage.isChanged(chatMessage)) {
                            contained = true
                        }
                    }
                    if (!contained) {
                        shareChatMessages.add(chatMessage)
                    }
                }

                // The cancel flag from the contact result is passed on, so shareMessages reports
                // right away without sending.
                shareMessages(shareChatMessages, it.userCancelled)
            }
        }

        (shareObject as? ContactMessageProcessingInterface)?.processContactMessage(
            contactMessageTarget,
            comment,
            shareSource
        )
    }

    fun startSharing(callback: ShareActionResultListener) {
        // Reset so that a repeated startSharing does not carry over failures from an earlier run.
        failedSendCount.set(0)
        this.resultListener = callback
        // share into chats first, the contacts follow afterwards
        if (chats.isNotEmpty() && shareObject.supportsTargetType(ShareTargetType.ChatMessage)) {

            val chatMessageTarget =
                ChatMessageTarget(chats) { chatMessages, _, totalSendFails ->
                    failedSendCount.set(totalSendFails)
                    shareToContacts(UIMessage.fromMessages(chatMessages))
                }

            (shareObject as? ChatMessageProcessingInterface)?.processChatMessage(
                chatMessageTarget,
                comment,
                shareSource
            )
        } else {
            // With no chats or no chat support, sharing starts directly at the contact stage with
            // an empty message list.
            shareToContacts()
        }
    }

    private suspend fun sendMessagesWithFileCopy(
        shareChatMessages: Collection<UIMessage>,
        onMessageSent: (UIMessage?) -> Unit
    ) {
        log("sending messages with file copy")
        val connectionInstance = ConnectionUtils.getConnection()

        // messageBuilder is made once per chat and reused for that chat's messages through
        // setMessage before each build.
        chats.forEach { chat ->
            val messageChatType = Type.findByMessageType(chat.getChatType())
            val messageBuilder =
                MessageSendData.Builder(
                    chat.getIDPrimitive(),
                    chat.getChatType()
                )

            for (chatMessage in shareChatMessages) {
                val file = chatMessage.files.firstOrNull()
                // Messages without a file are sent straight away with no file info.
                if (file == null) {
                    val data = messageBuilder.setMessage(chatMessage).build()
                    MessageSendRepository.sendMessage(data, null)?.firstOrNull().let { onMessageSent(it) }
                    continue
                }

                // The file already belongs to this chat's id and type, so the existing file is
                // attached and no copy is needed.
                if (file.typeID == chat.getIDPrimitive() && file.type == messageChatType) {
                    // copy not required, file is from same chat and context
                    val data = messageBuilder.setMessage(chatMessage).build()
                    val scFileInfo = UploadChunked.SCFileInfo(file)
                    MessageSendRepository.sendMessage(data, scFileInfo)
                        ?.firstOrNull().let {
                            onMessageSent(it)
                        }
                } else {
                    // check if we have a key
                    val key = file.encryptionKeys.firstOrNull()
                    // copy the file into the target chat
                    val fileCopyData = FileCopyData(
                        file.idPrimitive,
                        0,
                        messageChatType!!,
                        chat.getIDPrimitive()
                    )

                    log("Start file copy")
                    // copyFile reports through a success callback or an error callback. Each of
                    // them sends this message once and calls onMessageSent, which keeps
                    // sendCounter accurate.
                    connectionInstance.cloudConn().copyFile(fileCopyData,
                            { copiedFile ->
                                copiedFile.preview = file.preview
                                launchCoroutine {
                                    // If applying the key fails, the server error is logged and
                                    // the copy is sent as it was returned, without the transformed
                                    // key.
                                    val fileToApply = if (key == null) copiedFile else {
                                        val encryptionResult =
                                            copiedFile!!.applyEncryptionKey(key)
                                        (encryptionResult.exceptionOrNull() as? ServerErrorException)?.error?.let { logError(it) }
                                        encryptionResult.getOrNull() ?: copiedFile
                                    }

                                    // The copied file is saved locally before the message that
                                    // references it is sent.
                                    CloudRepository.saveFiles(arrayOf(fileToApply))

                                    val data = messageBuilder.setMessage(chatMessage).build()
                                    val info = UploadChunked.SCFileInfo(fileToApply!!)
                                    MessageSendRepository.sendMessage(data, info)?.firstOrNull().let { onMessageSent(it) }
                                }

                            }
                        ) { error ->
                            if (error != null) {
                                logError(error)
                            }
                            // When the copy fails, the message is sent with the original file
                            // info, as it would be without copying.
                            launchCoroutine {
                                val data = messageBuilder.setMessage(chatMessage).build()
                                val fileInfo =
                                    UploadChunked.SCFileInfo(file)
                                MessageSendRepository.sendMessage(
                                    data,
                                    fileInfo
                                )
                                    ?.firstOrNull().let { onMessageSent(it) }
                            }
                        }
                }
            }
        }
    }

    /**
     * Each message is sent into each chat with only its first file attached, or with no file info
     * when it has none.
     */
    private suspend fun sendMessagesWithoutFileCopy(
        shareChatMessages: Collection<UIMessage>,
        onMessageSent: (UIMessage?) -> Unit
    ) {
        log("sending messages without file copy")
        chats.forEach { chat ->
            val messageBuilder =
                MessageSendData.Builder(
                    chat.getIDPrimitive(),
                    chat.getChatType()
                )

            for (chatMessage in shareChatMessages) {
                val file = chatMessage.files.firstOrNull()
                val scFileInfo = file?.let { UploadChunked.SCFileInfo(it) }
                val data = messageBuilder.setMessage(chatMessage).build()

                MessageSendRepository.sendMessage(
                    data,
                    scFileInfo
                )?.firstOrNull().let { onMessageSent(it) }
            }
        }
    }

    /**
     * Transforms the specified [sourceEncryptionKey] for the chat of the receiver file and sets it
     * on the server. On success the file holds the transformed key and is returned.
     */
    private suspend fun File.applyEncryptionKey(sourceEncryptionKey: FileEncryptionKey)
            : Result<File> {
        // Looks up the key of the chat that the receiver file now belongs to, using its type and
        // typeID. If there is none, it fails with CRYPTO_ERROR before any server call.
        val targetKey = ChatDataManager.getEncryptionKey(this.type, this.typeID) ?: return Result.failure(ZennolinAppErrorException(AppErrors.CRYPTO_ERROR))

        // Re-encodes the source file key for the target chat key, bound to the file's typeID and
        // type.
        val sameChatTargetKeyData = sourceEncryptionKey
            .transform(targetKey, this.typeID, this.type)

        // set the transformed key for the copied file
        val setTargetFileKeyData = SetTargetFileKeyData(
            this.idPrimitive,
            sameChatTargetKeyData
        )

        val securityService = RetrofitClient.securityService

        val resultTargetFileEncryptionUpdate = securityService.setFileAccessKey(setTargetFileKeyData)

        // Counts as success only when the call succeeded and also returned a non-null value.
        if (resultTargetFileEncryptionUpdate.isSuccess && resultTargetFileEncryptionUpdate.getOrNull() != null) {
            // Changes the receiver in place, replacing all of its keys with the single transformed
            // key.
            this.setEncryptionKeys(Lists.newArrayList(sameChatTargetKeyData))
        } else {
            val errorResult = resultTargetFileEncryptionUpdate.exceptionOrNull()

            (errorResult as? ServerErrorException)?.error?.let { logError(it) }

            // Passes on the server's exception, or UNKNOWN_ERROR when the failed result carries
            // none.
            return Result.failure(errorResult ?: ZennolinAppErrorException(AppErrors.UNKNOWN_ERROR))
        }

        return Result.success(this)
    }
}
