/*
 * Encrypts and signs chat keys, and hands keys to chat members who lack them. Encryption runs
 * through encryptChatKey, then encryptAndSign, which encrypts with encryptWithPublicKey and signs
 * the output of buildSignedContent. Distribution starts in sendMissingKeysForChat or
 * requestMissingKeysForUser. sendMissingKeysAsync moves the work to the network executor, and
 * sendMissingKeysToUsers fetches each user's missing keys. For each accepted key, sendMissingKey
 * re-encrypts it for the recipient, signs it and uploads it. One request can invoke its callback
 * several times, once per processed key and once per failed user lookup.
 */
package de.weldetia.zennolin.dataholder

import androidx.annotation.AnyThread
import com.nimbusds.jose.jwk.RSAKey
import de.weldetia.zennolin.chats.common.repository.ChatRepository
import de.weldetia.zennolin.coroutines.awaitFirst
import de.weldetia.zennolin.coroutines.launchInBackground
import de.weldetia.zennolin.repository.AppExecutors
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin_api.APIUtils.CryptoUtils
import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.model.channel.UserKeyPair
import de.weldetia.zennolin_api.model.encrypt.MissingKey
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.enums.KeyFormat
import de.weldetia.zennolin_api.params.encrypt.GetMissingKeysData
import de.weldetia.zennolin_api.params.encrypt.SetMissingKeyData
import de.weldetia.zennolin_api.params.messages.ListChatMembersNotHavingKeysData
import de.heinkingmedia.zennolin.stashlog.logDebug
import de.heinkingmedia.zennolin.stashlog.logInfo
import de.heinkingmedia.zennolin.stashlog.logVerbose
import de.heinkingmedia.zennolin.stashlog.logWarning
import de.zennolin.messenger.core.extensions.currentSettings
import de.zennolin.messenger.core.extensions.currentTimestamp
import de.zennolin.messenger.core.extensions.isUnsetIndex
import de.zennolin.messenger.core.extensions.isUnsetTimestamp
import de.zennolin.messenger.core.extensions.logError
import de.zennolin.messenger.core.extensions.minutesToMillis
import de.zennolin.messenger.core.extensions.ownUserId
import de.zennolin.messenger.core.extensions.toSeconds
import de.zennolin.messenger.core.extensions.unsetLong
import java.nio.charset.StandardCharsets
import java.security.PrivateKey
import java.security.PublicKey
import java.security.interfaces.RSAPublicKey
import java.util.Date

object SecurityManager {

    /**
     * Thirty minutes, turned into milliseconds and then seconds, so it can be added to the
     * second-based clock in expiryFromNow.
     */
    private val defaultTtl = minutesToMillis(30L).toSeconds()

    /**
     * Results passed to the missing-key callbacks. MISSING_PUBLIC_KEY is reported only when
     * sendMissingKeysToUsers receives an empty user set.
     */
    enum class Type {
        OTHER_ERROR, MISSING_PUBLIC_KEY, NO_MISSING_KEYS, ENCRYPT_MISSING_KEY, SOCKET_ERROR, SUCCESS
    }

    /**
     * Encrypts and signs a ByteArray
     *
     * @param invitedUsers If the chat is a conversation, make sure to hand all user ids of the conversation at once
     */
    @JvmOverloads
    @JvmStatic
    fun ByteArray.encryptAndSign(
        chatType: ChatType,
        chatUUID: String,
        invitedUsers: Set<Long> = setOf(ownUserId()),
        expiryTimestamp: Long = unsetLong(),
        encryptionPublicKey: PublicKey? = currentSettings().publicKey,
        signingPrivateKey: PrivateKey? = currentSettings().privateKey()
    ): Pair<String, String> {
        // A null public key, an empty array or a failed encryption all yield two empty strings,
        // and callers such as sendMissingKey treat empty strings as failure.
        val bEncryptedChatKey = this.encryptWithPublicKey(encryptionPublicKey)
            ?: return Pair("", "")
        // The fingerprint in the signed content uses NO_WRAP Base64. The transmitted key uses
        // DEFAULT flags, which add line breaks, so the two strings can differ.
        val fingerPrint = toBase64String(bEncryptedChatKey)
        val encryptedChatKey = toAsciiString(android.util.Base64.encode(bEncryptedChatKey, android.util.Base64.DEFAULT))
        // The signature is the signing private key's signature of the signed content, and is empty
        // when that key is null.
        val signature = CryptoUtils.sign(buildSignedContent(fingerPrint, chatType, chatUUID, invitedUsers, expiryTimestamp), signingPrivateKey)
        // First is the Base64 encrypted key, second is the signature.
        return Pair(encryptedChatKey, signature)
    }

    /**
     * Seconds since the epoch plus ttl. For example, a clock at 1,000,000 s with the default 1800
     * s gives 1,001,800.
     */
    fun expiryFromNow(ttl: Long = defaultTtl): Long = System.currentTimeMillis().toSeconds() + ttl

    /**
     * Encrypts and signs a nullable ByteArray
     *
     * @param invitedUsers If the chat is a conversation, make sure to hand all user ids of the conversation at once
     */
    @JvmOverloads
    @JvmStatic
    fun encryptChatKey(
        decryptedKey: ByteArray?,
        chatType: ChatType,
        chatUUID: String,
        invitedUsers: Set<Long> = setOf(ownUserId()),
        expiryTimestamp: Long = unsetLong(),
        encryptionPublicKey: PublicKey? = currentSettings().publicKey,
        signingPrivateKey: PrivateKey? = currentSettings().privateKey()
    ): Pair<String, String> {
        // A null key gives the same empty pair as an encryption failure.
        return decryptedKey
            ?.encryptAndSign(chatType, chatUUID, invitedUsers, expiryTimestamp, encryptionPublicKey, signingPrivateKey)
            ?: Pair("", "")
    }

    @JvmStatic
    fun countMembersMissingKeys(chat: BaseChat, callback: (Int) -> Unit = { }) {
        // The callback receives only the member count; on error it is never called and the failure
        // is only logged.
        val conn = ConnectionUtils.getInstance().messageConn
        conn.listChatMembersNotHavingKeys(
            ListChatMembersNotHavingKeysData(chat.getChatType(), chat.getIDPrimitive()),
            {
                callback(it.size)
            }, {
                logError(it)
            }
        )
    }

    /**
     * Sends one getMissingKeys request per user, then treats each returned key on its own, so one
     * bad key does not stop the others.
     */
    private fun sendMissingKeysToUsers(
        users: Set<Long>, chatIDsToUUIDs: MutableMap<Long, String>,
        callback: (Type) -> Unit = {}
    ) {
        if (users.isEmpty()) {
            logInfo(this, "sendMissingKeys - no users selected")
            callback.invoke(Type.MISSING_PUBLIC_KEY)
            return
        }

        // An empty map means no chat filter; otherwise only keys for chats in the map are sent.
        val chatIDs = chatIDsToUUIDs.keys

        for (userID in users) {
            val getMissingKeysData = GetMissingKeysData()
                .userId(userID)
            ConnectionUtils.getInstance().keyApi.getMissingKeys(
                getMissingKeysData, { missingKeys ->

                    for (missingKey in missingKeys) {
                        val index = chatIDs.indexOf(missingKey.chatId)
                        val chatUUID = chatIDsToUUIDs[missingKey.chatId] ?: ""

                        // With a map of {42 to "u"}, a key for chat 7 is skipped. With an empty
                        // map every key passes, and chatUUID falls back to "".
                        if (chatIDs.isNotEmpty() && index.isUnsetIndex()) continue

                        // A key whose bytes do not parse as a public key is skipped without any
                        // callback.
                        val publicKey = CryptoUtils.parseKey(missingKey.keyBytes, CryptoUtils.KeyType.PUBLIC_KEY, missingKey.keyFormat) as? PublicKey ?: run {
                            logWarning(this, "public Key == null")
                            continue
                        }

                        // The key is stamped with the current time before the background send
                        // starts, whether or not that send later succeeds.
                        missingKey.markSent(currentTimestamp())

                        // Runs in a coroutine because sendMissingKey suspends while it reads
                        // conversation members.
                        launchInBackground {
                            sendMissingKey(missingKey, userID, publicKey, missingKey.chatType, chatUUID, callback)
                        }
                    }

                }, {
                    logError(it)
                    // A failed lookup for one user reports OTHER_ERROR, and other users are
                    // still processed.
                    callback.invoke(Type.OTHER_ERROR)
                })
        }

    }

    @JvmStatic
    fun requestMissingKeysForUser(userID: Long, callback: (Type) -> Unit = { }) {
        // The empty map removes the chat filter, so every missing key for this user is sent with
        // an empty UUID.
        sendMissingKeysAsync(setOf(userID), hashMapOf(), callback)
    }

    @JvmStatic
    fun sendMissingKeysForChat(chat: BaseChat, callback: (Type) -> Unit = { }) {
        val conn = ConnectionUtils.getInstance().messageConn
        conn.listChatMembersNotHavingKeys(
            ListChatMembersNotHavingKeysData(chat.getChatType(), chat.getIDPrimitive()),
            { members ->
                if (members.isEmpty()) {
                    logInfo(this, "sendMissingKeys - no users with missing keys found")
                    callback(Type.NO_MISSING_KEYS)
                    return@listChatMembersNotHavingKeys
                } else {
                    // Without a unique identifier the signed content cannot name the chat, so the
                    // request ends with OTHER_ERROR.
                    val conversationUUID = chat.uniqueIdentifier ?: run {
                        callback(Type.OTHER_ERROR)
                        return@listChatMembersNotHavingKeys
                    }
                    // The single-entry map limits sending to this chat and supplies its UUID for
                    // the signature.
                    sendMissingKeysAsync(
                        members.map { it.getIDPrimitive() }.toHashSet(),
                        mutableMapOf(chat.getIDPrimitive() to conversationUUID),
                        callback
                    )
                }
            }, {
                logError(it)
                callback(Type.OTHER_ERROR)
            }
        )
    }

    @AnyThread
    private fun sendMissingKeysAsync(
        users: Set<Long>?, chatIDsToUUIDs: MutableMap<Long, String>,
        callback: (Type) -> Unit = { }
    ) {
        // A null or empty user set does nothing, and the callback is never called.
        if (!users.isNullOrEmpty()) {
            AppExecutors.getInstance().network().execute {
                sendMissingKeysToUsers(users, chatIDsToUUIDs, callback)
            }
        }
    }

    private suspend fun sendMissingKey(
        missingKey: MissingKey,
        userID: Long,
        publicKey: PublicKey,
        chatType: ChatType,
        uuid: String,
        callback: (Type) -> Unit = { }
    ) {
        // No stored key material to pass on is reported as NO_MISSING_KEYS.
        val base64Key = missingKey.base64Key
        if (base64Key == null || base64Key.isEmpty()) {
            callback(Type.NO_MISSING_KEYS)
            return
        }

        val timeStamp = expiryFromNow()

        // For conversations the signature must cover the member ids, so they are read from the
        // first value the room flow emits and the own id is added. Other chat types pass an empty
        // set, which buildSignedContent ignores for them.
        val invitedUsers = when (chatType) {
            ChatType.CONVERSATION -> {
                val flow = ChatRepository.getRoomFlow(missingKey.chatId, missingKey.chatType)
                if (flow == null) {
                    logWarning(this, "unable to get members for conversation signature")
                    callback(Type.OTHER_ERROR)
                    return
                }
                val chat = flow.awaitFirst()
                val allUserIds = chat?.memberIds
                if (allUserIds == null) {
                    logWarning(this, "unable to get members for conversation signature")
                    callback(Type.OTHER_ERROR)
                    return
                }
                allUserIds.toMutableSet().also {
                    // Just to make sure the users own user id is in the list
                    it.add(ownUserId())
                }
            }
            else -> mutableSetOf()
        }

        // The key is encrypted with the recipient's public key but signed with the default private
        // key from current settings. A failed Base64 decode gives the empty pair and ends in
        // ENCRYPT_MISSING_KEY.
        val keyData = CryptoUtils.decodeBase64(base64Key)?.encryptAndSign(
            chatType, uuid, invitedUsers, timeStamp, publicKey
        ) ?: Pair("", "")

        val messageKey = keyData.first
        val signature = keyData.second

        if (messageKey.isEmpty() || signature.isEmpty()) {
            logWarning(this, "base64Key and/or signature is empty")
            callback(Type.ENCRYPT_MISSING_KEY)
            return
        }

        // The same expiry that went into the signed content is sent with the key.
        val userKeyPair = UserKeyPair(userID, messageKey, signature, timeStamp)
        val data = SetMissingKeyData(missingKey.chatType, missingKey.chatId, userKeyPair)
        ConnectionUtils.getInstance().keyApi.setMissingKey(
            data, {
                // The server's boolean maps true to SUCCESS and false to SOCKET_ERROR; a transport
                // error gives OTHER_ERROR instead.
                val type: Type = if (it) {
                    logVerbose(this, "Key set")
                    Type.SUCCESS
                } else {
                    logVerbose(this, "Could not set key")
                    Type.SOCKET_ERROR
                }
                callback(type)
            }, {
                it?.let { logError(it) }
                callback(Type.OTHER_ERROR)
            })
    }

    @JvmStatic
    fun decryptChatKey(
        encryptedBinaryKey: ByteArray,
        privateKey: PrivateKey? = currentSettings().privateKey()
    ): String {
        // Both a missing private key and a failed decryption return an empty string, so callers
        // must check for emptiness rather than null.
        if (privateKey == null) {
            return ""
        }
        return CryptoUtils.decrypt(privateKey, encryptedBinaryKey) ?: ""
    }

    private fun toAsciiString(encoded: ByteArray) = String(encoded, StandardCharsets.US_ASCII)

    @JvmStatic
    @JvmOverloads
    fun ByteArray.encryptWithPublicKey(publicKey: PublicKey? = currentSettings().publicKey): ByteArray? {
        // Returns null rather than throwing, which encryptAndSign turns into the empty pair.
        if (publicKey == null || this.isEmpty()) return null

        return CryptoUtils.encrypt(this, publicKey)
    }

    fun buildSignedContent(
        keyFingerprint: String,
        chatType: ChatType,
        chatUUID: String,
        invitedUsers: Set<Long>,
        expiryTimestamp: Long = unsetLong()
    ): ByteArray {
        // Fields are joined by '$'. Fingerprint F, UUID U, expiry 100 and a conversation with
        // users {1, 2} give "F$U$100$1$2". An unset expiry is left out, as is the user list for
        // other chat types, which gives "F$U". User order follows the set's iteration order.
        val content = StringBuilder(keyFingerprint).apply {
            append('$')
            append(chatUUID)
            if (!expiryTimestamp.isUnsetTimestamp()) {
                append('$')
                append(expiryTimestamp)
            }
            if (chatType == ChatType.CONVERSATION) {
                append('$')
                append(invitedUsers.toList().joinToString("$"))
            }
        }
        logDebug(this, "Sign this content: $content")
        // Kotlin's toByteArray encodes the string as UTF-8.
        return content.toString().toByteArray()
    }

    /**
     * NO_WRAP gives a single line with no trailing newline.
     */
    fun toBase64String(encryptedChatKey: ByteArray): String {
        return toAsciiString(
            android.util.Base64.encode(
                encryptedChatKey, android.util.Base64.NO_WRAP
            )
        )
    }

    /**
     * Returns null when the parsed key is not an RSA public key.
     */
    fun publicKeyPemToJwk(pem: String): String? {
        return CryptoUtils.parseKey(pem, CryptoUtils.KeyType.PUBLIC_KEY, KeyFormat.PEM).let {
            (it as? RSAPublicKey)
        }?.toJwkString()
    }

    /**
     * True only once the current time is strictly after the expiry; at exactly the expiry it is
     * still valid.
     */
    fun isExpired(signatureExpiry: Date): Boolean = (Date().after(signatureExpiry))

    fun parseRsaPublicKeyJwk(pubKeyJWK: String): RSAPublicKey {
        // Nimbus's RSAKey.parse throws on malformed JWK JSON; this method does not catch it.
        return RSAKey.parse(pubKeyJWK).toRSAPublicKey()
    }

    fun RSAPublicKey.toJwkString(): String {
        // Produces the JSON form of the RSA public key as a JWK.
        return RSAKey.Builder(this).build().toString()
    }
}
