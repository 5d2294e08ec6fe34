package de.weldetia.zennolin.push_notifications.logging

import de.heinkingmedia.zennolin.stashlog.LogLevel
import de.heinkingmedia.zennolin.stashlog.LogUtils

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
}
