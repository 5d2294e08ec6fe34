package de.weldetia.zennolin.room.encrypted.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A file's encryption key entry (table FileEncryptionKeys), found by its file's id. */
@Entity(tableName = "FileEncryptionKeys")
data class FileEncryptionKey_Room(@PrimaryKey val id: Long, val fileID: Long)
