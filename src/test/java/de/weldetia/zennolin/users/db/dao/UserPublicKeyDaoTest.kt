/*
 * Checks UserPublicKeyDao on an EncryptedRoomDatabase built by Room for each test under a plain
 * Application, and closed after it. The test writes two rows for user 7 that differ only in type.
 * It then shows that the ignore insert keeps the stored row for the same user and type, while the
 * replace insert overwrites the whole row. Both rows remain at the end.
 */
package de.weldetia.zennolin.users.db.dao

import android.app.Application
import androidx.room.Room
import de.weldetia.zennolin.room.encrypted.EncryptedRoomDatabase
import de.weldetia.zennolin.users.db.UserPublicKey
import de.weldetia.zennolin_api.model.enums.KeyFormat
import de.weldetia.zennolin_api.model.enums.KeyPairType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserPublicKeyDaoTest {

    private lateinit var db: EncryptedRoomDatabase

    @Before
    fun open() {
        // An on-disk database under DATABASE_NAME in the app's storage; build() opens nothing
        // until the first DAO call.
        db = Room.databaseBuilder(
            RuntimeEnvironment.getApplication(),
            EncryptedRoomDatabase::class.java,
            EncryptedRoomDatabase.DATABASE_NAME
        ).build()
    }

    @After
    fun close() = db.close()

    // The blocking reads may not run on the main thread.
    @Test
    fun keysRoundTripAndIgnoreKeepsTheStoredRowWhileReplaceOverwritesIt() = runBlocking(Dispatchers.IO) {
        val dao = db.userPublicKeyDao()
        val stored = UserPublicKey(7L, KeyPairType.ALL, "key-1", KeyFormat.SHORT, "sig-1", "server-1")
        // Two rows for user 7, one with type ALL and one with SIGNING; the final count of 2 shows
        // both are kept.
        dao.insertOrReplaceAllSuspend(listOf(stored, stored.copy(type = KeyPairType.SIGNING)))
        assertEquals(stored, dao.getByUserIdAndType(7L, KeyPairType.ALL))

        // The row for user 7 and ALL already exists, so the ignore insert drops key-2.
        dao.insertIgnoreAllSuspend(listOf(stored.copy(publicKey = "key-2")))
        assertEquals(stored, dao.getByUserIdAndType(7L, KeyPairType.ALL))

        // Changing the key, the format and a null signature at once shows that the replace
        // rewrites every column, including to null.
        val replaced = stored.copy(publicKey = "key-3", keyFormat = KeyFormat.PEM, signature = null)
        dao.insertOrReplaceAllSuspend(listOf(replaced))
        assertEquals(replaced, dao.getByUserIdAndType(7L, KeyPairType.ALL))
        // Replacing the ALL row left the SIGNING row alone.
        assertEquals(2, dao.getByUserId(7L).size)
    }
}
