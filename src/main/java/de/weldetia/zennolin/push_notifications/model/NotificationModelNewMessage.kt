/*
 * Turns a pushed NewMessage into the notification shown for it. The tag groups notifications by
 * chat, the channel and the text depend on whether the chat is a channel, and the open action
 * leads to that chat. All new-message notifications share ID, so only the tag tells them apart,
 * and PushNotificationManager rebuilds the same tag to cancel a chat's notification.
 */
package de.weldetia.zennolin.push_notifications.model

import android.content.Context
import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.MainActivity
import de.weldetia.zennolin.deep_link.model.DeepLink
import de.weldetia.zennolin.deep_link.model.OpenChat
import de.weldetia.zennolin.deep_link.model.OpenDrawerItem
import de.weldetia.zennolin.push_notifications.model.firebase_messages.NewMessage
import de.weldetia.zennolin.push_notifications.utils.NotificationUtils
import de.weldetia.zennolin_api.model.enums.ChatType

/**
 * A new message: one notification per chat (one shared one when the push names no chat), which
 * opens its chat (the chat list when the push names none).
 */
class NotificationModelNewMessage(val newMessage: NewMessage) : BaseNotificationModel() {

    /**
     * For example, chat id 42 of a type whose text is t gives "chat_t_42". A null chat id gives
     * "new_message", which all such pushes share.
     */
    override val tag: String
        get() = newMessage.chatId?.let { "chat_${newMessage.chatType.text}_$it" } ?: "new_message"

    override val id: Int = ID

    /**
     * Only CHANNEL gets its own channel; every other chat type goes to conversations.
     */
    override val channelId: String
        get() = if (newMessage.chatType == ChatType.CHANNEL) {
            NotificationUtils.CHANNEL_CHANNELS
        } else {
            NotificationUtils.CHANNEL_CONVERSATIONS
        }

    /**
     * This is computed once at construction, while tag and channelId are getters; all three agree
     * because newMessage is a val.
     */
    override val deepLink: DeepLink =
        newMessage.chatId?.let { OpenChat(it, newMessage.chatType) } ?: OpenDrawerItem(MainActivity.DrawerIdentifier.CHATS)

    override fun getTitle(context: Context): String = context.getString(R.string.push_new_message_title)

    override fun getText(context: Context): String = context.getString(
        if (newMessage.chatType == ChatType.CHANNEL) R.string.push_new_message_channel else R.string.push_new_message_text
    )

    companion object {
        const val ID = 1
    }
}
