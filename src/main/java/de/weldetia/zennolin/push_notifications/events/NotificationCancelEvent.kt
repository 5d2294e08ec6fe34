package de.weldetia.zennolin.push_notifications.events

import android.content.Context
import de.weldetia.zennolin.push_notifications.model.DBPushNotification

/** Asks PushNotificationManager to dismiss [notification]. */
class NotificationCancelEvent(val context: Context, val notification: DBPushNotification)
