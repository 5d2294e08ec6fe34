package de.weldetia.zennolin.push_notifications.events

import android.content.Context
import de.weldetia.zennolin_api.model.base.BaseChat

/** Asks PushNotificationManager to dismiss the new-message notification of [chat] (its screen is open). */
class CancelNotificationForChatEvent(val context: Context, val chat: BaseChat)
