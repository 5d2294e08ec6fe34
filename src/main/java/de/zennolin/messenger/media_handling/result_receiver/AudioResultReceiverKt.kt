/*
 * Connects an AudioResultReceiver to an activity-result launcher that opens the audio recorder and
 * returns its output. registerForAudioResult must run first, storing the launcher in
 * audioLauncher. launchAudioRecorder then starts the recorder intent. handleAudioResult pulls out
 * the file provider and the optional message before calling onAudioRecorded.
 */
@file:JvmName("AudioResultReceiverKt")

package de.zennolin.messenger.media_handling.result_receiver

import android.app.Activity

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.IntentCompat

import de.weldetia.zennolin.fragments.media.AudioRecordFragment
import de.heinkingmedia.zennolin.stashlog.logException
import de.heinkingmedia.zennolin.stashlog.logMessage
import de.zennolin.messenger.file_handling.file_provider.FileProvider

/**
 * Returns false without launching when no launcher was registered. An IllegalStateException thrown
 * by launch is logged and also reported as false.
 */
fun AudioResultReceiver.launchAudioRecorder(activity: Activity): Boolean {
    val launcher = audioLauncher ?: return false

    try {
        launcher.launch(AudioRecordFragment.getCreator().asActivityIntent(activity, null, null))
        return true
    } catch (ex: IllegalStateException) {
        logException(this, "Couldn't launch for audio result", ex)
        return false
    }
}

/**
 * AndroidX throws IllegalStateException when registering after the caller has started, so call
 * this during creation.
 */
fun AudioResultReceiver.registerForAudioResult(resultCaller: ActivityResultCaller): Boolean {
    try {
        audioLauncher =
            resultCaller.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                handleAudioResult(it)
            }
        return true
    } catch (ex: IllegalStateException) {
        logException(this, "Couldn't register for audio result", ex)
        return false
    }
}

private fun AudioResultReceiver.handleAudioResult(result: ActivityResult) {
    // Cancelled results and results without data are dropped silently. Only a missing provider is
    // logged, and a null message is passed on as is.
    if (result.resultCode != Activity.RESULT_OK) return
    val intent = result.data ?: return

    val providerExtra = IntentCompat.getParcelableExtra(
        intent,
        "key_file_provider",
        FileProvider::class.java
    )
    val message = intent.getStringExtra("key_message")

    val provider = providerExtra
    if (provider == null) {
        logMessage(this, "audio result file provider was null")
        return
    }

    onAudioRecorded(provider, message)
}
