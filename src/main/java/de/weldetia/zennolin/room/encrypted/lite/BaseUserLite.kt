package de.weldetia.zennolin.room.encrypted.lite

/**
 * The few values of a user that chat and event rows show: id, name, and whether the account is
 * deleted.
 */
abstract class BaseUserLite {
    abstract val id: Long
    abstract val firstName: String
    abstract val lastName: String
    abstract val isDeleted: Boolean

    fun isSameUser(other: BaseUserLite): Boolean = id == other.id
}
