package de.weldetia.zennolin.push_notifications.firebase

import de.weldetia.zennolin.push_notifications.model.BaseNotificationModel
import de.weldetia.zennolin.push_notifications.model.NotificationModelNewMessage
import de.weldetia.zennolin.push_notifications.model.firebase_messages.NewMessage
import de.weldetia.zennolin_api.model.enums.ChatType
import de.zennolin.messenger.core.extensions.unsetLong

/**
 * The notification of a push message's data. The server pushes new messages: "type" is the chat
 * type, as in the socket's notification, "chat_id" and "message_id" name the chat and the message.
 * A message without data gives none.
 */
object NotificationModelFactory {

    @JvmStatic
    fun create(data: Map<String, String>): BaseNotificationModel? {
        if (data.isEmpty()) return null
        return NotificationModelNewMessage(
            NewMessage(
                data["message_id"]?.toLongOrNull() ?: unsetLong(),
                ChatType.findByKey(data["type"]),
                data["chat_id"]?.toLongOrNull()
            )
        )
    }
}
