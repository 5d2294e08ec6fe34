/*
 * Creates the app's four notification channels and reads and opens their per-channel settings.
 * Every helper takes a nullable context and, when it is null, does nothing or returns false. The
 * channel checks and settings screens need Android O, so callers must guard those calls, as
 * PushNotificationManager and SocketPushService do for channel creation. The models and the socket
 * service post to the channel ids defined here.
 */
package de.weldetia.zennolin.push_notifications.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationManagerCompat
import de.weldetia.zennolin.R

/** The app's notification channels. */
object NotificationUtils {
    const val CHANNEL_CONVERSATIONS = "conversations"
    const val CHANNEL_GROUP_CONVERSATIONS = "group_conversations"
    const val CHANNEL_CHANNELS = "channels"
    /**
     * Holds the discarded-push notice and the socket service's ongoing notification.
     */
    const val CHANNEL_OTHER = "other"

    /** Creates each channel that doesn't exist yet; does nothing without a context. */
    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.O)
    fun createNotificationChannels(context: Context?) {
        // All four channels are created with high importance. Creating a channel that already
        // exists does not change the importance the user chose, so this can run before every
        // notification.
        val manager = context?.getSystemService(NotificationManager::class.java) ?: return
        listOf(
            CHANNEL_CONVERSATIONS to R.string.push_channel_conversations,
            CHANNEL_GROUP_CONVERSATIONS to R.string.push_channel_group_conversations,
            CHANNEL_CHANNELS to R.string.push_channel_channels,
            CHANNEL_OTHER to R.string.push_channel_other
        ).forEach { (id, name) ->
            manager.createNotificationChannel(
                NotificationChannel(id, context.getString(name), NotificationManager.IMPORTANCE_HIGH)
            )
        }
    }

    /** Whether the system lets the app notify at all. */
    @JvmStatic
    fun areNotificationsEnabled(context: Context?): Boolean =
        context != null && NotificationManagerCompat.from(context).areNotificationsEnabled()

    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.O)
    fun areChannelNotificationsEnabled(context: Context?): Boolean = isChannelEnabled(context, CHANNEL_CHANNELS)

    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.O)
    fun areConversationNotificationsEnabled(context: Context?): Boolean = isChannelEnabled(context, CHANNEL_CONVERSATIONS)

    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.O)
    fun areGroupConversationNotificationsEnabled(context: Context?): Boolean = isChannelEnabled(context, CHANNEL_GROUP_CONVERSATIONS)

    /** A channel is on when it exists and the user hasn't silenced it. */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun isChannelEnabled(context: Context?, channelId: String): Boolean {
        // getNotificationChannel returns null for a channel that was never created, and that
        // counts as off.
        val channel = context?.getSystemService(NotificationManager::class.java)?.getNotificationChannel(channelId)
        // IMPORTANCE_NONE is what the system reports once the user has turned the channel off.
        return channel != null && channel.importance != NotificationManager.IMPORTANCE_NONE
    }

    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.O)
    fun openChannelSettings(context: Context?) = openChannelSettings(context, CHANNEL_CHANNELS)

    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.O)
    fun openConversationSettings(context: Context?) = openChannelSettings(context, CHANNEL_CONVERSATIONS)

    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.O)
    fun openGroupConversationSettings(context: Context?) = openChannelSettings(context, CHANNEL_GROUP_CONVERSATIONS)

    /** Opens the system's do-not-disturb settings. */
    @JvmStatic
    fun openDndSettings(context: Context?) {
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity, such as the application,
        // start the settings screen.
        context?.startActivity(Intent(Settings.ACTION_ZEN_MODE_PRIORITY_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun openChannelSettings(context: Context?, channelId: String) {
        context ?: return
        // The package and channel-id extras make the system open this app's settings page for that
        // one channel.
        context.startActivity(
            Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                .putExtra(Settings.EXTRA_CHANNEL_ID, channelId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
