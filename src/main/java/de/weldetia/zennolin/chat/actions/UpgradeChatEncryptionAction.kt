/*
 * Checks whether a chat's content key is usable and, for unencrypted chats, creates and
 * distributes a new one. checkChatEncryption runs on an IO coroutine. Unencrypted conversations
 * and closed channels go to invokeUpgradeChatEncryption, which gathers member IDs and calls
 * invokeCreateChatKey. That generates a 256-bit key, keeps only members whose encryption key's
 * fingerprint verifies against their signing key, and hands them to distributeChatKey, which
 * encrypts the key per member and posts the copies to the backend. For encrypted chats it tries to
 * decrypt the stored key and, if a required key stays undecrypted, offers a key reset in a
 * main-thread dialog.
 */
package de.weldetia.zennolin.chat.actions

import android.app.Dialog
import de.weldetia.zennolin.R
import de.weldetia.zennolin.chats.common.repository.ChatRepository
import de.weldetia.zennolin.coroutines.awaitValue
import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.dataholder.SecurityManager
import de.weldetia.zennolin.encryption.repository.EncryptRepository
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.other.multiCatch
import de.weldetia.zennolin.room.encrypted.entities.BaseChat_Room.Companion.fromBaseChat
import de.weldetia.zennolin.users.db.UserPublicKey
import de.weldetia.zennolin.utils.GUIUtils
import de.weldetia.zennolin_api.APIUtils.CryptoUtils
import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.model.channel.Channel
import de.weldetia.zennolin_api.model.channel.UserKeyPair
import de.weldetia.zennolin_api.model.encrypt.ChatEncryptionKey
import de.weldetia.zennolin_api.model.encrypt.IPublicKeyInfo
import de.weldetia.zennolin_api.model.enums.ChannelType
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.enums.KeyPairType
import de.heinkingmedia.zennolin.stashlog.logDebug
import de.heinkingmedia.zennolin.stashlog.logError
import de.heinkingmedia.zennolin.stashlog.logInfo
import de.heinkingmedia.zennolin.stashlog.logWarning
import de.zennolin.messenger.core.extensions.getCurrentUserId
import de.zennolin.messenger.core.extensions.getUserInformation
import de.zennolin.messenger.core.extensions.isCurrentUser
import de.zennolin.messenger.core.extensions.isFalse
import de.zennolin.messenger.core.extensions.isNullOrFalse
import de.zennolin.messenger.core.extensions.isTrue
import de.zennolin.messenger.core.extensions.ui.createDialogBuilder
import de.zennolin.messenger.core.extensions.unsetLong
import de.zennolin.messenger.messages.repository.MessageRepository
import de.zennolin.messenger.settings.Settings
import java.security.PublicKey
import java.util.HashSet
import javax.crypto.SecretKey
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The coroutine context is only Dispatchers.IO, with no Job, so every launch here runs on the IO
 * pool and is not bound to any screen or lifecycle.
 */
object UpgradeChatEncryptionAction : CoroutineScope {

    override val coroutineContext: CoroutineContext get() = Dispatchers.IO

    /**
     * Holds the reset dialog currently on screen so dismissDialog can close it. It is assigned on
     * the main thread in showResetContentKeyDialog and set back to null by that dialog's dismiss
     * listener.
     */
    private var dialog: Dialog? = null

    /**
     * Entry point; when encryption is disabled in the settings it returns before any coroutine is
     * launched.
     */
    @JvmStatic
    fun checkChatEncryption(chat: BaseChat) {
        if (!isEncryptionEnabled()) return

        launch {

            // Only a Channel has a type, so other chats get null here and, like closed channels,
            // continue to key creation below. Any other channel type stops without an upgrade.
            val channelType = if (chat is Channel) chat.type else null

            // if chat is not encrypted yet
            if (!chat.isEncrypted) {

                // if we cannot create the key, return
                if (channelType != null && channelType != ChannelType.CLOSED) return@launch

                // if it's a conversation, or a closed channel create the chat key
                invokeUpgradeChatEncryption(chat)
                return@launch
            }

            // check if the key is already set
            val chatEncryptionKey = ChatDataManager.getEncryptionKey(chat.getChatType(), chat.idPrimitive)

            // the chat key is already decrypted
            if (chatEncryptionKey?.isDecrypted().isTrue()) return@launch

            // Refreshes the chat so the stored key and key request time are current. If updateChat
            // or its awaited value is null, a room copy built from the passed chat is used
            // instead.
            val baseChatRoom = ChatRepository.updateChat(chat.idPrimitive, chat.getChatType(), DataHolder.CallSource.USER)
                ?.awaitValue()
                ?: chat.fromBaseChat()

            val key = baseChatRoom.encryptionKey

            // try to decrypt the chat key with the own private key
            if (key?.isDecrypted().isFalse()) {

                // Decryption is attempted only when a key exists and reports itself undecrypted.
                // The result of decrypt is not used; the check below reads the key's decrypted
                // state again.
                val privateKey = getUserInformation().getEncryptionPrivateKey()
                if (privateKey != null) {
                    key?.decrypt(privateKey)
                } else {
                    this@UpgradeChatEncryptionAction.logDebug("Couldn't decrypt, because private key was null")
                }
            }

            // The reset dialog appears only when the chat requires encryption and its key is still
            // not decrypted. A non-null keyRequestTime selects the "already requested" texts.
            if (baseChatRoom.isEncryptionRequired()) {
                if (!isKeyDecrypted(baseChatRoom.encryptionKey)) {
                    showResetContentKeyDialog(
                        baseChatRoom.chatType,
                        baseChatRoom.chatId,
                        baseChatRoom.keyRequestTime != null
                    )
                }
            }
        }
    }

    /**
     * When chatMembers is null, members are fetched here. A non-null set skips both the fetch and
     * the conversation private-key check, and returns right after key creation, so the recursive
     * call below goes only one level deep.
     */
    private suspend fun invokeUpgradeChatEncryption(chat: BaseChat, chatMembers: Set<Long>? = null) {
        val chatId = chat.idPrimitive
        val chatType = chat.getChatType()

        // Stops unless the backend reports that an upgrade is available; a null answer counts as
        // not available.
        if (MessageRepository.isEncryptionUpgradeAvailable(chatType, chatId).awaitValue().isNullOrFalse()) return

        val uniqueIdentifier = chat.uniqueIdentifier ?: ""

        // if we provided a list of chat members -> invoke
        if (chatMembers != null) {
            invokeCreateChatKey(chatId, chatType, uniqueIdentifier, chatMembers)
            return
        }

        // a conversation can only be upgraded with the own private key
        val me = getUserInformation()
        // Conversations without an own encryption private key are not upgraded.
        if (chatType == ChatType.CONVERSATION) {
            me.getEncryptionPrivateKey() ?: return
        }

        // fetch the members of the chat
        val users =
            ChatRepository.getChatMembers(chatId, chatType, setOf("id"))?.awaitValue()?.map { it.id }
                ?.toSet() ?: mutableSetOf()

        // generate and distribute chat key to all chat members
        if (invokeCreateChatKey(chatId, chatType, uniqueIdentifier, users)) {

            // Only channels get a follow-up after a successful key creation. An unencrypted closed
            // channel runs the upgrade again with the fetched members, which re-checks
            // availability and generates a fresh key. An encrypted channel shows the reset dialog
            // if its key is required but not decrypted. Other chats end here.
            if (chat is Channel) {
                when {
                    chat.isEncrypted.isFalse() && chat.type == ChannelType.CLOSED -> {
                        invokeUpgradeChatEncryption(chat, users)
                    }
                    chat.isEncrypted.isTrue() -> {
                        if (chat.isKeyRequired() && !isKeyDecrypted(chat.encryptionKey)) {
                            showResetContentKeyDialog(
                                chatType,
                                chatId,
                                chat.keyRequested != null
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Creates a new AES key for the chat
     * encrypts the key with the public key of each user in the chat
     * sends the key to the server
     *
     * @param chatId The id of the chat
     * @param chatType The type of the chat
     */
    private suspend fun invokeCreateChatKey(
        chatId: Long,
        chatType: ChatType,
        encryptionUniqueKey: String,
        pChatMembers: Set<Long>?
    ): Boolean {
        // A null or empty member set returns false before any key is generated.
        if (pChatMembers.isNullOrEmpty()) {
            return false
        }

        val secretKey = CryptoUtils.generateKey(256)
        if (secretKey == null) {
            logWarning("AES key was null, return!")
            return false
        }

        // create a temporal member set, if we need it later on
        val chatMembers = mutableSetOf<Long>().apply {
            addAll(pChatMembers)
            if (chatType == ChatType.CONVERSATION) {
                add(getCurrentUserId())
            }
        }

        // fetch the public encryption keys for all users in the chat
        val publicEncryptionKeyList =
            EncryptRepository.getPublicKeys(chatMembers, KeyPairType.ENCRYPTION)

        // Only Exception subclasses are logged; other throwables are ignored here, and the null
        // result is handled next.
        publicEncryptionKeyList.exceptionOrNull()?.let { t -> if (t is Exception) logError("", t) }

        // apply is inline, so return false leaves invokeCreateChatKey itself. A failed request and
        // an empty key list are treated alike.
        publicEncryptionKeyList.getOrNull().apply {
            if (this == null || this.isEmpty()) {
                logWarning("Couldn't get list of public encryption keys")
                return false
            }
        }

        // fetch the public signing keys for all users in the chat
        val publicSigningKeyRequest =
            EncryptRepository.getPublicKeys(chatMembers, KeyPairType.SIGNING)

        publicSigningKeyRequest.exceptionOrNull()?.let { t -> if (t is Exception) logError("", t) }

        // A failed signing-key request aborts with false. An empty list continues, but then every
        // member is skipped below for lack of a signing key.
        val publicSigningKeyList = publicSigningKeyRequest.getOrNull() ?: return false

        // Signing keys indexed by user ID; if a user appears more than once, the last entry in the
        // list wins.
        val signingKeyMap = mutableMapOf<Long, UserPublicKey>()
        publicSigningKeyList.forEach { signingKeyMap[it.userId] = it }

        // keep only the encryption keys whose fingerprint is signed by the user's signing key
        val userKeyPairList =
            mutableListOf<IPublicKeyInfo>()

        // Each member passes parse, signature, signing-key and fingerprint checks in turn. Any
        // failing step logs a warning, and return@forEach moves on to the next member without
        // aborting the whole run.
        publicEncryptionKeyList.getOrNull()?.forEach { userPublicKey: UserPublicKey ->

            val encryptionPublicKey = CryptoUtils
                .parseKey(
                    userPublicKey.publicKey,
                    CryptoUtils.KeyType.PUBLIC_KEY,
                    userPublicKey.keyFormat
                ) as? PublicKey ?: run {
                logWarning("PublicKey is NULL")
                return@forEach
            }

            val sign = userPublicKey.signature ?: run {
                logWarning("Encryption public key signature is NULL")
                return@forEach
            }

            val signUserPublicKey = signingKeyMap[userPublicKey.userId] ?: run {
                logWarning("Sign UserPublicKey is NULL for userID ${userPublicKey.userId}.")
                return@forEach
            }

            val signingPublicKey = CryptoUtils
                .parseKey(
                    signUserPublicKey.publicKey,
                    CryptoUtils.KeyType.PUBLIC_KEY,
                    signUserPublicKey.keyFormat
                ) as? PublicKey ?: run {
                logWarning("SigningPublicKey is NULL (not an instance of java.security.PublicKey)")
                return@forEach
            }

            // compute and check fingerprint
            val fingerprint = CryptoUtils.computeFingerprint(encryptionPublicKey, userPublicKey.userId) ?: run {
                logWarning("PublicKey fingerprint for user ${userPublicKey.userId} is NULL")
                return@forEach
            }

            val equals = CryptoUtils.verifySignature(fingerprint, sign, signingPublicKey)

            if (equals) userKeyPairList.add(userPublicKey)
        }

        // Distribution runs even when no member was verified. The true result reports that a key
        // was generated and distribution attempted, not that the backend accepted it.
        distributeChatKey(userKeyPairList, secretKey, chatId, chatType, encryptionUniqueKey)

        return true
    }

    /**
     * Encrypts the raw key for each verified member, sends all copies in one request and, on
     * success, refreshes the chat and signals the change.
     */
    private suspend fun distributeChatKey(
        userKeyPairList: List<IPublicKeyInfo>,
        secretKey: SecretKey,
        chatId: Long,
        chatType: ChatType,
        encryptionUniqueKey: String
    ) {
        // encoded can be null for keys without an encoding; then an empty list of key pairs is
        // sent.
        val secret = secretKey.encoded

        // The complete set of verified recipients is passed to every encryptChatKey call, not just
        // the current receiver.
        val receiverIdSet = HashSet<Long>().apply {
            userKeyPairList.forEach {
                this.add(it.userId)
            }
        }

        val listOfKeyPairs: List<UserKeyPair> = if (secret != null) {
            val keyPairs = mutableListOf<UserKeyPair>()
            for (userPublicKey in userKeyPairList) {

                val userID = userPublicKey.userId

                var publicKey: PublicKey? = null
                var encryptedAESKey = ""
                var signature = ""

                // The own copy carries no expiry (unsetLong()). Copies for other users expire, as
                // SecurityManager's missing keys do (expiryFromNow); the value is signed with the key.
                val senderID =
                    if (isCurrentUser(userID)) unsetLong() else SecurityManager.expiryFromNow()

                // multiCatch catches and logs any Exception under the given tag. A failed parse or
                // cast, or a failed encryption, leaves publicKey, encryptedAESKey and signature at
                // their defaults, so the check below drops this member.
                multiCatch {
                    val key = CryptoUtils
                        .parseKey(
                            userPublicKey.publicKey,
                            CryptoUtils.KeyType.PUBLIC_KEY,
                            userPublicKey.keyFormat
                        ) as PublicKey

                    publicKey = key

                    val pair = SecurityManager.encryptChatKey(
                        secret,
                        chatType,
                        encryptionUniqueKey,
                        receiverIdSet,
                        senderID,
                        key
                    )

                    encryptedAESKey = pair.first
                    signature = pair.second
                }.catchAndLog("handleUpgradeEncryption", Exception::class)

                // A pair is built only when parsing and encryption both completed. An empty
                // ciphertext or signature is treated as failure.
                val keyPair = if (publicKey == null || encryptedAESKey.isEmpty() || signature.isEmpty()) {
                    null
                } else {
                    // The fourth argument is the signed expiry value chosen above, not a user ID.
                    UserKeyPair(userID, encryptedAESKey, signature, senderID)
                }

                if (keyPair != null) {
                    keyPairs.add(keyPair)
                }
            }
            keyPairs
        } else {
            emptyList()
        }

// SEND KEYS TO BACKEND
        val keyDistribution = MessageRepository.getEncryptionUpgradeFlow(chatType, chatId, listOfKeyPairs)

        // A false or null backend answer is only logged; the chat is then neither refreshed nor
        // signalled.
        if (!keyDistribution.awaitValue().isTrue()) {
            logInfo("EncryptionUpgrade fail")
        } else {
            logInfo("EncryptionUpgrade successfully")

            logDebug("Updating Chat: $chatId, $chatType")
            // The chat refresh is awaited before the encryption update is signalled.
            ChatRepository.updateChat(chatId, chatType, DataHolder.CallSource.USER)
                ?.awaitValue()

            ChatDataManager.signaliseOnEncryptionUpdate(chatId, chatType)
        }
    }

    /**
     * A null key counts as not decrypted.
     */
    private fun isKeyDecrypted(chatEncryptionKey: ChatEncryptionKey?) = chatEncryptionKey?.isDecrypted().isTrue()

    /**
     * Requests a content-key reset on the IO scope without waiting. The outcome is only logged,
     * with a null answer reported as failure. Called from the dialog's positive button.
     */
    @JvmStatic
    fun resetContentKey(chatType: ChatType, chatId: Long) {
        launch {
            val isKeyReset = EncryptRepository.resetChatKey(chatType, chatId).awaitValue()
            logInfo("Content Key ${if (isKeyReset ?: false) "reset successfully" else "reset failed"}")
        }
    }

    private fun isEncryptionEnabled(): Boolean = Settings.getInstance().getEncryptionSettings().isEnabled()

    /**
     * Dialogs must be built on the main thread, so the work is posted there and uses the current
     * activity. Without one, only a warning is logged. isKeyRequested selects both the message and
     * the positive button text, and the negative button simply closes the dialog.
     */
    private fun showResetContentKeyDialog(chatType: ChatType, chatId: Long, isKeyRequested: Boolean) {
        GUIUtils.runOnMainThread {
            val context = App.getCurrentActivity()

            if (context == null) {
                logWarning("Context was null, cant show alert dialog.")
                return@runOnMainThread
            }

            dialog = context.createDialogBuilder()
                .setTitle(R.string.title_chat_reset_contentkey)
                .setMessage(
                    if (isKeyRequested) {
                        R.string.intro_chat_reset_contentkey_already_requested
                    } else {
                        R.string.intro_chat_reset_contentkey
                    }
                )
                .setPositiveButton(
                    if (isKeyRequested) {
                        R.string.bn_ok_chat_reset_contentkey_retry
                    } else {
                        R.string.bn_ok_chat_reset_contentkey
                    }
                ) { _, _ ->
                    resetContentKey(chatType, chatId)
                }
                .setNegativeButton(R.string.abort, null)
                .setOnDismissListener { dialog = null }
                .show()
        }
    }

    /**
     * Does nothing when no dialog is stored. Dismissing fires the dismiss listener, which clears
     * the field.
     */
    fun dismissDialog() {
        dialog?.dismiss()
    }
}
