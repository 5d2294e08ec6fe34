package de.weldetia.zennolin.utils

import android.content.Context
import android.os.Build
import java.io.File
import java.io.PrintWriter

object SystemUtils {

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
}
