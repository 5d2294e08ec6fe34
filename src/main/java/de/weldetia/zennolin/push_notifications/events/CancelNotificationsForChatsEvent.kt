package de.weldetia.zennolin.push_notifications.events

import android.content.Context
import de.weldetia.zennolin_api.model.base.BaseChat

/** Asks PushNotificationManager to dismiss the new-message notifications of [chats] (they were read). */
class CancelNotificationsForChatsEvent(val context: Context, val chats: Set<BaseChat>)
