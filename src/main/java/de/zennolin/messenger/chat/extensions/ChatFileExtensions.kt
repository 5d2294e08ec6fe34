package de.zennolin.messenger.chat.extensions

import de.weldetia.zennolin_api.model.cloud.File
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.enums.Type
import de.zennolin.messenger.core.extensions.ownUserId

/**
 * Helper method, which checks both properties, to see, if the file was actually sent in the
 * specified chat.
 *
 * @return `true` if the file belongs to the given chat, else `false`
 */
fun File.isInChat(chatID: Long, chatType: ChatType): Boolean {
    // The ID is only trusted together with the type, so an equal ID in the other kind of chat
    // gives false.
    return if (typeID != chatID) false
    else when {
        type == Type.CHANNEL && chatType == ChatType.CHANNEL -> true
        type == Type.CONVERSATION && chatType == ChatType.CONVERSATION -> true
        else -> false
    }
}

/**
 * True only when the owner ID equals the current user's ID.
 */
fun File.isOwnFile(): Boolean {
    return owner == ownUserId()
}
