package de.weldetia.zennolin_api.interfaces

import de.weldetia.zennolin_api.model.enums.ChatType

/** Something shown with a chat's picture. */
interface ChatImageModel {
    fun getChatId(): Long

    fun getChatType(): ChatType

    fun getChatName(): String

    fun getImageUrl(): String?

    fun hasImage(): Boolean

    /** The id that stands for no chat. */
    fun getNoneId(): Long

    /** A lasting chat (a group or channel) rather than a one-to-one conversation. */
    fun isPersistent(): Boolean

    fun getUserCount(): Long

    fun setUserCount(userCount: Long)

    fun getDeletedUserCount(): Long

    fun setDeletedUserCount(deletedUserCount: Long)
}
