/*
 * Extension functions on Message that encrypt and decrypt its content in place with a chat key,
 * and classify messages for display. The public encrypt and decrypt entry points check the key and
 * hasEncryptedContent, then hand off to private helpers for text, location and file previews.
 * These helpers change text, iv, isEncrypted, isHidden and location on the message itself. The
 * text and the location share the message's iv field.
 */
package de.zennolin.messenger.chat.extensions

import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.dataholder.MessageDataManager
import de.weldetia.zennolin.utils.CompanyPermissionUtils
import de.weldetia.zennolin_api.APIUtils.CryptoUtils
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.model.encrypt.ChatEncryptionKey
import de.weldetia.zennolin_api.model.enums.ContentType
import de.weldetia.zennolin_api.model.enums.MessageKind
import de.weldetia.zennolin_api.model.enums.Type
import de.weldetia.zennolin_api.model.messages.Message
import de.weldetia.zennolin_api.model.user.location.decryptLocation
import de.weldetia.zennolin_api.model.user.location.encryptLocation
import de.weldetia.zennolin_api.model.user.location.hasValidCoordinates
import de.heinkingmedia.zennolin.stashlog.logWarning
import de.zennolin.messenger.chat.util.ChatStringUtils
import org.bouncycastle.util.encoders.Hex

fun Message.hasFiles(): Boolean {
    return files.isNotEmpty()
}

/**
 * Returns true if the location, text or file preview step changed anything. All three steps run
 * even after one succeeds, so one call decrypts every encrypted part.
 */
fun Message.decryptMessage(key: ChatEncryptionKey?): Boolean {
    if (key === null) {
        logWarning(this, "Cannot decrypt message: key is null.")
        return false
    }
    if (!key.isDecrypted()) {
        logWarning(this, "Cannot decrypt message: key is still encrypted.")
        return false
    }
    if (!this.hasEncryptedContent()) {
        logWarning(this, "Cannot decrypt message: content is not encrypted.")
        return false
    }
    var result = this.decryptMessageLocation(key)
    if (this.decryptTextContent(key)) {
        result = true
    }
    if (hasFiles()) {
        if (this.decryptFilePreviews(key)) {
            result = true
        }
    }
    return result
}

/**
 * For each file with an encrypted preview, walks its keys in order and uses the first key that is
 * already decrypted, or that matches this message's chat ID and type and then decrypts with the
 * chat key. The loop stops after that key even if decryptPreview returns false.
 */
private fun Message.decryptFilePreviews(key: ChatEncryptionKey): Boolean {
    var result = false
    for (file in files) {
        if (file.encryptionKeys != null && file.isPreviewEncrypted) {
            for (file_key in file.encryptionKeys) {
                if (file_key.isDecrypted()) {
                    if (file.decryptPreview(file_key)) {
                        result = true
                    }
                    break
                } else {
                    val matchingKey = file_key.getChatID() == this.chatId
                    val matchingType = file_key.getChatType() === Type.findByMessageType(this.chatType)
                    if (matchingKey && matchingType) {
                        // The file key is decrypted in place, so a later call finds it already
                        // decrypted and takes the first branch.
                        file_key.decrypt(key)
                        if (file_key.isDecrypted()) {
                            if (file.decryptPreview(file_key)) {
                                result = true
                            }
                            break
                        }
                    }
                }
            }
        }
    }
    return result
}

private fun Message.decryptMessageLocation(key: ChatEncryptionKey): Boolean {
    val location = this.location
    if (location != null && location.encrypted) {
        return location.decryptLocation(key)
    }
    return false
}

private fun Message.decryptTextContent(key: ChatEncryptionKey): Boolean {
    if (this.isEncrypted) {
        val text = this.text
        // An encrypted message with null or empty text has nothing to decrypt, so it is only
        // flagged as decrypted and hidden, and counts as a change.
        if (text === null || text.isEmpty()) {
            isEncrypted = false
            this.isHidden = true
            return true
        }
    }
    val iv = this.iv
    // Without a non-empty iv the ciphertext can't be decrypted, so the message stays encrypted and
    // false is returned.
    if (!this.isEncrypted || iv === null) {
        return false
    }
    if (iv.isEmpty()) {
        return false
    }

    val decrypted_content: String? = CryptoUtils.decryptText(this.text, key.key, this.iv)
    if (decrypted_content === null) {
        return false
    }
    // The plaintext replaces the ciphertext, and the iv stays on the message.
    this.text = decrypted_content
    this.isEncrypted = false
    this.isHidden = true
    return true
}

/**
 * Does nothing except log a warning when the key is null or still encrypted, or when any part is
 * already encrypted, so this call doesn't encrypt a message twice.
 */
fun Message.encryptMessage(key: ChatEncryptionKey?, encryptLocation: Boolean = CompanyPermissionUtils.isLocationEncryptionEnabled()) {
    if (key === null) {
        logWarning(this, "Cannot encrypt message: key is null.")
        return
    }
    if (!key.isDecrypted()) {
        logWarning(this, "Cannot encrypt message: key is still encrypted.")
        return
    }
    if (this.hasEncryptedContent()) {
        logWarning(this, "Cannot encrypt message: content is already encrypted.")
        return
    }
    // Text runs first so that its iv is already on the message when the location step reuses it.
    encryptTextContent(key)

    if (encryptLocation) {
        encryptMessageLocation(key)
    }
}

private fun Message.encryptMessageLocation(key: ChatEncryptionKey) {
    var location = this.location
    if (location != null) {
        if (!location.hasValidCoordinates()) {
            logWarning(this, "Cannot encrypt location: not available.")
            return
        }
        // A shared location is replaced on this message by createCopy(), so encryptLocation acts
        // on the copy.
        if (location.isShared()) {
            location = location.createCopy()
            this.location = location
        }
        if (!location.encrypted) {
            // A missing IV is generated and stored on the message before the location is encrypted
            if (this.iv.isNullOrEmpty()) {
                val iv = CryptoUtils.generateKey(128)
                if (iv != null) this.iv = Hex.toHexString(iv.encoded)
            }
            // Receives the same iv as the text when the text was encrypted in this call.
            location.encryptLocation(key, this.iv)
        }
    }
}

/**
 * A missing key spec, or null or blank text, leaves the message untouched. Otherwise encryptText
 * gives the ciphertext at index 0 and the iv at index 1, and a null result also changes nothing.
 */
private fun Message.encryptTextContent(key: ChatEncryptionKey) {
    val chat_key_spec = key.key
    var text = this.text
    if (chat_key_spec !== null && text !== null) {
        if (text.isBlank()) {
            return
        }
        val encrypted = CryptoUtils.encryptText(text, chat_key_spec)
        if (encrypted != null) {
            this.text = encrypted[0]
            this.iv = encrypted[1]
            this.isEncrypted = true
            this.isHidden = false
        }
    }
}

/**
 * For example, an encrypted message with empty text, or a deleted one, is not blank.
 */
fun Message.isBlank(): Boolean {
    val no_text = text.isNullOrEmpty()
    val no_files = files.isNullOrEmpty()
    val no_location = !isLocationMessage()
    val plain_message = messageKind == MessageKind.MESSAGE
    return deletedDate == null && no_text && no_files && no_location && plain_message && !isEncrypted
}

/**
 * True if the text flag, the location flag or at least one file preview shows encryption.
 */
fun Message.hasEncryptedContent(): Boolean {
    val files_encrypted = hasFiles() && files.any { file -> file.isPreviewEncrypted }
    val map_encrypted = location?.encrypted == true
    return isEncrypted || map_encrypted || files_encrypted
}

/** Whether the message's chat is encrypted and its content isn't yet. */
fun Message.needsEncryption(): Boolean =
    !hasEncryptedContent() && ChatDataManager.getChat(chatId, chatType)?.isEncrypted == true

/**
 * Compares IDs with the last cached message of this chat, and gives false for a null receiver.
 */
fun Message?.isLastCachedMessage(): Boolean {
    if (this === null) return false
    val last_message = MessageDataManager.INSTANCE.getLastCachedMessage(chatId, chatType)
    return last_message?.id == id
}

fun Message.isLocationMessage(): Boolean {
    return contentType == ContentType.LOCATION || contentType == ContentType.LIVE_LOCATION
}

fun Message.isDeletedOrReference(): Boolean {
    return deletedDate != null || messageKind == MessageKind.DELETED
}

/**
 * Unlike isDeletedOrReference, this also treats blank messages as hidden.
 */
fun Message.isHiddenMessage(): Boolean {
    return deletedDate != null || isBlank() || messageKind == MessageKind.DELETED
}

/**
 * A null message, time or sentTime gives false, so an unknown time never counts as earlier.
 */
fun Message?.isSentBefore(time: APIDate?): Boolean {
    if (this == null) return false
    if (time == null) return false
    return this.sentTime?.before(time) ?: false
}

fun Message?.isSentBeforeChat(chat: BaseChat?): Boolean {
    if (this == null) return false
    if (chat == null) return false
    return isSentBefore(chat.lastActivity)
}

fun Message.isPlainSticker(): Boolean {
    return contentType == ContentType.STICKER && !isHiddenMessage()
}

/**
 * Null text counts as displayable, while empty text needs files, a valid location, a hidden state
 * or ContentType.NONE. A senderId of -1 or an unsupported kind always fails.
 */
fun Message?.isValid(): Boolean {
    if (this === null) return false

    val supportedKind = ChatStringUtils.isSupportedLastMessageKind(messageKind)
    val text = this.text
    val hasDisplayableContent = text == null || text.isNotEmpty() || isHiddenMessage() || files.isNotEmpty() ||
        (location != null && location.hasValidCoordinates()) || contentType == ContentType.NONE
    return hasDisplayableContent && senderId != -1L && supportedKind
}

fun Message.isAudioMessage(): Boolean {
    return this.contentType === ContentType.AUDIO
}

fun Message.isEncryptedOrStored(): Boolean {
    return isEncrypted || isHidden
}
