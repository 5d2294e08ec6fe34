package de.weldetia.zennolin.globals

import de.weldetia.zennolin.async.DecryptionTask
import de.weldetia.zennolin.file_management.FileSource
import java.io.File
import java.util.Collections

/**
 * The app's manager of running file decryptions (the readable copy of a file made from its
 * encrypted one on the device), held by App (findDecryptionManager).
 */
class DecryptionManager {
    private val running = Collections.synchronizedSet(HashSet<FileSource>())

    /** Makes [target] from its encrypted copy on a worker thread and tells [listener]. */
    fun decrypt(target: File, source: FileSource, listener: DecryptionTask.DecryptionFinishedListener) {
        if (!running.add(source)) return
        ThreadPoolManager.getExecutor().execute {
            DecryptionTask(target, listener).run()
            running.remove(source)
        }
    }

    fun isDecrypting(source: FileSource): Boolean = source in running

    fun getRunningCount(): Int = running.size
}
