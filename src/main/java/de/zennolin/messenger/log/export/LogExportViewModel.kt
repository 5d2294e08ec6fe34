/*
 * Exports the app's log files to a cloud folder and reports progress and results through two
 * shared flows exposed as LiveData. exportLogs finds or creates the export folder, counts the
 * existing general, push, VoIP and error log files into a total, then hands each group to
 * uploadFiles. Each file uploads in its own coroutine; successes and failures update the counters
 * and emit a new progress range. When a group's last upload ends with at least one success,
 * shareLogFiles registers the folder and emits a success carrying that group's uploaded names.
 */
package de.zennolin.messenger.log.export

import android.content.Context
import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import de.weldetia.zennolin.async.UploadChunked
import de.weldetia.zennolin.cloud.repository.CloudRepository
import de.weldetia.zennolin.cloud.upload.UploadManager
import de.weldetia.zennolin.coroutines.launchCoroutine
import de.weldetia.zennolin.globals.Config
import de.weldetia.zennolin.push_notifications.logging.PushLogger
import de.weldetia.zennolin.repository.DataSource
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.utils.SystemUtils
import de.weldetia.zennolin.viewmodel.BaseViewModel
import de.weldetia.zennolin.voip.logger.VoIPLogger
import de.weldetia.zennolin_api.model.Error.UnknownError
import de.weldetia.zennolin_api.model.enums.Type
import de.weldetia.zennolin_api.params.cloud.UploadData
import de.weldetia.zennolin_api.retrofit.exception.ServerErrorException
import de.heinkingmedia.zennolin.stashlog.stashlogInfo
import de.zennolin.messenger.core.extensions.isTrue
import de.zennolin.messenger.core.extensions.isUnset
import de.zennolin.messenger.core.extensions.logError
import de.zennolin.messenger.core.extensions.unsetInt
import de.zennolin.messenger.core.extensions.ownUserId
import de.zennolin.messenger.file_handling.file_provider.LocalFileProvider
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class LogExportViewModel : BaseViewModel() {

    /**
     * Progress as an IntRange whose first value is the number uploaded so far and whose last value
     * is the expected total, e.g. 2..6.
     */
    private val rangeFlow: MutableSharedFlow<IntRange> by lazy {
        MutableSharedFlow()
    }

    /**
     * With no replay, values emitted while no collector is active are not kept, so observers
     * should subscribe before or right after calling exportLogs.
     */
    private val resourceFlow: MutableSharedFlow<Resource<LogFileModel>> by lazy {
        MutableSharedFlow()
    }

    private val type = Type.Personal
    private val userId = ownUserId
    /**
     * Stays unset until exportLogs counts the files; reportError lowers it by one per failed
     * upload.
     */
    private var pendingCount = unsetInt()
    /**
     * Starts at -1 and is reset to 0 by exportLogs before any upload starts.
     */
    private var uploadedCount = AtomicInteger(-1)

    private fun reportError(logFileType: LogFileModel.LogFileType, fileName: String, throwable: Throwable) {
        launchTask {
            // the failed file no longer counts towards the total
            rangeFlow.emit(uploadedCount.get()..--pendingCount)
            // A server error keeps its own error object; anything else becomes an UnknownError
            // tagged with this class's simple name.
            val error = (throwable as? ServerErrorException)?.error ?: UnknownError(this.javaClass.simpleName)
            error.logError()
            resourceFlow.emit(Resource.error(LogFileModel(logFileType, listOf(fileName), 0), error))
        }
    }

    /**
     * Called once per file group, with the names of only the uploads in that group that succeeded.
     */
    private fun shareLogFiles(parentFolderId: Long, logFileType: LogFileModel.LogFileType, fileNames: MutableList<String>) {
        launchTask {
            CloudRepository.registerFolder(parentFolderId, type, userId)
            Resource.success(LogFileModel(logFileType, fileNames), DataSource.API).also {
                resourceFlow.emit(it)
            }
        }
    }

    private fun uploadFiles(
        context: Context,
        parentFolderId: Long,
        logFileType: LogFileModel.LogFileType,
        deleteAfterSuccess: Boolean,
        vararg files: File
    ) {
        // An empty group returns here, so it emits no progress and triggers no share.
        if (files.isEmpty()) return
        // Files that no longer exist are dropped from the group without a report.
        val uploadFiles = files.filter { it.exists() }
        val fileNames = mutableListOf<String>()
        // Counts down as each upload of this group ends, whether it succeeds or fails, so the
        // share check below fires only for the group's last upload.
        val pendingUploads = AtomicInteger(uploadFiles.size)
        // SUCCESS lets the file provider delete the local file once its upload succeeds; NEVER
        // keeps it.
        val deleteResult = if (deleteAfterSuccess) LocalFileProvider.DeleteOnResult.SUCCESS else LocalFileProvider.DeleteOnResult.NEVER
        uploadFiles.forEach { file ->
            launchCoroutine {
                val fp = LocalFileProvider(file, deleteResult)
                val scope = CoroutineScope(Dispatchers.IO)
                val data = UploadData(type, userId, parentFolderId, fp.getName(context))
                val result = UploadManager.uploadFile(scope, context, data, fp, null)
                result.onSuccess {
                    // The success value is read as UploadChunked.FileInfo to get the stored file's
                    // name.
                    val uploadedFile = (it as UploadChunked.FileInfo).uploadedFile
                    uploadedCount.incrementAndGet()
                    fileNames.add(uploadedFile.name)
                    this@LogExportViewModel.stashlogInfo("Upload complete:\nName: %s", uploadedFile.getNameWithoutExt())
                    rangeFlow.emit(uploadedCount.get()..pendingCount)
                }.onFailure {
                    reportError(logFileType, file.nameWithoutExtension, it)
                }
                // Sharing runs once per batch, when its last upload finishes, and only if at
                // least one upload of the batch succeeded.
                if (pendingUploads.decrementAndGet() == 0 && fileNames.isNotEmpty()) {
                    shareLogFiles(parentFolderId, logFileType, fileNames)
                }
            }
        }
    }

    /**
     * Keeps error files whose names do not begin with a dot.
     */
    private fun isNotHidden(it: File) = it.name.startsWith(".").not()

    fun exportLogs(context: Context, deleteAfterSuccess: Boolean): LiveData<Resource<LogFileModel>> {
        launchCoroutine {
            // Looks up the "zennolin_exports" folder under parent id 0 and creates it if it is
            // missing.
            val exportFolderId = CloudRepository.getOrCreateFolderId(0, type, userId, "zennolin_exports")
            if (exportFolderId.isUnset()) {
                Resource.error<LogFileModel>("Unable to get or create export folder").also {
                    resourceFlow.emit(it)
                }
                return@launchCoroutine
            }
            val logFile = prepareLogFile()
            val hasLogFile = logFile.exists().isTrue()
            pendingCount = if (hasLogFile) 1 else 0
            uploadedCount = AtomicInteger(0)
            // The filter also counts each existing file. For example, the general log plus 2 push
            // logs, no VoIP logs and 3 error files give a total of 6.
            val pushLogs = PushLogger.getLogFiles().filter {
                it.exists().isTrue().also { exists -> if (exists) pendingCount++ }
            }
            val voipLogs = VoIPLogger.getLogFiles().filter {
                it.exists().isTrue().also { exists -> if (exists) pendingCount++ }
            }
            val errorLogs: Array<File> = Config.getErrorDirectory().let {
                if (it.exists()) {
                    (it.listFiles { file -> isNotHidden(file) } ?: arrayOf()).also { files -> pendingCount += files.size }
                } else {
                    arrayOf()
                }
            }
            // With nothing to upload, an error is emitted and no range is sent.
            if (pendingCount < 1) {
                Resource.error<LogFileModel>("no files to upload").also {
                    resourceFlow.emit(it)
                }
                return@launchCoroutine
            }
            // Progress starts at 0 of the total, before any upload is launched.
            rangeFlow.emit(0..pendingCount)
            if (hasLogFile) {
                uploadFiles(context, exportFolderId, LogFileModel.LogFileType.GENERAL, deleteAfterSuccess, logFile)
            }
            uploadFiles(context, exportFolderId, LogFileModel.LogFileType.PUSH, deleteAfterSuccess, *pushLogs.toTypedArray())
            uploadFiles(context, exportFolderId, LogFileModel.LogFileType.VOIP, deleteAfterSuccess, *voipLogs.toTypedArray())
            uploadFiles(context, exportFolderId, LogFileModel.LogFileType.ERROR, deleteAfterSuccess, *errorLogs)
        }
        // Returns at once while the coroutine above is still running, so results arrive later
        // through this LiveData.
        return getResourceLiveData()
    }

    fun shareLogs(deleteAfterSuccess: Boolean): LiveData<Resource<LogFileModel.LogFileType>> =
        flow<Resource<LogFileModel.LogFileType>> { }.flowOn(Dispatchers.IO).asLiveData()

    fun getResourceLiveData() = resourceFlow.asLiveData()

    /**
     * Builds the general log file through SystemUtils.prepareLog from the configured log path and
     * is marked to run off the main thread.
     */
    @WorkerThread
    fun prepareLogFile(): File = SystemUtils.prepareLog(Config.getLogFile())

    fun getRangeLiveData() = rangeFlow.asLiveData()

}
