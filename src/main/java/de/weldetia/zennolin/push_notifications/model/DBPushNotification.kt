package de.weldetia.zennolin.push_notifications.model

/** A shown notification, by the id it stands under and its type. */
data class DBPushNotification(val id: Int, val type: Int)
