/*
 * A foreground service that keeps the socket connected. Each start makes sure the channels exist,
 * shows an ongoing notification in the other channel, puts the service in the foreground with the
 * data-sync type and connects the socket; destroying the service disconnects it. START_STICKY asks
 * the system to recreate the service after it is killed, which runs onStartCommand again with a
 * null intent.
 */
package de.weldetia.zennolin.push_notifications.socket

import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import de.weldetia.zennolin.R
import de.weldetia.zennolin.push_notifications.utils.NotificationUtils
import de.weldetia.zennolin.socket.Socket

/**
 * Keeps the socket open while it runs (SocketPushServiceUtils starts it), with its ongoing
 * notification; stopping it closes the socket.
 */
class SocketPushService : Service() {

    /**
     * Start-only service; it cannot be bound.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationUtils.createNotificationChannels(this)
        }
        val notification = NotificationCompat.Builder(this, NotificationUtils.CHANNEL_OTHER)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(getString(R.string.push_socket_service_title))
            .setOngoing(true)
            .build()
        ServiceCompat.startForeground(this, NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        // This runs on every start command, so repeated starts call connect again.
        Socket.connect()
        return START_STICKY
    }

    override fun onDestroy() {
        Socket.disconnect()
        super.onDestroy()
    }

    private companion object {
        /**
         * Id 3 keeps this ongoing notification apart from the push notifications' ids 1 and 2.
         */
        const val NOTIFICATION_ID = 3
    }
}
