package de.weldetia.zennolin.room.encrypted.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin_api.model.enums.ChannelType

/** A file shared into a chat (table FileShare): one row per file and chat. */
@Entity(tableName = "FileShare", primaryKeys = ["file_id", "chat_id"])
data class FileShare_Room(
    @ColumnInfo(name = "file_id") val fileId: Long,
    @ColumnInfo(name = "chat_id") val chatId: Long,
) {
    /** The kind of the channel the file is shared into; null where the app holds no such channel. */
    fun getChannelType(): ChannelType? = ChatDataManager.getChannel(chatId)?.getType()
}
