/*
 * Room DAO over the Files table that reads rows by local id, zennolinID or mxcUri, as blocking
 * calls, suspend calls or Flows that Room re-runs whenever the table changes. Folder nesting is
 * stored as a child's parentID holding the parent's zennolinID. Recursive CTE queries follow that
 * link to list or delete whole subtrees. Reset queries empty encryptionKeys to '[]' and set status
 * to 'unknown' for rows matching typeID and fileType. Two default methods wrap query Flows with
 * distinctUntilChanged so collectors skip repeated identical lists.
 */
package de.weldetia.zennolin.room.encrypted.daos

import androidx.room.Dao
import androidx.room.Query
import de.weldetia.zennolin.room.encrypted.entities.File_Room
import de.weldetia.zennolin_api.model.enums.Type
import de.zennolin.messenger.core.extensions.ownUserId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Room generates the query methods; the two bodied methods are interface defaults that delegate to
 * generated queries.
 */
@Dao
interface FileDao : BaseDao<File_Room> {
    //region Basic Functions

    @Query("SELECT * FROM Files WHERE id = :fileID")
    fun observeById(fileID: Long): Flow<File_Room?>

    /**
     * Blocking call; run it off the main thread unless the database is built to allow main-thread
     * queries.
     */
    @Query("SELECT * FROM Files WHERE id = :fileID")
    fun getById(fileID: Long): File_Room?

    @Query("SELECT * FROM Files WHERE id = :fileID")
    suspend fun getByIdSuspend(fileID: Long): File_Room?

    @Query("SELECT * FROM Files WHERE id IN (:fileIDs)")
    fun getByIdsSync(vararg fileIDs: Long): List<File_Room?>

    /**
     * Ids with no row are simply missing from the list, so it can be shorter than the input; with
     * no ORDER BY, its order need not follow the arguments.
     */
    @Query("SELECT * FROM Files WHERE id IN (:fileIDs)")
    fun observeByIds(vararg fileIDs: Long): Flow<List<File_Room>>

    /**
     * Takes a LongArray instead of varargs; an empty array matches nothing and gives an empty
     * list.
     */
    @Query("SELECT * FROM Files WHERE id IN (:fileIDs)")
    suspend fun getByIdListSuspend(fileIDs: LongArray): List<File_Room>?

    @Query("SELECT * FROM Files WHERE zennolinID IN (:zennolinID)")
    suspend fun getByZennolinIds(vararg zennolinID: Long): List<File_Room>?

    @Query("SELECT * FROM Files WHERE zennolinID IN (:zennolinIDs)")
    fun observeByZennolinIds(vararg zennolinIDs: Long): Flow<List<File_Room>?>

    /**
     * Emits null while no row has this zennolinID.
     */
    @Query("SELECT * FROM Files WHERE zennolinID = :zennolinID")
    fun observeByZennolinId(zennolinID: Long): Flow<File_Room?>

    /**
     * Emits null while no row has this mxcUri; if several rows share it, only the first row
     * returned is emitted.
     */
    @Query("SELECT * FROM Files WHERE mxcUri = :mxcUri")
    fun observeByMxcUri(mxcUri: String): Flow<File_Room?>

    @Query("SELECT * FROM Files WHERE mxcUri = :mxcUri")
    suspend fun getByMxcUri(mxcUri: String): File_Room?

    @Query("SELECT * FROM Files WHERE mxcUri IN (:mxcUris)")
    suspend fun getByMxcUris(mxcUris: Array<String>): List<File_Room>?

    @Query("SELECT id FROM Files WHERE zennolinID = :scFileID")
    suspend fun getIdByZennolinId(scFileID: Long): Long?

    @Query("SELECT id FROM Files WHERE zennolinID IN (:zennolinIDs)")
    fun getIdsByZennolinIds(vararg zennolinIDs: Long): List<Long>

    /**
     * Returns null when no row has this local id or when its zennolinID column is null.
     */
    @Query("SELECT zennolinID FROM Files WHERE id = :fileID")
    suspend fun getZennolinIdById(fileID: Long): Long?

    @Query("UPDATE Files SET parentID = :parent WHERE zennolinID = :scFileID")
    fun setParentByZennolinId(scFileID: Long, parent: Long)

    /**
     * parentID holds the parent's zennolinID, not its local id, as the recursive folder queries
     * expect.
     */
    @Query("SELECT parentID FROM Files WHERE id = :fileID")
    suspend fun getParentId(fileID: Long): Long?

    @Query("SELECT parentID FROM Files WHERE zennolinID = :scFileID")
    suspend fun getParentIdByZennolinId(scFileID: Long): Long?

    @Query("SELECT id FROM Files WHERE typeID = :typeID AND fileType = :type")
    fun observeIdsByTypeId(typeID: Long, type: Type): Flow<List<Long>>
    //endregion

    /* ----------------------------------------------------------------------------------------- */
    //region Basic Operations
    @Query("DELETE FROM Files WHERE NOT id IN (:ids)")
    suspend fun deleteExcludingIds(ids: List<Long>)

    /**
     * Ids without a row are skipped; deleting nothing is not an error.
     */
    @Query("DELETE FROM Files WHERE id in (:fileIDs)")
    suspend fun deleteByIds(vararg fileIDs: Long)

    @Query("DELETE FROM Files WHERE id = :fileID")
    suspend fun deleteById(fileID: Long)
    //endregion

    /* ----------------------------------------------------------------------------------------- */
    //region Observe multiple files

    @Query("SELECT * FROM Files")
    fun observeAll(): Flow<List<File_Room>>

    /**
     * Folders are left out. For example, uploaded = 1000 returns non-folder rows whose uploaded
     * value is 999 or lower.
     */
    @Query("SELECT * FROM Files WHERE uploaded < :uploaded AND isFolder = 0")
    fun observeUploadedBefore(uploaded: Long): Flow<List<File_Room>>

    @Query("SELECT * FROM Files WHERE thumbnailForID = :fileID")
    suspend fun getThumbnailsForId(fileID: Long): List<File_Room>?

    @Query("SELECT * FROM Files WHERE parentID = :parent")
    fun observeByParent(parent: Long): Flow<List<File_Room>>

    /**
     * folderID is compared with parentID, so pass the folder's zennolinID. type is bound as a
     * String and must equal the stored fileType text exactly.
     */
    @Query("SELECT * FROM Files WHERE parentID = :folderID AND fileType = :type AND typeID = :typeID")
    fun observeByParentAndType(folderID: Long, type: String, typeID: Long): Flow<List<File_Room>>

    /**
     * Room re-emits after any write to Files, even to unrelated rows; distinctUntilChanged drops a
     * list that equals the previous one under equals.
     */
    fun observeByFolderAndType(folderID: Long, type: String, typeID: Long): Flow<List<File_Room>> {
        return observeByParentAndType(folderID, type, typeID).distinctUntilChanged()
    }

    //endregion

    /* ----------------------------------------------------------------------------------------- */
    //region More complicated File operations

    @Query("SELECT * FROM Files WHERE parentID = :parentFolderID AND fileType = :type AND typeID = :fileTypeID AND name = :filename")
    fun observeByParentTypeAndName(
        parentFolderID: Long,
        type: Type,
        fileTypeID: Long,
        filename: String
    ): Flow<File_Room?>

    /**
     * Removes the given folders and everything below them. The recursive step adds rows whose
     * parentID equals the zennolinID of a row already collected, so children are linked by
     * zennolinID, not by local id. Each file in the subtree is deleted.
     */
    @Query("WITH ToRemove AS (SELECT * FROM files WHERE id IN (:folderIDs) UNION ALL SELECT t1.* FROM files t1 INNER JOIN ToRemove v ON t1.parentID = v.zennolinID) DELETE FROM files WHERE id IN (SELECT id FROM ToRemove)")
    suspend fun deleteFoldersRecursive(vararg folderIDs: Long)

    /**
     * Returns the starting folders plus every descendant. For example, a folder with id 5 and
     * zennolinID 50 pulls in rows with parentID 50, and then the children of each of those rows.
     */
    @Query("WITH ToRemove AS (SELECT * FROM files WHERE id IN (:folderIDs) UNION ALL SELECT t1.* FROM files t1 INNER JOIN ToRemove v ON t1.parentID = v.zennolinID) SELECT * FROM ToRemove")
    fun observeFoldersRecursive(vararg folderIDs: Long): Flow<List<File_Room>>

    /**
     * Blocking. This removes the folder's children whose local id is not in fileIDs, so an empty
     * list removes every child of parentFolder.
     */
    @Query("DELETE FROM Files WHERE parentID = :parentFolder AND NOT id IN (:fileIDs)")
    fun deleteInFolderExcept(parentFolder: Long, fileIDs: List<Long>)
    //endregion

    /* ----------------------------------------------------------------------------------------- */
    //region Reset

    @Query("UPDATE Files SET encryptionKeys = '[]', status = 'unknown' WHERE typeID = :typeID AND fileType = :type")
    fun resetByTypeId(typeID: Long, type: Type)

    /**
     * The same reset as resetByTypeId, done in one statement for many typeIDs; ids that match no
     * rows change nothing.
     */
    @Query("UPDATE Files SET encryptionKeys = '[]', status = 'unknown' WHERE typeID IN (:typeIDs) AND fileType = :type")
    fun resetByTypeIds(typeIDs: Collection<Long>, type: Type)

    /**
     * The default owner is read from ownUserId on each call. This Flow is not deduplicated and
     * emits after every table write.
     */
    @Query("SELECT * FROM Files WHERE fileType IN (:type) AND isFolder = 0 AND owner = :owner")
    fun getByFolderType(type: Array<Type?>, owner: Long = ownUserId): Flow<List<File_Room>>

    //endregion
    fun getByFolderTypeUntilChange(type: Array<Type?>, owner: Long = ownUserId): Flow<List<File_Room>> {
        // This is the deduplicated form of getByFolderType: emissions equal to the previous list
        // are dropped, so collectors react only when the matching rows differ.
        return getByFolderType(type, owner).distinctUntilChanged()
    }
}
