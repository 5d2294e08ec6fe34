/*
 * Decrypts the encrypted copy of a file into the plain file and reports the outcome to a listener.
 * The output goes first to a sibling ".part" file, which then takes the target's place by rename.
 */
package de.weldetia.zennolin.async

import de.heinkingmedia.zennolin.stashlog.logError
import de.weldetia.zennolin.file_management.FileCryptoUtils
import java.io.File
import java.io.IOException
import java.security.GeneralSecurityException

/** Writes the readable [target] from its encrypted copy on the device. */
class DecryptionTask(private val target: File, private val listener: DecryptionFinishedListener) : Runnable {

    interface DecryptionFinishedListener {
        fun onDecrypted()

        fun onDecryptionFailed()
    }

    override fun run() {
        val ok = try {
            // Because the temporary file is written first, the target is replaced only after the
            // whole stream has been copied.
            val tmp = File(target.absolutePath + ".part")
            FileCryptoUtils.getInstance().openDecryptedInputStream(FileCryptoUtils.getEncryptedFile(target)).use { input ->
                tmp.outputStream().use { input.copyTo(it) }
            }
            // The rename's result is the success flag, so a failed rename is reported the same way
            // as a read or cipher error.
            tmp.renameTo(target)
        } catch (e: IOException) {
            logError("decryption failed", e)
            false
        } catch (e: GeneralSecurityException) {
            logError("decryption failed", e)
            false
        }
        if (ok) listener.onDecrypted() else listener.onDecryptionFailed()
    }
}
