package de.weldetia.zennolin.push_notifications.logging

import android.util.Log

/**
 * Log of the push notification handling: each line names the part (tag) that wrote it.
 */
object PushLogger {
    private const val LOG_TAG = "Push"

    @JvmStatic
    fun log(tag: String, message: String) {
        Log.i(LOG_TAG, "[$tag] $message")
    }
}
