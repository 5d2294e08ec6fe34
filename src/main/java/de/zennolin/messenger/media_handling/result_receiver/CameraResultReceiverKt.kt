/*
 * Runs a camera capture for a CameraResultReceiver through the AndroidX activity-result API.
 * registerForCameraResult stores a StartActivityForResult launcher in cameraLauncher.
 * launchCameraCapture starts CameraActivity with the target data. The registered callback reads
 * the resulting file provider and hands it to onCameraResult. Launching before registering returns
 * false.
 */
@file:JvmName("CameraResultReceiverKt")

package de.zennolin.messenger.media_handling.result_receiver

import android.app.Activity
import android.content.Intent

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.IntentCompat

import de.heinkingmedia.zennolin.stashlog.logException
import de.heinkingmedia.zennolin.stashlog.logMessage
import de.zennolin.messenger.camera.ui.view.CameraActivity
import de.zennolin.messenger.file_handling.FileTargetData
import de.zennolin.messenger.file_handling.file_provider.FileProvider

fun CameraResultReceiver.launchCameraCapture(
    activity: Activity,
    targetData: FileTargetData,
    withVideo: Boolean = true
): Boolean {
    val launcher = this.cameraLauncher ?: return false

    val intent = Intent(activity, CameraActivity::class.java)
    intent.putExtra("key_file_target", targetData)
    // With the default withVideo = true, the intent carries no key_video_enabled extra at all.
    if (!withVideo) {
        intent.putExtra("key_video_enabled", false)
    }

    return try {
        launcher.launch(intent)
        true
    } catch (ex: IllegalStateException) {
        logException(this, "Couldn't launch for camera result", ex)
        false
    }
}

/**
 * Must run before the caller is started; otherwise AndroidX throws, and the error is logged and
 * false is returned. Each successful call replaces cameraLauncher.
 */
fun CameraResultReceiver.registerForCameraResult(resultCaller: ActivityResultCaller): Boolean {
    return try {
        this.cameraLauncher =
            resultCaller.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                handleCameraResult(it)
            }
        true
    } catch (ex: IllegalStateException) {
        logException(this, "Couldn't register for camera result", ex)
        false
    }
}

private fun CameraResultReceiver.handleCameraResult(result: ActivityResult) {
    if (result.resultCode != Activity.RESULT_OK) return

    val intent = result.data ?: return

    // The result is read under key_result_file_provider, a different key from key_file_target,
    // which is used when launching.
    val provider =
        IntentCompat.getParcelableExtra(
            intent,
            "key_result_file_provider",
            FileProvider::class.java
        )

    // Only a missing provider is logged. A non-OK result or a result without data returns quietly.
    if (provider == null) {
        logMessage(this, "camera result file provider was null")
        return
    }

    onCameraResult(provider)
}
