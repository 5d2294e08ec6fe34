/*
 * Stores and reads File_Room objects in the Files table of a Room database, turning enum, date,
 * key-list and metadata fields into column values and back through one shared RoomConverters.
 * Writes go through adapters and shared statements built once in init, and each write wraps its
 * work in its own begin, mark-successful, end transaction, either blocking after
 * assertNotSuspendingTransaction or dispatched by CoroutinesRoom.execute. Reads are blocking,
 * suspending, or Flows that rerun their query whenever the watched table changes. Folder trees
 * link a row's parentID to its parent's zennolinID, while other lookups key on the local id,
 * zennolinID, mxcUri, parentID, typeID or fileType.
 */
package de.weldetia.zennolin.room.encrypted.daos

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityUpsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.appendPlaceholders
import androidx.room.util.createCancellationSignal
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.newStringBuilder
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import de.weldetia.zennolin.room.encrypted.RoomConverters
import de.weldetia.zennolin.room.encrypted.entities.File_Room
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.model.cloud.Permission
import de.weldetia.zennolin_api.model.encrypt.FileEncryptionKey
import de.weldetia.zennolin_api.model.enums.FileStatus
import de.weldetia.zennolin_api.model.enums.Type
import kotlinx.coroutines.flow.Flow
import java.util.ArrayList
import java.util.concurrent.Callable
import kotlin.jvm.JvmStatic

/**
 * Takes the one RoomDatabase that every adapter, shared statement and query in this class is
 * created against. Nothing read from the table is kept here between calls; each blocking or
 * suspending call goes to the database, and each Flow re-reads it after a write. All state that
 * matters lives in the Files table itself.
 */
class FileDao_Impl(
    db: RoomDatabase
) : FileDao {
    /**
     * Single converter object shared by every bind and every cursor mapping in this class. The
     * same instance turns FileStatus, Type, APIDate, the key list and the metadata into column
     * values and back again, so a value only survives a write followed by a read when the matching
     * to- and from- methods agree on the stored form.
     */
    private val converters: RoomConverters = RoomConverters()

    /**
     * The database that all transactions, statements, cursors and Flows in this class run against.
     * It is internal rather than private, so other code in the same module can also reach it.
     */
    internal val __db: RoomDatabase

    /**
     * INSERT OR REPLACE writer: when an entity clashes with an existing row on a unique key,
     * SQLite deletes that row and inserts the new one in full. insertArrayReplaceNow,
     * insertListReplaceNow, insertArrayIgnore and insertListIgnore all write through this adapter.
     */
    private val __insertAdapterOfFile_Room: EntityInsertionAdapter<File_Room>

    /**
     * A second INSERT OR REPLACE writer with the same SQL text and the same 26 bindings as
     * __insertAdapterOfFile_Room. insertArrayReplace and insertListReplace write through this one,
     * so both insert adapters need the same edit whenever a column is added, removed or reordered.
     */
    private val __replaceAdapterOfFile_Room: EntityInsertionAdapter<File_Room>

    /**
     * Deletes by primary key only: its bind step reads entity.id and nothing else, so a stale or
     * partly filled File_Room still removes whatever row currently has that id.
     */
    private val __deleteAdapterOfFile_Room: EntityDeletionOrUpdateAdapter<File_Room>

    /**
     * Rewrites all 26 columns of the row whose id equals entity.id. Because id is both set and
     * matched with the same value, this adapter never moves a row to a new id, and an entity whose
     * id has no row changes nothing and raises no error.
     */
    private val __updateAdapterOfFile_Room: EntityDeletionOrUpdateAdapter<File_Room>

    /**
     * Reusable DELETE keyed on the local id; deleteById is its only user in this class.
     */
    private val __preparedStmtOfDeleteById: SharedSQLiteStatement

    /**
     * Shared UPDATE statement used by setParentByZennolinId. It is keyed on zennolinID, not id.
     */
    private val __preparedStmtOfUpdateParent: SharedSQLiteStatement

    /**
     * Shared reset statement keyed on typeID plus fileType. Only resetByTypeId uses it.
     */
    private val __preparedStmtOfDeleteByType: SharedSQLiteStatement

    /**
     * Room's upsertion adapter holds an insert half and an update half. upsert tries the plain
     * INSERT first and, when that insert fails on a uniqueness conflict, runs the UPDATE for the
     * same entity instead, so an existing row is changed in place rather than deleted and
     * recreated as INSERT OR REPLACE does.
     */
    private val __upsertionAdapterOfFile_Room: EntityUpsertionAdapter<File_Room>
    /**
     * Builds every adapter and shared statement for this instance. Each object only keeps its SQL
     * text here and is compiled against __db when first used, then reused on later calls, so the
     * order of these assignments does not matter and no SQL runs during construction.
     */
    init {
        this.__db = db
        // Each anonymous adapter supplies two parts: createQuery returns the SQL text and bind
        // fills its placeholders for one entity. Room calls bind once per entity during insert,
        // reusing one compiled statement for the whole batch.
        this.__insertAdapterOfFile_Room = object : EntityInsertionAdapter<File_Room>(db) {
            protected override fun createQuery(): String {
                // The column list fixes the bind positions below: id is 1, zennolinID 2, and so on
                // up to permission_rawString at 26. nullif(?, 0) stores NULL whenever the bound id
                // is 0, which lets SQLite assign a fresh id to a new File_Room built with id 0; an
                // entity with id 42 instead writes, or replaces, row 42.
                return "INSERT OR REPLACE INTO `Files` (`id`,`zennolinID`,`mxcUri`,`name`,`thumbnailForID`,`owner`,`parentID`,`typeID`,`isFolder`,`ext`,`timesDownloaded`,`previewURL`,`previewBase64`,`downloadURL`,`status`,`fileType`,`dateDeleted`,`lastDownload`,`uploaded`,`latestFolderContentUpdate`,`md5`,`isEncrypted`,`iv`,`encryptionKeys`,`metaData`,`permission_rawString`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
            }

            // Fills positions 1 to 26 in the order of the column list. Non-null Kotlin fields are
            // bound directly; each nullable field, and each converter result that may be null,
            // takes the bindNull branch so the column holds SQL NULL rather than 0 or an empty
            // string.
            protected override fun bind(statement: SupportSQLiteStatement, entity: File_Room) {
                // Bound as given; the nullif in the SQL is what turns an id of 0 into NULL.
                statement.bindLong(1, entity.id)
                // A NULL zennolinID leaves the row unreachable by every zennolinID lookup and by
                // setParentByZennolinId, and gives it no children in the recursive folder queries,
                // which join on this column.
                val _tmpZennolinId: Long? = entity.zennolinID
                if (_tmpZennolinId == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindLong(2, _tmpZennolinId)
                }
                // mxcUri is optional; rows stored with NULL here are never found by getByMxcUri,
                // getByMxcUris or observeByMxcUri, because SQL equality and IN never match NULL.
                val _tmpMxcUri: String? = entity.mxcUri
                if (_tmpMxcUri == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindString(3, _tmpMxcUri)
                }
                // name is non-null in File_Room and bound as text; observeByParentTypeAndName
                // later compares it with = against the caller's filename.
                statement.bindString(4, entity.name)
                val _tmpThumbnailForId: Long? = entity.thumbnailForId
                if (_tmpThumbnailForId == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindLong(5, _tmpThumbnailForId)
                }
                // owner, parentID and typeID are plain longs with no NULL form on this path.
                // parentID holds the value that observeByParent, deleteInFolderExcept and the
                // recursive queries compare with a folder's zennolinID.
                statement.bindLong(6, entity.owner)
                statement.bindLong(7, entity.parentID)
                statement.bindLong(8, entity.typeID)
                // SQLite has no boolean type, so isFolder is stored as 1 or 0.
                // observeUploadedBefore and getByFolderType test isFolder = 0 directly against
                // this stored number.
                val _tmp: Int = if (entity.isFolder) 1 else 0
                statement.bindLong(9, _tmp.toLong())
                statement.bindString(10, entity.ext)
                statement.bindLong(11, entity.timesDownloaded)
                statement.bindString(12, entity.previewURL)
                statement.bindString(13, entity.previewBase64)
                statement.bindString(14, entity.downloadURL)
                // status and fileType are stored as converter text. Filters on fileType elsewhere
                // bind converters.fromType(type) as well, so stored rows and query arguments only
                // match while that converter gives the same text for the same Type.
                statement.bindString(15, converters.fromFileStatus(entity.status))
                statement.bindString(16, converters.fromType(entity.fileType))
                // Each date passes through apiDateToLong, which may return null; a null becomes
                // SQL NULL. observeUploadedBefore compares the uploaded column as a number, so the
                // unit chosen by apiDateToLong is also the unit callers must pass there.
                val _tmpFileDateDeleted: Long? = converters.apiDateToLong(entity.dateDeleted)
                if (_tmpFileDateDeleted == null) {
                    statement.bindNull(17)
                } else {
                    statement.bindLong(17, _tmpFileDateDeleted)
                }
                val _tmpFileDateDownload: Long? = converters.apiDateToLong(entity.lastDownload)
                if (_tmpFileDateDownload == null) {
                    statement.bindNull(18)
                } else {
                    statement.bindLong(18, _tmpFileDateDownload)
                }
                // The uploaded value written here is what observeUploadedBefore later filters on;
                // a NULL from the converter keeps the row out of that Flow entirely.
                val _tmpFileDateUploaded: Long? = converters.apiDateToLong(entity.uploaded)
                if (_tmpFileDateUploaded == null) {
                    statement.bindNull(19)
                } else {
                    statement.bindLong(19, _tmpFileDateUploaded)
                }
                // latestFolderContentUpdate is bound the same way; only the converter decides
                // whether a given APIDate becomes NULL or a number.
                val _tmpFileDateLatestFolderContentUpdate: Long? = converters.apiDateToLong(entity.latestFolderContentUpdate)
                if (_tmpFileDateLatestFolderContentUpdate == null) {
                    statement.bindNull(20)
                } else {
                    statement.bindLong(20, _tmpFileDateLatestFolderContentUpdate)
                }
                // md5 is bound as plain text; nothing in this class compares or searches on it.
                statement.bindString(21, entity.md5)
                val _tmp_1: Int = if (entity.isEncrypted) 1 else 0
                statement.bindLong(22, _tmp_1.toLong())
                // iv is written as a BLOB exactly as held in the array; a null array becomes NULL
                // rather than a zero-length blob, and reads keep that difference.
                val _tmpIv: ByteArray? = entity.iv
                if (_tmpIv == null) {
                    statement.bindNull(23)
                } else {
                    statement.bindBlob(23, _tmpIv)
                }
                // The key list and the metadata are serialized to text by the converters.
                // resetByTypeIds and resetByTypeId later overwrite encryptionKeys with the literal
                // '[]' without going through fromFileEncryptionKeys.
                val _tmpFileEncryptionKeys: String? = converters.fromFileEncryptionKeys(entity.encryptionKeys)
                if (_tmpFileEncryptionKeys == null) {
                    statement.bindNull(24)
                } else {
                    statement.bindString(24, _tmpFileEncryptionKeys)
                }
                val _tmpFileMetaData: String? = converters.fromFileMetadata(entity.metaData)
                if (_tmpFileMetaData == null) {
                    statement.bindNull(25)
                } else {
                    statement.bindString(25, _tmpFileMetaData)
                }
                // Only the permission's raw string is stored; reads rebuild the object with
                // Permission(rawString), so whatever a Permission derives from that string is
                // derived again on every read.
                statement.bindString(26, entity.permission.rawString)
            }
        }
        // Second insert adapter. Its bind below repeats the first one position by position; the
        // five full bind methods in this init must list the same fields in the same order, or a
        // change in one would write values into the wrong columns for that path only.
        this.__replaceAdapterOfFile_Room = object : EntityInsertionAdapter<File_Room>(db) {
            protected override fun createQuery(): String {
                // Same text as the first adapter, nullif on the id included, so a 0 id again means
                // SQLite picks the id.
                return "INSERT OR REPLACE INTO `Files` (`id`,`zennolinID`,`mxcUri`,`name`,`thumbnailForID`,`owner`,`parentID`,`typeID`,`isFolder`,`ext`,`timesDownloaded`,`previewURL`,`previewBase64`,`downloadURL`,`status`,`fileType`,`dateDeleted`,`lastDownload`,`uploaded`,`latestFolderContentUpdate`,`md5`,`isEncrypted`,`iv`,`encryptionKeys`,`metaData`,`permission_rawString`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
            }

            // Reached only through insertArrayReplace and insertListReplace; the binding mirrors
            // the first adapter so both paths store identical rows for identical entities.
            protected override fun bind(statement: SupportSQLiteStatement, entity: File_Room) {
                statement.bindLong(1, entity.id)
                val _tmpZennolinId: Long? = entity.zennolinID
                if (_tmpZennolinId == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindLong(2, _tmpZennolinId)
                }
                val _tmpMxcUri: String? = entity.mxcUri
                if (_tmpMxcUri == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindString(3, _tmpMxcUri)
                }
                statement.bindString(4, entity.name)
                val _tmpThumbnailForId: Long? = entity.thumbnailForId
                if (_tmpThumbnailForId == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindLong(5, _tmpThumbnailForId)
                }
                statement.bindLong(6, entity.owner)
                statement.bindLong(7, entity.parentID)
                statement.bindLong(8, entity.typeID)
                val _tmp: Int = if (entity.isFolder) 1 else 0
                statement.bindLong(9, _tmp.toLong())
                statement.bindString(10, entity.ext)
                statement.bindLong(11, entity.timesDownloaded)
                statement.bindString(12, entity.previewURL)
                statement.bindString(13, entity.previewBase64)
                statement.bindString(14, entity.downloadURL)
                statement.bindString(15, converters.fromFileStatus(entity.status))
                statement.bindString(16, converters.fromType(entity.fileType))
                val _tmpFileDateDeleted: Long? = converters.apiDateToLong(entity.dateDeleted)
                if (_tmpFileDateDeleted == null) {
                    statement.bindNull(17)
                } else {
                    statement.bindLong(17, _tmpFileDateDeleted)
                }
                val _tmpFileDateDownload: Long? = converters.apiDateToLong(entity.lastDownload)
                if (_tmpFileDateDownload == null) {
                    statement.bindNull(18)
                } else {
                    statement.bindLong(18, _tmpFileDateDownload)
                }
                val _tmpFileDateUploaded: Long? = converters.apiDateToLong(entity.uploaded)
                if (_tmpFileDateUploaded == null) {
                    statement.bindNull(19)
                } else {
                    statement.bindLong(19, _tmpFileDateUploaded)
                }
                val _tmpFileDateLatestFolderContentUpdate: Long? = converters.apiDateToLong(entity.latestFolderContentUpdate)
                if (_tmpFileDateLatestFolderContentUpdate == null) {
                    statement.bindNull(20)
                } else {
                    statement.bindLong(20, _tmpFileDateLatestFolderContentUpdate)
                }
                statement.bindString(21, entity.md5)
                val _tmp_1: Int = if (entity.isEncrypted) 1 else 0
                statement.bindLong(22, _tmp_1.toLong())
                val _tmpIv: ByteArray? = entity.iv
                if (_tmpIv == null) {
                    statement.bindNull(23)
                } else {
                    statement.bindBlob(23, _tmpIv)
                }
                val _tmpFileEncryptionKeys: String? = converters.fromFileEncryptionKeys(entity.encryptionKeys)
                if (_tmpFileEncryptionKeys == null) {
                    statement.bindNull(24)
                } else {
                    statement.bindString(24, _tmpFileEncryptionKeys)
                }
                val _tmpFileMetaData: String? = converters.fromFileMetadata(entity.metaData)
                if (_tmpFileMetaData == null) {
                    statement.bindNull(25)
                } else {
                    statement.bindString(25, _tmpFileMetaData)
                }
                statement.bindString(26, entity.permission.rawString)
            }
        }
        // Room calls this bind once per entity inside handleMultiple and runs the DELETE for each,
        // all on one compiled statement.
        this.__deleteAdapterOfFile_Room = object : EntityDeletionOrUpdateAdapter<File_Room>(db) {
            protected override fun createQuery(): String {
                // The WHERE clause names only id, the primary key; an id that has no row deletes
                // nothing and raises no error.
                return "DELETE FROM `Files` WHERE `id` = ?"
            }

            // Position 1 is the only parameter; every other field of the entity is ignored.
            protected override fun bind(statement: SupportSQLiteStatement, entity: File_Room) {
                statement.bindLong(1, entity.id)
            }
        }
        this.__updateAdapterOfFile_Room = object : EntityDeletionOrUpdateAdapter<File_Room>(db) {
            protected override fun createQuery(): String {
                // OR ABORT makes a constraint violation undo this statement and throw; the
                // exception then leaves setTransactionSuccessful unreached in the calling method,
                // so that method's whole transaction rolls back. Positions 1 to 26 are the SET
                // values and 27 is the WHERE id.
                return "UPDATE OR ABORT `Files` SET `id` = ?,`zennolinID` = ?,`mxcUri` = ?,`name` = ?,`thumbnailForID` = ?,`owner` = ?,`parentID` = ?,`typeID` = ?,`isFolder` = ?,`ext` = ?,`timesDownloaded` = ?,`previewURL` = ?,`previewBase64` = ?,`downloadURL` = ?,`status` = ?,`fileType` = ?,`dateDeleted` = ?,`lastDownload` = ?,`uploaded` = ?,`latestFolderContentUpdate` = ?,`md5` = ?,`isEncrypted` = ?,`iv` = ?,`encryptionKeys` = ?,`metaData` = ?,`permission_rawString` = ? WHERE `id` = ?"
            }

            protected override fun bind(statement: SupportSQLiteStatement, entity: File_Room) {
                // Position 1 sets id to the value that position 27 matches, so the row keeps its
                // id.
                statement.bindLong(1, entity.id)
                val _tmpZennolinId: Long? = entity.zennolinID
                if (_tmpZennolinId == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindLong(2, _tmpZennolinId)
                }
                val _tmpMxcUri: String? = entity.mxcUri
                if (_tmpMxcUri == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindString(3, _tmpMxcUri)
                }
                statement.bindString(4, entity.name)
                val _tmpThumbnailForId: Long? = entity.thumbnailForId
                if (_tmpThumbnailForId == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindLong(5, _tmpThumbnailForId)
                }
                statement.bindLong(6, entity.owner)
                statement.bindLong(7, entity.parentID)
                statement.bindLong(8, entity.typeID)
                val _tmp: Int = if (entity.isFolder) 1 else 0
                statement.bindLong(9, _tmp.toLong())
                statement.bindString(10, entity.ext)
                statement.bindLong(11, entity.timesDownloaded)
                statement.bindString(12, entity.previewURL)
                statement.bindString(13, entity.previewBase64)
                statement.bindString(14, entity.downloadURL)
                // status and fileType are rewritten on every update, so an update made with a
                // File_Room read before resetByTypeId or resetByTypeIds puts back the status that
                // the reset replaced.
                statement.bindString(15, converters.fromFileStatus(entity.status))
                statement.bindString(16, converters.fromType(entity.fileType))
                val _tmpFileDateDeleted: Long? = converters.apiDateToLong(entity.dateDeleted)
                if (_tmpFileDateDeleted == null) {
                    statement.bindNull(17)
                } else {
                    statement.bindLong(17, _tmpFileDateDeleted)
                }
                val _tmpFileDateDownload: Long? = converters.apiDateToLong(entity.lastDownload)
                if (_tmpFileDateDownload == null) {
                    statement.bindNull(18)
                } else {
                    statement.bindLong(18, _tmpFileDateDownload)
                }
                val _tmpFileDateUploaded: Long? = converters.apiDateToLong(entity.uploaded)
                if (_tmpFileDateUploaded == null) {
                    statement.bindNull(19)
                } else {
                    statement.bindLong(19, _tmpFileDateUploaded)
                }
                val _tmpFileDateLatestFolderContentUpdate: Long? = converters.apiDateToLong(entity.latestFolderContentUpdate)
                if (_tmpFileDateLatestFolderContentUpdate == null) {
                    statement.bindNull(20)
                } else {
                    statement.bindLong(20, _tmpFileDateLatestFolderContentUpdate)
                }
                statement.bindString(21, entity.md5)
                val _tmp_1: Int = if (entity.isEncrypted) 1 else 0
                statement.bindLong(22, _tmp_1.toLong())
                val _tmpIv: ByteArray? = entity.iv
                if (_tmpIv == null) {
                    statement.bindNull(23)
                } else {
                    statement.bindBlob(23, _tmpIv)
                }
                // Likewise the key list: an update from a copy read before a reset writes the old
                // keys over the '[]' the reset stored.
                val _tmpFileEncryptionKeys: String? = converters.fromFileEncryptionKeys(entity.encryptionKeys)
                if (_tmpFileEncryptionKeys == null) {
                    statement.bindNull(24)
                } else {
                    statement.bindString(24, _tmpFileEncryptionKeys)
                }
                val _tmpFileMetaData: String? = converters.fromFileMetadata(entity.metaData)
                if (_tmpFileMetaData == null) {
                    statement.bindNull(25)
                } else {
                    statement.bindString(25, _tmpFileMetaData)
                }
                statement.bindString(26, entity.permission.rawString)
                // The row selector is the 27th parameter; if a column is added, the SET list grows
                // and this index has to stay one past its end.
                statement.bindLong(27, entity.id)
            }
        }
        // Reusable statement for deleteById; acquire and release bracket every use.
        this.__preparedStmtOfDeleteById = object : SharedSQLiteStatement(db) {
            public override fun createQuery(): String {
                // Removes the one row with this id. Rows that name it through parentID or
                // thumbnailForID are not touched by this statement; deleteFoldersRecursive is the
                // path that also removes a folder's contents.
                val _query: String = "DELETE FROM Files WHERE id = ?"
                return _query
            }
        }
        // Reusable statement for setParentByZennolinId; it writes parentID only and leaves every
        // other column as it was.
        this.__preparedStmtOfUpdateParent = object : SharedSQLiteStatement(db) {
            public override fun createQuery(): String {
                // Both values are plain longs, bound as parentID at position 1 and zennolinID at
                // position 2.
                val _query: String = "UPDATE Files SET parentID = ? WHERE zennolinID = ?"
                return _query
            }
        }
        // Reusable statement for resetByTypeId, with two parameters, typeID then fileType text, in
        // the order bound there.
        this.__preparedStmtOfDeleteByType = object : SharedSQLiteStatement(db) {
            public override fun createQuery(): String {
                // The reset shared by resetByTypeId. Both typeID and fileType must match.
                val _query: String = "UPDATE Files SET encryptionKeys = '[]', status = 'unknown' WHERE typeID = ? AND fileType = ?"
                return _query
            }
        }
        // First argument is the insert half, second the update half; both are handed the same
        // entity, so their bindings must agree.
        this.__upsertionAdapterOfFile_Room = EntityUpsertionAdapter<File_Room>(
            object : EntityInsertionAdapter<File_Room>(db) {
                protected override fun createQuery(): String {
                    // Plain INSERT with no conflict clause, so a row with the same id makes it
                    // fail with a constraint error, which is the failure the upsertion adapter
                    // turns into an update. An entity with id 0 still goes through nullif and
                    // receives a fresh id, so it inserts rather than updating.
                    return "INSERT INTO `Files` (`id`,`zennolinID`,`mxcUri`,`name`,`thumbnailForID`,`owner`,`parentID`,`typeID`,`isFolder`,`ext`,`timesDownloaded`,`previewURL`,`previewBase64`,`downloadURL`,`status`,`fileType`,`dateDeleted`,`lastDownload`,`uploaded`,`latestFolderContentUpdate`,`md5`,`isEncrypted`,`iv`,`encryptionKeys`,`metaData`,`permission_rawString`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
                }

                // Same 26 positions as the other insert adapters; only the conflict handling in
                // the SQL differs.
                protected override fun bind(statement: SupportSQLiteStatement, entity: File_Room) {
                    statement.bindLong(1, entity.id)
                    val _tmpZennolinId: Long? = entity.zennolinID
                    if (_tmpZennolinId == null) {
                        statement.bindNull(2)
                    } else {
                        statement.bindLong(2, _tmpZennolinId)
                    }
                    val _tmpMxcUri: String? = entity.mxcUri
                    if (_tmpMxcUri == null) {
                        statement.bindNull(3)
                    } else {
                        statement.bindString(3, _tmpMxcUri)
                    }
                    statement.bindString(4, entity.name)
                    val _tmpThumbnailForId: Long? = entity.thumbnailForId
                    if (_tmpThumbnailForId == null) {
                        statement.bindNull(5)
                    } else {
                        statement.bindLong(5, _tmpThumbnailForId)
                    }
                    statement.bindLong(6, entity.owner)
                    statement.bindLong(7, entity.parentID)
                    statement.bindLong(8, entity.typeID)
                    val _tmp: Int = if (entity.isFolder) 1 else 0
                    statement.bindLong(9, _tmp.toLong())
                    statement.bindString(10, entity.ext)
                    statement.bindLong(11, entity.timesDownloaded)
                    statement.bindString(12, entity.previewURL)
                    statement.bindString(13, entity.previewBase64)
                    statement.bindString(14, entity.downloadURL)
                    statement.bindString(15, converters.fromFileStatus(entity.status))
                    statement.bindString(16, converters.fromType(entity.fileType))
                    val _tmpFileDateDeleted: Long? = converters.apiDateToLong(entity.dateDeleted)
                    if (_tmpFileDateDeleted == null) {
                        statement.bindNull(17)
                    } else {
                        statement.bindLong(17, _tmpFileDateDeleted)
                    }
                    val _tmpFileDateDownload: Long? = converters.apiDateToLong(entity.lastDownload)
                    if (_tmpFileDateDownload == null) {
                        statement.bindNull(18)
                    } else {
                        statement.bindLong(18, _tmpFileDateDownload)
                    }
                    val _tmpFileDateUploaded: Long? = converters.apiDateToLong(entity.uploaded)
                    if (_tmpFileDateUploaded == null) {
                        statement.bindNull(19)
                    } else {
                        statement.bindLong(19, _tmpFileDateUploaded)
                    }
                    val _tmpFileDateLatestFolderContentUpdate: Long? = converters.apiDateToLong(entity.latestFolderContentUpdate)
                    if (_tmpFileDateLatestFolderContentUpdate == null) {
                        statement.bindNull(20)
                    } else {
                        statement.bindLong(20, _tmpFileDateLatestFolderContentUpdate)
                    }
                    statement.bindString(21, entity.md5)
                    val _tmp_1: Int = if (entity.isEncrypted) 1 else 0
                    statement.bindLong(22, _tmp_1.toLong())
                    val _tmpIv: ByteArray? = entity.iv
                    if (_tmpIv == null) {
                        statement.bindNull(23)
                    } else {
                        statement.bindBlob(23, _tmpIv)
                    }
                    val _tmpFileEncryptionKeys: String? = converters.fromFileEncryptionKeys(entity.encryptionKeys)
                    if (_tmpFileEncryptionKeys == null) {
                        statement.bindNull(24)
                    } else {
                        statement.bindString(24, _tmpFileEncryptionKeys)
                    }
                    val _tmpFileMetaData: String? = converters.fromFileMetadata(entity.metaData)
                    if (_tmpFileMetaData == null) {
                        statement.bindNull(25)
                    } else {
                        statement.bindString(25, _tmpFileMetaData)
                    }
                    statement.bindString(26, entity.permission.rawString)
                }
            },
            object : EntityDeletionOrUpdateAdapter<File_Room>(db) {
                protected override fun createQuery(): String {
                    // Plain UPDATE; SQLite's default conflict action is ABORT, so a constraint
                    // failure here throws just as with the OR ABORT of the update adapter.
                    return "UPDATE `Files` SET `id` = ?,`zennolinID` = ?,`mxcUri` = ?,`name` = ?,`thumbnailForID` = ?,`owner` = ?,`parentID` = ?,`typeID` = ?,`isFolder` = ?,`ext` = ?,`timesDownloaded` = ?,`previewURL` = ?,`previewBase64` = ?,`downloadURL` = ?,`status` = ?,`fileType` = ?,`dateDeleted` = ?,`lastDownload` = ?,`uploaded` = ?,`latestFolderContentUpdate` = ?,`md5` = ?,`isEncrypted` = ?,`iv` = ?,`encryptionKeys` = ?,`metaData` = ?,`permission_rawString` = ? WHERE `id` = ?"
                }

                // Binds the 26 SET values and then id again at 27 for the WHERE clause.
                protected override fun bind(statement: SupportSQLiteStatement, entity: File_Room) {
                    statement.bindLong(1, entity.id)
                    val _tmpZennolinId: Long? = entity.zennolinID
                    if (_tmpZennolinId == null) {
                        statement.bindNull(2)
                    } else {
                        statement.bindLong(2, _tmpZennolinId)
                    }
                    val _tmpMxcUri: String? = entity.mxcUri
                    if (_tmpMxcUri == null) {
                        statement.bindNull(3)
                    } else {
                        statement.bindString(3, _tmpMxcUri)
                    }
                    statement.bindString(4, entity.name)
                    val _tmpThumbnailForId: Long? = entity.thumbnailForId
                    if (_tmpThumbnailForId == null) {
                        statement.bindNull(5)
                    } else {
                        statement.bindLong(5, _tmpThumbnailForId)
                    }
                    statement.bindLong(6, entity.owner)
                    // The update half rewrites parentID too, so upserting a copy read before
                    // setParentByZennolinId moves the row back to its old parent.
                    statement.bindLong(7, entity.parentID)
                    statement.bindLong(8, entity.typeID)
                    val _tmp: Int = if (entity.isFolder) 1 else 0
                    statement.bindLong(9, _tmp.toLong())
                    statement.bindString(10, entity.ext)
                    statement.bindLong(11, entity.timesDownloaded)
                    statement.bindString(12, entity.previewURL)
                    statement.bindString(13, entity.previewBase64)
                    statement.bindString(14, entity.downloadURL)
                    statement.bindString(15, converters.fromFileStatus(entity.status))
                    statement.bindString(16, converters.fromType(entity.fileType))
                    val _tmpFileDateDeleted: Long? = converters.apiDateToLong(entity.dateDeleted)
                    if (_tmpFileDateDeleted == null) {
                        statement.bindNull(17)
                    } else {
                        statement.bindLong(17, _tmpFileDateDeleted)
                    }
                    val _tmpFileDateDownload: Long? = converters.apiDateToLong(entity.lastDownload)
                    if (_tmpFileDateDownload == null) {
                        statement.bindNull(18)
                    } else {
                        statement.bindLong(18, _tmpFileDateDownload)
                    }
                    val _tmpFileDateUploaded: Long? = converters.apiDateToLong(entity.uploaded)
                    if (_tmpFileDateUploaded == null) {
                        statement.bindNull(19)
                    } else {
                        statement.bindLong(19, _tmpFileDateUploaded)
                    }
                    val _tmpFileDateLatestFolderContentUpdate: Long? = converters.apiDateToLong(entity.latestFolderContentUpdate)
                    if (_tmpFileDateLatestFolderContentUpdate == null) {
                        statement.bindNull(20)
                    } else {
                        statement.bindLong(20, _tmpFileDateLatestFolderContentUpdate)
                    }
                    statement.bindString(21, entity.md5)
                    val _tmp_1: Int = if (entity.isEncrypted) 1 else 0
                    statement.bindLong(22, _tmp_1.toLong())
                    val _tmpIv: ByteArray? = entity.iv
                    if (_tmpIv == null) {
                        statement.bindNull(23)
                    } else {
                        statement.bindBlob(23, _tmpIv)
                    }
                    val _tmpFileEncryptionKeys: String? = converters.fromFileEncryptionKeys(entity.encryptionKeys)
                    if (_tmpFileEncryptionKeys == null) {
                        statement.bindNull(24)
                    } else {
                        statement.bindString(24, _tmpFileEncryptionKeys)
                    }
                    val _tmpFileMetaData: String? = converters.fromFileMetadata(entity.metaData)
                    if (_tmpFileMetaData == null) {
                        statement.bindNull(25)
                    } else {
                        statement.bindString(25, _tmpFileMetaData)
                    }
                    statement.bindString(26, entity.permission.rawString)
                    // The update matches on id only. If the insert half failed on a unique column
                    // other than id, this update targets the row with entity.id, not the row that
                    // caused the clash, and changes nothing when no such id exists.
                    statement.bindLong(27, entity.id)
                }
            }
        )
    }

    /**
     * Blocking insert of all entities in one transaction: either every entity is written or, if
     * any insert throws, none is. The assertion rejects calls made from inside a suspending Room
     * transaction, where a blocking call on this thread would run outside that transaction.
     */
    public override fun insertArrayReplaceNow(vararg entities: File_Room) {
        this.__db.assertNotSuspendingTransaction()
        // If the caller already holds a transaction on this thread, this one nests inside it and
        // the outer transaction decides whether anything is finally committed.
        this.__db.beginTransaction()
        try {
            // insert(Array) writes the entities in array order. With OR REPLACE, when two entities
            // share id 7 the later one is the row that remains.
            this.__insertAdapterOfFile_Room.insert(entities)
            // Success is marked only after every insert has returned; if one throws, this line is
            // skipped and endTransaction in finally rolls the batch back.
            this.__db.setTransactionSuccessful()
        } finally {
            // endTransaction runs on every path, so the transaction opened above is never left
            // open after an exception.
            this.__db.endTransaction()
        }
    }

    /**
     * Collection form of insertArrayReplaceNow with the same one-transaction, all-or-nothing rule;
     * an empty collection opens and commits a transaction that writes nothing.
     */
    public override fun insertListReplaceNow(entities: Collection<File_Room>) {
        this.__db.assertNotSuspendingTransaction()
        this.__db.beginTransaction()
        try {
            this.__insertAdapterOfFile_Room.insert(entities)
            this.__db.setTransactionSuccessful()
        } finally {
            this.__db.endTransaction()
        }
    }

    /**
     * Suspends while CoroutinesRoom.execute runs the Callable. The true flag sends it to Room's
     * transaction dispatcher; if the caller is already inside a Room transaction, the Callable
     * runs at once on the current thread instead.
     */
    public override suspend fun insertArrayIgnore(entities: Array<out File_Room>): Unit = CoroutinesRoom.execute(__db,
            true, object : Callable<Unit> {
        public override fun call() {
            // The transaction is opened inside the Callable, so it lives on whatever thread
            // execute chose and commits before the suspend function resumes its caller.
            __db.beginTransaction()
            try {
                __insertAdapterOfFile_Room.insert(entities)
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        }
    })

    /**
     * Suspending insert through __replaceAdapterOfFile_Room; all entities commit together or roll
     * back together, and a later duplicate id in the array replaces an earlier one.
     */
    public override suspend fun insertArrayReplace(vararg entities: File_Room): Unit = CoroutinesRoom.execute(__db,
            true, object : Callable<Unit> {
        public override fun call() {
            __db.beginTransaction()
            try {
                // vararg entities arrives as an array, so the adapter's array overload is used.
                __replaceAdapterOfFile_Room.insert(entities)
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        }
    })

    /**
     * Deletes each entity's row by id in one transaction, so other readers see either all the rows
     * gone or none. handleMultiple counts the rows removed, but that count is dropped, so entities
     * with no row pass silently.
     */
    public override suspend fun deleteArray(vararg entities: File_Room): Unit = CoroutinesRoom.execute(__db,
            true, object : Callable<Unit> {
        public override fun call() {
            __db.beginTransaction()
            try {
                // Runs the DELETE once per entity in array order; a repeated entity simply finds
                // no row the second time.
                __deleteAdapterOfFile_Room.handleMultiple(entities)
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        }
    })

    /**
     * Suspending full-row update of each entity, matched by id, in one transaction; an OR ABORT
     * failure on any entity rolls back the updates already made for the others.
     */
    public override suspend fun updateArray(vararg entities: File_Room): Unit = CoroutinesRoom.execute(__db,
            true, object : Callable<Unit> {
        public override fun call() {
            __db.beginTransaction()
            try {
                // Entities whose id has no row update nothing and raise no error.
                __updateAdapterOfFile_Room.handleMultiple(entities)
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        }
    })

    /**
     * Blocking form of updateArray, with the same transaction, the same rollback on failure and
     * the same silent skipping of ids that have no row.
     */
    public override fun updateArrayNow(vararg entities: File_Room) {
        this.__db.assertNotSuspendingTransaction()
        this.__db.beginTransaction()
        try {
            // handleMultiple's row count is discarded here as well, so callers cannot tell how
            // many entities matched.
            this.__updateAdapterOfFile_Room.handleMultiple(entities)
            this.__db.setTransactionSuccessful()
        } finally {
            this.__db.endTransaction()
        }
    }

    /**
     * Collection form of updateArrayNow; entities are updated in the collection's own iteration
     * order.
     */
    public override fun updateListNow(entities: Collection<File_Room>) {
        this.__db.assertNotSuspendingTransaction()
        this.__db.beginTransaction()
        try {
            this.__updateAdapterOfFile_Room.handleMultiple(entities)
            this.__db.setTransactionSuccessful()
        } finally {
            this.__db.endTransaction()
        }
    }

    /**
     * Upserts each entity in array order in one transaction. Existing ids are updated in place and
     * new ones inserted; with row 5 present, upserting entities with ids 5 and 0 updates row 5 and
     * adds a new row for the second.
     */
    public override suspend fun upsertArray(entities: Array<out File_Room>): Unit = CoroutinesRoom.execute(__db,
            true, object : Callable<Unit> {
        public override fun call() {
            __db.beginTransaction()
            try {
                // Only a uniqueness failure on the insert switches to the update; any other
                // exception propagates, skipping setTransactionSuccessful, so everything upserted
                // so far in this call is rolled back.
                __upsertionAdapterOfFile_Room.upsert(entities)
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        }
    })

    /**
     * Suspending collection insert sharing the one-transaction pattern: all entities commit
     * together or none do.
     */
    public override suspend fun insertListIgnore(entities: Collection<File_Room>): Unit = CoroutinesRoom.execute(__db,
            true, object : Callable<Unit> {
        public override fun call() {
            __db.beginTransaction()
            try {
                __insertAdapterOfFile_Room.insert(entities)
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        }
    })

    /**
     * Collection form of insertArrayReplace, through the same replace adapter.
     */
    public override suspend fun insertListReplace(entities: Collection<File_Room>): Unit = CoroutinesRoom.execute(__db,
            true, object : Callable<Unit> {
        public override fun call() {
            __db.beginTransaction()
            try {
                // Collection overload of insert; order follows the collection's iterator, which
                // decides which of two entities with one id is kept.
                __replaceAdapterOfFile_Room.insert(entities)
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        }
    })

    /**
     * Collection form of updateArray: id-matched full-row updates in one transaction.
     */
    public override suspend fun updateList(entities: Collection<File_Room>): Unit = CoroutinesRoom.execute(__db,
            true, object : Callable<Unit> {
        public override fun call() {
            __db.beginTransaction()
            try {
                __updateAdapterOfFile_Room.handleMultiple(entities)
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        }
    })

    /**
     * Collection form of deleteArray: each entity's row is removed by id, all in one transaction.
     */
    public override suspend fun deleteList(entities: Collection<File_Room>): Unit = CoroutinesRoom.execute(__db,
            true, object : Callable<Unit> {
        public override fun call() {
            __db.beginTransaction()
            try {
                __deleteAdapterOfFile_Room.handleMultiple(entities)
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        }
    })

    /**
     * Collection form of upsertArray; each element is handled in iteration order.
     */
    public override suspend fun upsertList(entities: Collection<File_Room>): Unit = CoroutinesRoom.execute(__db,
            true, object : Callable<Unit> {
        public override fun call() {
            __db.beginTransaction()
            try {
                // Same switch from insert to update on a uniqueness failure as in upsertArray.
                __upsertionAdapterOfFile_Room.upsert(entities)
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        }
    })

    /**
     * Deletes the row with this local id through the shared DELETE, as a suspending call on the
     * transaction dispatcher. Children that point at this row through parentID stay in the table.
     */
    public override suspend fun deleteById(fileId: Long): Unit = CoroutinesRoom.execute(__db, true,
            object : Callable<Unit> {
        public override fun call() {
            // acquire hands out the shared compiled statement, or a new one while another caller
            // holds it; the matching release sits in the outer finally.
            val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteById.acquire()
            // Binding before the transaction opens is fine, since binding only sets the parameter
            // and does not touch the table.
            _stmt.bindLong(1, fileId)
            try {
                __db.beginTransaction()
                try {
                    // The count of deleted rows, 0 or 1 for a primary key, is not returned to the
                    // caller.
                    _stmt.executeUpdateDelete()
                    __db.setTransactionSuccessful()
                } finally {
                    __db.endTransaction()
                }
            } finally {
                // Release makes the statement available again whether the delete succeeded or
                // threw.
                __preparedStmtOfDeleteById.release(_stmt)
            }
        }
    })

    /**
     * Rows are selected by zennolinID, so a row whose zennolinID is NULL never matches. The
     * recursive queries join parentID to a folder's zennolinID, so parentId belongs to that id
     * space rather than the local id.
     */
    public override fun setParentByZennolinId(zennolinId: Long, parentId: Long) {
        this.__db.assertNotSuspendingTransaction()
        // The shared statement is acquired before the transaction and returned in the outer
        // finally, even when the update throws.
        val _stmt: SupportSQLiteStatement = __preparedStmtOfUpdateParent.acquire()
        // Position 1 is the new parentID and position 2 is the zennolinID being matched, in that
        // order.
        _stmt.bindLong(1, parentId)
        _stmt.bindLong(2, zennolinId)
        try {
            this.__db.beginTransaction()
            try {
                // Every row that carries zennolinId gets the new parentID; when none does, nothing
                // changes and no error is raised.
                _stmt.executeUpdateDelete()
                this.__db.setTransactionSuccessful()
            } finally {
                this.__db.endTransaction()
            }
        } finally {
            // Returning the statement here lets the next setParentByZennolinId call reuse the
            // compiled UPDATE.
            __preparedStmtOfUpdateParent.release(_stmt)
        }
    }

    /**
     * Blocking reset of keys and status for several typeIDs at once. The IN list is built at run
     * time because its length varies: for typeIds [4, 9] the SQL ends 'typeID IN (?,?) AND
     * fileType = ?', with 4 and 9 at positions 1 and 2 and the Type text at 3. An empty collection
     * yields 'IN ()', which SQLite accepts and which matches no row, so nothing changes.
     */
    public override fun resetByTypeIds(typeIds: Collection<Long>, type: Type) {
        this.__db.assertNotSuspendingTransaction()
        val _stringBuilder: StringBuilder = newStringBuilder()
        // The literals '[]' and 'unknown' are written as raw text, not through converters; reads
        // of these rows pass them to toFileEncryptionKeys and toFileStatus, so they read back as
        // intended only while those converters accept these exact strings.
        _stringBuilder.append("UPDATE Files SET encryptionKeys = \'[]\', status = \'unknown\' WHERE typeID IN (")
        val _inputSize: Int = typeIds.size
        // appendPlaceholders writes one ? per element, comma separated, and nothing at all for
        // size 0.
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(") AND fileType = ")
        _stringBuilder.append("?")
        val _sql: String = _stringBuilder.toString()
        // Compiled afresh on each call because the SQL text depends on the list length; unlike the
        // shared statements from init, this one is not pooled.
        val _stmt: SupportSQLiteStatement = this.__db.compileStatement(_sql)
        var _argIndex: Int = 1
        for (_item: Long in typeIds) {
            _stmt.bindLong(_argIndex, _item)
            _argIndex++
        }
        // The Type parameter always sits right after the list, at size + 1; the loop has already
        // left _argIndex there, and this line sets it explicitly.
        _argIndex = _inputSize + 1
        // Bound as converter text, the same form the adapters store in fileType.
        _stmt.bindString(_argIndex, converters.fromType(type))
        this.__db.beginTransaction()
        try {
            // One UPDATE covers every matching row; rows that already hold '[]' and 'unknown' are
            // rewritten with the same values.
            _stmt.executeUpdateDelete()
            this.__db.setTransactionSuccessful()
        } finally {
            this.__db.endTransaction()
        }
    }

    /**
     * This clears keys and sets the status to 'unknown' for every row with this typeID and
     * fileType through the shared statement, as resetByTypeIds does for several typeIDs.
     */
    public override fun resetByTypeId(typeId: Long, type: Type) {
        this.__db.assertNotSuspendingTransaction()
        // Position 1 is the typeID and position 2 the converter text for type, in the order the
        // shared SQL names them.
        val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteByType.acquire()
        _stmt.bindLong(1, typeId)
        _stmt.bindString(2, converters.fromType(type))
        try {
            this.__db.beginTransaction()
            try {
                // Changes all rows that match both values; the number changed is not reported.
                _stmt.executeUpdateDelete()
                this.__db.setTransactionSuccessful()
            } finally {
                this.__db.endTransaction()
            }
        } finally {
            // The shared statement is always returned, even if the update fails.
            __preparedStmtOfDeleteByType.release(_stmt)
        }
    }

    /**
     * Blocking read of one row by local id, returning null when there is none. Columns are located
     * by name, so their order in SELECT * does not affect the mapping, and the rows come back as a
     * fresh File_Room built from every column.
     */
    public override fun getById(fileId: Long): File_Room? {
        val _sql: String = "SELECT * FROM Files WHERE id = ?"
        // RoomSQLiteQuery objects come from a pool keyed by argument count; this one goes back
        // with release in the finally block, after the cursor is closed.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        _statement.bindLong(1, fileId)
        // Checked after binding, but before any database access.
        this.__db.assertNotSuspendingTransaction()
        // query runs the statement without copying the cursor and without a cancellation signal;
        // the cursor is read completely and closed inside this method.
        val _cursor: Cursor = query(this.__db, _statement, false, null)
        try {
            // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, so a
            // table lacking any of these 26 columns fails here instead of returning a half-filled
            // File_Room.
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfZennolinId: Int = getColumnIndexOrThrow(_cursor, "zennolinID")
            val _cursorIndexOfMxcUri: Int = getColumnIndexOrThrow(_cursor, "mxcUri")
            val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
            val _cursorIndexOfThumbnailForId: Int = getColumnIndexOrThrow(_cursor, "thumbnailForID")
            val _cursorIndexOfOwner: Int = getColumnIndexOrThrow(_cursor, "owner")
            val _cursorIndexOfParentId: Int = getColumnIndexOrThrow(_cursor, "parentID")
            val _cursorIndexOfTypeId: Int = getColumnIndexOrThrow(_cursor, "typeID")
            val _cursorIndexOfIsFolder: Int = getColumnIndexOrThrow(_cursor, "isFolder")
            val _cursorIndexOfExt: Int = getColumnIndexOrThrow(_cursor, "ext")
            val _cursorIndexOfTimesDownloaded: Int = getColumnIndexOrThrow(_cursor, "timesDownloaded")
            val _cursorIndexOfPreviewUrl: Int = getColumnIndexOrThrow(_cursor, "previewURL")
            val _cursorIndexOfPreviewBase64: Int = getColumnIndexOrThrow(_cursor, "previewBase64")
            val _cursorIndexOfDownloadUrl: Int = getColumnIndexOrThrow(_cursor, "downloadURL")
            val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
            val _cursorIndexOfFileType: Int = getColumnIndexOrThrow(_cursor, "fileType")
            val _cursorIndexOfDateDeleted: Int = getColumnIndexOrThrow(_cursor, "dateDeleted")
            val _cursorIndexOfLastDownload: Int = getColumnIndexOrThrow(_cursor, "lastDownload")
            val _cursorIndexOfUploaded: Int = getColumnIndexOrThrow(_cursor, "uploaded")
            val _cursorIndexOfLatestFolderContentUpdate: Int = getColumnIndexOrThrow(_cursor, "latestFolderContentUpdate")
            val _cursorIndexOfMd5: Int = getColumnIndexOrThrow(_cursor, "md5")
            val _cursorIndexOfIsEncrypted: Int = getColumnIndexOrThrow(_cursor, "isEncrypted")
            val _cursorIndexOfIv: Int = getColumnIndexOrThrow(_cursor, "iv")
            val _cursorIndexOfEncryptionKeys: Int = getColumnIndexOrThrow(_cursor, "encryptionKeys")
            val _cursorIndexOfMetaData: Int = getColumnIndexOrThrow(_cursor, "metaData")
            val _cursorIndexOfRawString: Int = getColumnIndexOrThrow(_cursor, "permission_rawString")
            // moveToFirst is false for an empty result, which gives null. id is the key that
            // Room's delete and update adapters match on, so at most one row is read.
            val _result: File_Room? = if (_cursor.moveToFirst()) {
                val _tmpId: Long
                _tmpId = _cursor.getLong(_cursorIndexOfId)
                // getLong on a NULL column returns 0, so the isNull test is what keeps a missing
                // zennolinID apart from a stored zennolinID of 0.
                val _tmpZennolinId: Long?
                if (_cursor.isNull(_cursorIndexOfZennolinId)) {
                    _tmpZennolinId = null
                } else {
                    _tmpZennolinId = _cursor.getLong(_cursorIndexOfZennolinId)
                }
                val _tmpMxcUri: String?
                if (_cursor.isNull(_cursorIndexOfMxcUri)) {
                    _tmpMxcUri = null
                } else {
                    _tmpMxcUri = _cursor.getString(_cursorIndexOfMxcUri)
                }
                // name is non-null in File_Room; a NULL stored here would make this assignment
                // fail with a NullPointerException from Kotlin's null check on the value returned
                // by getString.
                val _tmpName: String
                _tmpName = _cursor.getString(_cursorIndexOfName)
                val _tmpThumbnailForId: Long?
                if (_cursor.isNull(_cursorIndexOfThumbnailForId)) {
                    _tmpThumbnailForId = null
                } else {
                    _tmpThumbnailForId = _cursor.getLong(_cursorIndexOfThumbnailForId)
                }
                val _tmpOwner: Long
                _tmpOwner = _cursor.getLong(_cursorIndexOfOwner)
                val _tmpParentId: Long
                _tmpParentId = _cursor.getLong(_cursorIndexOfParentId)
                val _tmpTypeId: Long
                _tmpTypeId = _cursor.getLong(_cursorIndexOfTypeId)
                // Any non-zero integer reads as true; the adapters only write 1 or 0.
                val _tmpIsFolder: Boolean
                val _tmp: Int
                _tmp = _cursor.getInt(_cursorIndexOfIsFolder)
                _tmpIsFolder = _tmp != 0
                val _tmpExt: String
                _tmpExt = _cursor.getString(_cursorIndexOfExt)
                val _tmpTimesDownloaded: Long
                _tmpTimesDownloaded = _cursor.getLong(_cursorIndexOfTimesDownloaded)
                val _tmpPreviewUrl: String
                _tmpPreviewUrl = _cursor.getString(_cursorIndexOfPreviewUrl)
                val _tmpPreviewBase64: String
                _tmpPreviewBase64 = _cursor.getString(_cursorIndexOfPreviewBase64)
                val _tmpDownloadUrl: String
                _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl)
                // The stored status text goes back through toFileStatus; how an unrecognised text
                // is handled is up to that converter.
                val _tmpStatus: FileStatus
                val _tmp_1: String
                _tmp_1 = _cursor.getString(_cursorIndexOfStatus)
                _tmpStatus = converters.toFileStatus(_tmp_1)
                val _tmpFileType: Type
                val _tmp_2: String
                _tmp_2 = _cursor.getString(_cursorIndexOfFileType)
                _tmpFileType = converters.toType(_tmp_2)
                // For each of the four dates, a NULL column passes null to toAPIDate, which must
                // still return an APIDate, since the File_Room fields are non-nullable.
                val _tmpDateDeleted: APIDate
                val _tmp_3: Long?
                if (_cursor.isNull(_cursorIndexOfDateDeleted)) {
                    _tmp_3 = null
                } else {
                    _tmp_3 = _cursor.getLong(_cursorIndexOfDateDeleted)
                }
                _tmpDateDeleted = converters.toAPIDate(_tmp_3)
                val _tmpDateDownload: APIDate
                val _tmp_4: Long?
                if (_cursor.isNull(_cursorIndexOfLastDownload)) {
                    _tmp_4 = null
                } else {
                    _tmp_4 = _cursor.getLong(_cursorIndexOfLastDownload)
                }
                _tmpDateDownload = converters.toAPIDate(_tmp_4)
                val _tmpDateUploaded: APIDate
                val _tmp_5: Long?
                if (_cursor.isNull(_cursorIndexOfUploaded)) {
                    _tmp_5 = null
                } else {
                    _tmp_5 = _cursor.getLong(_cursorIndexOfUploaded)
                }
                _tmpDateUploaded = converters.toAPIDate(_tmp_5)
                val _tmpDateLatestFolderContentUpdate: APIDate
                val _tmp_6: Long?
                if (_cursor.isNull(_cursorIndexOfLatestFolderContentUpdate)) {
                    _tmp_6 = null
                } else {
                    _tmp_6 = _cursor.getLong(_cursorIndexOfLatestFolderContentUpdate)
                }
                _tmpDateLatestFolderContentUpdate = converters.toAPIDate(_tmp_6)
                val _tmpMd5: String
                _tmpMd5 = _cursor.getString(_cursorIndexOfMd5)
                val _tmpIsEncrypted: Boolean
                val _tmp_7: Int
                _tmp_7 = _cursor.getInt(_cursorIndexOfIsEncrypted)
                _tmpIsEncrypted = _tmp_7 != 0
                // getBlob returns the stored bytes; a NULL column stays a null iv rather than
                // becoming an empty array.
                val _tmpIv: ByteArray?
                if (_cursor.isNull(_cursorIndexOfIv)) {
                    _tmpIv = null
                } else {
                    _tmpIv = _cursor.getBlob(_cursorIndexOfIv)
                }
                // toFileEncryptionKeys also receives null for a NULL column and has to produce a
                // non-null list.
                val _tmpEncryptionKeys: List<FileEncryptionKey>
                val _tmp_8: String?
                if (_cursor.isNull(_cursorIndexOfEncryptionKeys)) {
                    _tmp_8 = null
                } else {
                    _tmp_8 = _cursor.getString(_cursorIndexOfEncryptionKeys)
                }
                _tmpEncryptionKeys = converters.toFileEncryptionKeys(_tmp_8)
                val _tmpMetaData: File_Room.FileMetadataRoom?
                val _tmp_9: String?
                if (_cursor.isNull(_cursorIndexOfMetaData)) {
                    _tmp_9 = null
                } else {
                    _tmp_9 = _cursor.getString(_cursorIndexOfMetaData)
                }
                _tmpMetaData = converters.toFileMetadata(_tmp_9)
                // Rebuilt from the raw string the adapters bound at position 26.
                val _tmpPermission: Permission
                val _tmp_10: String
                _tmp_10 = _cursor.getString(_cursorIndexOfRawString)
                _tmpPermission = Permission(_tmp_10)
                // The constructor takes permission right after fileType and before the four dates,
                // which differs from the table's column order; arguments here follow the
                // constructor, not the column list.
                File_Room(_tmpId, _tmpZennolinId, _tmpMxcUri, _tmpName, _tmpThumbnailForId, _tmpOwner,
                        _tmpParentId, _tmpTypeId, _tmpIsFolder, _tmpExt, _tmpTimesDownloaded, _tmpPreviewUrl,
                        _tmpPreviewBase64, _tmpDownloadUrl, _tmpStatus, _tmpFileType, _tmpPermission, _tmpDateDeleted,
                        _tmpDateDownload, _tmpDateUploaded, _tmpDateLatestFolderContentUpdate, _tmpMd5, _tmpIsEncrypted, _tmpIv,
                        _tmpEncryptionKeys, _tmpMetaData)
            } else {
                null
            }
            return _result
        } finally {
            // Cursor and pooled query are both freed on every path, including when a converter
            // throws during mapping.
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Flow of the row with this local id. It queries on collection and again whenever Room's
     * invalidation tracker reports a write to Files, emitting the mapped row or null. Any write to
     * the table triggers a rerun, even one that did not touch this row, so an equal value can be
     * emitted again.
     */
    public override fun observeById(fileId: Long): Flow<File_Room?> {
        val _sql: String = "SELECT * FROM Files WHERE id = ?"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        // The statement is bound once here and reused for every rerun of call, which is why it is
        // not released after each query.
        _statement.bindLong(1, fileId)
        // false: each rerun is a plain read, not wrapped in a transaction; the array lists the
        // tables whose writes trigger a rerun.
        return CoroutinesRoom.createFlow(__db, false, arrayOf("Files"), object : Callable<File_Room?> {
            public override fun call(): File_Room? {
                // No assertNotSuspendingTransaction here: the Flow machinery picks the thread that
                // runs call.
                val _cursor: Cursor = query(__db, _statement, false, null)
                try {
                    val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
                    val _cursorIndexOfZennolinId: Int = getColumnIndexOrThrow(_cursor, "zennolinID")
                    val _cursorIndexOfMxcUri: Int = getColumnIndexOrThrow(_cursor, "mxcUri")
                    val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
                    val _cursorIndexOfThumbnailForId: Int = getColumnIndexOrThrow(_cursor, "thumbnailForID")
                    val _cursorIndexOfOwner: Int = getColumnIndexOrThrow(_cursor, "owner")
                    val _cursorIndexOfParentId: Int = getColumnIndexOrThrow(_cursor, "parentID")
                    val _cursorIndexOfTypeId: Int = getColumnIndexOrThrow(_cursor, "typeID")
                    val _cursorIndexOfIsFolder: Int = getColumnIndexOrThrow(_cursor, "isFolder")
                    val _cursorIndexOfExt: Int = getColumnIndexOrThrow(_cursor, "ext")
                    val _cursorIndexOfTimesDownloaded: Int = getColumnIndexOrThrow(_cursor, "timesDownloaded")
                    val _cursorIndexOfPreviewUrl: Int = getColumnIndexOrThrow(_cursor, "previewURL")
                    val _cursorIndexOfPreviewBase64: Int = getColumnIndexOrThrow(_cursor, "previewBase64")
                    val _cursorIndexOfDownloadUrl: Int = getColumnIndexOrThrow(_cursor, "downloadURL")
                    val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
                    val _cursorIndexOfFileType: Int = getColumnIndexOrThrow(_cursor, "fileType")
                    val _cursorIndexOfDateDeleted: Int = getColumnIndexOrThrow(_cursor, "dateDeleted")
                    val _cursorIndexOfLastDownload: Int = getColumnIndexOrThrow(_cursor, "lastDownload")
                    val _cursorIndexOfUploaded: Int = getColumnIndexOrThrow(_cursor, "uploaded")
                    val _cursorIndexOfLatestFolderContentUpdate: Int =
                            getColumnIndexOrThrow(_cursor, "latestFolderContentUpdate")
                    val _cursorIndexOfMd5: Int = getColumnIndexOrThrow(_cursor, "md5")
                    val _cursorIndexOfIsEncrypted: Int = getColumnIndexOrThrow(_cursor, "isEncrypted")
                    val _cursorIndexOfIv: Int = getColumnIndexOrThrow(_cursor, "iv")
                    val _cursorIndexOfEncryptionKeys: Int = getColumnIndexOrThrow(_cursor, "encryptionKeys")
                    val _cursorIndexOfMetaData: Int = getColumnIndexOrThrow(_cursor, "metaData")
                    val _cursorIndexOfRawString: Int = getColumnIndexOrThrow(_cursor, "permission_rawString")
                    // Emits null while no row has the id, and the row once an insert makes it
                    // appear.
                    val _result: File_Room? = if (_cursor.moveToFirst()) {
                        val _tmpId: Long
                        _tmpId = _cursor.getLong(_cursorIndexOfId)
                        val _tmpZennolinId: Long?
                        if (_cursor.isNull(_cursorIndexOfZennolinId)) {
                            _tmpZennolinId = null
                        } else {
                            _tmpZennolinId = _cursor.getLong(_cursorIndexOfZennolinId)
                        }
                        val _tmpMxcUri: String?
                        if (_cursor.isNull(_cursorIndexOfMxcUri)) {
                            _tmpMxcUri = null
                        } else {
                            _tmpMxcUri = _cursor.getString(_cursorIndexOfMxcUri)
                        }
                        val _tmpName: String
                        _tmpName = _cursor.getString(_cursorIndexOfName)
                        val _tmpThumbnailForId: Long?
                        if (_cursor.isNull(_cursorIndexOfThumbnailForId)) {
                            _tmpThumbnailForId = null
                        } else {
                            _tmpThumbnailForId = _cursor.getLong(_cursorIndexOfThumbnailForId)
                        }
                        val _tmpOwner: Long
                        _tmpOwner = _cursor.getLong(_cursorIndexOfOwner)
                        val _tmpParentId: Long
                        _tmpParentId = _cursor.getLong(_cursorIndexOfParentId)
                        val _tmpTypeId: Long
                        _tmpTypeId = _cursor.getLong(_cursorIndexOfTypeId)
                        val _tmpIsFolder: Boolean
                        val _tmp: Int
                        _tmp = _cursor.getInt(_cursorIndexOfIsFolder)
                        _tmpIsFolder = _tmp != 0
                        val _tmpExt: String
                        _tmpExt = _cursor.getString(_cursorIndexOfExt)
                        val _tmpTimesDownloaded: Long
                        _tmpTimesDownloaded = _cursor.getLong(_cursorIndexOfTimesDownloaded)
                        val _tmpPreviewUrl: String
                        _tmpPreviewUrl = _cursor.getString(_cursorIndexOfPreviewUrl)
                        val _tmpPreviewBase64: String
                        _tmpPreviewBase64 = _cursor.getString(_cursorIndexOfPreviewBase64)
                        val _tmpDownloadUrl: String
                        _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl)
                        val _tmpStatus: FileStatus
                        val _tmp_1: String
                        _tmp_1 = _cursor.getString(_cursorIndexOfStatus)
                        // Re-derived from the stored text on every emission, so a reset by
                        // resetByTypeId shows up in the next value as whatever toFileStatus makes
                        // of 'unknown'.
                        _tmpStatus = converters.toFileStatus(_tmp_1)
                        val _tmpFileType: Type
                        val _tmp_2: String
                        _tmp_2 = _cursor.getString(_cursorIndexOfFileType)
                        _tmpFileType = converters.toType(_tmp_2)
                        val _tmpDateDeleted: APIDate
                        val _tmp_3: Long?
                        if (_cursor.isNull(_cursorIndexOfDateDeleted)) {
                            _tmp_3 = null
                        } else {
                            _tmp_3 = _cursor.getLong(_cursorIndexOfDateDeleted)
                        }
                        _tmpDateDeleted = converters.toAPIDate(_tmp_3)
                        val _tmpDateDownload: APIDate
                        val _tmp_4: Long?
                        if (_cursor.isNull(_cursorIndexOfLastDownload)) {
                            _tmp_4 = null
                        } else {
                            _tmp_4 = _cursor.getLong(_cursorIndexOfLastDownload)
                        }
                        _tmpDateDownload = converters.toAPIDate(_tmp_4)
                        val _tmpDateUploaded: APIDate
                        val _tmp_5: Long?
                        if (_cursor.isNull(_cursorIndexOfUploaded)) {
                            _tmp_5 = null
                        } else {
                            _tmp_5 = _cursor.getLong(_cursorIndexOfUploaded)
                        }
                        _tmpDateUploaded = converters.toAPIDate(_tmp_5)
                        val _tmpDateLatestFolderContentUpdate: APIDate
                        val _tmp_6: Long?
                        if (_cursor.isNull(_cursorIndexOfLatestFolderContentUpdate)) {
                            _tmp_6 = null
                        } else {
                            _tmp_6 = _cursor.getLong(_cursorIndexOfLatestFolderContentUpdate)
                        }
                        _tmpDateLatestFolderContentUpdate = converters.toAPIDate(_tmp_6)
                        val _tmpMd5: String
                        _tmpMd5 = _cursor.getString(_cursorIndexOfMd5)
                        val _tmpIsEncrypted: Boolean
                        val _tmp_7: Int
                        _tmp_7 = _cursor.getInt(_cursorIndexOfIsEncrypted)
                        _tmpIsEncrypted = _tmp_7 != 0
                        val _tmpIv: ByteArray?
                        if (_cursor.isNull(_cursorIndexOfIv)) {
                            _tmpIv = null
                        } else {
                            _tmpIv = _cursor.getBlob(_cursorIndexOfIv)
                        }
                        val _tmpEncryptionKeys: List<FileEncryptionKey>
                        val _tmp_8: String?
                        if (_cursor.isNull(_cursorIndexOfEncryptionKeys)) {
                            _tmp_8 = null
                        } else {
                            _tmp_8 = _cursor.getString(_cursorIndexOfEncryptionKeys)
                        }
                        // After resetByTypeId or resetByTypeIds this column holds '[]', and the
                        // next emission passes that text here.
                        _tmpEncryptionKeys = converters.toFileEncryptionKeys(_tmp_8)
                        val _tmpMetaData: File_Room.FileMetadataRoom?
                        val _tmp_9: String?
                        if (_cursor.isNull(_cursorIndexOfMetaData)) {
                            _tmp_9 = null
                        } else {
                            _tmp_9 = _cursor.getString(_cursorIndexOfMetaData)
                        }
                        _tmpMetaData = converters.toFileMetadata(_tmp_9)
                        val _tmpPermission: Permission
                        val _tmp_10: String
                        _tmp_10 = _cursor.getString(_cursorIndexOfRawString)
                        _tmpPermission = Permission(_tmp_10)
                        File_Room(_tmpId, _tmpZennolinId, _tmpMxcUri, _tmpName, _tmpThumbnailForId, _tmpOwner,
                                _tmpParentId, _tmpTypeId, _tmpIsFolder, _tmpExt, _tmpTimesDownloaded, _tmpPreviewUrl,
                                _tmpPreviewBase64, _tmpDownloadUrl, _tmpStatus, _tmpFileType, _tmpPermission, _tmpDateDeleted,
                                _tmpDateDownload, _tmpDateUploaded, _tmpDateLatestFolderContentUpdate, _tmpMd5, _tmpIsEncrypted, _tmpIv,
                                _tmpEncryptionKeys, _tmpMetaData)
                    } else {
                        null
                    }
                    return _result
                } finally {
                    // Only the cursor is closed per run; the bound statement stays for the next
                    // emission.
                    _cursor.close()
                }
            }

            // finalize returns the pooled statement once the Callable is garbage-collected, the
            // first point at which no later rerun can need it.
            protected fun finalize() {
                _statement.release()
            }
        })
    }

    /**
     * Suspending form of getById: the same query and mapping, run through CoroutinesRoom.execute
     * on Room's query dispatcher unless the caller is already in a transaction, in which case it
     * runs on the spot.
     */
    public override suspend fun getByIdSuspend(fileId: Long): File_Room? {
        val _sql: String = "SELECT * FROM Files WHERE id = ?"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        _statement.bindLong(1, fileId)
        // The cancellation signal is handed to CoroutinesRoom.execute; the query call below is
        // given null as its own signal.
        val _cancellationSignal: CancellationSignal? = createCancellationSignal()
        // false: a read that does not need the transaction dispatcher.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, object :
                Callable<File_Room?> {
            public override fun call(): File_Room? {
                val _cursor: Cursor = query(__db, _statement, false, null)
                try {
                    val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
                    val _cursorIndexOfZennolinId: Int = getColumnIndexOrThrow(_cursor, "zennolinID")
                    val _cursorIndexOfMxcUri: Int = getColumnIndexOrThrow(_cursor, "mxcUri")
                    val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
                    val _cursorIndexOfThumbnailForId: Int = getColumnIndexOrThrow(_cursor, "thumbnailForID")
                    val _cursorIndexOfOwner: Int = getColumnIndexOrThrow(_cursor, "owner")
                    val _cursorIndexOfParentId: Int = getColumnIndexOrThrow(_cursor, "parentID")
                    val _cursorIndexOfTypeId: Int = getColumnIndexOrThrow(_cursor, "typeID")
                    val _cursorIndexOfIsFolder: Int = getColumnIndexOrThrow(_cursor, "isFolder")
                    val _cursorIndexOfExt: Int = getColumnIndexOrThrow(_cursor, "ext")
                    val _cursorIndexOfTimesDownloaded: Int = getColumnIndexOrThrow(_cursor, "timesDownloaded")
                    val _cursorIndexOfPreviewUrl: Int = getColumnIndexOrThrow(_cursor, "previewURL")
                    val _cursorIndexOfPreviewBase64: Int = getColumnIndexOrThrow(_cursor, "previewBase64")
                    val _cursorIndexOfDownloadUrl: Int = getColumnIndexOrThrow(_cursor, "downloadURL")
                    val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
                    val _cursorIndexOfFileType: Int = getColumnIndexOrThrow(_cursor, "fileType")
                    val _cursorIndexOfDateDeleted: Int = getColumnIndexOrThrow(_cursor, "dateDeleted")
                    val _cursorIndexOfLastDownload: Int = getColumnIndexOrThrow(_cursor, "lastDownload")
                    val _cursorIndexOfUploaded: Int = getColumnIndexOrThrow(_cursor, "uploaded")
                    val _cursorIndexOfLatestFolderContentUpdate: Int =
                            getColumnIndexOrThrow(_cursor, "latestFolderContentUpdate")
                    val _cursorIndexOfMd5: Int = getColumnIndexOrThrow(_cursor, "md5")
                    val _cursorIndexOfIsEncrypted: Int = getColumnIndexOrThrow(_cursor, "isEncrypted")
                    val _cursorIndexOfIv: Int = getColumnIndexOrThrow(_cursor, "iv")
                    val _cursorIndexOfEncryptionKeys: Int = getColumnIndexOrThrow(_cursor, "encryptionKeys")
                    val _cursorIndexOfMetaData: Int = getColumnIndexOrThrow(_cursor, "metaData")
                    val _cursorIndexOfRawString: Int = getColumnIndexOrThrow(_cursor, "permission_rawString")
                    // An empty cursor gives null; otherwise the first and only row for this
                    // primary key is mapped.
                    val _result: File_Room? = if (_cursor.moveToFirst()) {
                        val _tmpId: Long
                        _tmpId = _cursor.getLong(_cursorIndexOfId)
                        val _tmpZennolinId: Long?
                        if (_cursor.isNull(_cursorIndexOfZennolinId)) {
                            _tmpZennolinId = null
                        } else {
                            _tmpZennolinId = _cursor.getLong(_cursorIndexOfZennolinId)
                        }
                        val _tmpMxcUri: String?
                        if (_cursor.isNull(_cursorIndexOfMxcUri)) {
                            _tmpMxcUri = null
                        } else {
                            _tmpMxcUri = _cursor.getString(_cursorIndexOfMxcUri)
                        }
                        val _tmpName: String
                        _tmpName = _cursor.getString(_cursorIndexOfName)
                        val _tmpThumbnailForId: Long?
                        if (_cursor.isNull(_cursorIndexOfThumbnailForId)) {
                            _tmpThumbnailForId = null
                        } else {
                            _tmpThumbnailForId = _cursor.getLong(_cursorIndexOfThumbnailForId)
                        }
                        val _tmpOwner: Long
                        _tmpOwner = _cursor.getLong(_cursorIndexOfOwner)
                        val _tmpParentId: Long
                        _tmpParentId = _cursor.getLong(_cursorIndexOfParentId)
                        val _tmpTypeId: Long
                        _tmpTypeId = _cursor.getLong(_cursorIndexOfTypeId)
                        val _tmpIsFolder: Boolean
                        val _tmp: Int
                        _tmp = _cursor.getInt(_cursorIndexOfIsFolder)
                        _tmpIsFolder = _tmp != 0
                        val _tmpExt: String
                        _tmpExt = _cursor.getString(_cursorIndexOfExt)
                        val _tmpTimesDownloaded: Long
                        _tmpTimesDownloaded = _cursor.getLong(_cursorIndexOfTimesDownloaded)
                        val _tmpPreviewUrl: String
                        _tmpPreviewUrl = _cursor.getString(_cursorIndexOfPreviewUrl)
                        val _tmpPreviewBase64: String
                        _tmpPreviewBase64 = _cursor.getString(_cursorIndexOfPreviewBase64)
                        val _tmpDownloadUrl: String
                        _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl)
                        val _tmpStatus: FileStatus
                        val _tmp_1: String
                        _tmp_1 = _cursor.getString(_cursorIndexOfStatus)
                        _tmpStatus = converters.toFileStatus(_tmp_1)
                        val _tmpFileType: Type
                        val _tmp_2: String
                        _tmp_2 = _cursor.getString(_cursorIndexOfFileType)
                        _tmpFileType = converters.toType(_tmp_2)
                        val _tmpDateDeleted: APIDate
                        val _tmp_3: Long?
                        if (_cursor.isNull(_cursorIndexOfDateDeleted)) {
                            _tmp_3 = null
                        } else {
                            _tmp_3 = _cursor.getLong(_cursorIndexOfDateDeleted)
                        }
                        _tmpDateDeleted = converters.toAPIDate(_tmp_3)
                        val _tmpDateDownload: APIDate
                        val _tmp_4: Long?
                        if (_cursor.isNull(_cursorIndexOfLastDownload)) {
                            _tmp_4 = null
                        } else {
                            _tmp_4 = _cursor.getLong(_cursorIndexOfLastDownload)
                        }
                        _tmpDateDownload = converters.toAPIDate(_tmp_4)
                        val _tmpDateUploaded: APIDate
                        val _tmp_5: Long?
                        if (_cursor.isNull(_cursorIndexOfUploaded)) {
                            _tmp_5 = null
                        } else {
                            _tmp_5 = _cursor.getLong(_cursorIndexOfUploaded)
                        }
                        _tmpDateUploaded = converters.toAPIDate(_tmp_5)
                        val _tmpDateLatestFolderContentUpdate: APIDate
                        val _tmp_6: Long?
                        if (_cursor.isNull(_cursorIndexOfLatestFolderContentUpdate)) {
                            _tmp_6 = null
                        } else {
                            _tmp_6 = _cursor.getLong(_cursorIndexOfLatestFolderContentUpdate)
                        }
                        _tmpDateLatestFolderContentUpdate = converters.toAPIDate(_tmp_6)
                        val _tmpMd5: String
                        _tmpMd5 = _cursor.getString(_cursorIndexOfMd5)
                        val _tmpIsEncrypted: Boolean
                        val _tmp_7: Int
                        _tmp_7 = _cursor.getInt(_cursorIndexOfIsEncrypted)
                        _tmpIsEncrypted = _tmp_7 != 0
                        val _tmpIv: ByteArray?
                        if (_cursor.isNull(_cursorIndexOfIv)) {
                            _tmpIv = null
                        } else {
                            _tmpIv = _cursor.getBlob(_cursorIndexOfIv)
                        }
                        val _tmpEncryptionKeys: List<FileEncryptionKey>
                        val _tmp_8: String?
                        if (_cursor.isNull(_cursorIndexOfEncryptionKeys)) {
                            _tmp_8 = null
                        } else {
                            _tmp_8 = _cursor.getString(_cursorIndexOfEncryptionKeys)
                        }
                        _tmpEncryptionKeys = converters.toFileEncryptionKeys(_tmp_8)
                        val _tmpMetaData: File_Room.FileMetadataRoom?
                        val _tmp_9: String?
                        if (_cursor.isNull(_cursorIndexOfMetaData)) {
                            _tmp_9 = null
                        } else {
                            _tmp_9 = _cursor.getString(_cursorIndexOfMetaData)
                        }
                        // metaData is the one converted field whose Kotlin type is nullable, so
                        // toFileMetadata may return null for a NULL column, or by its own rules.
                        _tmpMetaData = converters.toFileMetadata(_tmp_9)
                        val _tmpPermission: Permission
                        val _tmp_10: String
                        _tmp_10 = _cursor.getString(_cursorIndexOfRawString)
                        _tmpPermission = Permission(_tmp_10)
                        File_Room(_tmpId, _tmpZennolinId, _tmpMxcUri, _tmpName, _tmpThumbnailForId, _tmpOwner,
                                _tmpParentId, _tmpTypeId, _tmpIsFolder, _tmpExt, _tmpTimesDownloaded, _tmpPreviewUrl,
                                _tmpPreviewBase64, _tmpDownloadUrl, _tmpStatus, _tmpFileType, _tmpPermission, _tmpDateDeleted,
                                _tmpDateDownload, _tmpDateUploaded, _tmpDateLatestFolderContentUpdate, _tmpMd5, _tmpIsEncrypted, _tmpIv,
                                _tmpEncryptionKeys, _tmpMetaData)
                    } else {
                        null
                    }
                    // The result is built fully before the finally block closes the cursor, so the
                    // returned File_Room holds no reference to it.
                    return _result
                } finally {
                    _cursor.close()
                    // Unlike the Flow methods, this statement serves a single query, so it is
                    // released at once.
                    _statement.release()
                }
            }
        })
    }

    /**
     * A Flow of the row with this zennolinID. Rows with a NULL zennolinID can never match.
     */
    public override fun observeByZennolinId(zennolinId: Long): Flow<File_Room?> {
        // The statement has no ORDER BY, so if several rows share a zennolinID, which one is
        // emitted is not fixed.
        val _sql: String = "SELECT * FROM Files WHERE zennolinID = ?"
        // Bound once for the life of the Flow; every rerun looks up the same zennolinID.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        _statement.bindLong(1, zennolinId)
        // Reruns after any write to Files, including writes that set or clear zennolinID on some
        // row, so the emitted value can switch from a row to null and back.
        return CoroutinesRoom.createFlow(__db, false, arrayOf("Files"), object : Callable<File_Room?> {
            public override fun call(): File_Room? {
                val _cursor: Cursor = query(__db, _statement, false, null)
                try {
                    val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
                    val _cursorIndexOfZennolinId: Int = getColumnIndexOrThrow(_cursor, "zennolinID")
                    val _cursorIndexOfMxcUri: Int = getColumnIndexOrThrow(_cursor, "mxcUri")
                    val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
                    val _cursorIndexOfThumbnailForId: Int = getColumnIndexOrThrow(_cursor, "thumbnailForID")
                    val _cursorIndexOfOwner: Int = getColumnIndexOrThrow(_cursor, "owner")
                    val _cursorIndexOfParentId: Int = getColumnIndexOrThrow(_cursor, "parentID")
                    val _cursorIndexOfTypeId: Int = getColumnIndexOrThrow(_cursor, "typeID")
                    val _cursorIndexOfIsFolder: Int = getColumnIndexOrThrow(_cursor, "isFolder")
                    val _cursorIndexOfExt: Int = getColumnIndexOrThrow(_cursor, "ext")
                    val _cursorIndexOfTimesDownloaded: Int = getColumnIndexOrThrow(_cursor, "timesDownloaded")
                    val _cursorIndexOfPreviewUrl: Int = getColumnIndexOrThrow(_cursor, "previewURL")
                    val _cursorIndexOfPreviewBase64: Int = getColumnIndexOrThrow(_cursor, "previewBase64")
                    val _cursorIndexOfDownloadUrl: Int = getColumnIndexOrThrow(_cursor, "downloadURL")
                    val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
                    val _cursorIndexOfFileType: Int = getColumnIndexOrThrow(_cursor, "fileType")
                    val _cursorIndexOfDateDeleted: Int = getColumnIndexOrThrow(_cursor, "dateDeleted")
                    val _cursorIndexOfLastDownload: Int = getColumnIndexOrThrow(_cursor, "lastDownload")
                    val _cursorIndexOfUploaded: Int = getColumnIndexOrThrow(_cursor, "uploaded")
                    val _cursorIndexOfLatestFolderContentUpdate: Int =
                            getColumnIndexOrThrow(_cursor, "latestFolderContentUpdate")
                    val _cursorIndexOfMd5: Int = getColumnIndexOrThrow(_cursor, "md5")
                    val _cursorIndexOfIsEncrypted: Int = getColumnIndexOrThrow(_cursor, "isEncrypted")
                    val _cursorIndexOfIv: Int = getColumnIndexOrThrow(_cursor, "iv")
                    val _cursorIndexOfEncryptionKeys: Int = getColumnIndexOrThrow(_cursor, "encryptionKeys")
                    val _cursorIndexOfMetaData: Int = getColumnIndexOrThrow(_cursor, "metaData")
                    val _cursorIndexOfRawString: Int = getColumnIndexOrThrow(_cursor, "permission_rawString")
                    // A collector that starts before any row has this zennolinID first receives
                    // null, and the row after a write stores it.
                    val _result: File_Room? = if (_cursor.moveToFirst()) {
                        val _tmpId: Long
                        _tmpId = _cursor.getLong(_cursorIndexOfId)
                        val _tmpZennolinId: Long?
                        if (_cursor.isNull(_cursorIndexOfZennolinId)) {
                            _tmpZennolinId = null
                        } else {
                            // Equal to the bound zennolinId for any row emitted, never null.
                            _tmpZennolinId = _cursor.getLong(_cursorIndexOfZennolinId)
                        }
                        val _tmpMxcUri: String?
                        if (_cursor.isNull(_cursorIndexOfMxcUri)) {
                            _tmpMxcUri = null
                        } else {
                            _tmpMxcUri = _cursor.getString(_cursorIndexOfMxcUri)
                        }
                        val _tmpName: String
                        _tmpName = _cursor.getString(_cursorIndexOfName)
                        val _tmpThumbnailForId: Long?
                        if (_cursor.isNull(_cursorIndexOfThumbnailForId)) {
                            _tmpThumbnailForId = null
                        } else {
                            _tmpThumbnailForId = _cursor.getLong(_cursorIndexOfThumbnailForId)
                        }
                        val _tmpOwner: Long
                        _tmpOwner = _cursor.getLong(_cursorIndexOfOwner)
                        val _tmpParentId: Long
                        _tmpParentId = _cursor.getLong(_cursorIndexOfParentId)
                        val _tmpTypeId: Long
                        _tmpTypeId = _cursor.getLong(_cursorIndexOfTypeId)
                        val _tmpIsFolder: Boolean
                        val _tmp: Int
                        _tmp = _cursor.getInt(_cursorIndexOfIsFolder)
                        _tmpIsFolder = _tmp != 0
                        val _tmpExt: String
                        _tmpExt = _cursor.getString(_cursorIndexOfExt)
                        val _tmpTimesDownloaded: Long
                        _tmpTimesDownloaded = _cursor.getLong(_cursorIndexOfTimesDownloaded)
                        val _tmpPreviewUrl: String
                        _tmpPreviewUrl = _cursor.getString(_cursorIndexOfPreviewUrl)
                        val _tmpPreviewBase64: String
                        _tmpPreviewBase64 = _cursor.getString(_cursorIndexOfPreviewBase64)
                        val _tmpDownloadUrl: String
                        _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl)
                        val _tmpStatus: FileStatus
                        val _tmp_1: String
                        _tmp_1 = _cursor.getString(_cursorIndexOfStatus)
                        _tmpStatus = converters.toFileStatus(_tmp_1)
                        val _tmpFileType: Type
                        val _tmp_2: String
                        _tmp_2 = _cursor.getString(_cursorIndexOfFileType)
                        _tmpFileType = converters.toType(_tmp_2)
                        val _tmpDateDeleted: APIDate
                        val _tmp_3: Long?
                        if (_cursor.isNull(_cursorIndexOfDateDeleted)) {
                            _tmp_3 = null
                        } else {
                            _tmp_3 = _cursor.getLong(_cursorIndexOfDateDeleted)
                        }
                        _tmpDateDeleted = converters.toAPIDate(_tmp_3)
                        val _tmpDateDownload: APIDate
                        val _tmp_4: Long?
                        if (_cursor.isNull(_cursorIndexOfLastDownload)) {
                            _tmp_4 = null
                        } else {
                            _tmp_4 = _cursor.getLong(_cursorIndexOfLastDownload)
                        }
                        _tmpDateDownload = converters.toAPIDate(_tmp_4)
                        val _tmpDateUploaded: APIDate
                        val _tmp_5: Long?
                        if (_cursor.isNull(_cursorIndexOfUploaded)) {
                            _tmp_5 = null
                        } else {
                            _tmp_5 = _cursor.getLong(_cursorIndexOfUploaded)
                        }
                        _tmpDateUploaded = converters.toAPIDate(_tmp_5)
                        val _tmpDateLatestFolderContentUpdate: APIDate
                        val _tmp_6: Long?
                        if (_cursor.isNull(_cursorIndexOfLatestFolderContentUpdate)) {
                            _tmp_6 = null
                        } else {
                            _tmp_6 = _cursor.getLong(_cursorIndexOfLatestFolderContentUpdate)
                        }
                        _tmpDateLatestFolderContentUpdate = converters.toAPIDate(_tmp_6)
                        val _tmpMd5: String
                        _tmpMd5 = _cursor.getString(_cursorIndexOfMd5)
                        val _tmpIsEncrypted: Boolean
                        val _tmp_7: Int
                        _tmp_7 = _cursor.getInt(_cursorIndexOfIsEncrypted)
                        _tmpIsEncrypted = _tmp_7 != 0
                        val _tmpIv: ByteArray?
                        if (_cursor.isNull(_cursorIndexOfIv)) {
                            _tmpIv = null
                        } else {
                            _tmpIv = _cursor.getBlob(_cursorIndexOfIv)
                        }
                        val _tmpEncryptionKeys: List<FileEncryptionKey>
                        val _tmp_8: String?
                        if (_cursor.isNull(_cursorIndexOfEncryptionKeys)) {
                            _tmp_8 = null
                        } else {
                            _tmp_8 = _cursor.getString(_cursorIndexOfEncryptionKeys)
                        }
                        _tmpEncryptionKeys = converters.toFileEncryptionKeys(_tmp_8)
                        val _tmpMetaData: File_Room.FileMetadataRoom?
                        val _tmp_9: String?
                        if (_cursor.isNull(_cursorIndexOfMetaData)) {
                            _tmp_9 = null
                        } else {
                            _tmp_9 = _cursor.getString(_cursorIndexOfMetaData)
                        }
                        _tmpMetaData = converters.toFileMetadata(_tmp_9)
                        val _tmpPermission: Permission
                        val _tmp_10: String
                        _tmp_10 = _cursor.getString(_cursorIndexOfRawString)
                        _tmpPermission = Permission(_tmp_10)
                        File_Room(_tmpId, _tmpZennolinId, _tmpMxcUri, _tmpName, _tmpThumbnailForId, _tmpOwner,
                                _tmpParentId, _tmpTypeId, _tmpIsFolder, _tmpExt, _tmpTimesDownloaded, _tmpPreviewUrl,
                                _tmpPreviewBase64, _tmpDownloadUrl, _tmpStatus, _tmpFileType, _tmpPermission, _tmpDateDeleted,
                                _tmpDateDownload, _tmpDateUploaded, _tmpDateLatestFolderContentUpdate, _tmpMd5, _tmpIsEncrypted, _tmpIv,
                                _tmpEncryptionKeys, _tmpMetaData)
                    } else {
                        null
                    }
                    return _result
                } finally {
                    // Closing each run's cursor is the only cleanup call does; the statement lives
                    // on for later reruns.
                    _cursor.close()
                }
            }

            // Without this release the pooled query would never go back to Room's pool, since call
            // leaves it bound for reruns.
            protected fun finalize() {
                _statement.release()
            }
        })
    }

    /**
     * Flow of all non-folder rows whose stored upload time is below the argument. The comparison
     * uses the raw long written by apiDateToLong, so uploaded must be in that same unit; rows with
     * NULL uploaded never match, since NULL < x is not true. Example: rows uploaded at 100 and 250
     * with an argument of 200 emit only the first.
     */
    public override fun observeUploadedBefore(uploaded: Long): Flow<List<File_Room>> {
        // isFolder = 0 relies on the 1/0 form the adapters write for the boolean.
        val _sql: String = "SELECT * FROM Files WHERE uploaded < ? AND isFolder = 0"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        // The bound value is fixed when the Flow is created; later emissions keep using it however
        // much time has passed.
        _statement.bindLong(1, uploaded)
        return CoroutinesRoom.createFlow(__db, false, arrayOf("Files"), object : Callable<MutableList<File_Room>> {
            public override fun call(): MutableList<File_Room> {
                val _cursor: Cursor = query(__db, _statement, false, null)
                try {
                    val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
                    val _cursorIndexOfZennolinId: Int = getColumnIndexOrThrow(_cursor, "zennolinID")
                    val _cursorIndexOfMxcUri: Int = getColumnIndexOrThrow(_cursor, "mxcUri")
                    val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
                    val _cursorIndexOfThumbnailForId: Int = getColumnIndexOrThrow(_cursor, "thumbnailForID")
                    val _cursorIndexOfOwner: Int = getColumnIndexOrThrow(_cursor, "owner")
                    val _cursorIndexOfParentId: Int = getColumnIndexOrThrow(_cursor, "parentID")
                    val _cursorIndexOfTypeId: Int = getColumnIndexOrThrow(_cursor, "typeID")
                    val _cursorIndexOfIsFolder: Int = getColumnIndexOrThrow(_cursor, "isFolder")
                    val _cursorIndexOfExt: Int = getColumnIndexOrThrow(_cursor, "ext")
                    val _cursorIndexOfTimesDownloaded: Int = getColumnIndexOrThrow(_cursor, "timesDownloaded")
                    val _cursorIndexOfPreviewUrl: Int = getColumnIndexOrThrow(_cursor, "previewURL")
                    val _cursorIndexOfPreviewBase64: Int = getColumnIndexOrThrow(_cursor, "previewBase64")
                    val _cursorIndexOfDownloadUrl: Int = getColumnIndexOrThrow(_cursor, "downloadURL")
                    val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
                    val _cursorIndexOfFileType: Int = getColumnIndexOrThrow(_cursor, "fileType")
                    val _cursorIndexOfDateDeleted: Int = getColumnIndexOrThrow(_cursor, "dateDeleted")
                    val _cursorIndexOfLastDownload: Int = getColumnIndexOrThrow(_cursor, "lastDownload")
                    val _cursorIndexOfUploaded: Int = getColumnIndexOrThrow(_cursor, "uploaded")
                    val _cursorIndexOfLatestFolderContentUpdate: Int =
                            getColumnIndexOrThrow(_cursor, "latestFolderContentUpdate")
                    val _cursorIndexOfMd5: Int = getColumnIndexOrThrow(_cursor, "md5")
                    val _cursorIndexOfIsEncrypted: Int = getColumnIndexOrThrow(_cursor, "isEncrypted")
                    val _cursorIndexOfIv: Int = getColumnIndexOrThrow(_cursor, "iv")
                    val _cursorIndexOfEncryptionKeys: Int = getColumnIndexOrThrow(_cursor, "encryptionKeys")
                    val _cursorIndexOfMetaData: Int = getColumnIndexOrThrow(_cursor, "metaData")
                    val _cursorIndexOfRawString: Int = getColumnIndexOrThrow(_cursor, "permission_rawString")
                    // getCount sizes the list up front. The SQL has no ORDER BY, so rows come in
                    // whatever order SQLite returns them.
                    val _result: MutableList<File_Room> = ArrayList<File_Room>(_cursor.getCount())
                    // moveToNext starts before the first row, so an empty result skips the loop
                    // and emits an empty list, never null.
                    while (_cursor.moveToNext()) {
                        val _item: File_Room
                        val _tmpId: Long
                        _tmpId = _cursor.getLong(_cursorIndexOfId)
                        val _tmpZennolinId: Long?
                        if (_cursor.isNull(_cursorIndexOfZennolinId)) {
                            _tmpZennolinId = null
                        } else {
                            _tmpZennolinId = _cursor.getLong(_cursorIndexOfZennolinId)
                        }
                        val _tmpMxcUri: String?
                        if (_cursor.isNull(_cursorIndexOfMxcUri)) {
                            _tmpMxcUri = null
                        } else {
                            _tmpMxcUri = _cursor.getString(_cursorIndexOfMxcUri)
                        }
                        val _tmpName: String
                        _tmpName = _cursor.getString(_cursorIndexOfName)
                        val _tmpThumbnailForId: Long?
                        if (_cursor.isNull(_cursorIndexOfThumbnailForId)) {
                            _tmpThumbnailForId = null
                        } else {
                            _tmpThumbnailForId = _cursor.getLong(_cursorIndexOfThumbnailForId)
                        }
                        val _tmpOwner: Long
                        _tmpOwner = _cursor.getLong(_cursorIndexOfOwner)
                        val _tmpParentId: Long
                        _tmpParentId = _cursor.getLong(_cursorIndexOfParentId)
                        val _tmpTypeId: Long
                        _tmpTypeId = _cursor.getLong(_cursorIndexOfTypeId)
                        // Always false for rows from this query, since the SQL keeps only isFolder
                        // = 0.
                        val _tmpIsFolder: Boolean
                        val _tmp: Int
                        _tmp = _cursor.getInt(_cursorIndexOfIsFolder)
                        _tmpIsFolder = _tmp != 0
                        val _tmpExt: String
                        _tmpExt = _cursor.getString(_cursorIndexOfExt)
                        val _tmpTimesDownloaded: Long
                        _tmpTimesDownloaded = _cursor.getLong(_cursorIndexOfTimesDownloaded)
                        val _tmpPreviewUrl: String
                        _tmpPreviewUrl = _cursor.getString(_cursorIndexOfPreviewUrl)
                        val _tmpPreviewBase64: String
                        _tmpPreviewBase64 = _cursor.getString(_cursorIndexOfPreviewBase64)
                        val _tmpDownloadUrl: String
                        _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl)
                        val _tmpStatus: FileStatus
                        val _tmp_1: String
                        _tmp_1 = _cursor.getString(_cursorIndexOfStatus)
                        _tmpStatus = converters.toFileStatus(_tmp_1)
                        val _tmpFileType: Type
                        val _tmp_2: String
                        _tmp_2 = _cursor.getString(_cursorIndexOfFileType)
                        _tmpFileType = converters.toType(_tmp_2)
                        val _tmpDateDeleted: APIDate
                        val _tmp_3: Long?
                        if (_cursor.isNull(_cursorIndexOfDateDeleted)) {
                            _tmp_3 = null
                        } else {
                            _tmp_3 = _cursor.getLong(_cursorIndexOfDateDeleted)
                        }
                        _tmpDateDeleted = converters.toAPIDate(_tmp_3)
                        val _tmpDateDownload: APIDate
                        val _tmp_4: Long?
                        if (_cursor.isNull(_cursorIndexOfLastDownload)) {
                            _tmp_4 = null
                        } else {
                            _tmp_4 = _cursor.getLong(_cursorIndexOfLastDownload)
                        }
                        _tmpDateDownload = converters.toAPIDate(_tmp_4)
                        // Never NULL here, because the filter on uploaded excludes NULL rows;
                        // toAPIDate still gets the nullable path.
                        val _tmpDateUploaded: APIDate
                        val _tmp_5: Long?
                        if (_cursor.isNull(_cursorIndexOfUploaded)) {
                            _tmp_5 = null
                        } else {
                            _tmp_5 = _cursor.getLong(_cursorIndexOfUploaded)
                        }
                        _tmpDateUploaded = converters.toAPIDate(_tmp_5)
                        val _tmpDateLatestFolderContentUpdate: APIDate
                        val _tmp_6: Long?
                        if (_cursor.isNull(_cursorIndexOfLatestFolderContentUpdate)) {
                            _tmp_6 = null
                        } else {
                            _tmp_6 = _cursor.getLong(_cursorIndexOfLatestFolderContentUpdate)
                        }
                        _tmpDateLatestFolderContentUpdate = converters.toAPIDate(_tmp_6)
                        val _tmpMd5: String
                        _tmpMd5 = _cursor.getString(_cursorIndexOfMd5)
                        val _tmpIsEncrypted: Boolean
                        val _tmp_7: Int
                        _tmp_7 = _cursor.getInt(_cursorIndexOfIsEncrypted)
                        _tmpIsEncrypted = _tmp_7 != 0
                        val _tmpIv: ByteArray?
                        if (_cursor.isNull(_cursorIndexOfIv)) {
                            _tmpIv = null
                        } else {
                            _tmpIv = _cursor.getBlob(_cursorIndexOfIv)
                        }
                        val _tmpEncryptionKeys: List<FileEncryptionKey>
                        val _tmp_8: String?
                        if (_cursor.isNull(_cursorIndexOfEncryptionKeys)) {
                            _tmp_8 = null
                        } else {
                            _tmp_8 = _cursor.getString(_cursorIndexOfEncryptionKeys)
                        }
                        _tmpEncryptionKeys = converters.toFileEncryptionKeys(_tmp_8)
                        val _tmpMetaData: File_Room.FileMetadataRoom?
                        val _tmp_9: String?
                        if (_cursor.isNull(_cursorIndexOfMetaData)) {
                            _tmp_9 = null
                        } else {
                            _tmp_9 = _cursor.getString(_cursorIndexOfMetaData)
                        }
                        _tmpMetaData = converters.toFileMetadata(_tmp_9)
                        val _tmpPermission: Permission
                        val _tmp_10: String
                        _tmp_10 = _cursor.getString(_cursorIndexOfRawString)
                        _tmpPermission = Permission(_tmp_10)
                        _item = File_Room(_tmpId, _tmpZennolinId, _tmpMxcUri, _tmpName, _tmpThumbnailForId,
                                _tmpOwner, _tmpParentId, _tmpTypeId, _tmpIsFolder, _tmpExt, _tmpTimesDownloaded, _tmpPreviewUrl,
                                _tmpPreviewBase64, _tmpDownloadUrl, _tmpStatus, _tmpFileType, _tmpPermission,
                                _tmpDateDeleted, _tmpDateDownload, _tmpDateUploaded, _tmpDateLatestFolderContentUpdate, _tmpMd5,
                                _tmpIsEncrypted, _tmpIv, _tmpEncryptionKeys, _tmpMetaData)
                        _result.add(_item)
                    }
                    // A new list is built on each rerun, so an emitted list is not changed by
                    // later writes.
                    return _result
                } finally {
                    _cursor.close()
                }
            }

            // Releases the pooled statement once the Flow's Callable is collected.
            protected fun finalize() {
                _statement.release()
            }
        })
    }

    /**
     * Maps a zennolinID to the local id. It returns null when no row has it.
     */
    public override suspend fun getIdByZennolinId(zennolinId: Long): Long? {
        // Selects only the id column, so the cursor has one column and is read at index 0.
        val _sql: String = "SELECT id FROM Files WHERE zennolinID = ?"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        _statement.bindLong(1, zennolinId)
        val _cancellationSignal: CancellationSignal? = createCancellationSignal()
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<Long?> {
            public override fun call(): Long? {
                val _cursor: Cursor = query(__db, _statement, false, null)
                try {
                    // With several rows sharing the zennolinID, the first row SQLite returns
                    // decides the result; with none, the result is null.
                    val _result: Long?
                    if (_cursor.moveToFirst()) {
                        if (_cursor.isNull(0)) {
                            _result = null
                        } else {
                            _result = _cursor.getLong(0)
                        }
                    } else {
                        // No match and a NULL id both come out as null.
                        _result = null
                    }
                    // The statement is released in finally, as this is a one-shot query.
                    return _result
                } finally {
                    _cursor.close()
                    _statement.release()
                }
            }
        })
    }

    /**
     * Local id to zennolinID. null means either that no row exists or that the row has no
     * zennolinID.
     */
    public override suspend fun getZennolinIdById(fileId: Long): Long? {
        val _sql: String = "SELECT zennolinID FROM Files WHERE id = ?"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        _statement.bindLong(1, fileId)
        val _cancellationSignal: CancellationSignal? = createCancellationSignal()
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<Long?> {
            public override fun call(): Long? {
                val _cursor: Cursor = query(__db, _statement, false, null)
                try {
                    val _result: Long?
                    if (_cursor.moveToFirst()) {
                        // zennolinID is nullable, so null is a real stored value here.
                        if (_cursor.isNull(0)) {
                            _result = null
                        } else {
                            _result = _cursor.getLong(0)
                        }
                    } else {
                        _result = null
                    }
                    return _result
                } finally {
                    _cursor.close()
                    _statement.release()
                }
            }
        })
    }

    /**
     * parentID of the row with this local id, or null when there is no row. The value belongs to
     * the zennolinID space, as the recursive queries join it to a folder's zennolinID, so
     * getIdByZennolinId turns it into the parent's local id: a row with id 8 and parentID 100,
     * under a folder with zennolinID 100 and id 3, leads from 8 to 3.
     */
    public override suspend fun getParentId(fileId: Long): Long? {
        // Reads one column, so index 0 below is parentID.
        val _sql: String = "SELECT parentID FROM Files WHERE id = ?"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        _statement.bindLong(1, fileId)
        val _cancellationSignal: CancellationSignal? = createCancellationSignal()
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<Long?> {
            public override fun call(): Long? {
                val _cursor: Cursor = query(__db, _statement, false, null)
                try {
                    // Null here means either no row for fileId or a NULL parentID; the two cases
                    // are not told apart.
                    val _result: Long?
                    if (_cursor.moveToFirst()) {
                        if (_cursor.isNull(0)) {
                            _result = null
                        } else {
                            _result = _cursor.getLong(0)
                        }
                    } else {
                        _result = null
                    }
                    return _result
                } finally {
                    _cursor.close()
                    _statement.release()
                }
            }
        })
    }

    /**
     * zennolinID to parentID. A NULL zennolinID cannot be looked up.
     */
    public override suspend fun getParentIdByZennolinId(zennolinId: Long): Long? {
        // Selects parentID where zennolinID matches; the first returned row decides when several
        // share the zennolinID.
        val _sql: String = "SELECT parentID FROM Files WHERE zennolinID = ?"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        _statement.bindLong(1, zennolinId)
        val _cancellationSignal: CancellationSignal? = createCancellationSignal()
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<Long?> {
            public override fun call(): Long? {
                // Same one-column read as getParentId, keyed on zennolinID instead of id.
                val _cursor: Cursor = query(__db, _statement, false, null)
                try {
                    val _result: Long?
                    if (_cursor.moveToFirst()) {
                        if (_cursor.isNull(0)) {
                            _result = null
                        } else {
                            _result = _cursor.getLong(0)
                        }
                    } else {
                        _result = null
                    }
                    return _result
                } finally {
                    _cursor.close()
                    _statement.release()
                }
            }
        })
    }

    /**
     * First row whose mxcUri equals the argument under =, or null. Rows with a NULL mxcUri never
     * match.
     */
    public override suspend fun getByMxcUri(mxcUri: String): File_Room? {
        // No ORDER BY, so if several rows share an mxcUri the row returned is not fixed.
        val _sql: String = "SELECT * FROM Files WHERE mxcUri = ?"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        _statement.bindString(1, mxcUri)
        val _cancellationSignal: CancellationSignal? = createCancellationSignal()
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, object :
                Callable<File_Room?> {
            public override fun call(): File_Room? {
                val _cursor: Cursor = query(__db, _statement, false, null)
                try {
                    val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
                    val _cursorIndexOfZennolinId: Int = getColumnIndexOrThrow(_cursor, "zennolinID")
                    val _cursorIndexOfMxcUri: Int = getColumnIndexOrThrow(_cursor, "mxcUri")
                    val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
                    val _cursorIndexOfThumbnailForId: Int = getColumnIndexOrThrow(_cursor, "thumbnailForID")
                    val _cursorIndexOfOwner: Int = getColumnIndexOrThrow(_cursor, "owner")
                    val _cursorIndexOfParentId: Int = getColumnIndexOrThrow(_cursor, "parentID")
                    val _cursorIndexOfTypeId: Int = getColumnIndexOrThrow(_cursor, "typeID")
                    val _cursorIndexOfIsFolder: Int = getColumnIndexOrThrow(_cursor, "isFolder")
                    val _cursorIndexOfExt: Int = getColumnIndexOrThrow(_cursor, "ext")
                    val _cursorIndexOfTimesDownloaded: Int = getColumnIndexOrThrow(_cursor, "timesDownloaded")
                    val _cursorIndexOfPreviewUrl: Int = getColumnIndexOrThrow(_cursor, "previewURL")
                    val _cursorIndexOfPreviewBase64: Int = getColumnIndexOrThrow(_cursor, "previewBase64")
                    val _cursorIndexOfDownloadUrl: Int = getColumnIndexOrThrow(_cursor, "downloadURL")
                    val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
                    val _cursorIndexOfFileType: Int = getColumnIndexOrThrow(_cursor, "fileType")
                    val _cursorIndexOfDateDeleted: Int = getColumnIndexOrThrow(_cursor, "dateDeleted")
                    val _cursorIndexOfLastDownload: Int = getColumnIndexOrThrow(_cursor, "lastDownload")
                    val _cursorIndexOfUploaded: Int = getColumnIndexOrThrow(_cursor, "uploaded")
                    val _cursorIndexOfLatestFolderContentUpdate: Int =
                            getColumnIndexOrThrow(_cursor, "latestFolderContentUpdate")
                    val _cursorIndexOfMd5: Int = getColumnIndexOrThrow(_cursor, "md5")
                    val _cursorIndexOfIsEncrypted: Int = getColumnIndexOrThrow(_cursor, "isEncrypted")
                    val _cursorIndexOfIv: Int = getColumnIndexOrThrow(_cursor, "iv")
                    val _cursorIndexOfEncryptionKeys: Int = getColumnIndexOrThrow(_cursor, "encryptionKeys")
                    val _cursorIndexOfMetaData: Int = getColumnIndexOrThrow(_cursor, "metaData")
                    val _cursorIndexOfRawString: Int = getColumnIndexOrThrow(_cursor, "permission_rawString")
                    // An empty cursor gives null.
                    val _result: File_Room? = if (_cursor.moveToFirst()) {
                        val _tmpId: Long
                        _tmpId = _cursor.getLong(_cursorIndexOfId)
                        val _tmpZennolinId: Long?
                        if (_cursor.isNull(_cursorIndexOfZennolinId)) {
                            _tmpZennolinId = null
                        } else {
                            _tmpZennolinId = _cursor.getLong(_cursorIndexOfZennolinId)
                        }
                        // For a returned row this is never null, since the WHERE clause required
                        // mxcUri to equal the argument.
                        val _tmpMxcUri: String?
                        if (_cursor.isNull(_cursorIndexOfMxcUri)) {
                            _tmpMxcUri = null
                        } else {
                            _tmpMxcUri = _cursor.getString(_cursorIndexOfMxcUri)
                        }
                        val _tmpName: String
                        _tmpName = _cursor.getString(_cursorIndexOfName)
                        val _tmpThumbnailForId: Long?
                        if (_cursor.isNull(_cursorIndexOfThumbnailForId)) {
                            _tmpThumbnailForId = null
                        } else {
                            _tmpThumbnailForId = _cursor.getLong(_cursorIndexOfThumbnailForId)
                        }
                        val _tmpOwner: Long
                        _tmpOwner = _cursor.getLong(_cursorIndexOfOwner)
                        val _tmpParentId: Long
                        _tmpParentId = _cursor.getLong(_cursorIndexOfParentId)
                        val _tmpTypeId: Long
                        _tmpTypeId = _cursor.getLong(_cursorIndexOfTypeId)
                        val _tmpIsFolder: Boolean
                        val _tmp: Int
                        _tmp = _cursor.getInt(_cursorIndexOfIsFolder)
                        _tmpIsFolder = _tmp != 0
                        val _tmpExt: String
                        _tmpExt = _cursor.getString(_cursorIndexOfExt)
                        val _tmpTimesDownloaded: Long
                        _tmpTimesDownloaded = _cursor.getLong(_cursorIndexOfTimesDownloaded)
                        val _tmpPreviewUrl: String
                        _tmpPreviewUrl = _cursor.getString(_cursorIndexOfPreviewUrl)
                        val _tmpPreviewBase64: String
                        _tmpPreviewBase64 = _cursor.getString(_cursorIndexOfPreviewBase64)
                        val _tmpDownloadUrl: String
                        _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl)
                        val _tmpStatus: FileStatus
                        val _tmp_1: String
                        _tmp_1 = _cursor.getString(_cursorIndexOfStatus)
                        _tmpStatus = converters.toFileStatus(_tmp_1)
                        val _tmpFileType: Type
                        val _tmp_2: String
                        _tmp_2 = _cursor.getString(_cursorIndexOfFileType)
                        _tmpFileType = converters.toType(_tmp_2)
                        val _tmpDateDeleted: APIDate
                        val _tmp_3: Long?
                        if (_cursor.isNull(_cursorIndexOfDateDeleted)) {
                            _tmp_3 = null
                        } else {
                            _tmp_3 = _cursor.getLong(_cursorIndexOfDateDeleted)
                        }
                        _tmpDateDeleted = converters.toAPIDate(_tmp_3)
                        val _tmpDateDownload: APIDate
                        val _tmp_4: Long?
                        if (_cursor.isNull(_cursorIndexOfLastDownload)) {
                            _tmp_4 = null
                        } else {
                            _tmp_4 = _cursor.getLong(_cursorIndexOfLastDownload)
                        }
                        _tmpDateDownload = converters.toAPIDate(_tmp_4)
                        val _tmpDateUploaded: APIDate
                        val _tmp_5: Long?
                        if (_cursor.isNull(_cursorIndexOfUploaded)) {
                            _tmp_5 = null
                        } else {
                            _tmp_5 = _cursor.getLong(_cursorIndexOfUploaded)
                        }
                        _tmpDateUploaded = converters.toAPIDate(_tmp_5)
                        val _tmpDateLatestFolderContentUpdate: APIDate
                        val _tmp_6: Long?
                        if (_cursor.isNull(_cursorIndexOfLatestFolderContentUpdate)) {
                            _tmp_6 = null
                        } else {
                            _tmp_6 = _cursor.getLong(_cursorIndexOfLatestFolderContentUpdate)
                        }
                        _tmpDateLatestFolderContentUpdate = converters.toAPIDate(_tmp_6)
                        val _tmpMd5: String
                        _tmpMd5 = _cursor.getString(_cursorIndexOfMd5)
                        val _tmpIsEncrypted: Boolean
                        val _tmp_7: Int
                        _tmp_7 = _cursor.getInt(_cursorIndexOfIsEncrypted)
                        _tmpIsEncrypted = _tmp_7 != 0
                        val _tmpIv: ByteArray?
                        if (_cursor.isNull(_cursorIndexOfIv)) {
                            _tmpIv = null
                        } else {
                            _tmpIv = _cursor.getBlob(_cursorIndexOfIv)
                        }
                        val _tmpEncryptionKeys: List<FileEncryptionKey>
                        val _tmp_8: String?
                        if (_cursor.isNull(_cursorIndexOfEncryptionKeys)) {
                            _tmp_8 = null
                        } else {
                            _tmp_8 = _cursor.getString(_cursorIndexOfEncryptionKeys)
                        }
                        _tmpEncryptionKeys = converters.toFileEncryptionKeys(_tmp_8)
                        val _tmpMetaData: File_Room.FileMetadataRoom?
                        val _tmp_9: String?
                        if (_cursor.isNull(_cursorIndexOfMetaData)) {
                            _tmp_9 = null
                        } else {
                            _tmp_9 = _cursor.getString(_cursorIndexOfMetaData)
                        }
                        _tmpMetaData = converters.toFileMetadata(_tmp_9)
                        val _tmpPermission: Permission
                        val _tmp_10: String
                        _tmp_10 = _cursor.getString(_cursorIndexOfRawString)
                        _tmpPermission = Permission(_tmp_10)
                        File_Room(_tmpId, _tmpZennolinId, _tmpMxcUri, _tmpName, _tmpThumbnailForId, _tmpOwner,
                                _tmpParentId, _tmpTypeId, _tmpIsFolder, _tmpExt, _tmpTimesDownloaded, _tmpPreviewUrl,
                                _tmpPreviewBase64, _tmpDownloadUrl, _tmpStatus, _tmpFileType, _tmpPermission, _tmpDateDeleted,
                                _tmpDateDownload, _tmpDateUploaded, _tmpDateLatestFolderContentUpdate, _tmpMd5, _tmpIsEncrypted, _tmpIv,
                                _tmpEncryptionKeys, _tmpMetaData)
                    } else {
                        null
                    }
                    return _result
                } finally {
                    _cursor.close()
                    // Released after the cursor closes, on every path.
                    _statement.release()
                }
            }
        })
    }

    /**
     * Flow form of getByMxcUri: emits the first matching row, or null, after every write to Files.
     */
    public override fun observeByMxcUri(mxcUri: String): Flow<File_Room?> {
        val _sql: String = "SELECT * FROM Files WHERE mxcUri = ?"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        _statement.bindString(1, mxcUri)
        // The mxcUri is bound once above and reused by each rerun.
        return CoroutinesRoom.createFlow(__db, false, arrayOf("Files"), object : Callable<File_Room?> {
            public override fun call(): File_Room? {
                val _cursor: Cursor = query(__db, _statement, false, null)
                try {
                    val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
                    val _cursorIndexOfZennolinId: Int = getColumnIndexOrThrow(_cursor, "zennolinID")
                    val _cursorIndexOfMxcUri: Int = getColumnIndexOrThrow(_cursor, "mxcUri")
                    val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
                    val _cursorIndexOfThumbnailForId: Int = getColumnIndexOrThrow(_cursor, "thumbnailForID")
                    val _cursorIndexOfOwner: Int = getColumnIndexOrThrow(_cursor, "owner")
                    val _cursorIndexOfParentId: Int = getColumnIndexOrThrow(_cursor, "parentID")
                    val _cursorIndexOfTypeId: Int = getColumnIndexOrThrow(_cursor, "typeID")
                    val _cursorIndexOfIsFolder: Int = getColumnIndexOrThrow(_cursor, "isFolder")
                    val _cursorIndexOfExt: Int = getColumnIndexOrThrow(_cursor, "ext")
                    val _cursorIndexOfTimesDownloaded: Int = getColumnIndexOrThrow(_cursor, "timesDownloaded")
                    val _cursorIndexOfPreviewUrl: Int = getColumnIndexOrThrow(_cursor, "previewURL")
                    val _cursorIndexOfPreviewBase64: Int = getColumnIndexOrThrow(_cursor, "previewBase64")
                    val _cursorIndexOfDownloadUrl: Int = getColumnIndexOrThrow(_cursor, "downloadURL")
                    val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
                    val _cursorIndexOfFileType: Int = getColumnIndexOrThrow(_cursor, "fileType")
                    val _cursorIndexOfDateDeleted: Int = getColumnIndexOrThrow(_cursor, "dateDeleted")
                    val _cursorIndexOfLastDownload: Int = getColumnIndexOrThrow(_cursor, "lastDownload")
                    val _cursorIndexOfUploaded: Int = getColumnIndexOrThrow(_cursor, "uploaded")
                    val _cursorIndexOfLatestFolderContentUpdate: Int =
                            getColumnIndexOrThrow(_cursor, "latestFolderContentUpdate")
                    val _cursorIndexOfMd5: Int = getColumnIndexOrThrow(_cursor, "md5")
                    val _cursorIndexOfIsEncrypted: Int = getColumnIndexOrThrow(_cursor, "isEncrypted")
                    val _cursorIndexOfIv: Int = getColumnIndexOrThrow(_cursor, "iv")
                    val _cursorIndexOfEncryptionKeys: Int = getColumnIndexOrThrow(_cursor, "encryptionKeys")
                    val _cursorIndexOfMetaData: Int = getColumnIndexOrThrow(_cursor, "metaData")
                    val _cursorIndexOfRawString: Int = getColumnIndexOrThrow(_cursor, "permission_rawString")
                    // Emits null until some row carries this mxcUri; a later write that clears it
                    // makes the Flow emit null again.
                    val _result: File_Room? = if (_cursor.moveToFirst()) {
                        val _tmpId: Long
                        _tmpId = _cursor.getLong(_cursorIndexOfId)
                        val _tmpZennolinId: Long?
                        if (_cursor.isNull(_cursorIndexOfZennolinId)) {
                            _tmpZennolinId = null
                        } else {
                            _tmpZennolinId = _cursor.getLong(_cursorIndexOfZennolinId)
                        }
                        val _tmpMxcUri: String?
                        if (_cursor.isNull(_cursorIndexOfMxcUri)) {
                            _tmpMxcUri = null
                        } else {
                            _tmpMxcUri = _cursor.getString(_cursorIndexOfMxcUri)
                        }
                        val _tmpName: String
                        _tmpName = _cursor.getString(_cursorIndexOfName)
                        val _tmpThumbnailForId: Long?
                        if (_cursor.isNull(_cursorIndexOfThumbnailForId)) {
                            _tmpThumbnailForId = null
                        } else {
                            _tmpThumbnailForId = _cursor.getLong(_cursorIndexOfThumbnailForId)
                        }
                        val _tmpOwner: Long
                        _tmpOwner = _cursor.getLong(_cursorIndexOfOwner)
                        val _tmpParentId: Long
                        _tmpParentId = _cursor.getLong(_cursorIndexOfParentId)
                        val _tmpTypeId: Long
                        _tmpTypeId = _cursor.getLong(_cursorIndexOfTypeId)
                        val _tmpIsFolder: Boolean
                        val _tmp: Int
                        _tmp = _cursor.getInt(_cursorIndexOfIsFolder)
                        _tmpIsFolder = _tmp != 0
                        val _tmpExt: String
                        _tmpExt = _cursor.getString(_cursorIndexOfExt)
                        val _tmpTimesDownloaded: Long
                        _tmpTimesDownloaded = _cursor.getLong(_cursorIndexOfTimesDownloaded)
                        val _tmpPreviewUrl: String
                        _tmpPreviewUrl = _cursor.getString(_cursorIndexOfPreviewUrl)
                        val _tmpPreviewBase64: String
                        _tmpPreviewBase64 = _cursor.getString(_cursorIndexOfPreviewBase64)
                        val _tmpDownloadUrl: String
                        _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl)
                        val _tmpStatus: FileStatus
                        val _tmp_1: String
                        _tmp_1 = _cursor.getString(_cursorIndexOfStatus)
                        _tmpStatus = converters.toFileStatus(_tmp_1)
                        val _tmpFileType: Type
                        val _tmp_2: String
                        _tmp_2 = _cursor.getString(_cursorIndexOfFileType)
                        _tmpFileType = converters.toType(_tmp_2)
                        val _tmpDateDeleted: APIDate
                        val _tmp_3: Long?
                        if (_cursor.isNull(_cursorIndexOfDateDeleted)) {
                            _tmp_3 = null
                        } else {
                            _tmp_3 = _cursor.getLong(_cursorIndexOfDateDeleted)
                        }
                        _tmpDateDeleted = converters.toAPIDate(_tmp_3)
                        val _tmpDateDownload: APIDate
                        val _tmp_4: Long?
                        if (_cursor.isNull(_cursorIndexOfLastDownload)) {
                            _tmp_4 = null
                        } else {
                            _tmp_4 = _cursor.getLong(_cursorIndexOfLastDownload)
                        }
                        _tmpDateDownload = converters.toAPIDate(_tmp_4)
                        val _tmpDateUploaded: APIDate
                        val _tmp_5: Long?
                        if (_cursor.isNull(_cursorIndexOfUploaded)) {
                            _tmp_5 = null
                        } else {
                            _tmp_5 = _cursor.getLong(_cursorIndexOfUploaded)
                        }
                        _tmpDateUploaded = converters.toAPIDate(_tmp_5)
                        val _tmpDateLatestFolderContentUpdate: APIDate
                        val _tmp_6: Long?
                        if (_cursor.isNull(_cursorIndexOfLatestFolderContentUpdate)) {
                            _tmp_6 = null
                        } else {
                            _tmp_6 = _cursor.getLong(_cursorIndexOfLatestFolderContentUpdate)
                        }
                        _tmpDateLatestFolderContentUpdate = converters.toAPIDate(_tmp_6)
                        val _tmpMd5: String
                        _tmpMd5 = _cursor.getString(_cursorIndexOfMd5)
                        val _tmpIsEncrypted: Boolean
                        val _tmp_7: Int
                        _tmp_7 = _cursor.getInt(_cursorIndexOfIsEncrypted)
                        _tmpIsEncrypted = _tmp_7 != 0
                        val _tmpIv: ByteArray?
                        if (_cursor.isNull(_cursorIndexOfIv)) {
                            _tmpIv = null
                        } else {
                            _tmpIv = _cursor.getBlob(_cursorIndexOfIv)
                        }
                        val _tmpEncryptionKeys: List<FileEncryptionKey>
                        val _tmp_8: String?
                        if (_cursor.isNull(_cursorIndexOfEncryptionKeys)) {
                            _tmp_8 = null
                        } else {
                            _tmp_8 = _cursor.getString(_cursorIndexOfEncryptionKeys)
                        }
                        _tmpEncryptionKeys = converters.toFileEncryptionKeys(_tmp_8)
                        val _tmpMetaData: File_Room.FileMetadataRoom?
                        val _tmp_9: String?
                        if (_cursor.isNull(_cursorIndexOfMetaData)) {
                            _tmp_9 = null
                        } else {
                            _tmp_9 = _cursor.getString(_cursorIndexOfMetaData)
                        }
                        _tmpMetaData = converters.toFileMetadata(_tmp_9)
                        val _tmpPermission: Permission
                        val _tmp_10: String
                        _tmp_10 = _cursor.getString(_cursorIndexOfRawString)
                        _tmpPermission = Permission(_tmp_10)
                        File_Room(_tmpId, _tmpZennolinId, _tmpMxcUri, _tmpName, _tmpThumbnailForId, _tmpOwner,
                                _tmpParentId, _tmpTypeId, _tmpIsFolder, _tmpExt, _tmpTimesDownloaded, _tmpPreviewUrl,
                                _tmpPreviewBase64, _tmpDownloadUrl, _tmpStatus, _tmpFileType, _tmpPermission, _tmpDateDeleted,
                                _tmpDateDownload, _tmpDateUploaded, _tmpDateLatestFolderContentUpdate, _tmpMd5, _tmpIsEncrypted, _tmpIv,
                                _tmpEncryptionKeys, _tmpMetaData)
                    } else {
                        null
                    }
                    return _result
                } finally {
                    _cursor.close()
                }
            }

            protected fun finalize() {
                _statement.release()
            }
        })
    }

    /**
     * Fetches every row whose mxcUri is in the array. For ['a', 'b'] the SQL becomes 'mxcUri IN
     * (?,?)' with the values at 1 and 2. Unmatched values add nothing, repeats in the array add
     * nothing either, and the result order follows SQLite, not the array. An empty array gives 'IN
     * ()', which matches nothing and yields an empty list.
     */
    public override suspend fun getByMxcUris(mxcUris: Array<String>): List<File_Room> {
        val _stringBuilder: StringBuilder = newStringBuilder()
        _stringBuilder.append("SELECT * FROM Files WHERE mxcUri IN (")
        // One placeholder per element; SQLite caps the number of bound parameters in one
        // statement, so the array length has to stay within that cap.
        val _inputSize: Int = mxcUris.size
        // Nothing is appended for an empty array.
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        // The 0 stands for the fixed parameters outside the list, of which this query has none.
        val _argCount: Int = 0 + _inputSize
        // The pooled query is sized to the total argument count; the loop binds positions 1 to
        // size.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
        var _argIndex: Int = 1
        for (_item: String in mxcUris) {
            _statement.bindString(_argIndex, _item)
            _argIndex++
        }
        // Binding happens on the caller's thread before the work is dispatched; only the query and
        // mapping run inside execute.
        val _cancellationSignal: CancellationSignal? = createCancellationSignal()
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, object :
                Callable<List<File_Room>> {
            public override fun call(): List<File_Room> {
                val _cursor: Cursor = query(__db, _statement, false, null)
                try {
                    val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
                    val _cursorIndexOfZennolinId: Int = getColumnIndexOrThrow(_cursor, "zennolinID")
                    val _cursorIndexOfMxcUri: Int = getColumnIndexOrThrow(_cursor, "mxcUri")
                    val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
                    val _cursorIndexOfThumbnailForId: Int = getColumnIndexOrThrow(_cursor, "thumbnailForID")
                    val _cursorIndexOfOwner: Int = getColumnIndexOrThrow(_cursor, "owner")
                    val _cursorIndexOfParentId: Int = getColumnIndexOrThrow(_cursor, "parentID")
                    val _cursorIndexOfTypeId: Int = getColumnIndexOrThrow(_cursor, "typeID")
                    val _cursorIndexOfIsFolder: Int = getColumnIndexOrThrow(_cursor, "isFolder")
                    val _cursorIndexOfExt: Int = getColumnIndexOrThrow(_cursor, "ext")
                    val _cursorIndexOfTimesDownloaded: Int = getColumnIndexOrThrow(_cursor, "timesDownloaded")
                    val _cursorIndexOfPreviewUrl: Int = getColumnIndexOrThrow(_cursor, "previewURL")
                    val _cursorIndexOfPreviewBase64: Int = getColumnIndexOrThrow(_cursor, "previewBase64")
                    val _cursorIndexOfDownloadUrl: Int = getColumnIndexOrThrow(_cursor, "downloadURL")
                    val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
                    val _cursorIndexOfFileType: Int = getColumnIndexOrThrow(_cursor, "fileType")
                    val _cursorIndexOfDateDeleted: Int = getColumnIndexOrThrow(_cursor, "dateDeleted")
                    val _cursorIndexOfLastDownload: Int = getColumnIndexOrThrow(_cursor, "lastDownload")
                    val _cursorIndexOfUploaded: Int = getColumnIndexOrThrow(_cursor, "uploaded")
                    val _cursorIndexOfLatestFolderContentUpdate: Int =
                            getColumnIndexOrThrow(_cursor, "latestFolderContentUpdate")
                    val _cursorIndexOfMd5: Int = getColumnIndexOrThrow(_cursor, "md5")
                    val _cursorIndexOfIsEncrypted: Int = getColumnIndexOrThrow(_cursor, "isEncrypted")
                    val _cursorIndexOfIv: Int = getColumnIndexOrThrow(_cursor, "iv")
                    val _cursorIndexOfEncryptionKeys: Int = getColumnIndexOrThrow(_cursor, "encryptionKeys")
                    val _cursorIndexOfMetaData: Int = getColumnIndexOrThrow(_cursor, "metaData")
                    val _cursorIndexOfRawString: Int = getColumnIndexOrThrow(_cursor, "permission_rawString")
                    // One File_Room per returned row, with no placeholder entries for array values
                    // that matched nothing.
                    val _result: MutableList<File_Room> = ArrayList<File_Room>(_cursor.getCount())
                    while (_cursor.moveToNext()) {
                        val _item_1: File_Room
                        val _tmpId: Long
                        _tmpId = _cursor.getLong(_cursorIndexOfId)
                        val _tmpZennolinId: Long?
                        if (_cursor.isNull(_cursorIndexOfZennolinId)) {
                            _tmpZennolinId = null
                        } else {
                            _tmpZennolinId = _cursor.getLong(_cursorIndexOfZennolinId)
                        }
                        // Never null for a row returned here, since IN does not match NULL.
                        val _tmpMxcUri: String?
                        if (_cursor.isNull(_cursorIndexOfMxcUri)) {
                            _tmpMxcUri = null
                        } else {
                            _tmpMxcUri = _cursor.getString(_cursorIndexOfMxcUri)
                        }
                        val _tmpName: String
                        _tmpName = _cursor.getString(_cursorIndexOfName)
                        val _tmpThumbnailForId: Long?
                        if (_cursor.isNull(_cursorIndexOfThumbnailForId)) {
                            _tmpThumbnailForId = null
                        } else {
                            _tmpThumbnailForId = _cursor.getLong(_cursorIndexOfThumbnailForId)
                        }
                        val _tmpOwner: Long
                        _tmpOwner = _cursor.getLong(_cursorIndexOfOwner)
                        val _tmpParentId: Long
                        _tmpParentId = _cursor.getLong(_cursorIndexOfParentId)
                        val _tmpTypeId: Long
                        _tmpTypeId = _cursor.getLong(_cursorIndexOfTypeId)
                        val _tmpIsFolder: Boolean
                        val _tmp: Int
                        _tmp = _cursor.getInt(_cursorIndexOfIsFolder)
                        _tmpIsFolder = _tmp != 0
                        val _tmpExt: String
                        _tmpExt = _cursor.getString(_cursorIndexOfExt)
                        val _tmpTimesDownloaded: Long
                        _tmpTimesDownloaded = _cursor.getLong(_cursorIndexOfTimesDownloaded)
                        val _tmpPreviewUrl: String
                        _tmpPreviewUrl = _cursor.getString(_cursorIndexOfPreviewUrl)
                        val _tmpPreviewBase64: String
                        _tmpPreviewBase64 = _cursor.getString(_cursorIndexOfPreviewBase64)
                        val _tmpDownloadUrl: String
                        _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl)
                        val _tmpStatus: FileStatus
                        val _tmp_1: String
                        _tmp_1 = _cursor.getString(_cursorIndexOfStatus)
                        _tmpStatus = converters.toFileStatus(_tmp_1)
                        val _tmpFileType: Type
                        val _tmp_2: String
                        _tmp_2 = _cursor.getString(_cursorIndexOfFileType)
                        _tmpFileType = converters.toType(_tmp_2)
                        val _tmpDateDeleted: APIDate
                        val _tmp_3: Long?
                        if (_cursor.isNull(_cursorIndexOfDateDeleted)) {
                            _tmp_3 = null
                        } else {
                            _tmp_3 = _cursor.getLong(_cursorIndexOfDateDeleted)
                        }
                        _tmpDateDeleted = converters.toAPIDate(_tmp_3)
                        val _tmpDateDownload: APIDate
                        val _tmp_4: Long?
                        if (_cursor.isNull(_cursorIndexOfLastDownload)) {
                            _tmp_4 = null
                        } else {
                            _tmp_4 = _cursor.getLong(_cursorIndexOfLastDownload)
                        }
                        _tmpDateDownload = converters.toAPIDate(_tmp_4)
                        val _tmpDateUploaded: APIDate
                        val _tmp_5: Long?
                        if (_cursor.isNull(_cursorIndexOfUploaded)) {
                            _tmp_5 = null
                        } else {
                            _tmp_5 = _cursor.getLong(_cursorIndexOfUploaded)
                        }
                        _tmpDateUploaded = converters.toAPIDate(_tmp_5)
                        val _tmpDateLatestFolderContentUpdate: APIDate
                        val _tmp_6: Long?
                        if (_cursor.isNull(_cursorIndexOfLatestFolderContentUpdate)) {
                            _tmp_6 = null
                        } else {
                            _tmp_6 = _cursor.getLong(_cursorIndexOfLatestFolderContentUpdate)
                        }
                        _tmpDateLatestFolderContentUpdate = converters.toAPIDate(_tmp_6)
                        val _tmpMd5: String
                        _tmpMd5 = _cursor.getString(_cursorIndexOfMd5)
                        val _tmpIsEncrypted: Boolean
                        val _tmp_7: Int
                        _tmp_7 = _cursor.getInt(_cursorIndexOfIsEncrypted)
                        _tmpIsEncrypted = _tmp_7 != 0
                        val _tmpIv: ByteArray?
                        if (_cursor.isNull(_cursorIndexOfIv)) {
                            _tmpIv = null
                        } else {
                            _tmpIv = _cursor.getBlob(_cursorIndexOfIv)
                        }
                        val _tmpEncryptionKeys: List<FileEncryptionKey>
                        val _tmp_8: String?
                        if (_cursor.isNull(_cursorIndexOfEncryptionKeys)) {
                            _tmp_8 = null
                        } else {
                            _tmp_8 = _cursor.getString(_cursorIndexOfEncryptionKeys)
                        }
                        _tmpEncryptionKeys = converters.toFileEncryptionKeys(_tmp_8)
                        val _tmpMetaData: File_Room.FileMetadataRoom?
                        val _tmp_9: String?
                        if (_cursor.isNull(_cursorIndexOfMetaData)) {
                            _tmp_9 = null
                        } else {
                            _tmp_9 = _cursor.getString(_cursorIndexOfMetaData)
                        }
                        _tmpMetaData = converters.toFileMetadata(_tmp_9)
                        val _tmpPermission: Permission
                        val _tmp_10: String
                        _tmp_10 = _cursor.getString(_cursorIndexOfRawString)
                        _tmpPermission = Permission(_tmp_10)
                        _item_1 = File_Room(_tmpId, _tmpZennolinId, _tmpMxcUri, _tmpName, _tmpThumbnailForId,
                                _tmpOwner, _tmpParentId, _tmpTypeId, _tmpIsFolder, _tmpExt, _tmpTimesDownloaded, _tmpPreviewUrl,
                                _tmpPreviewBase64, _tmpDownloadUrl, _tmpStatus, _tmpFileType, _tmpPermission,
                                _tmpDateDeleted, _tmpDateDownload, _tmpDateUploaded, _tmpDateLatestFolderContentUpdate, _tmpMd5,
                                _tmpIsEncrypted, _tmpIv, _tmpEncryptionKeys, _tmpMetaData)
                        _result.add(_item_1)
                    }
                    return _result
                } finally {
                    _cursor.close()
                    _statement.release()
                }
            }
        })
    }

    /**
     * Rows whose local id is in fileIDs. Ids with no row are left out, a repeated id still yields
     * one row, and the order follows SQLite. For [3, 3, 8] with only row 3 stored, the result is a
     * one-element list.
     */
    public override suspend fun getByIdListSuspend(fileIDs: LongArray): List<File_Room> {
        val _stringBuilder: StringBuilder = newStringBuilder()
        _stringBuilder.append("SELECT * FROM Files WHERE id IN (")
        // The array length sets both the placeholder count and the pooled query's argument count.
        val _inputSize: Int = fileIDs.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _argCount: Int = 0 + _inputSize
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
        var _argIndex: Int = 1
        // LongArray elements are bound at positions 1 to size in array order.
        for (_item: Long in fileIDs) {
            _statement.bindLong(_argIndex, _item)
            _argIndex++
        }
        val _cancellationSignal: CancellationSignal? = createCancellationSignal()
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, object :
                Callable<List<File_Room>> {
            public override fun call(): List<File_Room> {
                val _cursor: Cursor = query(__db, _statement, false, null)
                try {
                    val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
                    val _cursorIndexOfZennolinId: Int = getColumnIndexOrThrow(_cursor, "zennolinID")
                    val _cursorIndexOfMxcUri: Int = getColumnIndexOrThrow(_cursor, "mxcUri")
                    val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
                    val _cursorIndexOfThumbnailForId: Int = getColumnIndexOrThrow(_cursor, "thumbnailForID")
                    val _cursorIndexOfOwner: Int = getColumnIndexOrThrow(_cursor, "owner")
                    val _cursorIndexOfParentId: Int = getColumnIndexOrThrow(_cursor, "parentID")
                    val _cursorIndexOfTypeId: Int = getColumnIndexOrThrow(_cursor, "typeID")
                    val _cursorIndexOfIsFolder: Int = getColumnIndexOrThrow(_cursor, "isFolder")
                    val _cursorIndexOfExt: Int = getColumnIndexOrThrow(_cursor, "ext")
                    val _cursorIndexOfTimesDownloaded: Int = getColumnIndexOrThrow(_cursor, "timesDownloaded")
                    val _cursorIndexOfPreviewUrl: Int = getColumnIndexOrThrow(_cursor, "previewURL")
                    val _cursorIndexOfPreviewBase64: Int = getColumnIndexOrThrow(_cursor, "previewBase64")
                    val _cursorIndexOfDownloadUrl: Int = getColumnIndexOrThrow(_cursor, "downloadURL")
                    val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
                    val _cursorIndexOfFileType: Int = getColumnIndexOrThrow(_cursor, "fileType")
                    val _cursorIndexOfDateDeleted: Int = getColumnIndexOrThrow(_cursor, "dateDeleted")
                    val _cursorIndexOfLastDownload: Int = getColumnIndexOrThrow(_cursor, "lastDownload")
                    val _cursorIndexOfUploaded: Int = getColumnIndexOrThrow(_cursor, "uploaded")
                    val _cursorIndexOfLatestFolderContentUpdate: Int =
                            getColumnIndexOrThrow(_cursor, "latestFolderContentUpdate")
                    val _cursorIndexOfMd5: Int = getColumnIndexOrThrow(_cursor, "md5")
                    val _cursorIndexOfIsEncrypted: Int = getColumnIndexOrThrow(_cursor, "isEncrypted")
                    val _cursorIndexOfIv: Int = getColumnIndexOrThrow(_cursor, "iv")
                    val _cursorIndexOfEncryptionKeys: Int = getColumnIndexOrThrow(_cursor, "encryptionKeys")
                    val _cursorIndexOfMetaData: Int = getColumnIndexOrThrow(_cursor, "metaData")
                    val _cursorIndexOfRawString: Int = getColumnIndexOrThrow(_cursor, "permission_rawString")
                    // Result size is the number of distinct ids found, which can be less than
                    // fileIDs.size.
                    val _result: MutableList<File_Room> = ArrayList<File_Room>(_cursor.getCount())
                    while (_cursor.moveToNext()) {
                        val _item_1: File_Room
                        val _tmpId: Long
                        _tmpId = _cursor.getLong(_cursorIndexOfId)
                        val _tmpZennolinId: Long?
                        if (_cursor.isNull(_cursorIndexOfZennolinId)) {
                            _tmpZennolinId = null
                        } else {
                            _tmpZennolinId = _cursor.getLong(_cursorIndexOfZennolinId)
                        }
                        val _tmpMxcUri: String?
                        if (_cursor.isNull(_cursorIndexOfMxcUri)) {
                            _tmpMxcUri = null
                        } else {
                            _tmpMxcUri = _cursor.getString(_cursorIndexOfMxcUri)
                        }
                        val _tmpName: String
                        _tmpName = _cursor.getString(_cursorIndexOfName)
                        val _tmpThumbnailForId: Long?
                        if (_cursor.isNull(_cursorIndexOfThumbnailForId)) {
                            _tmpThumbnailForId = null
                        } else {
                            _tmpThumbnailForId = _cursor.getLong(_cursorIndexOfThumbnailForId)
                        }
                        val _tmpOwner: Long
                        _tmpOwner = _cursor.getLong(_cursorIndexOfOwner)
                        val _tmpParentId: Long
                        _tmpParentId = _cursor.getLong(_cursorIndexOfParentId)
                        val _tmpTypeId: Long
                        _tmpTypeId = _cursor.getLong(_cursorIndexOfTypeId)
                        val _tmpIsFolder: Boolean
                        val _tmp: Int
                        _tmp = _cursor.getInt(_cursorIndexOfIsFolder)
                        _tmpIsFolder = _tmp != 0
                        val _tmpExt: String
                        _tmpExt = _cursor.getString(_cursorIndexOfExt)
                        val _tmpTimesDownloaded: Long
                        _tmpTimesDownloaded = _cursor.getLong(_cursorIndexOfTimesDownloaded)
                        val _tmpPreviewUrl: String
                        _tmpPreviewUrl = _cursor.getString(_cursorIndexOfPreviewUrl)
                        val _tmpPreviewBase64: String
                        _tmpPreviewBase64 = _cursor.getString(_cursorIndexOfPreviewBase64)
                        val _tmpDownloadUrl: String
                        _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl)
                        val _tmpStatus: FileStatus
                        val _tmp_1: String
                        _tmp_1 = _cursor.getString(_cursorIndexOfStatus)
                        _tmpStatus = converters.toFileStatus(_tmp_1)
                        val _tmpFileType: Type
                        val _tmp_2: String
                        _tmp_2 = _cursor.getString(_cursorIndexOfFileType)
                        _tmpFileType = converters.toType(_tmp_2)
                        val _tmpDateDeleted: APIDate
                        val _tmp_3: Long?
                        if (_cursor.isNull(_cursorIndexOfDateDeleted)) {
                            _tmp_3 = null
                        } else {
                            _tmp_3 = _cursor.getLong(_cursorIndexOfDateDeleted)
                        }
                        _tmpDateDeleted = converters.toAPIDate(_tmp_3)
                        val _tmpDateDownload: APIDate
                        val _tmp_4: Long?
                        if (_cursor.isNull(_cursorIndexOfLastDownload)) {
                            _tmp_4 = null
                        } else {
                            _tmp_4 = _cursor.getLong(_cursorIndexOfLastDownload)
                        }
                        _tmpDateDownload = converters.toAPIDate(_tmp_4)
                        val _tmpDateUploaded: APIDate
                        val _tmp_5: Long?
                        if (_cursor.isNull(_cursorIndexOfUploaded)) {
                            _tmp_5 = null
                        } else {
                            _tmp_5 = _cursor.getLong(_cursorIndexOfUploaded)
                        }
                        _tmpDateUploaded = converters.toAPIDate(_tmp_5)
                        val _tmpDateLatestFolderContentUpdate: APIDate
                        val _tmp_6: Long?
                        if (_cursor.isNull(_cursorIndexOfLatestFolderContentUpdate)) {
                            _tmp_6 = null
                        } else {
                            _tmp_6 = _cursor.getLong(_cursorIndexOfLatestFolderContentUpdate)
                        }
                        _tmpDateLatestFolderContentUpdate = converters.toAPIDate(_tmp_6)
                        val _tmpMd5: String
                        _tmpMd5 = _cursor.getString(_cursorIndexOfMd5)
                        val _tmpIsEncrypted: Boolean
                        val _tmp_7: Int
                        _tmp_7 = _cursor.getInt(_cursorIndexOfIsEncrypted)
                        _tmpIsEncrypted = _tmp_7 != 0
                        val _tmpIv: ByteArray?
                        if (_cursor.isNull(_cursorIndexOfIv)) {
                            _tmpIv = null
                        } else {
                            _tmpIv = _cursor.getBlob(_cursorIndexOfIv)
                        }
                        val _tmpEncryptionKeys: List<FileEncryptionKey>
                        val _tmp_8: String?
                        if (_cursor.isNull(_cursorIndexOfEncryptionKeys)) {
                            _tmp_8 = null
                        } else {
                            _tmp_8 = _cursor.getString(_cursorIndexOfEncryptionKeys)
                        }
                        _tmpEncryptionKeys = converters.toFileEncryptionKeys(_tmp_8)
                        val _tmpMetaData: File_Room.FileMetadataRoom?
                        val _tmp_9: String?
                        if (_cursor.isNull(_cursorIndexOfMetaData)) {
                            _tmp_9 = null
                        } else {
                            _tmp_9 = _cursor.getString(_cursorIndexOfMetaData)
                        }
                        _tmpMetaData = converters.toFileMetadata(_tmp_9)
                        val _tmpPermission: Permission
                        val _tmp_10: String
                        _tmp_10 = _cursor.getString(_cursorIndexOfRawString)
                        _tmpPermission = Permission(_tmp_10)
                        _item_1 = File_Room(_tmpId, _tmpZennolinId, _tmpMxcUri, _tmpName, _tmpThumbnailForId,
                                _tmpOwner, _tmpParentId, _tmpTypeId, _tmpIsFolder, _tmpExt, _tmpTimesDownloaded, _tmpPreviewUrl,
                                _tmpPreviewBase64, _tmpDownloadUrl, _tmpStatus, _tmpFileType, _tmpPermission,
                                _tmpDateDeleted, _tmpDateDownload, _tmpDateUploaded, _tmpDateLatestFolderContentUpdate, _tmpMd5,
                                _tmpIsEncrypted, _tmpIv, _tmpEncryptionKeys, _tmpMetaData)
                        _result.add(_item_1)
                    }
                    return _result
                } finally {
                    _cursor.close()
                    _statement.release()
                }
            }
        })
    }

    /**
     * Blocking mapping of zennolinIDs to local ids. Positions in the result do not line up with
     * the input, and unmatched ids are left out.
     */
    public override fun getIdsByZennolinIds(vararg zennolinIDs: Long): List<Long> {
        // For zennolinIDs 100 and 200 the SQL is 'SELECT id FROM Files WHERE zennolinID IN (?,?)'.
        val _stringBuilder: StringBuilder = newStringBuilder()
        _stringBuilder.append("SELECT id FROM Files WHERE zennolinID IN (")
        val _inputSize: Int = zennolinIDs.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _argCount: Int = 0 + _inputSize
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
        var _argIndex: Int = 1
        for (_item: Long in zennolinIDs) {
            _statement.bindLong(_argIndex, _item)
            _argIndex++
        }
        // Blocking call, so the coroutine-transaction check runs before the query.
        this.__db.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(this.__db, _statement, false, null)
        try {
            // Collected as nullable longs first, since the column is read with an isNull check.
            val _result: MutableList<Long?> = ArrayList<Long?>(_cursor.getCount())
            while (_cursor.moveToNext()) {
                val _item_1: Long?
                if (_cursor.isNull(0)) {
                    _item_1 = null
                } else {
                    _item_1 = _cursor.getLong(0)
                }
                _result.add(_item_1)
            }
            // filterNotNull turns the list into the declared List<Long>; any NULL id read is
            // dropped, not passed on.
            return _result.filterNotNull()
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Suspending fetch of all rows whose zennolinID is listed. The order is not guaranteed and
     * unmatched ids are omitted.
     */
    public override suspend fun getByZennolinIds(zennolinIds: LongArray): List<File_Room> {
        val _stringBuilder: StringBuilder = newStringBuilder()
        _stringBuilder.append("SELECT * FROM Files WHERE zennolinID IN (")
        // An empty array leaves 'IN ()' and returns an empty list.
        val _inputSize: Int = zennolinIds.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _argCount: Int = 0 + _inputSize
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
        var _argIndex: Int = 1
        for (_item: Long in zennolinIds) {
            _statement.bindLong(_argIndex, _item)
            _argIndex++
        }
        val _cancellationSignal: CancellationSignal? = createCancellationSignal()
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, object :
                Callable<List<File_Room>> {
            public override fun call(): List<File_Room> {
                val _cursor: Cursor = query(__db, _statement, false, null)
                try {
                    val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
                    val _cursorIndexOfZennolinId: Int = getColumnIndexOrThrow(_cursor, "zennolinID")
                    val _cursorIndexOfMxcUri: Int = getColumnIndexOrThrow(_cursor, "mxcUri")
                    val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
                    val _cursorIndexOfThumbnailForId: Int = getColumnIndexOrThrow(_cursor, "thumbnailForID")
                    val _cursorIndexOfOwner: Int = getColumnIndexOrThrow(_cursor, "owner")
                    val _cursorIndexOfParentId: Int = getColumnIndexOrThrow(_cursor, "parentID")
                    val _cursorIndexOfTypeId: Int = getColumnIndexOrThrow(_cursor, "typeID")
                    val _cursorIndexOfIsFolder: Int = getColumnIndexOrThrow(_cursor, "isFolder")
                    val _cursorIndexOfExt: Int = getColumnIndexOrThrow(_cursor, "ext")
                    val _cursorIndexOfTimesDownloaded: Int = getColumnIndexOrThrow(_cursor, "timesDownloaded")
                    val _cursorIndexOfPreviewUrl: Int = getColumnIndexOrThrow(_cursor, "previewURL")
                    val _cursorIndexOfPreviewBase64: Int = getColumnIndexOrThrow(_cursor, "previewBase64")
                    val _cursorIndexOfDownloadUrl: Int = getColumnIndexOrThrow(_cursor, "downloadURL")
                    val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
                    val _cursorIndexOfFileType: Int = getColumnIndexOrThrow(_cursor, "fileType")
                    val _cursorIndexOfDateDeleted: Int = getColumnIndexOrThrow(_cursor, "dateDeleted")
                    val _cursorIndexOfLastDownload: Int = getColumnIndexOrThrow(_cursor, "lastDownload")
                    val _cursorIndexOfUploaded: Int = getColumnIndexOrThrow(_cursor, "uploaded")
                    val _cursorIndexOfLatestFolderContentUpdate: Int =
                            getColumnIndexOrThrow(_cursor, "latestFolderContentUpdate")
                    val _cursorIndexOfMd5: Int = getColumnIndexOrThrow(_cursor, "md5")
                    val _cursorIndexOfIsEncrypted: Int = getColumnIndexOrThrow(_cursor, "isEncrypted")
                    val _cursorIndexOfIv: Int = getColumnIndexOrThrow(_cursor, "iv")
                    val _cursorIndexOfEncryptionKeys: Int = getColumnIndexOrThrow(_cursor, "encryptionKeys")
                    val _cursorIndexOfMetaData: Int = getColumnIndexOrThrow(_cursor, "metaData")
                    val _cursorIndexOfRawString: Int = getColumnIndexOrThrow(_cursor, "permission_rawString")
                    val _result: MutableList<File_Room> = ArrayList<File_Room>(_cursor.getCount())
                    while (_cursor.moveToNext()) {
                        val _item_1: File_Room
                        val _tmpId: Long
                        _tmpId = _cursor.getLong(_cursorIndexOfId)
                        // Never null for rows returned here, because IN never matches NULL.
                        val _tmpZennolinId: Long?
                        if (_cursor.isNull(_cursorIndexOfZennolinId)) {
                            _tmpZennolinId = null
                        } else {
                            _tmpZennolinId = _cursor.getLong(_cursorIndexOfZennolinId)
                        }
                        val _tmpMxcUri: String?
                        if (_cursor.isNull(_cursorIndexOfMxcUri)) {
                            _tmpMxcUri = null
                        } else {
                            _tmpMxcUri = _cursor.getString(_cursorIndexOfMxcUri)
                        }
                        val _tmpName: String
                        _tmpName = _cursor.getString(_cursorIndexOfName)
                        val _tmpThumbnailForId: Long?
                        if (_cursor.isNull(_cursorIndexOfThumbnailForId)) {
                            _tmpThumbnailForId = null
                        } else {
                            _tmpThumbnailForId = _cursor.getLong(_cursorIndexOfThumbnailForId)
                        }
                        val _tmpOwner: Long
                        _tmpOwner = _cursor.getLong(_cursorIndexOfOwner)
                        val _tmpParentId: Long
                        _tmpParentId = _cursor.getLong(_cursorIndexOfParentId)
                        val _tmpTypeId: Long
                        _tmpTypeId = _cursor.getLong(_cursorIndexOfTypeId)
                        val _tmpIsFolder: Boolean
                        val _tmp: Int
                        _tmp = _cursor.getInt(_cursorIndexOfIsFolder)
                        _tmpIsFolder = _tmp != 0
                        val _tmpExt: String
                        _tmpExt = _cursor.getString(_cursorIndexOfExt)
                        val _tmpTimesDownloaded: Long
                        _tmpTimesDownloaded = _cursor.getLong(_cursorIndexOfTimesDownloaded)
                        val _tmpPreviewUrl: String
                        _tmpPreviewUrl = _cursor.getString(_cursorIndexOfPreviewUrl)
                        val _tmpPreviewBase64: String
                        _tmpPreviewBase64 = _cursor.getString(_cursorIndexOfPreviewBase64)
                        val _tmpDownloadUrl: String
                        _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl)
                        val _tmpStatus: FileStatus
                        val _tmp_1: String
                        _tmp_1 = _cursor.getString(_cursorIndexOfStatus)
                        _tmpStatus = converters.toFileStatus(_tmp_1)
                        val _tmpFileType: Type
                        val _tmp_2: String
                        _tmp_2 = _cursor.getString(_cursorIndexOfFileType)
                        _tmpFileType = converters.toType(_tmp_2)
                        val _tmpDateDeleted: APIDate
                        val _tmp_3: Long?
                        if (_cursor.isNull(_cursorIndexOfDateDeleted)) {
                            _tmp_3 = null
                        } else {
                            _tmp_3 = _cursor.getLong(_cursorIndexOfDateDeleted)
                        }
                        _tmpDateDeleted = converters.toAPIDate(_tmp_3)
                        val _tmpDateDownload: APIDate
                        val _tmp_4: Long?
                        if (_cursor.isNull(_cursorIndexOfLastDownload)) {
                            _tmp_4 = null
                        } else {
                            _tmp_4 = _cursor.getLong(_cursorIndexOfLastDownload)
                        }
                        _tmpDateDownload = converters.toAPIDate(_tmp_4)
                        val _tmpDateUploaded: APIDate
                        val _tmp_5: Long?
                        if (_cursor.isNull(_cursorIndexOfUploaded)) {
                            _tmp_5 = null
                        } else {
                            _tmp_5 = _cursor.getLong(_cursorIndexOfUploaded)
                        }
                        _tmpDateUploaded = converters.toAPIDate(_tmp_5)
                        val _tmpDateLatestFolderContentUpdate: APIDate
                        val _tmp_6: Long?
                        if (_cursor.isNull(_cursorIndexOfLatestFolderContentUpdate)) {
                            _tmp_6 = null
                        } else {
                            _tmp_6 = _cursor.getLong(_cursorIndexOfLatestFolderContentUpdate)
                        }
                        _tmpDateLatestFolderContentUpdate = converters.toAPIDate(_tmp_6)
                        val _tmpMd5: String
                        _tmpMd5 = _cursor.getString(_cursorIndexOfMd5)
                        val _tmpIsEncrypted: Boolean
                        val _tmp_7: Int
                        _tmp_7 = _cursor.getInt(_cursorIndexOfIsEncrypted)
                        _tmpIsEncrypted = _tmp_7 != 0
                        val _tmpIv: ByteArray?
                        if (_cursor.isNull(_cursorIndexOfIv)) {
                            _tmpIv = null
                        } else {
                            _tmpIv = _cursor.getBlob(_cursorIndexOfIv)
                        }
                        val _tmpEncryptionKeys: List<FileEncryptionKey>
                        val _tmp_8: String?
                        if (_cursor.isNull(_cursorIndexOfEncryptionKeys)) {
                            _tmp_8 = null
                        } else {
                            _tmp_8 = _cursor.getString(_cursorIndexOfEncryptionKeys)
                        }
                        _tmpEncryptionKeys = converters.toFileEncryptionKeys(_tmp_8)
                        val _tmpMetaData: File_Room.FileMetadataRoom?
                        val _tmp_9: String?
                        if (_cursor.isNull(_cursorIndexOfMetaData)) {
                            _tmp_9 = null
                        } else {
                            _tmp_9 = _cursor.getString(_cursorIndexOfMetaData)
                        }
                        _tmpMetaData = converters.toFileMetadata(_tmp_9)
                        val _tmpPermission: Permission
                        val _tmp_10: String
                        _tmp_10 = _cursor.getString(_cursorIndexOfRawString)
                        _tmpPermission = Permission(_tmp_10)
                        _item_1 = File_Room(_tmpId, _tmpZennolinId, _tmpMxcUri, _tmpName, _tmpThumbnailForId,
                                _tmpOwner, _tmpParentId, _tmpTypeId, _tmpIsFolder, _tmpExt, _tmpTimesDownloaded, _tmpPreviewUrl,
                                _tmpPreviewBase64, _tmpDownloadUrl, _tmpStatus, _tmpFileType, _tmpPermission,
                                _tmpDateDeleted, _tmpDateDownload, _tmpDateUploaded, _tmpDateLatestFolderContentUpdate, _tmpMd5,
                                _tmpIsEncrypted, _tmpIv, _tmpEncryptionKeys, _tmpMetaData)
                        _result.add(_item_1)
                    }
                    return _result
                } finally {
                    _cursor.close()
                    _statement.release()
                }
            }
        })
    }

    /**
     * Every row whose thumbnailForID equals fileId; rows with a NULL thumbnailForID are never
     * returned. fileId is compared as given, in whatever id space thumbnailForID holds.
     */
    public override suspend fun getThumbnailsForId(fileId: Long): List<File_Room> {
        // No ORDER BY, so several thumbnails for one file come back in SQLite's order.
        val _sql: String = "SELECT * FROM Files WHERE thumbnailForID = ?"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        _statement.bindLong(1, fileId)
        val _cancellationSignal: CancellationSignal? = createCancellationSignal()
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, object :
                Callable<List<File_Room>> {
            public override fun call(): List<File_Room> {
                val _cursor: Cursor = query(__db, _statement, false, null)
                try {
                    val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
                    val _cursorIndexOfZennolinId: Int = getColumnIndexOrThrow(_cursor, "zennolinID")
                    val _cursorIndexOfMxcUri: Int = getColumnIndexOrThrow(_cursor, "mxcUri")
                    val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
                    val _cursorIndexOfThumbnailForId: Int = getColumnIndexOrThrow(_cursor, "thumbnailForID")
                    val _cursorIndexOfOwner: Int = getColumnIndexOrThrow(_cursor, "owner")
                    val _cursorIndexOfParentId: Int = getColumnIndexOrThrow(_cursor, "parentID")
                    val _cursorIndexOfTypeId: Int = getColumnIndexOrThrow(_cursor, "typeID")
                    val _cursorIndexOfIsFolder: Int = getColumnIndexOrThrow(_cursor, "isFolder")
                    val _cursorIndexOfExt: Int = getColumnIndexOrThrow(_cursor, "ext")
                    val _cursorIndexOfTimesDownloaded: Int = getColumnIndexOrThrow(_cursor, "timesDownloaded")
                    val _cursorIndexOfPreviewUrl: Int = getColumnIndexOrThrow(_cursor, "previewURL")
                    val _cursorIndexOfPreviewBase64: Int = getColumnIndexOrThrow(_cursor, "previewBase64")
                    val _cursorIndexOfDownloadUrl: Int = getColumnIndexOrThrow(_cursor, "downloadURL")
                    val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
                    val _cursorIndexOfFileType: Int = getColumnIndexOrThrow(_cursor, "fileType")
                    val _cursorIndexOfDateDeleted: Int = getColumnIndexOrThrow(_cursor, "dateDeleted")
                    val _cursorIndexOfLastDownload: Int = getColumnIndexOrThrow(_cursor, "lastDownload")
                    val _cursorIndexOfUploaded: Int = getColumnIndexOrThrow(_cursor, "uploaded")
                    val _cursorIndexOfLatestFolderContentUpdate: Int =
                            getColumnIndexOrThrow(_cursor, "latestFolderContentUpdate")
                    val _cursorIndexOfMd5: Int = getColumnIndexOrThrow(_cursor, "md5")
                    val _cursorIndexOfIsEncrypted: Int = getColumnIndexOrThrow(_cursor, "isEncrypted")
                    val _cursorIndexOfIv: Int = getColumnIndexOrThrow(_cursor, "iv")
                    val _cursorIndexOfEncryptionKeys: Int = getColumnIndexOrThrow(_cursor, "encryptionKeys")
                    val _cursorIndexOfMetaData: Int = getColumnIndexOrThrow(_cursor, "metaData")
                    val _cursorIndexOfRawString: Int = getColumnIndexOrThrow(_cursor, "permission_rawString")
                    val _result: MutableList<File_Room> = ArrayList<File_Room>(_cursor.getCount())
                    while (_cursor.moveToNext()) {
                        val _item: File_Room
                        val _tmpId: Long
                        _tmpId = _cursor.getLong(_cursorIndexOfId)
                        val _tmpZennolinId: Long?
                        if (_cursor.isNull(_cursorIndexOfZennolinId)) {
                            _tmpZennolinId = null
                        } else {
                            _tmpZennolinId = _cursor.getLong(_cursorIndexOfZennolinId)
                        }
                        val _tmpMxcUri: String?
                        if (_cursor.isNull(_cursorIndexOfMxcUri)) {
                            _tmpMxcUri = null
                        } else {
                            _tmpMxcUri = _cursor.getString(_cursorIndexOfMxcUri)
                        }
                        val _tmpName: String
                        _tmpName = _cursor.getString(_cursorIndexOfName)
                        // Equal to fileId for every returned row, so this value is never null in
                        // this method.
                        val _tmpThumbnailForId: Long?
                        if (_cursor.isNull(_cursorIndexOfThumbnailForId)) {
                            _tmpThumbnailForId = null
                        } else {
                            _tmpThumbnailForId = _cursor.getLong(_cursorIndexOfThumbnailForId)
                        }
                        val _tmpOwner: Long
                        _tmpOwner = _cursor.getLong(_cursorIndexOfOwner)
                        val _tmpParentId: Long
                        _tmpParentId = _cursor.getLong(_cursorIndexOfParentId)
                        val _tmpTypeId: Long
                        _tmpTypeId = _cursor.getLong(_cursorIndexOfTypeId)
                        val _tmpIsFolder: Boolean
                        val _tmp: Int
                        _tmp = _cursor.getInt(_cursorIndexOfIsFolder)
                        _tmpIsFolder = _tmp != 0
                        val _tmpExt: String
                        _tmpExt = _cursor.getString(_cursorIndexOfExt)
                        val _tmpTimesDownloaded: Long
                        _tmpTimesDownloaded = _cursor.getLong(_cursorIndexOfTimesDownloaded)
                        val _tmpPreviewUrl: String
                        _tmpPreviewUrl = _cursor.getString(_cursorIndexOfPreviewUrl)
                        val _tmpPreviewBase64: String
                        _tmpPreviewBase64 = _cursor.getString(_cursorIndexOfPreviewBase64)
                        val _tmpDownloadUrl: String
                        _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl)
                        val _tmpStatus: FileStatus
                        val _tmp_1: String
                        _tmp_1 = _cursor.getString(_cursorIndexOfStatus)
                        _tmpStatus = converters.toFileStatus(_tmp_1)
                        val _tmpFileType: Type
                        val _tmp_2: String
                        _tmp_2 = _cursor.getString(_cursorIndexOfFileType)
                        _tmpFileType = converters.toType(_tmp_2)
                        val _tmpDateDeleted: APIDate
                        val _tmp_3: Long?
                        if (_cursor.isNull(_cursorIndexOfDateDeleted)) {
                            _tmp_3 = null
                        } else {
                            _tmp_3 = _cursor.getLong(_cursorIndexOfDateDeleted)
                        }
                        _tmpDateDeleted = converters.toAPIDate(_tmp_3)
                        val _tmpDateDownload: APIDate
                        val _tmp_4: Long?
                        if (_cursor.isNull(_cursorIndexOfLastDownload)) {
                            _tmp_4 = null
                        } else {
                            _tmp_4 = _cursor.getLong(_cursorIndexOfLastDownload)
                        }
                        _tmpDateDownload = converters.toAPIDate(_tmp_4)
                        val _tmpDateUploaded: APIDate
                        val _tmp_5: Long?
                        if (_cursor.isNull(_cursorIndexOfUploaded)) {
                            _tmp_5 = null
                        } else {
                            _tmp_5 = _cursor.getLong(_cursorIndexOfUploaded)
                        }
                        _tmpDateUploaded = converters.toAPIDate(_tmp_5)
                        val _tmpDateLatestFolderContentUpdate: APIDate
                        val _tmp_6: Long?
                        if (_cursor.isNull(_cursorIndexOfLatestFolderContentUpdate)) {
                            _tmp_6 = null
                        } else {
                            _tmp_6 = _cursor.getLong(_cursorIndexOfLatestFolderContentUpdate)
                        }
                        _tmpDateLatestFolderContentUpdate = converters.toAPIDate(_tmp_6)
                        val _tmpMd5: String
                        _tmpMd5 = _cursor.getString(_cursorIndexOfMd5)
                        val _tmpIsEncrypted: Boolean
                        val _tmp_7: Int
                        _tmp_7 = _cursor.getInt(_cursorIndexOfIsEncrypted)
                        _tmpIsEncrypted = _tmp_7 != 0
                        val _tmpIv: ByteArray?
                        if (_cursor.isNull(_cursorIndexOfIv)) {
                            _tmpIv = null
                        } else {
                            _tmpIv = _cursor.getBlob(_cursorIndexOfIv)
                        }
                        val _tmpEncryptionKeys: List<FileEncryptionKey>
                        val _tmp_8: String?
                        if (_cursor.isNull(_cursorIndexOfEncryptionKeys)) {
                            _tmp_8 = null
                        } else {
                            _tmp_8 = _cursor.getString(_cursorIndexOfEncryptionKeys)
                        }
                        _tmpEncryptionKeys = converters.toFileEncryptionKeys(_tmp_8)
                        val _tmpMetaData: File_Room.FileMetadataRoom?
                        val _tmp_9: String?
                        if (_cursor.isNull(_cursorIndexOfMetaData)) {
                            _tmp_9 = null
                        } else {
                            _tmp_9 = _cursor.getString(_cursorIndexOfMetaData)
                        }
                        _tmpMetaData = converters.toFileMetadata(_tmp_9)
                        val _tmpPermission: Permission
                        val _tmp_10: String
                        _tmp_10 = _cursor.getString(_cursorIndexOfRawString)
                        _tmpPermission = Permission(_tmp_10)
                        _item = File_Room(_tmpId, _tmpZennolinId, _tmpMxcUri, _tmpName, _tmpThumbnailForId,
                                _tmpOwner, _tmpParentId, _tmpTypeId, _tmpIsFolder, _tmpExt, _tmpTimesDownloaded, _tmpPreviewUrl,
                                _tmpPreviewBase64, _tmpDownloadUrl, _tmpStatus, _tmpFileType, _tmpPermission,
                                _tmpDateDeleted, _tmpDateDownload, _tmpDateUploaded, _tmpDateLatestFolderContentUpdate, _tmpMd5,
                                _tmpIsEncrypted, _tmpIv, _tmpEncryptionKeys, _tmpMetaData)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    _cursor.close()
                    _statement.release()
                }
            }
        })
    }

    /**
     * Deletes the rows whose local id is listed, in one statement and one transaction. For ids 3,
     * 5 and 9 the SQL is 'DELETE FROM Files WHERE id IN (?,?,?)' with those values at 1 to 3; an
     * empty call matches nothing and deletes nothing. Rows inside a deleted folder stay;
     * deleteFoldersRecursive is the method that removes them.
     */
    public override suspend fun deleteByIds(vararg fileIDs: Long): Unit = CoroutinesRoom.execute(__db,
            true, object : Callable<Unit> {
        // The SQL is built and compiled inside the Callable, so all of the work runs on the thread
        // CoroutinesRoom.execute chose.
        public override fun call() {
            val _stringBuilder: StringBuilder = newStringBuilder()
            _stringBuilder.append("DELETE FROM Files WHERE id IN (")
            appendPlaceholders(_stringBuilder, fileIDs.size)
            _stringBuilder.append(")")
            val _sql: String = _stringBuilder.toString()
            // Compiled per call because the placeholder count depends on fileIDs.size.
            val _stmt: SupportSQLiteStatement = __db.compileStatement(_sql)
            var _argIndex: Int = 1
            for (_item: Long in fileIDs) {
                _stmt.bindLong(_argIndex, _item)
                _argIndex++
            }
            // The statement is fully bound before the transaction begins, keeping the transaction
            // to one executeUpdateDelete.
            __db.beginTransaction()
            try {
                _stmt.executeUpdateDelete()
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        }
    })

    /**
     * This deletes the direct children of parentFolder whose id is not in fileIDs. Rows further
     * down the tree are not touched. parentFolder is compared with parentID, which the recursive
     * queries pair with a folder's zennolinID, while fileIDs are compared with the local id
     * column.
     */
    public override fun deleteInFolderExcept(parentFolder: Long, fileIDs: List<Long>) {
        this.__db.assertNotSuspendingTransaction()
        val _stringBuilder: StringBuilder = newStringBuilder()
        _stringBuilder.append("DELETE FROM Files WHERE parentID = ")
        _stringBuilder.append("?")
        // NOT id IN (...) reads as NOT (id IN (...)). With parentFolder 7 and fileIDs [3, 5],
        // every row with parentID 7 except ids 3 and 5 is deleted. With an empty list, 'NOT id IN
        // ()' is true for every row, so all direct children of the folder go.
        _stringBuilder.append(" AND NOT id IN (")
        appendPlaceholders(_stringBuilder, fileIDs.size)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _stmt: SupportSQLiteStatement = this.__db.compileStatement(_sql)
        _stmt.bindLong(1, parentFolder)
        // Position 1 holds parentFolder, so the list starts at 2; for [3, 5] the ids sit at 2 and
        // 3.
        var _argIndex: Int = 2
        for (_item: Long in fileIDs) {
            _stmt.bindLong(_argIndex, _item)
            _argIndex++
        }
        // The delete commits as one unit; children of deleted rows remain, with a parentID that no
        // longer leads to any row if the deleted row was their parent.
        this.__db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            this.__db.setTransactionSuccessful()
        } finally {
            this.__db.endTransaction()
        }
    }

    /**
     * Deletes every row in Files whose local id is not listed, keeping only those ids. With ids
     * [1, 2], rows 1 and 2 survive and all others are removed, folders and their contents alike.
     */
    public override suspend fun deleteExcludingIds(ids: List<Long>): Unit = CoroutinesRoom.execute(__db,
            true, object : Callable<Unit> {
        public override fun call() {
            val _stringBuilder: StringBuilder = newStringBuilder()
            // With an empty list the SQL is 'id NOT IN ()', which SQLite treats as true for every
            // row, so the table is emptied.
            _stringBuilder.append("DELETE FROM Files WHERE id NOT IN (")
            appendPlaceholders(_stringBuilder, ids.size)
            _stringBuilder.append(")")
            val _sql: String = _stringBuilder.toString()
            // Compiled per call, since its text depends on ids.size.
            val _stmt: SupportSQLiteStatement = __db.compileStatement(_sql)
            var _argIndex: Int = 1
            for (_item: Long in ids) {
                _stmt.bindLong(_argIndex, _item)
                _argIndex++
            }
            __db.beginTransaction()
            try {
                _stmt.executeUpdateDelete()
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        }
    })

    /**
     * Suspending recursive delete by local ids, with descendants found through zennolinID.
     */
    public override suspend fun deleteFoldersRecursive(vararg folderIDs: Long): Unit = CoroutinesRoom.execute(__db,
            true, object : Callable<Unit> {
        public override fun call() {
            // deletes the given folders together with everything below them
            val _stringBuilder: StringBuilder = newStringBuilder()
            // The CTE starts from the rows whose local id is listed, then keeps adding rows whose
            // parentID equals the zennolinID of a row it has already found. SQLite treats a CTE
            // that refers to itself as recursive even without the RECURSIVE keyword.
            _stringBuilder.append("WITH ToRemove AS (SELECT * FROM files WHERE id IN (")
            appendPlaceholders(_stringBuilder, folderIDs.size)
            // Children are found through zennolinID, not id, so a folder whose zennolinID is NULL
            // contributes no descendants. UNION ALL keeps no record of visited rows, so the
            // parentID links must form a tree; a chain that loops back to an ancestor would keep
            // the recursion going. The DELETE then removes every collected id, seeds included, in
            // one statement.
            _stringBuilder.append(") UNION ALL SELECT t1.* FROM files t1 INNER JOIN ToRemove v ON t1.parentID = v.zennolinID) DELETE FROM files WHERE id IN (SELECT id FROM ToRemove)")
            val _sql: String = _stringBuilder.toString()
            // Compiled per call because the seed placeholder count depends on folderIDs.size.
            val _stmt: SupportSQLiteStatement = __db.compileStatement(_sql)
            var _argIndex: Int = 1
            // Each local id seeds the walk; an id with no row contributes nothing.
            for (_item: Long in folderIDs) {
                _stmt.bindLong(_argIndex, _item)
                _argIndex++
            }
            __db.beginTransaction()
            try {
                // Example: seed id 10 with zennolinID 100 collects rows with parentID 100, say id
                // 11 with zennolinID 110 and id 12 with a NULL zennolinID, then rows with parentID
                // 110, say id 13. Ids 10 to 13 are deleted, and id 12 adds no further rows.
                _stmt.executeUpdateDelete()
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        }
    })

    /**
     * Flow of the whole table. Each write to Files triggers a full re-read and a new list, so the
     * cost of an emission grows with the table size, not with the size of the change.
     */
    public override fun observeAll(): Flow<List<File_Room>> {
        val _sql: String = "SELECT * FROM Files"
        // No parameters, so the pooled query has 0 arguments.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        return CoroutinesRoom.createFlow(__db, false, arrayOf("Files"), object : Callable<MutableList<File_Room>> {
            public override fun call(): MutableList<File_Room> {
                val _cursor: Cursor = query(__db, _statement, false, null)
                try {
                    val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
                    val _cursorIndexOfZennolinId: Int = getColumnIndexOrThrow(_cursor, "zennolinID")
                    val _cursorIndexOfMxcUri: Int = getColumnIndexOrThrow(_cursor, "mxcUri")
                    val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
                    val _cursorIndexOfThumbnailForId: Int = getColumnIndexOrThrow(_cursor, "thumbnailForID")
                    val _cursorIndexOfOwner: Int = getColumnIndexOrThrow(_cursor, "owner")
                    val _cursorIndexOfParentId: Int = getColumnIndexOrThrow(_cursor, "parentID")
                    val _cursorIndexOfTypeId: Int = getColumnIndexOrThrow(_cursor, "typeID")
                    val _cursorIndexOfIsFolder: Int = getColumnIndexOrThrow(_cursor, "isFolder")
                    val _cursorIndexOfExt: Int = getColumnIndexOrThrow(_cursor, "ext")
                    val _cursorIndexOfTimesDownloaded: Int = getColumnIndexOrThrow(_cursor, "timesDownloaded")
                    val _cursorIndexOfPreviewUrl: Int = getColumnIndexOrThrow(_cursor, "previewURL")
                    val _cursorIndexOfPreviewBase64: Int = getColumnIndexOrThrow(_cursor, "previewBase64")
                    val _cursorIndexOfDownloadUrl: Int = getColumnIndexOrThrow(_cursor, "downloadURL")
                    val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
                    val _cursorIndexOfFileType: Int = getColumnIndexOrThrow(_cursor, "fileType")
                    val _cursorIndexOfDateDeleted: Int = getColumnIndexOrThrow(_cursor, "dateDeleted")
                    val _cursorIndexOfLastDownload: Int = getColumnIndexOrThrow(_cursor, "lastDownload")
                    val _cursorIndexOfUploaded: Int = getColumnIndexOrThrow(_cursor, "uploaded")
                    val _cursorIndexOfLatestFolderContentUpdate: Int =
                            getColumnIndexOrThrow(_cursor, "latestFolderContentUpdate")
                    val _cursorIndexOfMd5: Int = getColumnIndexOrThrow(_cursor, "md5")
                    val _cursorIndexOfIsEncrypted: Int = getColumnIndexOrThrow(_cursor, "isEncrypted")
                    val _cursorIndexOfIv: Int = getColumnIndexOrThrow(_cursor, "iv")
                    val _cursorIndexOfEncryptionKeys: Int = getColumnIndexOrThrow(_cursor, "encryptionKeys")
                    val _cursorIndexOfMetaData: Int = getColumnIndexOrThrow(_cursor, "metaData")
                    val _cursorIndexOfRawString: Int = getColumnIndexOrThrow(_cursor, "permission_rawString")
                    // Capacity from getCount; rows arrive in SQLite's order, since there is no
                    // ORDER BY.
                    val _result: MutableList<File_Room> = ArrayList<File_Room>(_cursor.getCount())
                    while (_cursor.moveToNext()) {
                        val _item: File_Room
                        val _tmpId: Long
                        _tmpId = _cursor.getLong(_cursorIndexOfId)
                        val _tmpZennolinId: Long?
                        if (_cursor.isNull(_cursorIndexOfZennolinId)) {
                            _tmpZennolinId = null
                        } else {
                            _tmpZennolinId = _cursor.getLong(_cursorIndexOfZennolinId)
                        }
                        val _tmpMxcUri: String?
                        if (_cursor.isNull(_cursorIndexOfMxcUri)) {
                            _tmpMxcUri = null
                        } else {
                            _tmpMxcUri = _cursor.getString(_cursorIndexOfMxcUri)
                        }
                        val _tmpName: String
                        _tmpName = _cursor.getString(_cursorIndexOfName)
                        val _tmpThumbnailForId: Long?
                        if (_cursor.isNull(_cursorIndexOfThumbnailForId)) {
                            _tmpThumbnailForId = null
                        } else {
                            _tmpThumbnailForId = _cursor.getLong(_cursorIndexOfThumbnailForId)
                        }
                        val _tmpOwner: Long
                        _tmpOwner = _cursor.getLong(_cursorIndexOfOwner)
                        val _tmpParentId: Long
                        _tmpParentId = _cursor.getLong(_cursorIndexOfParentId)
                        val _tmpTypeId: Long
                        _tmpTypeId = _cursor.getLong(_cursorIndexOfTypeId)
                        val _tmpIsFolder: Boolean
                        val _tmp: Int
                        _tmp = _cursor.getInt(_cursorIndexOfIsFolder)
                        _tmpIsFolder = _tmp != 0
                        val _tmpExt: String
                        _tmpExt = _cursor.getString(_cursorIndexOfExt)
                        val _tmpTimesDownloaded: Long
                        _tmpTimesDownloaded = _cursor.getLong(_cursorIndexOfTimesDownloaded)
                        val _tmpPreviewUrl: String
                        _tmpPreviewUrl = _cursor.getString(_cursorIndexOfPreviewUrl)
                        val _tmpPreviewBase64: String
                        _tmpPreviewBase64 = _cursor.getString(_cursorIndexOfPreviewBase64)
                        val _tmpDownloadUrl: String
                        _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl)
                        val _tmpStatus: FileStatus
                        val _tmp_1: String
                        _tmp_1 = _cursor.getString(_cursorIndexOfStatus)
                        _tmpStatus = converters.toFileStatus(_tmp_1)
                        val _tmpFileType: Type
                        val _tmp_2: String
                        _tmp_2 = _cursor.getString(_cursorIndexOfFileType)
                        // fileType is turned back into a Type for every row on every emission; the
                        // whole table is converted, not only the rows a write changed.
                        _tmpFileType = converters.toType(_tmp_2)
                        val _tmpDateDeleted: APIDate
                        val _tmp_3: Long?
                        if (_cursor.isNull(_cursorIndexOfDateDeleted)) {
                            _tmp_3 = null
                        } else {
                            _tmp_3 = _cursor.getLong(_cursorIndexOfDateDeleted)
                        }
                        _tmpDateDeleted = converters.toAPIDate(_tmp_3)
                        val _tmpDateDownload: APIDate
                        val _tmp_4: Long?
                        if (_cursor.isNull(_cursorIndexOfLastDownload)) {
                            _tmp_4 = null
                        } else {
                            _tmp_4 = _cursor.getLong(_cursorIndexOfLastDownload)
                        }
                        _tmpDateDownload = converters.toAPIDate(_tmp_4)
                        val _tmpDateUploaded: APIDate
                        val _tmp_5: Long?
                        if (_cursor.isNull(_cursorIndexOfUploaded)) {
                            _tmp_5 = null
                        } else {
                            _tmp_5 = _cursor.getLong(_cursorIndexOfUploaded)
                        }
                        _tmpDateUploaded = converters.toAPIDate(_tmp_5)
                        val _tmpDateLatestFolderContentUpdate: APIDate
                        val _tmp_6: Long?
                        if (_cursor.isNull(_cursorIndexOfLatestFolderContentUpdate)) {
                            _tmp_6 = null
                        } else {
                            _tmp_6 = _cursor.getLong(_cursorIndexOfLatestFolderContentUpdate)
                        }
                        _tmpDateLatestFolderContentUpdate = converters.toAPIDate(_tmp_6)
                        val _tmpMd5: String
                        _tmpMd5 = _cursor.getString(_cursorIndexOfMd5)
                        val _tmpIsEncrypted: Boolean
                        val _tmp_7: Int
                        _tmp_7 = _cursor.getInt(_cursorIndexOfIsEncrypted)
                        _tmpIsEncrypted = _tmp_7 != 0
                        val _tmpIv: ByteArray?
                        if (_cursor.isNull(_cursorIndexOfIv)) {
                            _tmpIv = null
                        } else {
                            _tmpIv = _cursor.getBlob(_cursorIndexOfIv)
                        }
                        val _tmpEncryptionKeys: List<FileEncryptionKey>
                        val _tmp_8: String?
                        if (_cursor.isNull(_cursorIndexOfEncryptionKeys)) {
                            _tmp_8 = null
                        } else {
                            _tmp_8 = _cursor.getString(_cursorIndexOfEncryptionKeys)
                        }
                        _tmpEncryptionKeys = converters.toFileEncryptionKeys(_tmp_8)
                        val _tmpMetaData: File_Room.FileMetadataRoom?
                        val _tmp_9: String?
                        if (_cursor.isNull(_cursorIndexOfMetaData)) {
                            _tmp_9 = null
                        } else {
                            _tmp_9 = _cursor.getString(_cursorIndexOfMetaData)
                        }
                        _tmpMetaData = converters.toFileMetadata(_tmp_9)
                        val _tmpPermission: Permission
                        val _tmp_10: String
                        _tmp_10 = _cursor.getString(_cursorIndexOfRawString)
                        _tmpPermission = Permission(_tmp_10)
                        _item = File_Room(_tmpId, _tmpZennolinId, _tmpMxcUri, _tmpName, _tmpThumbnailForId,
                                _tmpOwner, _tmpParentId, _tmpTypeId, _tmpIsFolder, _tmpExt, _tmpTimesDownloaded, _tmpPreviewUrl,
                                _tmpPreviewBase64, _tmpDownloadUrl, _tmpStatus, _tmpFileType, _tmpPermission,
                                _tmpDateDeleted, _tmpDateDownload, _tmpDateUploaded, _tmpDateLatestFolderContentUpdate, _tmpMd5,
                                _tmpIsEncrypted, _tmpIv, _tmpEncryptionKeys, _tmpMetaData)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    _cursor.close()
                }
            }

            protected fun finalize() {
                _statement.release()
            }
        })
    }

    /**
     * Flow of the local ids whose typeID and fileType match, the same selection resetByTypeId acts
     * on. type is bound once, as converter text, for the life of the Flow.
     */
    public override fun observeIdsByTypeId(typeId: Long, type: Type): Flow<List<Long>> {
        val _sql: String = "SELECT id FROM Files WHERE typeID = ? AND fileType = ?"
        // Two parameters: typeID at 1 and the fileType text at 2.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
        _statement.bindLong(1, typeId)
        // fromType gives the same text that the adapters stored, so Type values compare by that
        // text.
        _statement.bindString(2, converters.fromType(type))
        return CoroutinesRoom.createFlow(__db, false, arrayOf("Files"), object : Callable<List<Long>> {
            public override fun call(): List<Long> {
                val _cursor: Cursor = query(__db, _statement, false, null)
                try {
                    val _result: MutableList<Long> = ArrayList<Long>(_cursor.getCount())
                    while (_cursor.moveToNext()) {
                        val _item: Long
                        // id is read at index 0 with no NULL check; the list holds plain longs in
                        // SQLite's order.
                        _item = _cursor.getLong(0)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    _cursor.close()
                }
            }

            protected fun finalize() {
                _statement.release()
            }
        })
    }

    /**
     * Flow of rows in one folder with a given fileType and typeID. Unlike
     * observeByParentTypeAndName, type arrives as a raw String and is bound unchanged, so it must
     * be the same text converters.fromType writes into fileType, or no row matches. parentId is
     * compared with parentID, which the recursive queries pair with a folder's zennolinID.
     */
    public override fun observeByParentAndType(
        parentId: Long,
        type: String,
        typeId: Long
    ): Flow<List<File_Room>> {
        // Three parameters bound in the order parentID, fileType, typeID.
        val _sql: String = "SELECT * FROM Files WHERE parentID = ? AND fileType = ? AND typeID = ?"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 3)
        _statement.bindLong(1, parentId)
        // Bound as plain text, without the converter used by the other fileType filters.
        _statement.bindString(2, type)
        _statement.bindLong(3, typeId)
        return CoroutinesRoom.createFlow(__db, false, arrayOf("Files"), object : Callable<MutableList<File_Room>> {
            public override fun call(): MutableList<File_Room> {
                val _cursor: Cursor = query(__db, _statement, false, null)
                try {
                    val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
                    val _cursorIndexOfZennolinId: Int = getColumnIndexOrThrow(_cursor, "zennolinID")
                    val _cursorIndexOfMxcUri: Int = getColumnIndexOrThrow(_cursor, "mxcUri")
                    val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
                    val _cursorIndexOfThumbnailForId: Int = getColumnIndexOrThrow(_cursor, "thumbnailForID")
                    val _cursorIndexOfOwner: Int = getColumnIndexOrThrow(_cursor, "owner")
                    val _cursorIndexOfParentId: Int = getColumnIndexOrThrow(_cursor, "parentID")
                    val _cursorIndexOfTypeId: Int = getColumnIndexOrThrow(_cursor, "typeID")
                    val _cursorIndexOfIsFolder: Int = getColumnIndexOrThrow(_cursor, "isFolder")
                    val _cursorIndexOfExt: Int = getColumnIndexOrThrow(_cursor, "ext")
                    val _cursorIndexOfTimesDownloaded: Int = getColumnIndexOrThrow(_cursor, "timesDownloaded")
                    val _cursorIndexOfPreviewUrl: Int = getColumnIndexOrThrow(_cursor, "previewURL")
                    val _cursorIndexOfPreviewBase64: Int = getColumnIndexOrThrow(_cursor, "previewBase64")
                    val _cursorIndexOfDownloadUrl: Int = getColumnIndexOrThrow(_cursor, "downloadURL")
                    val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
                    val _cursorIndexOfFileType: Int = getColumnIndexOrThrow(_cursor, "fileType")
                    val _cursorIndexOfDateDeleted: Int = getColumnIndexOrThrow(_cursor, "dateDeleted")
                    val _cursorIndexOfLastDownload: Int = getColumnIndexOrThrow(_cursor, "lastDownload")
                    val _cursorIndexOfUploaded: Int = getColumnIndexOrThrow(_cursor, "uploaded")
                    val _cursorIndexOfLatestFolderContentUpdate: Int =
                            getColumnIndexOrThrow(_cursor, "latestFolderContentUpdate")
                    val _cursorIndexOfMd5: Int = getColumnIndexOrThrow(_cursor, "md5")
                    val _cursorIndexOfIsEncrypted: Int = getColumnIndexOrThrow(_cursor, "isEncrypted")
                    val _cursorIndexOfIv: Int = getColumnIndexOrThrow(_cursor, "iv")
                    val _cursorIndexOfEncryptionKeys: Int = getColumnIndexOrThrow(_cursor, "encryptionKeys")
                    val _cursorIndexOfMetaData: Int = getColumnIndexOrThrow(_cursor, "metaData")
                    val _cursorIndexOfRawString: Int = getColumnIndexOrThrow(_cursor, "permission_rawString")
                    val _result: MutableList<File_Room> = ArrayList<File_Room>(_cursor.getCount())
                    while (_cursor.moveToNext()) {
                        val _item: File_Room
                        val _tmpId: Long
                        _tmpId = _cursor.getLong(_cursorIndexOfId)
                        val _tmpZennolinId: Long?
                        if (_cursor.isNull(_cursorIndexOfZennolinId)) {
                            _tmpZennolinId = null
                        } else {
                            _tmpZennolinId = _cursor.getLong(_cursorIndexOfZennolinId)
                        }
                        val _tmpMxcUri: String?
                        if (_cursor.isNull(_cursorIndexOfMxcUri)) {
                            _tmpMxcUri = null
                        } else {
                            _tmpMxcUri = _cursor.getString(_cursorIndexOfMxcUri)
                        }
                        val _tmpName: String
                        _tmpName = _cursor.getString(_cursorIndexOfName)
                        val _tmpThumbnailForId: Long?
                        if (_cursor.isNull(_cursorIndexOfThumbnailForId)) {
                            _tmpThumbnailForId = null
                        } else {
                            _tmpThumbnailForId = _cursor.getLong(_cursorIndexOfThumbnailForId)
                        }
                        val _tmpOwner: Long
                        _tmpOwner = _cursor.getLong(_cursorIndexOfOwner)
                        val _tmpParentId: Long
                        _tmpParentId = _cursor.getLong(_cursorIndexOfParentId)
                        val _tmpTypeId: Long
                        _tmpTypeId = _cursor.getLong(_cursorIndexOfTypeId)
                        val _tmpIsFolder: Boolean
                        val _tmp: Int
                        _tmp = _cursor.getInt(_cursorIndexOfIsFolder)
                        _tmpIsFolder = _tmp != 0
                        val _tmpExt: String
                        _tmpExt = _cursor.getString(_cursorIndexOfExt)
                        val _tmpTimesDownloaded: Long
                        _tmpTimesDownloaded = _cursor.getLong(_cursorIndexOfTimesDownloaded)
                        val _tmpPreviewUrl: String
                        _tmpPreviewUrl = _cursor.getString(_cursorIndexOfPreviewUrl)
                        val _tmpPreviewBase64: String
                        _tmpPreviewBase64 = _cursor.getString(_cursorIndexOfPreviewBase64)
                        val _tmpDownloadUrl: String
                        _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl)
                        val _tmpStatus: FileStatus
                        val _tmp_1: String
                        _tmp_1 = _cursor.getString(_cursorIndexOfStatus)
                        _tmpStatus = converters.toFileStatus(_tmp_1)
                        // For rows returned here, toType receives the same text that was passed in
                        // as type.
                        val _tmpFileType: Type
                        val _tmp_2: String
                        _tmp_2 = _cursor.getString(_cursorIndexOfFileType)
                        _tmpFileType = converters.toType(_tmp_2)
                        val _tmpDateDeleted: APIDate
                        val _tmp_3: Long?
                        if (_cursor.isNull(_cursorIndexOfDateDeleted)) {
                            _tmp_3 = null
                        } else {
                            _tmp_3 = _cursor.getLong(_cursorIndexOfDateDeleted)
                        }
                        _tmpDateDeleted = converters.toAPIDate(_tmp_3)
                        val _tmpDateDownload: APIDate
                        val _tmp_4: Long?
                        if (_cursor.isNull(_cursorIndexOfLastDownload)) {
                            _tmp_4 = null
                        } else {
                            _tmp_4 = _cursor.getLong(_cursorIndexOfLastDownload)
                        }
                        _tmpDateDownload = converters.toAPIDate(_tmp_4)
                        val _tmpDateUploaded: APIDate
                        val _tmp_5: Long?
                        if (_cursor.isNull(_cursorIndexOfUploaded)) {
                            _tmp_5 = null
                        } else {
                            _tmp_5 = _cursor.getLong(_cursorIndexOfUploaded)
                        }
                        _tmpDateUploaded = converters.toAPIDate(_tmp_5)
                        val _tmpDateLatestFolderContentUpdate: APIDate
                        val _tmp_6: Long?
                        if (_cursor.isNull(_cursorIndexOfLatestFolderContentUpdate)) {
                            _tmp_6 = null
                        } else {
                            _tmp_6 = _cursor.getLong(_cursorIndexOfLatestFolderContentUpdate)
                        }
                        _tmpDateLatestFolderContentUpdate = converters.toAPIDate(_tmp_6)
                        val _tmpMd5: String
                        _tmpMd5 = _cursor.getString(_cursorIndexOfMd5)
                        val _tmpIsEncrypted: Boolean
                        val _tmp_7: Int
                        _tmp_7 = _cursor.getInt(_cursorIndexOfIsEncrypted)
                        _tmpIsEncrypted = _tmp_7 != 0
                        val _tmpIv: ByteArray?
                        if (_cursor.isNull(_cursorIndexOfIv)) {
                            _tmpIv = null
                        } else {
                            _tmpIv = _cursor.getBlob(_cursorIndexOfIv)
                        }
                        val _tmpEncryptionKeys: List<FileEncryptionKey>
                        val _tmp_8: String?
                        if (_cursor.isNull(_cursorIndexOfEncryptionKeys)) {
                            _tmp_8 = null
                        } else {
                            _tmp_8 = _cursor.getString(_cursorIndexOfEncryptionKeys)
                        }
                        _tmpEncryptionKeys = converters.toFileEncryptionKeys(_tmp_8)
                        val _tmpMetaData: File_Room.FileMetadataRoom?
                        val _tmp_9: String?
                        if (_cursor.isNull(_cursorIndexOfMetaData)) {
                            _tmp_9 = null
                        } else {
                            _tmp_9 = _cursor.getString(_cursorIndexOfMetaData)
                        }
                        _tmpMetaData = converters.toFileMetadata(_tmp_9)
                        val _tmpPermission: Permission
                        val _tmp_10: String
                        _tmp_10 = _cursor.getString(_cursorIndexOfRawString)
                        _tmpPermission = Permission(_tmp_10)
                        _item = File_Room(_tmpId, _tmpZennolinId, _tmpMxcUri, _tmpName, _tmpThumbnailForId,
                                _tmpOwner, _tmpParentId, _tmpTypeId, _tmpIsFolder, _tmpExt, _tmpTimesDownloaded, _tmpPreviewUrl,
                                _tmpPreviewBase64, _tmpDownloadUrl, _tmpStatus, _tmpFileType, _tmpPermission,
                                _tmpDateDeleted, _tmpDateDownload, _tmpDateUploaded, _tmpDateLatestFolderContentUpdate, _tmpMd5,
                                _tmpIsEncrypted, _tmpIv, _tmpEncryptionKeys, _tmpMetaData)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    _cursor.close()
                }
            }

            protected fun finalize() {
                _statement.release()
            }
        })
    }

    /**
     * Flow of the row in folder parentFolderId with this type, typeID and name, or null. If
     * several rows share these four values, only the first returned is emitted, and which one that
     * is is not fixed.
     */
    public override fun observeByParentTypeAndName(
        parentFolderId: Long,
        type: Type,
        fileTypeId: Long,
        filename: String
    ): Flow<File_Room?> {
        val _sql: String = "SELECT * FROM Files WHERE parentID = ? AND fileType = ? AND typeID = ? AND name = ?"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 4)
        _statement.bindLong(1, parentFolderId)
        // type goes through fromType here, so callers pass a Type rather than its stored text.
        _statement.bindString(2, converters.fromType(type))
        _statement.bindLong(3, fileTypeId)
        _statement.bindString(4, filename)
        return CoroutinesRoom.createFlow(__db, false, arrayOf("Files"), object : Callable<File_Room?> {
            public override fun call(): File_Room? {
                val _cursor: Cursor = query(__db, _statement, false, null)
                try {
                    val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
                    val _cursorIndexOfZennolinId: Int = getColumnIndexOrThrow(_cursor, "zennolinID")
                    val _cursorIndexOfMxcUri: Int = getColumnIndexOrThrow(_cursor, "mxcUri")
                    val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
                    val _cursorIndexOfThumbnailForId: Int = getColumnIndexOrThrow(_cursor, "thumbnailForID")
                    val _cursorIndexOfOwner: Int = getColumnIndexOrThrow(_cursor, "owner")
                    val _cursorIndexOfParentId: Int = getColumnIndexOrThrow(_cursor, "parentID")
                    val _cursorIndexOfTypeId: Int = getColumnIndexOrThrow(_cursor, "typeID")
                    val _cursorIndexOfIsFolder: Int = getColumnIndexOrThrow(_cursor, "isFolder")
                    val _cursorIndexOfExt: Int = getColumnIndexOrThrow(_cursor, "ext")
                    val _cursorIndexOfTimesDownloaded: Int = getColumnIndexOrThrow(_cursor, "timesDownloaded")
                    val _cursorIndexOfPreviewUrl: Int = getColumnIndexOrThrow(_cursor, "previewURL")
                    val _cursorIndexOfPreviewBase64: Int = getColumnIndexOrThrow(_cursor, "previewBase64")
                    val _cursorIndexOfDownloadUrl: Int = getColumnIndexOrThrow(_cursor, "downloadURL")
                    val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
                    val _cursorIndexOfFileType: Int = getColumnIndexOrThrow(_cursor, "fileType")
                    val _cursorIndexOfDateDeleted: Int = getColumnIndexOrThrow(_cursor, "dateDeleted")
                    val _cursorIndexOfLastDownload: Int = getColumnIndexOrThrow(_cursor, "lastDownload")
                    val _cursorIndexOfUploaded: Int = getColumnIndexOrThrow(_cursor, "uploaded")
                    val _cursorIndexOfLatestFolderContentUpdate: Int =
                            getColumnIndexOrThrow(_cursor, "latestFolderContentUpdate")
                    val _cursorIndexOfMd5: Int = getColumnIndexOrThrow(_cursor, "md5")
                    val _cursorIndexOfIsEncrypted: Int = getColumnIndexOrThrow(_cursor, "isEncrypted")
                    val _cursorIndexOfIv: Int = getColumnIndexOrThrow(_cursor, "iv")
                    val _cursorIndexOfEncryptionKeys: Int = getColumnIndexOrThrow(_cursor, "encryptionKeys")
                    val _cursorIndexOfMetaData: Int = getColumnIndexOrThrow(_cursor, "metaData")
                    val _cursorIndexOfRawString: Int = getColumnIndexOrThrow(_cursor, "permission_rawString")
                    // Null when no row matches; renaming or moving the matched row makes the next
                    // emission null.
                    val _result: File_Room? = if (_cursor.moveToFirst()) {
                        val _tmpId: Long
                        _tmpId = _cursor.getLong(_cursorIndexOfId)
                        val _tmpZennolinId: Long?
                        if (_cursor.isNull(_cursorIndexOfZennolinId)) {
                            _tmpZennolinId = null
                        } else {
                            _tmpZennolinId = _cursor.getLong(_cursorIndexOfZennolinId)
                        }
                        val _tmpMxcUri: String?
                        if (_cursor.isNull(_cursorIndexOfMxcUri)) {
                            _tmpMxcUri = null
                        } else {
                            _tmpMxcUri = _cursor.getString(_cursorIndexOfMxcUri)
                        }
                        val _tmpName: String
                        _tmpName = _cursor.getString(_cursorIndexOfName)
                        val _tmpThumbnailForId: Long?
                        if (_cursor.isNull(_cursorIndexOfThumbnailForId)) {
                            _tmpThumbnailForId = null
                        } else {
                            _tmpThumbnailForId = _cursor.getLong(_cursorIndexOfThumbnailForId)
                        }
                        val _tmpOwner: Long
                        _tmpOwner = _cursor.getLong(_cursorIndexOfOwner)
                        val _tmpParentId: Long
                        _tmpParentId = _cursor.getLong(_cursorIndexOfParentId)
                        val _tmpTypeId: Long
                        _tmpTypeId = _cursor.getLong(_cursorIndexOfTypeId)
                        val _tmpIsFolder: Boolean
                        val _tmp: Int
                        _tmp = _cursor.getInt(_cursorIndexOfIsFolder)
                        _tmpIsFolder = _tmp != 0
                        val _tmpExt: String
                        _tmpExt = _cursor.getString(_cursorIndexOfExt)
                        val _tmpTimesDownloaded: Long
                        _tmpTimesDownloaded = _cursor.getLong(_cursorIndexOfTimesDownloaded)
                        val _tmpPreviewUrl: String
                        _tmpPreviewUrl = _cursor.getString(_cursorIndexOfPreviewUrl)
                        val _tmpPreviewBase64: String
                        _tmpPreviewBase64 = _cursor.getString(_cursorIndexOfPreviewBase64)
                        val _tmpDownloadUrl: String
                        _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl)
                        val _tmpStatus: FileStatus
                        val _tmp_1: String
                        _tmp_1 = _cursor.getString(_cursorIndexOfStatus)
                        _tmpStatus = converters.toFileStatus(_tmp_1)
                        val _tmpFileType: Type
                        val _tmp_2: String
                        _tmp_2 = _cursor.getString(_cursorIndexOfFileType)
                        _tmpFileType = converters.toType(_tmp_2)
                        val _tmpDateDeleted: APIDate
                        val _tmp_3: Long?
                        if (_cursor.isNull(_cursorIndexOfDateDeleted)) {
                            _tmp_3 = null
                        } else {
                            _tmp_3 = _cursor.getLong(_cursorIndexOfDateDeleted)
                        }
                        _tmpDateDeleted = converters.toAPIDate(_tmp_3)
                        val _tmpDateDownload: APIDate
                        val _tmp_4: Long?
                        if (_cursor.isNull(_cursorIndexOfLastDownload)) {
                            _tmp_4 = null
                        } else {
                            _tmp_4 = _cursor.getLong(_cursorIndexOfLastDownload)
                        }
                        _tmpDateDownload = converters.toAPIDate(_tmp_4)
                        val _tmpDateUploaded: APIDate
                        val _tmp_5: Long?
                        if (_cursor.isNull(_cursorIndexOfUploaded)) {
                            _tmp_5 = null
                        } else {
                            _tmp_5 = _cursor.getLong(_cursorIndexOfUploaded)
                        }
                        _tmpDateUploaded = converters.toAPIDate(_tmp_5)
                        val _tmpDateLatestFolderContentUpdate: APIDate
                        val _tmp_6: Long?
                        if (_cursor.isNull(_cursorIndexOfLatestFolderContentUpdate)) {
                            _tmp_6 = null
                        } else {
                            _tmp_6 = _cursor.getLong(_cursorIndexOfLatestFolderContentUpdate)
                        }
                        _tmpDateLatestFolderContentUpdate = converters.toAPIDate(_tmp_6)
                        val _tmpMd5: String
                        _tmpMd5 = _cursor.getString(_cursorIndexOfMd5)
                        val _tmpIsEncrypted: Boolean
                        val _tmp_7: Int
                        _tmp_7 = _cursor.getInt(_cursorIndexOfIsEncrypted)
                        _tmpIsEncrypted = _tmp_7 != 0
                        val _tmpIv: ByteArray?
                        if (_cursor.isNull(_cursorIndexOfIv)) {
                            _tmpIv = null
                        } else {
                            _tmpIv = _cursor.getBlob(_cursorIndexOfIv)
                        }
                        val _tmpEncryptionKeys: List<FileEncryptionKey>
                        val _tmp_8: String?
                        if (_cursor.isNull(_cursorIndexOfEncryptionKeys)) {
                            _tmp_8 = null
                        } else {
                            _tmp_8 = _cursor.getString(_cursorIndexOfEncryptionKeys)
                        }
                        _tmpEncryptionKeys = converters.toFileEncryptionKeys(_tmp_8)
                        val _tmpMetaData: File_Room.FileMetadataRoom?
                        val _tmp_9: String?
                        if (_cursor.isNull(_cursorIndexOfMetaData)) {
                            _tmp_9 = null
                        } else {
                            _tmp_9 = _cursor.getString(_cursorIndexOfMetaData)
                        }
                        _tmpMetaData = converters.toFileMetadata(_tmp_9)
                        val _tmpPermission: Permission
                        val _tmp_10: String
                        _tmp_10 = _cursor.getString(_cursorIndexOfRawString)
                        _tmpPermission = Permission(_tmp_10)
                        File_Room(_tmpId, _tmpZennolinId, _tmpMxcUri, _tmpName, _tmpThumbnailForId, _tmpOwner,
                                _tmpParentId, _tmpTypeId, _tmpIsFolder, _tmpExt, _tmpTimesDownloaded, _tmpPreviewUrl,
                                _tmpPreviewBase64, _tmpDownloadUrl, _tmpStatus, _tmpFileType, _tmpPermission, _tmpDateDeleted,
                                _tmpDateDownload, _tmpDateUploaded, _tmpDateLatestFolderContentUpdate, _tmpMd5, _tmpIsEncrypted, _tmpIv,
                                _tmpEncryptionKeys, _tmpMetaData)
                    } else {
                        null
                    }
                    return _result
                } finally {
                    _cursor.close()
                }
            }

            protected fun finalize() {
                _statement.release()
            }
        })
    }

    /**
     * A Flow of rows whose zennolinID is listed. The argument list is fixed when the flow is
     * created.
     */
    public override fun observeByZennolinIds(vararg zennolinIDs: Long): Flow<List<File_Room>> {
        val _stringBuilder: StringBuilder = newStringBuilder()
        _stringBuilder.append("SELECT * FROM Files WHERE zennolinID IN (")
        // An empty array gives 'IN ()' and the Flow emits empty lists.
        val _inputSize: Int = zennolinIDs.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _argCount: Int = 0 + _inputSize
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
        var _argIndex: Int = 1
        for (_item: Long in zennolinIDs) {
            _statement.bindLong(_argIndex, _item)
            _argIndex++
        }
        // Emits the current rows for the fixed zennolinID list after each write to Files; rows
        // that lose their zennolinID drop out of the next emission.
        return CoroutinesRoom.createFlow(__db, false, arrayOf("Files"), object : Callable<MutableList<File_Room>> {
            public override fun call(): MutableList<File_Room> {
                val _cursor: Cursor = query(__db, _statement, false, null)
                try {
                    val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
                    val _cursorIndexOfZennolinId: Int = getColumnIndexOrThrow(_cursor, "zennolinID")
                    val _cursorIndexOfMxcUri: Int = getColumnIndexOrThrow(_cursor, "mxcUri")
                    val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
                    val _cursorIndexOfThumbnailForId: Int = getColumnIndexOrThrow(_cursor, "thumbnailForID")
                    val _cursorIndexOfOwner: Int = getColumnIndexOrThrow(_cursor, "owner")
                    val _cursorIndexOfParentId: Int = getColumnIndexOrThrow(_cursor, "parentID")
                    val _cursorIndexOfTypeId: Int = getColumnIndexOrThrow(_cursor, "typeID")
                    val _cursorIndexOfIsFolder: Int = getColumnIndexOrThrow(_cursor, "isFolder")
                    val _cursorIndexOfExt: Int = getColumnIndexOrThrow(_cursor, "ext")
                    val _cursorIndexOfTimesDownloaded: Int = getColumnIndexOrThrow(_cursor, "timesDownloaded")
                    val _cursorIndexOfPreviewUrl: Int = getColumnIndexOrThrow(_cursor, "previewURL")
                    val _cursorIndexOfPreviewBase64: Int = getColumnIndexOrThrow(_cursor, "previewBase64")
                    val _cursorIndexOfDownloadUrl: Int = getColumnIndexOrThrow(_cursor, "downloadURL")
                    val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
                    val _cursorIndexOfFileType: Int = getColumnIndexOrThrow(_cursor, "fileType")
                    val _cursorIndexOfDateDeleted: Int = getColumnIndexOrThrow(_cursor, "dateDeleted")
                    val _cursorIndexOfLastDownload: Int = getColumnIndexOrThrow(_cursor, "lastDownload")
                    val _cursorIndexOfUploaded: Int = getColumnIndexOrThrow(_cursor, "uploaded")
                    val _cursorIndexOfLatestFolderContentUpdate: Int =
                            getColumnIndexOrThrow(_cursor, "latestFolderContentUpdate")
                    val _cursorIndexOfMd5: Int = getColumnIndexOrThrow(_cursor, "md5")
                    val _cursorIndexOfIsEncrypted: Int = getColumnIndexOrThrow(_cursor, "isEncrypted")
                    val _cursorIndexOfIv: Int = getColumnIndexOrThrow(_cursor, "iv")
                    val _cursorIndexOfEncryptionKeys: Int = getColumnIndexOrThrow(_cursor, "encryptionKeys")
                    val _cursorIndexOfMetaData: Int = getColumnIndexOrThrow(_cursor, "metaData")
                    val _cursorIndexOfRawString: Int = getColumnIndexOrThrow(_cursor, "permission_rawString")
                    val _result: MutableList<File_Room> = ArrayList<File_Room>(_cursor.getCount())
                    while (_cursor.moveToNext()) {
                        val _item_1: File_Room
                        val _tmpId: Long
                        _tmpId = _cursor.getLong(_cursorIndexOfId)
                        val _tmpZennolinId: Long?
                        if (_cursor.isNull(_cursorIndexOfZennolinId)) {
                            _tmpZennolinId = null
                        } else {
                            _tmpZennolinId = _cursor.getLong(_cursorIndexOfZennolinId)
                        }
                        val _tmpMxcUri: String?
                        if (_cursor.isNull(_cursorIndexOfMxcUri)) {
                            _tmpMxcUri = null
                        } else {
                            _tmpMxcUri = _cursor.getString(_cursorIndexOfMxcUri)
                        }
                        val _tmpName: String
                        _tmpName = _cursor.getString(_cursorIndexOfName)
                        val _tmpThumbnailForId: Long?
                        if (_cursor.isNull(_cursorIndexOfThumbnailForId)) {
                            _tmpThumbnailForId = null
                        } else {
                            _tmpThumbnailForId = _cursor.getLong(_cursorIndexOfThumbnailForId)
                        }
                        val _tmpOwner: Long
                        _tmpOwner = _cursor.getLong(_cursorIndexOfOwner)
                        val _tmpParentId: Long
                        _tmpParentId = _cursor.getLong(_cursorIndexOfParentId)
                        val _tmpTypeId: Long
                        _tmpTypeId = _cursor.getLong(_cursorIndexOfTypeId)
                        val _tmpIsFolder: Boolean
                        val _tmp: Int
                        _tmp = _cursor.getInt(_cursorIndexOfIsFolder)
                        _tmpIsFolder = _tmp != 0
                        val _tmpExt: String
                        _tmpExt = _cursor.getString(_cursorIndexOfExt)
                        val _tmpTimesDownloaded: Long
                        _tmpTimesDownloaded = _cursor.getLong(_cursorIndexOfTimesDownloaded)
                        val _tmpPreviewUrl: String
                        _tmpPreviewUrl = _cursor.getString(_cursorIndexOfPreviewUrl)
                        val _tmpPreviewBase64: String
                        _tmpPreviewBase64 = _cursor.getString(_cursorIndexOfPreviewBase64)
                        val _tmpDownloadUrl: String
                        _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl)
                        val _tmpStatus: FileStatus
                        val _tmp_1: String
                        _tmp_1 = _cursor.getString(_cursorIndexOfStatus)
                        _tmpStatus = converters.toFileStatus(_tmp_1)
                        val _tmpFileType: Type
                        val _tmp_2: String
                        _tmp_2 = _cursor.getString(_cursorIndexOfFileType)
                        _tmpFileType = converters.toType(_tmp_2)
                        val _tmpDateDeleted: APIDate
                        val _tmp_3: Long?
                        if (_cursor.isNull(_cursorIndexOfDateDeleted)) {
                            _tmp_3 = null
                        } else {
                            _tmp_3 = _cursor.getLong(_cursorIndexOfDateDeleted)
                        }
                        _tmpDateDeleted = converters.toAPIDate(_tmp_3)
                        val _tmpDateDownload: APIDate
                        val _tmp_4: Long?
                        if (_cursor.isNull(_cursorIndexOfLastDownload)) {
                            _tmp_4 = null
                        } else {
                            _tmp_4 = _cursor.getLong(_cursorIndexOfLastDownload)
                        }
                        _tmpDateDownload = converters.toAPIDate(_tmp_4)
                        val _tmpDateUploaded: APIDate
                        val _tmp_5: Long?
                        if (_cursor.isNull(_cursorIndexOfUploaded)) {
                            _tmp_5 = null
                        } else {
                            _tmp_5 = _cursor.getLong(_cursorIndexOfUploaded)
                        }
                        _tmpDateUploaded = converters.toAPIDate(_tmp_5)
                        val _tmpDateLatestFolderContentUpdate: APIDate
                        val _tmp_6: Long?
                        if (_cursor.isNull(_cursorIndexOfLatestFolderContentUpdate)) {
                            _tmp_6 = null
                        } else {
                            _tmp_6 = _cursor.getLong(_cursorIndexOfLatestFolderContentUpdate)
                        }
                        _tmpDateLatestFolderContentUpdate = converters.toAPIDate(_tmp_6)
                        val _tmpMd5: String
                        _tmpMd5 = _cursor.getString(_cursorIndexOfMd5)
                        val _tmpIsEncrypted: Boolean
                        val _tmp_7: Int
                        _tmp_7 = _cursor.getInt(_cursorIndexOfIsEncrypted)
                        _tmpIsEncrypted = _tmp_7 != 0
                        val _tmpIv: ByteArray?
                        if (_cursor.isNull(_cursorIndexOfIv)) {
                            _tmpIv = null
                        } else {
                            _tmpIv = _cursor.getBlob(_cursorIndexOfIv)
                        }
                        val _tmpEncryptionKeys: List<FileEncryptionKey>
                        val _tmp_8: String?
                        if (_cursor.isNull(_cursorIndexOfEncryptionKeys)) {
                            _tmp_8 = null
                        } else {
                            _tmp_8 = _cursor.getString(_cursorIndexOfEncryptionKeys)
                        }
                        _tmpEncryptionKeys = converters.toFileEncryptionKeys(_tmp_8)
                        val _tmpMetaData: File_Room.FileMetadataRoom?
                        val _tmp_9: String?
                        if (_cursor.isNull(_cursorIndexOfMetaData)) {
                            _tmp_9 = null
                        } else {
                            _tmp_9 = _cursor.getString(_cursorIndexOfMetaData)
                        }
                        _tmpMetaData = converters.toFileMetadata(_tmp_9)
                        val _tmpPermission: Permission
                        val _tmp_10: String
                        _tmp_10 = _cursor.getString(_cursorIndexOfRawString)
                        _tmpPermission = Permission(_tmp_10)
                        _item_1 = File_Room(_tmpId, _tmpZennolinId, _tmpMxcUri, _tmpName, _tmpThumbnailForId,
                                _tmpOwner, _tmpParentId, _tmpTypeId, _tmpIsFolder, _tmpExt, _tmpTimesDownloaded, _tmpPreviewUrl,
                                _tmpPreviewBase64, _tmpDownloadUrl, _tmpStatus, _tmpFileType, _tmpPermission,
                                _tmpDateDeleted, _tmpDateDownload, _tmpDateUploaded, _tmpDateLatestFolderContentUpdate, _tmpMd5,
                                _tmpIsEncrypted, _tmpIv, _tmpEncryptionKeys, _tmpMetaData)
                        _result.add(_item_1)
                    }
                    return _result
                } finally {
                    _cursor.close()
                }
            }

            protected fun finalize() {
                _statement.release()
            }
        })
    }

    /**
     * Flow of rows whose local id is listed. The id list is fixed at creation; each write to Files
     * re-reads the rows, and a deleted id drops out of the next list instead of producing null.
     */
    public override fun observeByIds(vararg fileIDs: Long): Flow<List<File_Room>> {
        val _stringBuilder: StringBuilder = newStringBuilder()
        _stringBuilder.append("SELECT * FROM Files WHERE id IN (")
        val _inputSize: Int = fileIDs.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _argCount: Int = 0 + _inputSize
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
        var _argIndex: Int = 1
        for (_item: Long in fileIDs) {
            _statement.bindLong(_argIndex, _item)
            _argIndex++
        }
        // Watches Files; every rerun uses the same bound ids.
        return CoroutinesRoom.createFlow(__db, false, arrayOf("Files"), object : Callable<MutableList<File_Room>> {
            public override fun call(): MutableList<File_Room> {
                val _cursor: Cursor = query(__db, _statement, false, null)
                try {
                    val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
                    val _cursorIndexOfZennolinId: Int = getColumnIndexOrThrow(_cursor, "zennolinID")
                    val _cursorIndexOfMxcUri: Int = getColumnIndexOrThrow(_cursor, "mxcUri")
                    val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
                    val _cursorIndexOfThumbnailForId: Int = getColumnIndexOrThrow(_cursor, "thumbnailForID")
                    val _cursorIndexOfOwner: Int = getColumnIndexOrThrow(_cursor, "owner")
                    val _cursorIndexOfParentId: Int = getColumnIndexOrThrow(_cursor, "parentID")
                    val _cursorIndexOfTypeId: Int = getColumnIndexOrThrow(_cursor, "typeID")
                    val _cursorIndexOfIsFolder: Int = getColumnIndexOrThrow(_cursor, "isFolder")
                    val _cursorIndexOfExt: Int = getColumnIndexOrThrow(_cursor, "ext")
                    val _cursorIndexOfTimesDownloaded: Int = getColumnIndexOrThrow(_cursor, "timesDownloaded")
                    val _cursorIndexOfPreviewUrl: Int = getColumnIndexOrThrow(_cursor, "previewURL")
                    val _cursorIndexOfPreviewBase64: Int = getColumnIndexOrThrow(_cursor, "previewBase64")
                    val _cursorIndexOfDownloadUrl: Int = getColumnIndexOrThrow(_cursor, "downloadURL")
                    val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
                    val _cursorIndexOfFileType: Int = getColumnIndexOrThrow(_cursor, "fileType")
                    val _cursorIndexOfDateDeleted: Int = getColumnIndexOrThrow(_cursor, "dateDeleted")
                    val _cursorIndexOfLastDownload: Int = getColumnIndexOrThrow(_cursor, "lastDownload")
                    val _cursorIndexOfUploaded: Int = getColumnIndexOrThrow(_cursor, "uploaded")
                    val _cursorIndexOfLatestFolderContentUpdate: Int =
                            getColumnIndexOrThrow(_cursor, "latestFolderContentUpdate")
                    val _cursorIndexOfMd5: Int = getColumnIndexOrThrow(_cursor, "md5")
                    val _cursorIndexOfIsEncrypted: Int = getColumnIndexOrThrow(_cursor, "isEncrypted")
                    val _cursorIndexOfIv: Int = getColumnIndexOrThrow(_cursor, "iv")
                    val _cursorIndexOfEncryptionKeys: Int = getColumnIndexOrThrow(_cursor, "encryptionKeys")
                    val _cursorIndexOfMetaData: Int = getColumnIndexOrThrow(_cursor, "metaData")
                    val _cursorIndexOfRawString: Int = getColumnIndexOrThrow(_cursor, "permission_rawString")
                    val _result: MutableList<File_Room> = ArrayList<File_Room>(_cursor.getCount())
                    // One entry per row found, in SQLite's order, not the order of fileIDs.
                    while (_cursor.moveToNext()) {
                        val _item_1: File_Room
                        val _tmpId: Long
                        _tmpId = _cursor.getLong(_cursorIndexOfId)
                        val _tmpZennolinId: Long?
                        if (_cursor.isNull(_cursorIndexOfZennolinId)) {
                            _tmpZennolinId = null
                        } else {
                            _tmpZennolinId = _cursor.getLong(_cursorIndexOfZennolinId)
                        }
                        val _tmpMxcUri: String?
                        if (_cursor.isNull(_cursorIndexOfMxcUri)) {
                            _tmpMxcUri = null
                        } else {
                            _tmpMxcUri = _cursor.getString(_cursorIndexOfMxcUri)
                        }
                        val _tmpName: String
                        _tmpName = _cursor.getString(_cursorIndexOfName)
                        val _tmpThumbnailForId: Long?
                        if (_cursor.isNull(_cursorIndexOfThumbnailForId)) {
                            _tmpThumbnailForId = null
                        } else {
                            _tmpThumbnailForId = _cursor.getLong(_cursorIndexOfThumbnailForId)
                        }
                        val _tmpOwner: Long
                        _tmpOwner = _cursor.getLong(_cursorIndexOfOwner)
                        val _tmpParentId: Long
                        _tmpParentId = _cursor.getLong(_cursorIndexOfParentId)
                        val _tmpTypeId: Long
                        _tmpTypeId = _cursor.getLong(_cursorIndexOfTypeId)
                        val _tmpIsFolder: Boolean
                        val _tmp: Int
                        _tmp = _cursor.getInt(_cursorIndexOfIsFolder)
                        _tmpIsFolder = _tmp != 0
                        val _tmpExt: String
                        _tmpExt = _cursor.getString(_cursorIndexOfExt)
                        val _tmpTimesDownloaded: Long
                        _tmpTimesDownloaded = _cursor.getLong(_cursorIndexOfTimesDownloaded)
                        val _tmpPreviewUrl: String
                        _tmpPreviewUrl = _cursor.getString(_cursorIndexOfPreviewUrl)
                        val _tmpPreviewBase64: String
                        _tmpPreviewBase64 = _cursor.getString(_cursorIndexOfPreviewBase64)
                        val _tmpDownloadUrl: String
                        _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl)
                        val _tmpStatus: FileStatus
                        val _tmp_1: String
                        _tmp_1 = _cursor.getString(_cursorIndexOfStatus)
                        _tmpStatus = converters.toFileStatus(_tmp_1)
                        val _tmpFileType: Type
                        val _tmp_2: String
                        _tmp_2 = _cursor.getString(_cursorIndexOfFileType)
                        _tmpFileType = converters.toType(_tmp_2)
                        val _tmpDateDeleted: APIDate
                        val _tmp_3: Long?
                        if (_cursor.isNull(_cursorIndexOfDateDeleted)) {
                            _tmp_3 = null
                        } else {
                            _tmp_3 = _cursor.getLong(_cursorIndexOfDateDeleted)
                        }
                        _tmpDateDeleted = converters.toAPIDate(_tmp_3)
                        val _tmpDateDownload: APIDate
                        val _tmp_4: Long?
                        if (_cursor.isNull(_cursorIndexOfLastDownload)) {
                            _tmp_4 = null
                        } else {
                            _tmp_4 = _cursor.getLong(_cursorIndexOfLastDownload)
                        }
                        _tmpDateDownload = converters.toAPIDate(_tmp_4)
                        val _tmpDateUploaded: APIDate
                        val _tmp_5: Long?
                        if (_cursor.isNull(_cursorIndexOfUploaded)) {
                            _tmp_5 = null
                        } else {
                            _tmp_5 = _cursor.getLong(_cursorIndexOfUploaded)
                        }
                        _tmpDateUploaded = converters.toAPIDate(_tmp_5)
                        val _tmpDateLatestFolderContentUpdate: APIDate
                        val _tmp_6: Long?
                        if (_cursor.isNull(_cursorIndexOfLatestFolderContentUpdate)) {
                            _tmp_6 = null
                        } else {
                            _tmp_6 = _cursor.getLong(_cursorIndexOfLatestFolderContentUpdate)
                        }
                        _tmpDateLatestFolderContentUpdate = converters.toAPIDate(_tmp_6)
                        val _tmpMd5: String
                        _tmpMd5 = _cursor.getString(_cursorIndexOfMd5)
                        val _tmpIsEncrypted: Boolean
                        val _tmp_7: Int
                        _tmp_7 = _cursor.getInt(_cursorIndexOfIsEncrypted)
                        _tmpIsEncrypted = _tmp_7 != 0
                        val _tmpIv: ByteArray?
                        if (_cursor.isNull(_cursorIndexOfIv)) {
                            _tmpIv = null
                        } else {
                            _tmpIv = _cursor.getBlob(_cursorIndexOfIv)
                        }
                        val _tmpEncryptionKeys: List<FileEncryptionKey>
                        val _tmp_8: String?
                        if (_cursor.isNull(_cursorIndexOfEncryptionKeys)) {
                            _tmp_8 = null
                        } else {
                            _tmp_8 = _cursor.getString(_cursorIndexOfEncryptionKeys)
                        }
                        _tmpEncryptionKeys = converters.toFileEncryptionKeys(_tmp_8)
                        val _tmpMetaData: File_Room.FileMetadataRoom?
                        val _tmp_9: String?
                        if (_cursor.isNull(_cursorIndexOfMetaData)) {
                            _tmp_9 = null
                        } else {
                            _tmp_9 = _cursor.getString(_cursorIndexOfMetaData)
                        }
                        _tmpMetaData = converters.toFileMetadata(_tmp_9)
                        val _tmpPermission: Permission
                        val _tmp_10: String
                        _tmp_10 = _cursor.getString(_cursorIndexOfRawString)
                        _tmpPermission = Permission(_tmp_10)
                        _item_1 = File_Room(_tmpId, _tmpZennolinId, _tmpMxcUri, _tmpName, _tmpThumbnailForId,
                                _tmpOwner, _tmpParentId, _tmpTypeId, _tmpIsFolder, _tmpExt, _tmpTimesDownloaded, _tmpPreviewUrl,
                                _tmpPreviewBase64, _tmpDownloadUrl, _tmpStatus, _tmpFileType, _tmpPermission,
                                _tmpDateDeleted, _tmpDateDownload, _tmpDateUploaded, _tmpDateLatestFolderContentUpdate, _tmpMd5,
                                _tmpIsEncrypted, _tmpIv, _tmpEncryptionKeys, _tmpMetaData)
                        _result.add(_item_1)
                    }
                    return _result
                } finally {
                    _cursor.close()
                }
            }

            protected fun finalize() {
                _statement.release()
            }
        })
    }

    /**
     * A Flow of the listed rows together with everything below them, following parentID to
     * zennolinID links.
     */
    public override fun observeFoldersRecursive(vararg folderIDs: Long): Flow<List<File_Room>> {
        val _stringBuilder: StringBuilder = newStringBuilder()
        // The same recursive walk as deleteFoldersRecursive, ending in a SELECT, so it lists
        // exactly the rows a deleteFoldersRecursive with the same ids would remove if nothing
        // changed in between.
        _stringBuilder.append("WITH ToRemove AS (SELECT * FROM files WHERE id IN (")
        val _inputSize: Int = folderIDs.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        // If folderIDs holds a folder and also one of its descendants, that descendant and its
        // subtree are reached from both seeds and appear twice, since UNION ALL keeps duplicates.
        _stringBuilder.append(" UNION ALL SELECT t1.* FROM files t1 INNER JOIN ToRemove v ON t1.parentID = v.zennolinID) SELECT * FROM ToRemove")
        val _sql: String = _stringBuilder.toString()
        val _argCount: Int = 0 + _inputSize
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
        var _argIndex: Int = 1
        for (_item: Long in folderIDs) {
            _statement.bindLong(_argIndex, _item)
            _argIndex++
        }
        // The watched table is given as 'files'; Room's invalidation tracker compares table names
        // without regard to case, so this reacts to the same writes as the Flows that name
        // 'Files'.
        return CoroutinesRoom.createFlow(__db, false, arrayOf("files"), object : Callable<MutableList<File_Room>> {
            public override fun call(): MutableList<File_Room> {
                val _cursor: Cursor = query(__db, _statement, false, null)
                try {
                    val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
                    val _cursorIndexOfZennolinId: Int = getColumnIndexOrThrow(_cursor, "zennolinID")
                    val _cursorIndexOfMxcUri: Int = getColumnIndexOrThrow(_cursor, "mxcUri")
                    val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
                    val _cursorIndexOfThumbnailForId: Int = getColumnIndexOrThrow(_cursor, "thumbnailForID")
                    val _cursorIndexOfOwner: Int = getColumnIndexOrThrow(_cursor, "owner")
                    val _cursorIndexOfParentId: Int = getColumnIndexOrThrow(_cursor, "parentID")
                    val _cursorIndexOfTypeId: Int = getColumnIndexOrThrow(_cursor, "typeID")
                    val _cursorIndexOfIsFolder: Int = getColumnIndexOrThrow(_cursor, "isFolder")
                    val _cursorIndexOfExt: Int = getColumnIndexOrThrow(_cursor, "ext")
                    val _cursorIndexOfTimesDownloaded: Int = getColumnIndexOrThrow(_cursor, "timesDownloaded")
                    val _cursorIndexOfPreviewUrl: Int = getColumnIndexOrThrow(_cursor, "previewURL")
                    val _cursorIndexOfPreviewBase64: Int = getColumnIndexOrThrow(_cursor, "previewBase64")
                    val _cursorIndexOfDownloadUrl: Int = getColumnIndexOrThrow(_cursor, "downloadURL")
                    val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
                    val _cursorIndexOfFileType: Int = getColumnIndexOrThrow(_cursor, "fileType")
                    val _cursorIndexOfDateDeleted: Int = getColumnIndexOrThrow(_cursor, "dateDeleted")
                    val _cursorIndexOfLastDownload: Int = getColumnIndexOrThrow(_cursor, "lastDownload")
                    val _cursorIndexOfUploaded: Int = getColumnIndexOrThrow(_cursor, "uploaded")
                    val _cursorIndexOfLatestFolderContentUpdate: Int =
                            getColumnIndexOrThrow(_cursor, "latestFolderContentUpdate")
                    val _cursorIndexOfMd5: Int = getColumnIndexOrThrow(_cursor, "md5")
                    val _cursorIndexOfIsEncrypted: Int = getColumnIndexOrThrow(_cursor, "isEncrypted")
                    val _cursorIndexOfIv: Int = getColumnIndexOrThrow(_cursor, "iv")
                    val _cursorIndexOfEncryptionKeys: Int = getColumnIndexOrThrow(_cursor, "encryptionKeys")
                    val _cursorIndexOfMetaData: Int = getColumnIndexOrThrow(_cursor, "metaData")
                    val _cursorIndexOfRawString: Int = getColumnIndexOrThrow(_cursor, "permission_rawString")
                    // Seed rows come first, then their descendants, in the order the CTE produces
                    // them.
                    val _result: MutableList<File_Room> = ArrayList<File_Room>(_cursor.getCount())
                    while (_cursor.moveToNext()) {
                        val _item_1: File_Room
                        val _tmpId: Long
                        _tmpId = _cursor.getLong(_cursorIndexOfId)
                        val _tmpZennolinId: Long?
                        if (_cursor.isNull(_cursorIndexOfZennolinId)) {
                            _tmpZennolinId = null
                        } else {
                            _tmpZennolinId = _cursor.getLong(_cursorIndexOfZennolinId)
                        }
                        val _tmpMxcUri: String?
                        if (_cursor.isNull(_cursorIndexOfMxcUri)) {
                            _tmpMxcUri = null
                        } else {
                            _tmpMxcUri = _cursor.getString(_cursorIndexOfMxcUri)
                        }
                        val _tmpName: String
                        _tmpName = _cursor.getString(_cursorIndexOfName)
                        val _tmpThumbnailForId: Long?
                        if (_cursor.isNull(_cursorIndexOfThumbnailForId)) {
                            _tmpThumbnailForId = null
                        } else {
                            _tmpThumbnailForId = _cursor.getLong(_cursorIndexOfThumbnailForId)
                        }
                        val _tmpOwner: Long
                        _tmpOwner = _cursor.getLong(_cursorIndexOfOwner)
                        val _tmpParentId: Long
                        _tmpParentId = _cursor.getLong(_cursorIndexOfParentId)
                        val _tmpTypeId: Long
                        _tmpTypeId = _cursor.getLong(_cursorIndexOfTypeId)
                        val _tmpIsFolder: Boolean
                        val _tmp: Int
                        _tmp = _cursor.getInt(_cursorIndexOfIsFolder)
                        _tmpIsFolder = _tmp != 0
                        val _tmpExt: String
                        _tmpExt = _cursor.getString(_cursorIndexOfExt)
                        val _tmpTimesDownloaded: Long
                        _tmpTimesDownloaded = _cursor.getLong(_cursorIndexOfTimesDownloaded)
                        val _tmpPreviewUrl: String
                        _tmpPreviewUrl = _cursor.getString(_cursorIndexOfPreviewUrl)
                        val _tmpPreviewBase64: String
                        _tmpPreviewBase64 = _cursor.getString(_cursorIndexOfPreviewBase64)
                        val _tmpDownloadUrl: String
                        _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl)
                        val _tmpStatus: FileStatus
                        val _tmp_1: String
                        _tmp_1 = _cursor.getString(_cursorIndexOfStatus)
                        _tmpStatus = converters.toFileStatus(_tmp_1)
                        val _tmpFileType: Type
                        val _tmp_2: String
                        _tmp_2 = _cursor.getString(_cursorIndexOfFileType)
                        _tmpFileType = converters.toType(_tmp_2)
                        val _tmpDateDeleted: APIDate
                        val _tmp_3: Long?
                        if (_cursor.isNull(_cursorIndexOfDateDeleted)) {
                            _tmp_3 = null
                        } else {
                            _tmp_3 = _cursor.getLong(_cursorIndexOfDateDeleted)
                        }
                        _tmpDateDeleted = converters.toAPIDate(_tmp_3)
                        val _tmpDateDownload: APIDate
                        val _tmp_4: Long?
                        if (_cursor.isNull(_cursorIndexOfLastDownload)) {
                            _tmp_4 = null
                        } else {
                            _tmp_4 = _cursor.getLong(_cursorIndexOfLastDownload)
                        }
                        _tmpDateDownload = converters.toAPIDate(_tmp_4)
                        val _tmpDateUploaded: APIDate
                        val _tmp_5: Long?
                        if (_cursor.isNull(_cursorIndexOfUploaded)) {
                            _tmp_5 = null
                        } else {
                            _tmp_5 = _cursor.getLong(_cursorIndexOfUploaded)
                        }
                        _tmpDateUploaded = converters.toAPIDate(_tmp_5)
                        val _tmpDateLatestFolderContentUpdate: APIDate
                        val _tmp_6: Long?
                        if (_cursor.isNull(_cursorIndexOfLatestFolderContentUpdate)) {
                            _tmp_6 = null
                        } else {
                            _tmp_6 = _cursor.getLong(_cursorIndexOfLatestFolderContentUpdate)
                        }
                        _tmpDateLatestFolderContentUpdate = converters.toAPIDate(_tmp_6)
                        val _tmpMd5: String
                        _tmpMd5 = _cursor.getString(_cursorIndexOfMd5)
                        val _tmpIsEncrypted: Boolean
                        val _tmp_7: Int
                        _tmp_7 = _cursor.getInt(_cursorIndexOfIsEncrypted)
                        _tmpIsEncrypted = _tmp_7 != 0
                        val _tmpIv: ByteArray?
                        if (_cursor.isNull(_cursorIndexOfIv)) {
                            _tmpIv = null
                        } else {
                            _tmpIv = _cursor.getBlob(_cursorIndexOfIv)
                        }
                        val _tmpEncryptionKeys: List<FileEncryptionKey>
                        val _tmp_8: String?
                        if (_cursor.isNull(_cursorIndexOfEncryptionKeys)) {
                            _tmp_8 = null
                        } else {
                            _tmp_8 = _cursor.getString(_cursorIndexOfEncryptionKeys)
                        }
                        _tmpEncryptionKeys = converters.toFileEncryptionKeys(_tmp_8)
                        val _tmpMetaData: File_Room.FileMetadataRoom?
                        val _tmp_9: String?
                        if (_cursor.isNull(_cursorIndexOfMetaData)) {
                            _tmp_9 = null
                        } else {
                            _tmp_9 = _cursor.getString(_cursorIndexOfMetaData)
                        }
                        _tmpMetaData = converters.toFileMetadata(_tmp_9)
                        val _tmpPermission: Permission
                        val _tmp_10: String
                        _tmp_10 = _cursor.getString(_cursorIndexOfRawString)
                        _tmpPermission = Permission(_tmp_10)
                        _item_1 = File_Room(_tmpId, _tmpZennolinId, _tmpMxcUri, _tmpName, _tmpThumbnailForId,
                                _tmpOwner, _tmpParentId, _tmpTypeId, _tmpIsFolder, _tmpExt, _tmpTimesDownloaded, _tmpPreviewUrl,
                                _tmpPreviewBase64, _tmpDownloadUrl, _tmpStatus, _tmpFileType, _tmpPermission,
                                _tmpDateDeleted, _tmpDateDownload, _tmpDateUploaded, _tmpDateLatestFolderContentUpdate, _tmpMd5,
                                _tmpIsEncrypted, _tmpIv, _tmpEncryptionKeys, _tmpMetaData)
                        _result.add(_item_1)
                    }
                    return _result
                } finally {
                    _cursor.close()
                }
            }

            protected fun finalize() {
                _statement.release()
            }
        })
    }

    /**
     * Flow of the direct children of one folder, of every type; rows deeper in the tree are not
     * included.
     */
    public override fun observeByParent(parent: Long): Flow<List<File_Room>> {
        val _sql: String = "SELECT * FROM Files WHERE parentID = ?"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        // parent is compared with parentID, which the recursive queries treat as holding a
        // folder's zennolinID.
        _statement.bindLong(1, parent)
        // Reruns on each write to Files, so moving a row with setParentByZennolinId updates both
        // the old and the new folder's Flows.
        return CoroutinesRoom.createFlow(__db, false, arrayOf("Files"), object : Callable<MutableList<File_Room>> {
            public override fun call(): MutableList<File_Room> {
                val _cursor: Cursor = query(__db, _statement, false, null)
                try {
                    val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
                    val _cursorIndexOfZennolinId: Int = getColumnIndexOrThrow(_cursor, "zennolinID")
                    val _cursorIndexOfMxcUri: Int = getColumnIndexOrThrow(_cursor, "mxcUri")
                    val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
                    val _cursorIndexOfThumbnailForId: Int = getColumnIndexOrThrow(_cursor, "thumbnailForID")
                    val _cursorIndexOfOwner: Int = getColumnIndexOrThrow(_cursor, "owner")
                    val _cursorIndexOfParentId: Int = getColumnIndexOrThrow(_cursor, "parentID")
                    val _cursorIndexOfTypeId: Int = getColumnIndexOrThrow(_cursor, "typeID")
                    val _cursorIndexOfIsFolder: Int = getColumnIndexOrThrow(_cursor, "isFolder")
                    val _cursorIndexOfExt: Int = getColumnIndexOrThrow(_cursor, "ext")
                    val _cursorIndexOfTimesDownloaded: Int = getColumnIndexOrThrow(_cursor, "timesDownloaded")
                    val _cursorIndexOfPreviewUrl: Int = getColumnIndexOrThrow(_cursor, "previewURL")
                    val _cursorIndexOfPreviewBase64: Int = getColumnIndexOrThrow(_cursor, "previewBase64")
                    val _cursorIndexOfDownloadUrl: Int = getColumnIndexOrThrow(_cursor, "downloadURL")
                    val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
                    val _cursorIndexOfFileType: Int = getColumnIndexOrThrow(_cursor, "fileType")
                    val _cursorIndexOfDateDeleted: Int = getColumnIndexOrThrow(_cursor, "dateDeleted")
                    val _cursorIndexOfLastDownload: Int = getColumnIndexOrThrow(_cursor, "lastDownload")
                    val _cursorIndexOfUploaded: Int = getColumnIndexOrThrow(_cursor, "uploaded")
                    val _cursorIndexOfLatestFolderContentUpdate: Int =
                            getColumnIndexOrThrow(_cursor, "latestFolderContentUpdate")
                    val _cursorIndexOfMd5: Int = getColumnIndexOrThrow(_cursor, "md5")
                    val _cursorIndexOfIsEncrypted: Int = getColumnIndexOrThrow(_cursor, "isEncrypted")
                    val _cursorIndexOfIv: Int = getColumnIndexOrThrow(_cursor, "iv")
                    val _cursorIndexOfEncryptionKeys: Int = getColumnIndexOrThrow(_cursor, "encryptionKeys")
                    val _cursorIndexOfMetaData: Int = getColumnIndexOrThrow(_cursor, "metaData")
                    val _cursorIndexOfRawString: Int = getColumnIndexOrThrow(_cursor, "permission_rawString")
                    val _result: MutableList<File_Room> = ArrayList<File_Room>(_cursor.getCount())
                    while (_cursor.moveToNext()) {
                        val _item: File_Room
                        val _tmpId: Long
                        _tmpId = _cursor.getLong(_cursorIndexOfId)
                        val _tmpZennolinId: Long?
                        if (_cursor.isNull(_cursorIndexOfZennolinId)) {
                            _tmpZennolinId = null
                        } else {
                            _tmpZennolinId = _cursor.getLong(_cursorIndexOfZennolinId)
                        }
                        val _tmpMxcUri: String?
                        if (_cursor.isNull(_cursorIndexOfMxcUri)) {
                            _tmpMxcUri = null
                        } else {
                            _tmpMxcUri = _cursor.getString(_cursorIndexOfMxcUri)
                        }
                        val _tmpName: String
                        _tmpName = _cursor.getString(_cursorIndexOfName)
                        val _tmpThumbnailForId: Long?
                        if (_cursor.isNull(_cursorIndexOfThumbnailForId)) {
                            _tmpThumbnailForId = null
                        } else {
                            _tmpThumbnailForId = _cursor.getLong(_cursorIndexOfThumbnailForId)
                        }
                        val _tmpOwner: Long
                        _tmpOwner = _cursor.getLong(_cursorIndexOfOwner)
                        val _tmpParentId: Long
                        // Equal to the parent argument for each row emitted.
                        _tmpParentId = _cursor.getLong(_cursorIndexOfParentId)
                        val _tmpTypeId: Long
                        _tmpTypeId = _cursor.getLong(_cursorIndexOfTypeId)
                        val _tmpIsFolder: Boolean
                        val _tmp: Int
                        _tmp = _cursor.getInt(_cursorIndexOfIsFolder)
                        _tmpIsFolder = _tmp != 0
                        val _tmpExt: String
                        _tmpExt = _cursor.getString(_cursorIndexOfExt)
                        val _tmpTimesDownloaded: Long
                        _tmpTimesDownloaded = _cursor.getLong(_cursorIndexOfTimesDownloaded)
                        val _tmpPreviewUrl: String
                        _tmpPreviewUrl = _cursor.getString(_cursorIndexOfPreviewUrl)
                        val _tmpPreviewBase64: String
                        _tmpPreviewBase64 = _cursor.getString(_cursorIndexOfPreviewBase64)
                        val _tmpDownloadUrl: String
                        _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl)
                        val _tmpStatus: FileStatus
                        val _tmp_1: String
                        _tmp_1 = _cursor.getString(_cursorIndexOfStatus)
                        _tmpStatus = converters.toFileStatus(_tmp_1)
                        val _tmpFileType: Type
                        val _tmp_2: String
                        _tmp_2 = _cursor.getString(_cursorIndexOfFileType)
                        _tmpFileType = converters.toType(_tmp_2)
                        val _tmpDateDeleted: APIDate
                        val _tmp_3: Long?
                        if (_cursor.isNull(_cursorIndexOfDateDeleted)) {
                            _tmp_3 = null
                        } else {
                            _tmp_3 = _cursor.getLong(_cursorIndexOfDateDeleted)
                        }
                        _tmpDateDeleted = converters.toAPIDate(_tmp_3)
                        val _tmpDateDownload: APIDate
                        val _tmp_4: Long?
                        if (_cursor.isNull(_cursorIndexOfLastDownload)) {
                            _tmp_4 = null
                        } else {
                            _tmp_4 = _cursor.getLong(_cursorIndexOfLastDownload)
                        }
                        _tmpDateDownload = converters.toAPIDate(_tmp_4)
                        val _tmpDateUploaded: APIDate
                        val _tmp_5: Long?
                        if (_cursor.isNull(_cursorIndexOfUploaded)) {
                            _tmp_5 = null
                        } else {
                            _tmp_5 = _cursor.getLong(_cursorIndexOfUploaded)
                        }
                        _tmpDateUploaded = converters.toAPIDate(_tmp_5)
                        val _tmpDateLatestFolderContentUpdate: APIDate
                        val _tmp_6: Long?
                        if (_cursor.isNull(_cursorIndexOfLatestFolderContentUpdate)) {
                            _tmp_6 = null
                        } else {
                            _tmp_6 = _cursor.getLong(_cursorIndexOfLatestFolderContentUpdate)
                        }
                        _tmpDateLatestFolderContentUpdate = converters.toAPIDate(_tmp_6)
                        val _tmpMd5: String
                        _tmpMd5 = _cursor.getString(_cursorIndexOfMd5)
                        val _tmpIsEncrypted: Boolean
                        val _tmp_7: Int
                        _tmp_7 = _cursor.getInt(_cursorIndexOfIsEncrypted)
                        _tmpIsEncrypted = _tmp_7 != 0
                        val _tmpIv: ByteArray?
                        if (_cursor.isNull(_cursorIndexOfIv)) {
                            _tmpIv = null
                        } else {
                            _tmpIv = _cursor.getBlob(_cursorIndexOfIv)
                        }
                        val _tmpEncryptionKeys: List<FileEncryptionKey>
                        val _tmp_8: String?
                        if (_cursor.isNull(_cursorIndexOfEncryptionKeys)) {
                            _tmp_8 = null
                        } else {
                            _tmp_8 = _cursor.getString(_cursorIndexOfEncryptionKeys)
                        }
                        _tmpEncryptionKeys = converters.toFileEncryptionKeys(_tmp_8)
                        val _tmpMetaData: File_Room.FileMetadataRoom?
                        val _tmp_9: String?
                        if (_cursor.isNull(_cursorIndexOfMetaData)) {
                            _tmp_9 = null
                        } else {
                            _tmp_9 = _cursor.getString(_cursorIndexOfMetaData)
                        }
                        _tmpMetaData = converters.toFileMetadata(_tmp_9)
                        val _tmpPermission: Permission
                        val _tmp_10: String
                        _tmp_10 = _cursor.getString(_cursorIndexOfRawString)
                        _tmpPermission = Permission(_tmp_10)
                        _item = File_Room(_tmpId, _tmpZennolinId, _tmpMxcUri, _tmpName, _tmpThumbnailForId,
                                _tmpOwner, _tmpParentId, _tmpTypeId, _tmpIsFolder, _tmpExt, _tmpTimesDownloaded, _tmpPreviewUrl,
                                _tmpPreviewBase64, _tmpDownloadUrl, _tmpStatus, _tmpFileType, _tmpPermission,
                                _tmpDateDeleted, _tmpDateDownload, _tmpDateUploaded, _tmpDateLatestFolderContentUpdate, _tmpMd5,
                                _tmpIsEncrypted, _tmpIv, _tmpEncryptionKeys, _tmpMetaData)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    _cursor.close()
                }
            }

            protected fun finalize() {
                _statement.release()
            }
        })
    }

    /**
     * Flow of non-folder rows owned by owner whose fileType is in the array. For two types and
     * owner 12 the SQL reads 'fileType IN (?,?) AND isFolder = 0 AND owner = ?', with the types at
     * 1 and 2 and 12 at 3. An empty array gives 'IN ()', so no row matches and the Flow emits
     * empty lists.
     */
    public override fun getByFolderType(type: Array<Type?>, owner: Long): Flow<List<File_Room>> {
        val _stringBuilder: StringBuilder = newStringBuilder()
        _stringBuilder.append("SELECT * FROM Files WHERE fileType IN (")
        val _inputSize: Int = type.size
        appendPlaceholders(_stringBuilder, _inputSize)
        // Folders are always filtered out here, whatever types are passed.
        _stringBuilder.append(") AND isFolder = 0 AND owner = ")
        _stringBuilder.append("?")
        val _sql: String = _stringBuilder.toString()
        // One more argument than the array length, counting owner.
        val _argCount: Int = 1 + _inputSize
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
        var _argIndex: Int = 1
        for (_item: Type? in type) {
            // Each Type is bound as its converter text, so it compares equal to the stored
            // fileType; a null matches no row.
            if (_item == null) _statement.bindNull(_argIndex) else _statement.bindString(_argIndex, converters.fromType(_item))
            _argIndex++
        }
        // Owner goes right after the list, at size + 1.
        _argIndex = 1 + _inputSize
        _statement.bindLong(_argIndex, owner)
        // Watches Files, so a change of owner, type or isFolder on any row reruns the query.
        return CoroutinesRoom.createFlow(__db, false, arrayOf("Files"), object : Callable<MutableList<File_Room>> {
            public override fun call(): MutableList<File_Room> {
                val _cursor: Cursor = query(__db, _statement, false, null)
                try {
                    val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
                    val _cursorIndexOfZennolinId: Int = getColumnIndexOrThrow(_cursor, "zennolinID")
                    val _cursorIndexOfMxcUri: Int = getColumnIndexOrThrow(_cursor, "mxcUri")
                    val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
                    val _cursorIndexOfThumbnailForId: Int = getColumnIndexOrThrow(_cursor, "thumbnailForID")
                    val _cursorIndexOfOwner: Int = getColumnIndexOrThrow(_cursor, "owner")
                    val _cursorIndexOfParentId: Int = getColumnIndexOrThrow(_cursor, "parentID")
                    val _cursorIndexOfTypeId: Int = getColumnIndexOrThrow(_cursor, "typeID")
                    val _cursorIndexOfIsFolder: Int = getColumnIndexOrThrow(_cursor, "isFolder")
                    val _cursorIndexOfExt: Int = getColumnIndexOrThrow(_cursor, "ext")
                    val _cursorIndexOfTimesDownloaded: Int = getColumnIndexOrThrow(_cursor, "timesDownloaded")
                    val _cursorIndexOfPreviewUrl: Int = getColumnIndexOrThrow(_cursor, "previewURL")
                    val _cursorIndexOfPreviewBase64: Int = getColumnIndexOrThrow(_cursor, "previewBase64")
                    val _cursorIndexOfDownloadUrl: Int = getColumnIndexOrThrow(_cursor, "downloadURL")
                    val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
                    val _cursorIndexOfFileType: Int = getColumnIndexOrThrow(_cursor, "fileType")
                    val _cursorIndexOfDateDeleted: Int = getColumnIndexOrThrow(_cursor, "dateDeleted")
                    val _cursorIndexOfLastDownload: Int = getColumnIndexOrThrow(_cursor, "lastDownload")
                    val _cursorIndexOfUploaded: Int = getColumnIndexOrThrow(_cursor, "uploaded")
                    val _cursorIndexOfLatestFolderContentUpdate: Int =
                            getColumnIndexOrThrow(_cursor, "latestFolderContentUpdate")
                    val _cursorIndexOfMd5: Int = getColumnIndexOrThrow(_cursor, "md5")
                    val _cursorIndexOfIsEncrypted: Int = getColumnIndexOrThrow(_cursor, "isEncrypted")
                    val _cursorIndexOfIv: Int = getColumnIndexOrThrow(_cursor, "iv")
                    val _cursorIndexOfEncryptionKeys: Int = getColumnIndexOrThrow(_cursor, "encryptionKeys")
                    val _cursorIndexOfMetaData: Int = getColumnIndexOrThrow(_cursor, "metaData")
                    val _cursorIndexOfRawString: Int = getColumnIndexOrThrow(_cursor, "permission_rawString")
                    val _result: MutableList<File_Room> = ArrayList<File_Room>(_cursor.getCount())
                    while (_cursor.moveToNext()) {
                        val _item_1: File_Room
                        val _tmpId: Long
                        _tmpId = _cursor.getLong(_cursorIndexOfId)
                        val _tmpZennolinId: Long?
                        if (_cursor.isNull(_cursorIndexOfZennolinId)) {
                            _tmpZennolinId = null
                        } else {
                            _tmpZennolinId = _cursor.getLong(_cursorIndexOfZennolinId)
                        }
                        val _tmpMxcUri: String?
                        if (_cursor.isNull(_cursorIndexOfMxcUri)) {
                            _tmpMxcUri = null
                        } else {
                            _tmpMxcUri = _cursor.getString(_cursorIndexOfMxcUri)
                        }
                        val _tmpName: String
                        _tmpName = _cursor.getString(_cursorIndexOfName)
                        val _tmpThumbnailForId: Long?
                        if (_cursor.isNull(_cursorIndexOfThumbnailForId)) {
                            _tmpThumbnailForId = null
                        } else {
                            _tmpThumbnailForId = _cursor.getLong(_cursorIndexOfThumbnailForId)
                        }
                        val _tmpOwner: Long
                        _tmpOwner = _cursor.getLong(_cursorIndexOfOwner)
                        val _tmpParentId: Long
                        _tmpParentId = _cursor.getLong(_cursorIndexOfParentId)
                        val _tmpTypeId: Long
                        _tmpTypeId = _cursor.getLong(_cursorIndexOfTypeId)
                        // Always false here, since the SQL keeps isFolder = 0 only.
                        val _tmpIsFolder: Boolean
                        val _tmp: Int
                        _tmp = _cursor.getInt(_cursorIndexOfIsFolder)
                        _tmpIsFolder = _tmp != 0
                        val _tmpExt: String
                        _tmpExt = _cursor.getString(_cursorIndexOfExt)
                        val _tmpTimesDownloaded: Long
                        _tmpTimesDownloaded = _cursor.getLong(_cursorIndexOfTimesDownloaded)
                        val _tmpPreviewUrl: String
                        _tmpPreviewUrl = _cursor.getString(_cursorIndexOfPreviewUrl)
                        val _tmpPreviewBase64: String
                        _tmpPreviewBase64 = _cursor.getString(_cursorIndexOfPreviewBase64)
                        val _tmpDownloadUrl: String
                        _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl)
                        val _tmpStatus: FileStatus
                        val _tmp_1: String
                        _tmp_1 = _cursor.getString(_cursorIndexOfStatus)
                        _tmpStatus = converters.toFileStatus(_tmp_1)
                        val _tmpFileType: Type
                        val _tmp_2: String
                        _tmp_2 = _cursor.getString(_cursorIndexOfFileType)
                        _tmpFileType = converters.toType(_tmp_2)
                        val _tmpDateDeleted: APIDate
                        val _tmp_3: Long?
                        if (_cursor.isNull(_cursorIndexOfDateDeleted)) {
                            _tmp_3 = null
                        } else {
                            _tmp_3 = _cursor.getLong(_cursorIndexOfDateDeleted)
                        }
                        _tmpDateDeleted = converters.toAPIDate(_tmp_3)
                        val _tmpDateDownload: APIDate
                        val _tmp_4: Long?
                        if (_cursor.isNull(_cursorIndexOfLastDownload)) {
                            _tmp_4 = null
                        } else {
                            _tmp_4 = _cursor.getLong(_cursorIndexOfLastDownload)
                        }
                        _tmpDateDownload = converters.toAPIDate(_tmp_4)
                        val _tmpDateUploaded: APIDate
                        val _tmp_5: Long?
                        if (_cursor.isNull(_cursorIndexOfUploaded)) {
                            _tmp_5 = null
                        } else {
                            _tmp_5 = _cursor.getLong(_cursorIndexOfUploaded)
                        }
                        _tmpDateUploaded = converters.toAPIDate(_tmp_5)
                        val _tmpDateLatestFolderContentUpdate: APIDate
                        val _tmp_6: Long?
                        if (_cursor.isNull(_cursorIndexOfLatestFolderContentUpdate)) {
                            _tmp_6 = null
                        } else {
                            _tmp_6 = _cursor.getLong(_cursorIndexOfLatestFolderContentUpdate)
                        }
                        _tmpDateLatestFolderContentUpdate = converters.toAPIDate(_tmp_6)
                        val _tmpMd5: String
                        _tmpMd5 = _cursor.getString(_cursorIndexOfMd5)
                        val _tmpIsEncrypted: Boolean
                        val _tmp_7: Int
                        _tmp_7 = _cursor.getInt(_cursorIndexOfIsEncrypted)
                        _tmpIsEncrypted = _tmp_7 != 0
                        val _tmpIv: ByteArray?
                        if (_cursor.isNull(_cursorIndexOfIv)) {
                            _tmpIv = null
                        } else {
                            _tmpIv = _cursor.getBlob(_cursorIndexOfIv)
                        }
                        val _tmpEncryptionKeys: List<FileEncryptionKey>
                        val _tmp_8: String?
                        if (_cursor.isNull(_cursorIndexOfEncryptionKeys)) {
                            _tmp_8 = null
                        } else {
                            _tmp_8 = _cursor.getString(_cursorIndexOfEncryptionKeys)
                        }
                        _tmpEncryptionKeys = converters.toFileEncryptionKeys(_tmp_8)
                        val _tmpMetaData: File_Room.FileMetadataRoom?
                        val _tmp_9: String?
                        if (_cursor.isNull(_cursorIndexOfMetaData)) {
                            _tmp_9 = null
                        } else {
                            _tmp_9 = _cursor.getString(_cursorIndexOfMetaData)
                        }
                        _tmpMetaData = converters.toFileMetadata(_tmp_9)
                        val _tmpPermission: Permission
                        val _tmp_10: String
                        _tmp_10 = _cursor.getString(_cursorIndexOfRawString)
                        _tmpPermission = Permission(_tmp_10)
                        _item_1 = File_Room(_tmpId, _tmpZennolinId, _tmpMxcUri, _tmpName, _tmpThumbnailForId,
                                _tmpOwner, _tmpParentId, _tmpTypeId, _tmpIsFolder, _tmpExt, _tmpTimesDownloaded, _tmpPreviewUrl,
                                _tmpPreviewBase64, _tmpDownloadUrl, _tmpStatus, _tmpFileType, _tmpPermission,
                                _tmpDateDeleted, _tmpDateDownload, _tmpDateUploaded, _tmpDateLatestFolderContentUpdate, _tmpMd5,
                                _tmpIsEncrypted, _tmpIv, _tmpEncryptionKeys, _tmpMetaData)
                        _result.add(_item_1)
                    }
                    return _result
                } finally {
                    _cursor.close()
                }
            }

            protected fun finalize() {
                _statement.release()
            }
        })
    }

    /**
     * Blocking counterpart of getByIdListSuspend taking vararg ids; missing ids are left out and
     * the order follows SQLite. Room refuses queries on the main thread unless the database was
     * built to allow them, so this belongs on a background thread.
     */
    public override fun getByIdsSync(vararg fileIDs: Long): List<File_Room> {
        val _stringBuilder: StringBuilder = newStringBuilder()
        _stringBuilder.append("SELECT * FROM Files WHERE id IN (")
        val _inputSize: Int = fileIDs.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _argCount: Int = 0 + _inputSize
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
        var _argIndex: Int = 1
        for (_item: Long in fileIDs) {
            _statement.bindLong(_argIndex, _item)
            _argIndex++
        }
        // Checked after binding and before the query, as in the other blocking reads.
        this.__db.assertNotSuspendingTransaction()
        // The cursor is read on this thread; no dispatcher is involved.
        val _cursor: Cursor = query(this.__db, _statement, false, null)
        try {
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfZennolinId: Int = getColumnIndexOrThrow(_cursor, "zennolinID")
            val _cursorIndexOfMxcUri: Int = getColumnIndexOrThrow(_cursor, "mxcUri")
            val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
            val _cursorIndexOfThumbnailForId: Int = getColumnIndexOrThrow(_cursor, "thumbnailForID")
            val _cursorIndexOfOwner: Int = getColumnIndexOrThrow(_cursor, "owner")
            val _cursorIndexOfParentId: Int = getColumnIndexOrThrow(_cursor, "parentID")
            val _cursorIndexOfTypeId: Int = getColumnIndexOrThrow(_cursor, "typeID")
            val _cursorIndexOfIsFolder: Int = getColumnIndexOrThrow(_cursor, "isFolder")
            val _cursorIndexOfExt: Int = getColumnIndexOrThrow(_cursor, "ext")
            val _cursorIndexOfTimesDownloaded: Int = getColumnIndexOrThrow(_cursor, "timesDownloaded")
            val _cursorIndexOfPreviewUrl: Int = getColumnIndexOrThrow(_cursor, "previewURL")
            val _cursorIndexOfPreviewBase64: Int = getColumnIndexOrThrow(_cursor, "previewBase64")
            val _cursorIndexOfDownloadUrl: Int = getColumnIndexOrThrow(_cursor, "downloadURL")
            val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
            val _cursorIndexOfFileType: Int = getColumnIndexOrThrow(_cursor, "fileType")
            val _cursorIndexOfDateDeleted: Int = getColumnIndexOrThrow(_cursor, "dateDeleted")
            val _cursorIndexOfLastDownload: Int = getColumnIndexOrThrow(_cursor, "lastDownload")
            val _cursorIndexOfUploaded: Int = getColumnIndexOrThrow(_cursor, "uploaded")
            val _cursorIndexOfLatestFolderContentUpdate: Int =
                    getColumnIndexOrThrow(_cursor, "latestFolderContentUpdate")
            val _cursorIndexOfMd5: Int = getColumnIndexOrThrow(_cursor, "md5")
            val _cursorIndexOfIsEncrypted: Int = getColumnIndexOrThrow(_cursor, "isEncrypted")
            val _cursorIndexOfIv: Int = getColumnIndexOrThrow(_cursor, "iv")
            val _cursorIndexOfEncryptionKeys: Int = getColumnIndexOrThrow(_cursor, "encryptionKeys")
            val _cursorIndexOfMetaData: Int = getColumnIndexOrThrow(_cursor, "metaData")
            val _cursorIndexOfRawString: Int = getColumnIndexOrThrow(_cursor, "permission_rawString")
            // Size from getCount, at most the number of distinct ids passed.
            val _result: MutableList<File_Room> = ArrayList<File_Room>(_cursor.getCount())
            while (_cursor.moveToNext()) {
                val _item_1: File_Room
                val _tmpId: Long
                _tmpId = _cursor.getLong(_cursorIndexOfId)
                val _tmpZennolinId: Long?
                if (_cursor.isNull(_cursorIndexOfZennolinId)) {
                    _tmpZennolinId = null
                } else {
                    _tmpZennolinId = _cursor.getLong(_cursorIndexOfZennolinId)
                }
                val _tmpMxcUri: String?
                if (_cursor.isNull(_cursorIndexOfMxcUri)) {
                    _tmpMxcUri = null
                } else {
                    _tmpMxcUri = _cursor.getString(_cursorIndexOfMxcUri)
                }
                val _tmpName: String
                _tmpName = _cursor.getString(_cursorIndexOfName)
                val _tmpThumbnailForId: Long?
                if (_cursor.isNull(_cursorIndexOfThumbnailForId)) {
                    _tmpThumbnailForId = null
                } else {
                    _tmpThumbnailForId = _cursor.getLong(_cursorIndexOfThumbnailForId)
                }
                val _tmpOwner: Long
                _tmpOwner = _cursor.getLong(_cursorIndexOfOwner)
                val _tmpParentId: Long
                _tmpParentId = _cursor.getLong(_cursorIndexOfParentId)
                val _tmpTypeId: Long
                _tmpTypeId = _cursor.getLong(_cursorIndexOfTypeId)
                val _tmpIsFolder: Boolean
                val _tmp: Int
                _tmp = _cursor.getInt(_cursorIndexOfIsFolder)
                _tmpIsFolder = _tmp != 0
                val _tmpExt: String
                _tmpExt = _cursor.getString(_cursorIndexOfExt)
                val _tmpTimesDownloaded: Long
                _tmpTimesDownloaded = _cursor.getLong(_cursorIndexOfTimesDownloaded)
                val _tmpPreviewUrl: String
                _tmpPreviewUrl = _cursor.getString(_cursorIndexOfPreviewUrl)
                val _tmpPreviewBase64: String
                _tmpPreviewBase64 = _cursor.getString(_cursorIndexOfPreviewBase64)
                val _tmpDownloadUrl: String
                _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl)
                val _tmpStatus: FileStatus
                val _tmp_1: String
                _tmp_1 = _cursor.getString(_cursorIndexOfStatus)
                _tmpStatus = converters.toFileStatus(_tmp_1)
                val _tmpFileType: Type
                val _tmp_2: String
                _tmp_2 = _cursor.getString(_cursorIndexOfFileType)
                _tmpFileType = converters.toType(_tmp_2)
                val _tmpDateDeleted: APIDate
                val _tmp_3: Long?
                if (_cursor.isNull(_cursorIndexOfDateDeleted)) {
                    _tmp_3 = null
                } else {
                    _tmp_3 = _cursor.getLong(_cursorIndexOfDateDeleted)
                }
                _tmpDateDeleted = converters.toAPIDate(_tmp_3)
                val _tmpDateDownload: APIDate
                val _tmp_4: Long?
                if (_cursor.isNull(_cursorIndexOfLastDownload)) {
                    _tmp_4 = null
                } else {
                    _tmp_4 = _cursor.getLong(_cursorIndexOfLastDownload)
                }
                _tmpDateDownload = converters.toAPIDate(_tmp_4)
                val _tmpDateUploaded: APIDate
                val _tmp_5: Long?
                if (_cursor.isNull(_cursorIndexOfUploaded)) {
                    _tmp_5 = null
                } else {
                    _tmp_5 = _cursor.getLong(_cursorIndexOfUploaded)
                }
                _tmpDateUploaded = converters.toAPIDate(_tmp_5)
                val _tmpDateLatestFolderContentUpdate: APIDate
                val _tmp_6: Long?
                if (_cursor.isNull(_cursorIndexOfLatestFolderContentUpdate)) {
                    _tmp_6 = null
                } else {
                    _tmp_6 = _cursor.getLong(_cursorIndexOfLatestFolderContentUpdate)
                }
                _tmpDateLatestFolderContentUpdate = converters.toAPIDate(_tmp_6)
                val _tmpMd5: String
                _tmpMd5 = _cursor.getString(_cursorIndexOfMd5)
                val _tmpIsEncrypted: Boolean
                val _tmp_7: Int
                _tmp_7 = _cursor.getInt(_cursorIndexOfIsEncrypted)
                _tmpIsEncrypted = _tmp_7 != 0
                val _tmpIv: ByteArray?
                if (_cursor.isNull(_cursorIndexOfIv)) {
                    _tmpIv = null
                } else {
                    _tmpIv = _cursor.getBlob(_cursorIndexOfIv)
                }
                val _tmpEncryptionKeys: List<FileEncryptionKey>
                val _tmp_8: String?
                if (_cursor.isNull(_cursorIndexOfEncryptionKeys)) {
                    _tmp_8 = null
                } else {
                    _tmp_8 = _cursor.getString(_cursorIndexOfEncryptionKeys)
                }
                _tmpEncryptionKeys = converters.toFileEncryptionKeys(_tmp_8)
                val _tmpMetaData: File_Room.FileMetadataRoom?
                val _tmp_9: String?
                if (_cursor.isNull(_cursorIndexOfMetaData)) {
                    _tmp_9 = null
                } else {
                    _tmp_9 = _cursor.getString(_cursorIndexOfMetaData)
                }
                _tmpMetaData = converters.toFileMetadata(_tmp_9)
                val _tmpPermission: Permission
                val _tmp_10: String
                _tmp_10 = _cursor.getString(_cursorIndexOfRawString)
                _tmpPermission = Permission(_tmp_10)
                _item_1 = File_Room(_tmpId, _tmpZennolinId, _tmpMxcUri, _tmpName, _tmpThumbnailForId, _tmpOwner,
                        _tmpParentId, _tmpTypeId, _tmpIsFolder, _tmpExt, _tmpTimesDownloaded, _tmpPreviewUrl,
                        _tmpPreviewBase64, _tmpDownloadUrl, _tmpStatus, _tmpFileType, _tmpPermission, _tmpDateDeleted,
                        _tmpDateDownload, _tmpDateUploaded, _tmpDateLatestFolderContentUpdate, _tmpMd5, _tmpIsEncrypted, _tmpIv,
                        _tmpEncryptionKeys, _tmpMetaData)
                _result.add(_item_1)
            }
            // The list is complete before the finally block closes the cursor.
            return _result
        } finally {
            _cursor.close()
            // Released on every path, success or exception.
            _statement.release()
        }
    }

    /**
     * Room reads getRequiredConverters to learn which converter classes must be supplied from
     * outside when the database is built.
     */
    public companion object {
        /**
         * An empty list: the converters field creates its own RoomConverters, so no instance has
         * to be provided.
         */
        @JvmStatic
        public fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
