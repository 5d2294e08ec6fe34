package de.weldetia.zennolin.push_notifications.model.firebase_messages

import de.weldetia.zennolin_api.model.enums.ChatType

/** A new message in a chat; the chat id is null when the push names no chat. */
data class NewMessage(val messageId: Long, val chatType: ChatType, val chatId: Long?)
