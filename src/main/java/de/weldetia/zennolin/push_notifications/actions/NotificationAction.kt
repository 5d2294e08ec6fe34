package de.weldetia.zennolin.push_notifications.actions

import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import de.weldetia.zennolin.push_notifications.logging.PushLogger

/**
 * An action taken from a notification: it knows the notification (tag and id) it came from and
 * the action it carries, and dismisses that notification once the action was launched.
 */
interface NotificationAction {
    var action: String?
    var tag: String
    var id: Int

    fun logTag(): String = javaClass.simpleName

    fun readFromIntent(intent: Intent) {
        tag = intent.getStringExtra("notification_tag") ?: ""
        id = intent.getIntExtra("notification_id", 0)
        action = intent.getStringExtra("action")
    }

    fun onActionLaunched(context: Context) {
        NotificationManagerCompat.from(context).cancel(tag, id)
    }

    fun onActionNotLaunched(context: Context) {
        PushLogger.log(logTag(), "Action $action of notification $tag/$id was not launched")
    }

    fun handleAction(context: Context, intent: Intent) {}

    fun handleMissingAction(context: Context) {
        PushLogger.log(logTag(), "Notification $tag/$id has no action")
    }
}
