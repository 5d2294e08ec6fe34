package de.weldetia.zennolin.room.encrypted.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A day (its first millisecond) on which the account has at least one event. */
@Entity(tableName = "DAYS_WITH_EVENTS")
data class DaysWithEvents_Room(@PrimaryKey val day: Long)
