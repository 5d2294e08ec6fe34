package de.weldetia.zennolin.room.encrypted.lite

import androidx.room.ColumnInfo
import kotlinx.parcelize.Parcelize

/** A user's id, name, picture and deleted state, read from a user row. */
@Parcelize
data class UserLite(
    @ColumnInfo(name = "userID") override val id: Long,
    override val firstName: String,
    override val lastName: String,
    val image: String?,
    override val isDeleted: Boolean
) : BaseUserLite()
