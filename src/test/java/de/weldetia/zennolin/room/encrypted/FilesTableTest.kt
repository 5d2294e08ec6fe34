/*
 * Checks fileDao of EncryptedRoomDatabase. It round-trips a full File_Room row, including a
 * byte-array iv, and looks up local ids by server ids. It also checks that rows stay readable
 * after the type reset and that folder queries follow children to parents by server id.
 */
package de.weldetia.zennolin.room.encrypted

import android.app.Application
import androidx.room.Room
import de.weldetia.zennolin.room.encrypted.entities.File_Room
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.model.cloud.Permission
import de.weldetia.zennolin_api.model.encrypt.FileEncryptionKey
import de.weldetia.zennolin_api.model.enums.FileStatus
import de.weldetia.zennolin_api.model.enums.Type
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FilesTableTest {

    private lateinit var db: EncryptedRoomDatabase

    @Before
    fun open() {
        db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), EncryptedRoomDatabase::class.java, EncryptedRoomDatabase.DATABASE_NAME).build()
    }

    @After
    fun close() = db.close()

    /**
     * Fills every constructor slot by position. The encrypted flag is derived from iv so that it
     * and the iv always agree.
     */
    private fun file(id: Long, zennolinId: Long, parent: Long, folder: Boolean = false, iv: ByteArray? = null) = File_Room(
        id, zennolinId, null, "file$id.pdf", null, 7, parent, 3, folder, "pdf", 2, "https://preview/$id", "", "https://download/$id",
        FileStatus.DECRYPTABLE, Type.CONVERSATION, Permission("rwd"), APIDate(1_000), APIDate(2_000), APIDate(3_000), APIDate(4_000),
        "md5", iv != null, iv, listOf(FileEncryptionKey("sealed$id", "fp")), File_Room.FileMetadataRoom(640, 480)
    )

    @Test
    fun rowsKeepEveryValueAndTheResetLeavesThemReadable() = runBlocking(Dispatchers.IO) {
        val dao = db.fileDao()
        val iv = byteArrayOf(1, 2, 3)
        dao.insertArrayReplace(file(1, 101, -1, iv = iv), file(2, 102, -1))

        val read = dao.getByIdSuspend(1)!!
        // A data class compares ByteArray fields by identity, so iv is nulled on both sides and
        // checked separately with assertArrayEquals.
        assertEquals(file(1, 101, -1, iv = iv).copy(iv = null), read.copy(iv = null))
        assertArrayEquals(iv, read.iv)
        // Server ids 101 and 102 map back to local ids 1 and 2.
        assertEquals(listOf(1L, 2L), dao.getIdsByZennolinIds(101, 102).sorted())

        // The reset writes its literals past the converters; the rows must still read back.
        dao.resetByTypeId(3, Type.CONVERSATION)
        val reset = dao.getById(2)!!
        assertEquals(FileStatus.UNKNOWN, reset.status)
        assertEquals(emptyList<FileEncryptionKey>(), reset.encryptionKeys)
    }

    @Test
    fun deletingAFolderRemovesItsSubtreeLinkedByServerIds() = runBlocking {
        val dao = db.fileDao()
        // Children name their parent by its server id (zennolinID), not by its local id.
        dao.insertArrayReplace(file(1, 500, -1, folder = true), file(2, 600, 500, folder = true), file(3, 700, 600), file(4, 800, -1))

        // Folder 1 (server 500) holds folder 2 (parent 500, server 600), which holds file 3
        // (parent 600). File 4 sits at the root with parent -1 and is left out.
        assertEquals(listOf(1L, 2L, 3L), dao.observeFoldersRecursive(1).first().map { it.id }.sorted())
        dao.deleteFoldersRecursive(1)
        assertEquals(listOf(4L), dao.observeAll().first().map { it.id })
    }
}
