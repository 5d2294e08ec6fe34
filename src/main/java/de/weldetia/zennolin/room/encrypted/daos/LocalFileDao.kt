/*
 * Room DAO whose LocalFiles queries match id together with fileType. The two default methods wrap
 * raw Room Flows with distinctUntilChanged, because Room re-runs the query on any LocalFiles
 * change and would otherwise repeat an unchanged result. Reads exist both as suspend calls and as
 * blocking calls.
 */
package de.weldetia.zennolin.room.encrypted.daos

import androidx.room.Dao
import androidx.room.Query
import de.weldetia.zennolin.file_management.FileType
import de.weldetia.zennolin.file_management.LocalFile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

@Dao
interface LocalFileDao : BaseDao<LocalFile> {

    /**
     * Emits null while no row matches, and emits only when the row differs from the previous
     * emission.
     */
    fun observeLocalFileById(id: Long, fileType: FileType): Flow<LocalFile?> {
        return observeLocalFileRow(id, fileType).distinctUntilChanged()
    }

    fun observeLocalFilesByIds(fileType: FileType, vararg ids: Long): Flow<List<LocalFile>> {
        return observeLocalFilesByIdsAndType(fileType, *ids).distinctUntilChanged()
    }

    @Query("SELECT * FROM LocalFiles WHERE id IN (:ids) AND fileType = :fileType")
    fun observeLocalFilesByIdsAndType(fileType: FileType, vararg ids: Long): Flow<List<LocalFile>>

    /**
     * Suspending form of getLocalFileNameSync, returning null when no row matches.
     */
    @Query("SELECT localFileName FROM LocalFiles WHERE id = :id AND fileType = :fileType")
    suspend fun getLocalFileName(id: Long, fileType: FileType): String?

    @Query("SELECT * FROM LocalFiles WHERE id = :id AND fileType = :fileType")
    fun getLocalFile(id: Long, fileType: FileType): LocalFile?

    @Query("SELECT * FROM LocalFiles WHERE fileType = :fileType")
    fun getLocalFilesByType(fileType: FileType): List<LocalFile>

    @Query("DELETE FROM LocalFiles WHERE id = :id AND fileType = :fileType")
    fun deleteByIdAndType(id: Long, fileType: FileType)

    @Query("DELETE FROM LocalFiles WHERE fileType = :fileType")
    fun deleteByType(fileType: FileType)

    /**
     * Matches on file name alone, so rows of every fileType with this name are removed.
     */
    @Query("DELETE FROM LocalFiles WHERE localFileName = :localFileName")
    fun deleteByLocalFileName(localFileName: String)

    @Query("DELETE FROM LocalFiles")
    fun deleteAll()

    @Query("DELETE FROM LocalFiles WHERE id in (:idList) AND fileType = :fileType")
    fun deleteByIdListAndType(idList: List<Long>, fileType: FileType)

    @Query("SELECT localFileName FROM LocalFiles WHERE id = :id AND fileType = :fileType")
    fun getLocalFileNameSync(id: Long, fileType: FileType): String?

    @Query("SELECT * FROM LocalFiles WHERE id = :id AND fileType = :fileType")
    fun observeLocalFileRow(id: Long, fileType: FileType): Flow<LocalFile?>

}
