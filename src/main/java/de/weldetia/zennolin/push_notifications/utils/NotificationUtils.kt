package de.weldetia.zennolin.push_notifications.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import de.weldetia.zennolin.R

/** The app's notification channels. */
object NotificationUtils {
    const val CHANNEL_CONVERSATIONS = "conversations"
    const val CHANNEL_GROUP_CONVERSATIONS = "group_conversations"
    const val CHANNEL_CHANNELS = "channels"
    const val CHANNEL_OTHER = "other"

    /** Creates each channel that doesn't exist yet; does nothing without a context. */
    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.O)
    fun createNotificationChannels(context: Context?) {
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
}
