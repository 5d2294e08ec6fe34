package de.weldetia.zennolin.room.encrypted.relations

import androidx.room.Embedded
import androidx.room.Relation
import de.weldetia.zennolin.room.encrypted.entities.FileShare_Room
import de.weldetia.zennolin.room.encrypted.entities.File_Room

/** A cloud file with the chats it is shared into. */
data class FileWithShares(
    @Embedded val file: File_Room,
    @Relation(parentColumn = "id", entityColumn = "file_id") val shares: List<FileShare_Room>,
)
