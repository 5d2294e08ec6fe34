package de.weldetia.zennolin.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import de.weldetia.zennolin.R

/** The app's checks and requests of the system permissions it needs (calls: microphone and camera). */
object SystemPermissionUtils {

    private fun isGranted(context: Context, permission: String) =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    /** Whether the app may write to the shared storage (needed up to Android 10). */
    @JvmStatic
    fun hasStoragePermission(context: Context): Boolean = isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    @JvmStatic
    fun hasAudioPermission(context: Context): Boolean = isGranted(context, Manifest.permission.RECORD_AUDIO)

    @JvmStatic
    fun hasCameraPermission(context: Context): Boolean = isGranted(context, Manifest.permission.CAMERA)

    /** An audio call needs the microphone. */
    @JvmStatic
    fun hasAudioCallPermissions(context: Context): Boolean = hasAudioPermission(context)

    /** A video call needs the microphone and the camera. */
    @JvmStatic
    fun hasVideoCallPermissions(context: Context): Boolean = hasAudioPermission(context) && hasCameraPermission(context)

    @JvmStatic
    fun requestAudioPermission(activity: Activity, requestCode: Int) =
        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.RECORD_AUDIO), requestCode)

    @JvmStatic
    fun requestAudioCallPermissions(activity: Activity, requestCode: Int) = requestAudioPermission(activity, requestCode)

    @JvmStatic
    fun requestVideoCallPermissions(activity: Activity, requestCode: Int) =
        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA), requestCode)

    /**
     * Tells that [permission] was denied for good and can only be granted in the system settings;
     * [onClick] runs when the dialog is confirmed.
     */
    @JvmStatic
    fun showPermissionDeniedDialog(context: Context, permission: String, onClick: DialogInterface.OnClickListener?) {
        val message = if (permission == Manifest.permission.CAMERA) R.string.permission_denied_camera else R.string.permission_denied_microphone
        AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(R.string.ok, onClick)
            .setCancelable(false)
            .show()
    }
}
