/*
 * Declares what a camera-result consumer needs: a callback for the captured file's provider and a
 * launcher slot, which CameraResultReceiverImpl starts as null.
 */
package de.zennolin.messenger.media_handling.result_receiver

import android.content.Intent

import androidx.activity.result.ActivityResultLauncher

import de.zennolin.messenger.file_handling.file_provider.FileProvider

interface CameraResultReceiver {

    fun onCameraResult(fileProvider: FileProvider<*>)
    var cameraLauncher: ActivityResultLauncher<Intent>?

    abstract class CameraResultReceiverImpl : CameraResultReceiver {
        override var cameraLauncher: ActivityResultLauncher<Intent>? = null
    }
}
