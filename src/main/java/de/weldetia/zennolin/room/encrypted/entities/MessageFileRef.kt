package de.weldetia.zennolin.room.encrypted.entities

import androidx.room.Entity

/** A file a message carries (table MessageFileRef): one row per message and file. */
@Entity(tableName = "MessageFileRef", primaryKeys = ["messageID", "fileID"])
data class MessageFileRef(val messageID: Long, val fileID: Long)
