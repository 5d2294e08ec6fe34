package de.weldetia.zennolin.push_notifications.events

import android.content.Context
import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.model.messages.Message

/** Tells PushNotificationManager that [message] of [chat] was read (here or on another device). */
class UpdateNotificationForChatEventOnMessageReadEvent(val context: Context, val chat: BaseChat, val message: Message)
