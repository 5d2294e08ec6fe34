package de.weldetia.zennolin.room.encrypted.entities

import androidx.room.ColumnInfo
import androidx.room.Entity

/** A file shared into a chat (table FileShare): one row per file and chat. */
@Entity(tableName = "FileShare", primaryKeys = ["file_id", "chat_id"])
data class FileShare_Room(
    @ColumnInfo(name = "file_id") val fileId: Long,
    @ColumnInfo(name = "chat_id") val chatId: Long,
)
