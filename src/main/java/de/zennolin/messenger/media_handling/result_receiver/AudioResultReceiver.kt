/*
 * A screen that records audio gets back the recorded file with an optional message text, and holds
 * a launcher for an activity-result intent.
 */
package de.zennolin.messenger.media_handling.result_receiver

import android.content.Intent

import androidx.activity.result.ActivityResultLauncher

import de.zennolin.messenger.file_handling.file_provider.FileProvider

interface AudioResultReceiver {

    fun onAudioRecorded(fileProvider: FileProvider<*>, messageText: String?)
    var audioLauncher: ActivityResultLauncher<Intent>?

    abstract class AudioResultReceiverImpl : AudioResultReceiver {
        override var audioLauncher: ActivityResultLauncher<Intent>? = null
    }
}
