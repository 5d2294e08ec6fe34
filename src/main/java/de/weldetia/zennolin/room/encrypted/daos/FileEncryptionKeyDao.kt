package de.weldetia.zennolin.room.encrypted.daos

import androidx.room.Dao
import androidx.room.Query
import de.weldetia.zennolin.room.encrypted.entities.FileEncryptionKey_Room
import kotlinx.coroutines.flow.Flow

@Dao
interface FileEncryptionKeyDao : BaseDao<FileEncryptionKey_Room> {

    /**
     * Filters on fileID, as getFileEncryptionKey does; the Flow emits null while no row matches.
     */
    @Query("SELECT * FROM FileEncryptionKeys WHERE fileID = :fileID")
    fun observeFileEncryptionKey(fileID: Long): Flow<FileEncryptionKey_Room?>

    @Query("SELECT * FROM FileEncryptionKeys WHERE fileID = :fileID")
    suspend fun getFileEncryptionKey(fileID: Long): FileEncryptionKey_Room?
}
