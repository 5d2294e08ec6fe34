package de.weldetia.zennolin.utils

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import de.weldetia.zennolin.push_notifications.socket.SocketPushService
import de.zennolin.messenger.settings.Settings

/**
 * The socket push service: where the server allows no outside push service, a foreground service
 * keeps the socket open, so that the server's events still reach the app.
 */
object SocketPushServiceUtils {

    @JvmStatic
    fun isEnabled(): Boolean = !Settings.getInstance().isExternalPushServicesAllowed()

    @JvmStatic
    fun start(context: Context) {
        ContextCompat.startForegroundService(context, Intent(context, SocketPushService::class.java))
    }
}
