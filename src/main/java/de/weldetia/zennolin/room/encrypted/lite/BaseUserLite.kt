package de.weldetia.zennolin.room.encrypted.lite

import android.os.Parcelable
import de.zennolin.messenger.settings.Settings

/**
 * The few values of a user that chat and event rows show: id, name, and whether the account is
 * deleted.
 */
abstract class BaseUserLite : Parcelable {
    abstract val id: Long
    abstract val firstName: String
    abstract val lastName: String
    abstract val isDeleted: Boolean

    val userId: Long
        get() = id

    fun isSameUser(other: BaseUserLite): Boolean = id == other.id

    /** Whether this is the logged-in user. */
    fun isMe(): Boolean = id == Settings.get().accountSettings().getUserId()

    fun differsFrom(other: BaseUserLite): Boolean = this != other
}
