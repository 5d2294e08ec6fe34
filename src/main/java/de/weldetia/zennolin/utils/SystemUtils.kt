package de.weldetia.zennolin.utils

import android.content.Context
import android.os.Build
import androidx.annotation.WorkerThread
import de.heinkingmedia.zennolin.stashlog.logWarning
import java.io.File
import java.io.PrintWriter

object SystemUtils {

    private val LOCATION_PERMISSIONS = arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
    private const val LOCATION_PERMISSION_REQUEST_CODE = 1003

    /** The screen's width by its height: 1 or more while the device lies on its side. */
    @JvmStatic
    fun getScreenOrientation(context: Context): Double =
        context.resources.displayMetrics.let { it.widthPixels.toDouble() / it.heightPixels }

    /** Whether the app may read the device's location (precise or approximate). */
    @JvmStatic
    fun canAccessLocation(context: Context): Boolean = LOCATION_PERMISSIONS.any {
        androidx.core.content.ContextCompat.checkSelfPermission(context, it) == android.content.pm.PackageManager.PERMISSION_GRANTED
    }

    /** Asks the user to let the app read the device's location. */
    @JvmStatic
    fun requestLocationAccess(activity: android.app.Activity) {
        androidx.core.app.ActivityCompat.requestPermissions(activity, LOCATION_PERMISSIONS, LOCATION_PERMISSION_REQUEST_CODE)
    }

    /**
     * Writes the exception's stack trace to [file], after a header naming the app version and
     * the device.
     */
    @JvmStatic
    fun writeExceptionToFile(context: Context, file: File, throwable: Throwable) {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        PrintWriter(file.bufferedWriter()).use { writer ->
            writer.println("App: ${context.packageName} ${packageInfo.versionName} (${packageInfo.longVersionCode})")
            writer.println("Device: ${Build.MANUFACTURER} ${Build.MODEL}, Android ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})")
            writer.println()
            throwable.printStackTrace(writer)
        }
    }

    /**
     * Writes the app's log (its process's log buffer, as logcat gives it) to [file] and returns the
     * file. When the log can't be read, the file is not written: callers check that it exists.
     */
    @JvmStatic
    @WorkerThread
    fun prepareLog(file: File): File {
        runCatching { ProcessBuilder("logcat", "-d", "-v", "time", "-f", file.absolutePath).start().waitFor() }
            .onFailure { logWarning("Could not read the app's log: %s", it.toString()) }
        return file
    }
}
