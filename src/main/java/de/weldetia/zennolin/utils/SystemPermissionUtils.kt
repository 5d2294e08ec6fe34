package de.weldetia.zennolin.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.BaseActivity
import de.zennolin.messenger.file_handling.FileTargetData

/**
 * The app's checks and requests of the system permissions it needs (calls: microphone and camera;
 * 995: the location, for the privacy page's location sharing).
 */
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

    /** The permissions asked for with [requestCode]. */
    private fun permissionsOf(requestCode: Int): Array<String> =
        if (requestCode == 995) arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION) else emptyArray()

    /**
     * Whether the permission of [requestCode] is granted; if not, it is asked for (the answer goes
     * to the activity's onRequestPermissionsResult with [requestCode]).
     */
    @JvmStatic
    fun isPermissionGranted(activity: Activity?, requestCode: Int): Boolean {
        activity ?: return false
        if (permissionsOf(requestCode).any { isGranted(activity, it) }) return true
        requestPermission(activity, requestCode)
        return false
    }

    @JvmStatic
    fun isPermissionGranted(activity: Activity?, permission: String): Boolean = activity != null && isGranted(activity, permission)

    @JvmStatic
    fun requestPermission(activity: Activity?, requestCode: Int) {
        activity?.let { ActivityCompat.requestPermissions(it, permissionsOf(requestCode), requestCode) }
    }

    /** Tells why a permission is needed ([title], [message]); [onClick] runs when it is confirmed. */
    @JvmStatic
    fun showPermissionDialog(context: Context, @StringRes title: Int, message: String, onClick: DialogInterface.OnClickListener?) {
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.ok, onClick)
            .show()
    }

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

    /** Whether Android granted each permission that the request [requestCode] asked for. */
    @JvmStatic
    fun areAllGranted(requestCode: Int, permissions: Array<out String>, grantResults: IntArray): Boolean =
        permissions.isNotEmpty() && grantResults.size == permissions.size && grantResults.all { it == PackageManager.PERMISSION_GRANTED }

    /**
     * Whether the microphone was granted; else, where Android won't ask again, the settings
     * dialog tells the user where to allow it.
     */
    @JvmStatic
    fun handleAudioPermissionResult(activity: BaseActivity, permissions: Array<out String>, grantResults: IntArray): Boolean {
        if (areAllGranted(0, permissions, grantResults)) return true
        handleDenied(activity, permissions, grantResults)
        return false
    }

    /**
     * The answer to another request of a screen that handles files for [fileTarget]: a permission
     * Android won't ask for again opens the settings dialog; what was granted is taken up by the
     * screen itself.
     */
    @JvmStatic
    fun handlePermissionResult(activity: BaseActivity?, requestCode: Int, permissions: Array<out String>, grantResults: IntArray, fileTarget: FileTargetData) {
        if (activity != null) handleDenied(activity, permissions, grantResults)
    }

    private fun handleDenied(activity: Activity, permissions: Array<out String>, grantResults: IntArray) {
        permissions.filterIndexed { index, _ -> grantResults.getOrNull(index) != PackageManager.PERMISSION_GRANTED }
            .firstOrNull { !ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
            ?.let { showPermissionSettingsDialog(activity, it, null) }
    }

    /**
     * Tells that [permission] was denied for good, and offers the app's page of the system
     * settings, where it can be allowed; [onCancel] runs when the user declines.
     */
    @JvmStatic
    fun showPermissionSettingsDialog(context: Context, permission: String, onCancel: DialogInterface.OnClickListener?) {
        val message = when (permission) {
            Manifest.permission.CAMERA -> R.string.permission_denied_camera
            Manifest.permission.RECORD_AUDIO -> R.string.permission_denied_microphone
            else -> R.string.permission_denied_settings
        }
        AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(R.string.settings) { _, _ ->
                context.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null)))
            }
            .setNegativeButton(R.string.cancel, onCancel)
            .show()
    }
}
