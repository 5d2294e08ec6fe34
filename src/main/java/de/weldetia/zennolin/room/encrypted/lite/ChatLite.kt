package de.weldetia.zennolin.room.encrypted.lite

import android.os.Parcelable
import androidx.room.ColumnInfo
import kotlinx.parcelize.Parcelize

/** A chat's id and name, as the rows that name a chat (e.g. an event's channel invitation) show it. */
@Parcelize
data class ChatLite(@ColumnInfo(name = "channelID") val id: Long, val name: String) : Parcelable
