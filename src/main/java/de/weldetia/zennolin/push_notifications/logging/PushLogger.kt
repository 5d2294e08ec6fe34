package de.weldetia.zennolin.push_notifications.logging

import de.heinkingmedia.zennolin.stashlog.LogLevel
import de.heinkingmedia.zennolin.stashlog.LogUtils
import de.weldetia.zennolin.globals.Config
import java.io.File

/**
 * Log of the push notification handling: each line names the part (tag) that wrote it.
 */
object PushLogger {

    @JvmStatic
    fun log(tag: String, message: String) {
        logWithLevel(LogLevel.INFO, tag, message)
    }

    @JvmStatic
    fun logWithLevel(level: LogLevel, tag: String, message: String) {
        LogUtils.log(level, "Push", "[%s] %s", tag, message)
    }

    /** The push log files kept in the app's push log folder. */
    @JvmStatic
    fun getLogFiles(): List<File> = Config.getPushLogDirectory().listFiles()?.toList().orEmpty()
}
