/*
 * Defines where the app keeps its files and how its log files are named. The paths are computed
 * once, when the object is first accessed, and read App.requireContext, so the object must not be
 * touched before App.onCreate has stored the context. Each directory getter goes through
 * ensureDirectory, which creates the folder or replaces a plain file of that name, and returns the
 * path even when that fails, only logging a warning. Log-file getters join a prefix, a date string
 * from DateUtils and an optional identifier into a name ending in ".txt", placed in the folder
 * from the matching getter.
 */
package de.weldetia.zennolin.globals

import android.os.Environment
import de.weldetia.zennolin.utils.DateUtils
import de.heinkingmedia.zennolin.stashlog.logWarning
import java.io.File
import org.jetbrains.annotations.TestOnly

object Config {

    const val smallImageQuality = 75
    const val largeImageQuality = 90
    const val gcmSenderId: String = "YOUR_GCM_SENDER_ID"
    const val exportFolderName = "zennolin_exports"

    private const val textExtension = "txt"
    private const val logExtension = "log"
    private const val errorFolderName = "error"

    private const val errorLogPrefix = "error"
    private const val pushLogPrefix = "pushLog"
    private const val voipLogPrefix = "voipLog"
    private const val testLogPrefix = "testLog"

    /**
     * Read once, at object initialization.
     */
    private val filesDirectory: File = App.requireContext().filesDir
    /**
     * getExternalFilesDir can return null when shared storage is unavailable. File(null, name)
     * then yields the relative path "zennolin_exports".
     */
    private val externalDownloadsDirectory: File? =
        App.requireContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
    private val exportsDirectory: File =
        File(externalDownloadsDirectory, exportFolderName)
    private val errorDirectory: File =
        File(filesDirectory, errorFolderName)

    /**
     * These public fields give the path without creating it; getTempDirectory,
     * getUploadTempDirectory and getDownloadsDirectory create it first.
     */
    @JvmField
    val tempDirectory: File = File(filesDirectory, "tmp")

    @JvmField
    val uploadTempDirectory: File = File(filesDirectory, "upload_temp")

    @JvmField
    val downloadsDirectory: File = File(filesDirectory, "downloads")

    private val encryptedDownloadsDirectory: File =
        File(filesDirectory, "downloads_encrypted_v2")
    /**
     * Nested under tmp; the mkdirs call in ensureDirectory creates tmp as well when it is missing.
     */
    private val mapboxStylesDirectory: File =
        File(tempDirectory, "mapbox_styles")
    private val pushLogDirectory: File = File(
        filesDirectory, "push_logging"
    )
    private val voipLogDirectory: File = File(
        filesDirectory, "voip_logging"
    )
    private val testLogDirectory: File = File(
        filesDirectory, "test_logging"
    )

    /**
     * A missing path is created with mkdirs, parents included; an existing plain file is deleted
     * and recreated with mkdir, which suffices because its parent already exists.
     */
    private fun ensureDirectory(dir: File): File {
        if (!dir.exists()) {
            val result: Boolean = dir.mkdirs()
            if (!result) {
                logWarning("failed to create dir ${dir.absoluteFile}")
            }
        } else if (!dir.isDirectory) {
            // If the delete fails, the mkdir below fails too, so two warnings are logged and the
            // returned path is still a plain file.
            if (!dir.delete()) {
                logWarning("failed to delete non dir file ${dir.absoluteFile}")
            }
            if (!dir.mkdir()) {
                logWarning("failed to create dir ${dir.absoluteFile}")
            }
        }
        return dir
    }

    @JvmStatic
    fun getDownloadsDirectory(): File {
        return ensureDirectory(downloadsDirectory)
    }

    @JvmStatic
    fun getEncryptedDownloadsDirectory(): File {
        return ensureDirectory(encryptedDownloadsDirectory)
    }

    @JvmStatic
    fun getErrorDirectory(): File {
        return ensureDirectory(errorDirectory)
    }

    @JvmStatic
    fun getExportsDirectory(): File {
        return ensureDirectory(exportsDirectory)
    }

    @JvmStatic
    fun getMapboxStylesDirectory(): File {
        return ensureDirectory(mapboxStylesDirectory)
    }

    @JvmStatic
    fun getPushLogDirectory(): File {
        return ensureDirectory(pushLogDirectory)
    }

    @JvmStatic
    fun getTempDirectory(): File {
        return ensureDirectory(tempDirectory)
    }

    @JvmStatic
    fun getUploadTempDirectory(): File {
        return ensureDirectory(uploadTempDirectory)
    }

    // zum Test
    @JvmStatic
    @TestOnly
    fun getTestLogDirectory(): File {
        return ensureDirectory(testLogDirectory)
    }

    @JvmStatic
    fun getVoipLogDirectory(): File {
        return ensureDirectory(voipLogDirectory)
    }

    private fun buildLogFile(logFileName: String, targetFolder: File, identifier: String?, withTime: Boolean): File {
        return File(targetFolder, buildLogFileName(logFileName, identifier, withTime))
    }

    private fun buildLogFileName(logFileName: String, identifier: String?, withTime: Boolean): String {
        // Without time, names repeat for as long as getDateStringForLogName returns the same
        // string, so repeated calls point to the same file.
        val date: String = if (withTime) DateUtils.getDateTimeStringForLog() else DateUtils.getDateStringForLogName()
        // For example prefix "voipLog" and identifier "42" give "voipLog_<date>_42.txt"; without
        // an identifier the last part is dropped.
        return if (identifier == null) {
            logFileName + "_" + date + "." + textExtension
        } else {
            logFileName + "_" + date + "_" + identifier + "." + textExtension
        }
    }

    /**
     * Named "log_<date>.txt" directly in the files directory, which goes through no
     * ensureDirectory call.
     */
    fun getLogFile(): File {
        return buildLogFile(
            logExtension, filesDirectory, null,
            true
        )
    }

    /**
     * Includes the time in the name, so separate calls yield separate files; the error folder is
     * created first.
     */
    fun getErrorLogFile(): File {
        return buildLogFile(
            errorLogPrefix, getErrorDirectory(),
            null, true
        )
    }

    fun getPushLogFile(): File {
        return buildLogFile(
            pushLogPrefix, getPushLogDirectory(),
            null, false
        )
    }

    @TestOnly
    fun getTestLogFile(identifier: String?): File {
        return buildLogFile(
            testLogPrefix, getTestLogDirectory(),
            identifier, false
        )
    }

    /**
     * The call id becomes the identifier, so call 42 logs to "voipLog_<date>_42.txt" in the
     * voip_logging folder.
     */
    fun getVoipLogFile(callID: Long): File {
        return buildLogFile(
            voipLogPrefix, getVoipLogDirectory(),
            callID.toString(), false
        )
    }
}
