package de.weldetia.zennolin_api.model.encrypt

import android.os.Parcelable
import androidx.annotation.Keep
import de.weldetia.zennolin_api.APIUtils.CryptoUtils
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.enums.ChatType
import kotlinx.parcelize.Parcelize
import org.bouncycastle.util.encoders.DecoderException
import org.bouncycastle.util.encoders.Hex
import java.security.PrivateKey

/**
 * A chat's key as the server hands it to one member: hex of the key encrypted with that member's
 * public key. [decrypt] opens it with the member's private key; two keys are equal when they are
 * the same sealed key of the same chat, opened or not.
 */
@Parcelize
class ChatEncryptionKey(
    private val encryptedKey: String,
    private var chatId: Long = -1,
    private var chatType: ChatType = ChatType.NONE,
    private var keyString: String? = null
) : Parcelable, AESEncryptionKey {

    /** Read from the chat's object, which holds the sealed key under "key". */
    @Keep
    constructor(json: ServerJsonObject) : this(json.optString("key"))

    fun getChatID(): Long = chatId

    fun setChatId(chatId: Long?) {
        this.chatId = chatId ?: -1
    }

    fun getChatType(): ChatType = chatType

    fun setChatType(chatType: ChatType) {
        this.chatType = chatType
    }

    fun isDecrypted(): Boolean = keyString != null

    /** Whether files and messages can be encrypted with the key: it is opened. */
    fun isUsable(): Boolean = isDecrypted()

    /** Opens the key with [privateKey]; true when it is open afterwards. */
    fun decrypt(privateKey: PrivateKey?): Boolean {
        if (privateKey != null && keyString == null) {
            try {
                CryptoUtils.decryptWithPrivateKey(Hex.decode(encryptedKey), privateKey)
                    ?.let { keyString = Hex.toHexString(it) }
            } catch (e: DecoderException) {
                keyString = null
            }
        }
        return isDecrypted()
    }

    /** The key as the server sent it, sealed with the user's public key (hex). */
    fun getEncryptedKey(): String = encryptedKey

    /** The open key as hex; "" while it is sealed. */
    fun getKeyString(): String = keyString ?: ""

    /** The open key's bytes; null while it is sealed. */
    override val key: ByteArray?
        get() = keyString?.let { Hex.decode(it) }

    override fun equals(other: Any?): Boolean = other is ChatEncryptionKey &&
            encryptedKey == other.encryptedKey && chatId == other.chatId && chatType == other.chatType

    override fun hashCode(): Int = (encryptedKey.hashCode() * 31 + chatId.hashCode()) * 31 + chatType.hashCode()
}
