package de.weldetia.zennolin.room.encrypted.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A company of the account as the app keeps it: its name, image and number of active members.
 */
@Entity(tableName = "Companies")
data class Company_Room(
    @PrimaryKey val id: Long,
    val name: String,
    val logoUrl: String?,
    val memberCount: Long
)
