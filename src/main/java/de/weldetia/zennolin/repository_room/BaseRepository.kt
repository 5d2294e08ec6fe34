package de.weldetia.zennolin.repository_room

import de.weldetia.zennolin.room.encrypted.EncryptedRoomDatabase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

/**
 * Base of the repositories: the app's Room database and a coroutine scope of their own, whose
 * jobs run on the IO dispatcher; a failing job does not cancel the others.
 */
abstract class BaseRepository : CoroutineScope {

    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.IO

    protected val database: EncryptedRoomDatabase
        get() = database()

    protected fun ioDispatcher(): CoroutineDispatcher = Dispatchers.IO

    companion object {
        @JvmStatic
        fun database(): EncryptedRoomDatabase = EncryptedRoomDatabase.getInstance()
    }
}
