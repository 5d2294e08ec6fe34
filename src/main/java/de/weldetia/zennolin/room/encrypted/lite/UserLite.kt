package de.weldetia.zennolin.room.encrypted.lite

/** A user's id, name, picture and deleted state, read from a user row. */
data class UserLite(
    override val id: Long,
    override val firstName: String,
    override val lastName: String,
    val image: String?,
    override val isDeleted: Boolean
) : BaseUserLite()
