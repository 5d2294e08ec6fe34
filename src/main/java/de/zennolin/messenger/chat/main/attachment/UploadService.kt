/*
 * Runs as a foreground service that uploads the files handed in its start intent and then sends
 * each uploaded file as a chat message. The intent builders in the companion pack a list of
 * FileUploadData and one MessageSendData under fixed keys. onStartCommand reads them back and
 * uploads the files one after another on a coroutine scope on the IO dispatcher. Each success
 * becomes its own message; each failure is logged and shown as a toast. The scope is shared by
 * every start and is cancelled in onDestroy.
 */
package de.zennolin.messenger.chat.main.attachment

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.IBinder
import android.os.Parcelable
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.IntentCompat
import de.weldetia.zennolin.R
import de.weldetia.zennolin.actions.MessageSendData
import de.weldetia.zennolin.actions.MessageSendRepository
import de.weldetia.zennolin.cloud.upload.UploadManager
import de.weldetia.zennolin.push_notifications.utils.NotificationUtils
import de.weldetia.zennolin_api.model.encrypt.ChatEncryptionKey
import de.weldetia.zennolin_api.model.enums.Type
import de.weldetia.zennolin_api.params.cloud.UploadData
import de.heinkingmedia.zennolin.stashlog.logWarning
import de.zennolin.messenger.core.extensions.ui.showToast
import de.zennolin.messenger.file_handling.file_provider.FileProvider
import de.zennolin.messenger.media_handling.upload_preview.model.UploadPreviewFileResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.parcelize.Parcelize

/**
 * Uploads a chat's files into the chat's storage ([UploadManager]) while its notification shows,
 * then sends each uploaded file as a message of the chat (its text the file's message text, else
 * the message's), answering what the [MessageSendData] answers. Started by the chat screen.
 */
class UploadService : Service() {

    /** One file to upload: into [folderId] of the storage [type]/[typeId], named [fileName] where set. */
    @Parcelize
    class FileUploadData(
        val fileProvider: FileProvider<*>,
        val type: Type,
        val typeId: Long,
        val folderId: Long,
        val fileName: String?,
        val messageText: String?,
        val encryptionKey: ChatEncryptionKey?,
        val isEncryptedChannel: Boolean,
    ) : Parcelable

    /**
     * SupervisorJob keeps one start's failing batch from cancelling the batches of other starts
     * that run on the same scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        NotificationUtils.createNotificationChannels(this)
        val notification = NotificationCompat.Builder(this, NotificationUtils.CHANNEL_OTHER)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(getString(R.string.upload_running))
            .setOngoing(true)
            .build()
        // This runs before the intent is checked, so even a start that stops at once has shown the
        // notification. Every start uses the same notification id.
        ServiceCompat.startForeground(this, NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        val files = intent?.let { IntentCompat.getParcelableArrayListExtra(it, KEY_UPLOAD_DATA, FileUploadData::class.java) }
        val sendData = intent?.let { IntentCompat.getParcelableExtra(it, KEY_SEND_DATA, MessageSendData::class.java) }
        // A null intent or a missing extra ends only this start, because stopSelf is given this
        // start's id.
        if (files.isNullOrEmpty() || sendData == null) {
            logWarning("Nothing to upload")
            stopSelf(startId)
            return START_NOT_STICKY
        }
        // stopSelf(startId) stops the service only if no later start came in. For example, with
        // starts 1 and 2 running, batch 1's stopSelf(1) does nothing and batch 2's stopSelf(2)
        // stops the service.
        scope.launch {
            // The files upload in order, one at a time. An upload failure arrives as a failed
            // Result, so the loop goes on with the next file.
            files.forEach { upload(it, sendData) }
            withContext(Dispatchers.Main) { stopSelf(startId) }
        }
        // If the process is killed, the service is not restarted, and uploads that had not
        // finished are not retried.
        return START_NOT_STICKY
    }

    private suspend fun upload(file: FileUploadData, sendData: MessageSendData) {
        // An explicit file name wins over the name the provider reports.
        val name = file.fileName ?: file.fileProvider.getName(this)
        val uploadData = UploadData(file.type, file.typeId, file.folderId, name)
        // On success, the caption falls back per file. For example, a file with no text in a
        // message whose text is "Hi" is sent with the caption "Hi". Chat, reply target and content
        // type come from sendData, and the only file is the one just uploaded.
        UploadManager.uploadFile(scope, applicationContext, uploadData, file.fileProvider, file.encryptionKey)
            .onSuccess { info ->
                MessageSendRepository.send(
                    MessageSendData.Builder(sendData.chatId, sendData.chatType)
                        .setCaption(file.messageText ?: sendData.text)
                        .setReplyTo(sendData.replyTo)
                        .setContentType(sendData.contentType)
                        .setFiles(listOf(info.uploadedFile))
                        .build()
                )
            }
            .onFailure {
                logWarning("Upload of $name failed", it)
                // The toast is switched to the main thread because uploads run on the IO
                // dispatcher.
                withContext(Dispatchers.Main) { applicationContext.showToast(getString(R.string.upload_fail, name)) }
            }
    }

    override fun onDestroy() {
        // Cancelling the scope stops any upload still in progress and skips the files not yet
        // started.
        scope.cancel()
        super.onDestroy()
    }

    companion object {
        private const val NOTIFICATION_ID = 4
        private const val KEY_UPLOAD_DATA = "key_upload_data"
        private const val KEY_SEND_DATA = "key_message_send_data"

        /** Uploads the one file [data] (e.g. a keyboard's image) and sends it with [sendData]. */
        @JvmStatic
        fun createUploadIntent(context: Context, data: FileUploadData, sendData: MessageSendData): Intent =
            createPreviewUploadIntent(context, arrayListOf(data), sendData)

        /** Uploads the previewed files [data] and sends each with [sendData]. */
        @JvmStatic
        fun createPreviewUploadIntent(context: Context, data: List<FileUploadData>, sendData: MessageSendData): Intent =
            Intent(context, UploadService::class.java)
                .addFilesClip(data.map { it.fileProvider })
                .putParcelableArrayListExtra(KEY_UPLOAD_DATA, ArrayList(data))
                .putExtra(KEY_SEND_DATA, sendData)

        /** The upload of each file of the preview [results] into the storage [type]/[typeId]. */
        @JvmStatic
        fun createUploadData(
            results: List<UploadPreviewFileResult>,
            type: Type,
            typeId: Long,
            folderId: Long,
            encryptionKey: ChatEncryptionKey?,
            isEncryptedChannel: Boolean,
        ): List<FileUploadData> = results.map {
            // Every result gets the same storage, folder, key and channel flag; only the provider,
            // name and message text come from each result.
            FileUploadData(it.fileProvider, type, typeId, folderId, it.fileName, it.messageText, encryptionKey, isEncryptedChannel)
        }
    }
}
