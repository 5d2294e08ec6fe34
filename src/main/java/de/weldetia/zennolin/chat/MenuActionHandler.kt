package de.weldetia.zennolin.chat

import android.app.Activity
import androidx.fragment.app.Fragment
import de.weldetia.zennolin.cloud.upload.UploadManager
import de.weldetia.zennolin.fragments.polls.edit.PollsEditBaseDataFragment
import de.weldetia.zennolin.interfaces.activity.BaseActivityInterface
import de.weldetia.zennolin_api.model.enums.ChatType
import de.zennolin.messenger.file_handling.FileTargetData
import de.zennolin.messenger.location.ISendLocationResultReceiver
import de.zennolin.messenger.media_handling.result_receiver.AudioResultReceiver
import de.zennolin.messenger.media_handling.result_receiver.launchAudioRecorder
import de.zennolin.messenger.media_handling.result_receiver.CameraResultReceiver
import de.zennolin.messenger.media_handling.result_receiver.launchCameraCapture
import de.zennolin.messenger.media_handling.result_receiver.FileResultReceiver
import de.zennolin.messenger.media_handling.result_receiver.launchFilePicker
import de.zennolin.messenger.settings.Settings

/**
 * The actions of a chat's attachment menu ([de.weldetia.zennolin.customs.bottom_sheet.ChatAttachOptionsMenu]):
 * a picked file goes to [fileResultReceiver], a photo to [cameraResultReceiver], a recorded audio
 * message to [audioResultReceiver], a new poll opens
 * the poll editor for the chat, a place picked on the map goes to [locationResultReceiver].
 * [fileTargetData] names where the chat's files go.
 */
class MenuActionHandler(
    private val activity: Activity?,
    private val chatType: ChatType,
    val fileTargetData: FileTargetData,
    private val caller: Fragment,
    private val fileEncryptionCallback: FileEncryptionCallback,
    private val fileResultReceiver: FileResultReceiver,
    private val cameraResultReceiver: CameraResultReceiver,
    private val audioResultReceiver: AudioResultReceiver,
    private val locationResultReceiver: ISendLocationResultReceiver,
) {

    /** Tells whether a file may be sent into the chat now (its encryption allows it). */
    fun interface FileEncryptionCallback {
        fun isFileSendingPossible(): Boolean
    }

    /** Opens the system's file picker, where the user may upload files into this chat. */
    fun onFileClicked() {
        val context = activity ?: return
        if (!Settings.getInstance().isUploadAllowed()) {
            UploadManager.showFileImportNotAllowed(context, true)
            return
        }
        if (!fileEncryptionCallback.isFileSendingPossible()) return
        fileResultReceiver.launchFilePicker()
    }

    /** Takes a photo with the camera (`CameraActivity`) for the upload preview, as a picked file. */
    fun onCameraClicked() {
        val context = activity ?: return
        if (!Settings.getInstance().isUploadAllowed()) {
            UploadManager.showFileImportNotAllowed(context, true)
            return
        }
        if (!fileEncryptionCallback.isFileSendingPossible()) return
        cameraResultReceiver.launchCameraCapture(context, fileTargetData, false)
    }

    /** Opens the audio recorder (`AudioRecordFragment`); its recording is sent into the chat as a file. */
    fun onAudioClicked() {
        val context = activity ?: return
        if (!Settings.getInstance().isUploadAllowed()) {
            UploadManager.showFileImportNotAllowed(context, true)
            return
        }
        if (!fileEncryptionCallback.isFileSendingPossible()) return
        audioResultReceiver.launchAudioRecorder(context)
    }

    /** Opens the poll editor for a new poll in the chat of [caller] (its "key_chat_id"). */
    fun onPollClicked() {
        val chatId = caller.arguments?.getLong("key_chat_id") ?: return
        (activity as? BaseActivityInterface)?.launchFragmentBundle(PollsEditBaseDataFragment.createBundleForChat(chatType, chatId))
    }

    /** Opens the map to pick the place to send into the chat; live locations where it is no broadcast. */
    fun onLocationClicked() {
        val context = activity ?: return
        locationResultReceiver.startLocationSend(context, chatType != ChatType.BROADCAST)
    }
}
