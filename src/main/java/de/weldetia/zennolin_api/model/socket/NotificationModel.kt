/*
 * Parses a server notification payload into a message, its sender, a chat type and, depending on
 * that type, the chat it belongs to. All work runs in the init block in a fixed order. The message
 * object is read first and the sender is taken from inside it. Then the type key selects whether a
 * channel or a conversation object is read into chat. Only chat stays mutable; the other fields
 * are fixed once construction ends.
 */
package de.weldetia.zennolin_api.model.socket

import androidx.annotation.Keep
import de.weldetia.zennolin_api.connection.MessageConn
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.model.channel.Channel
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.messages.Conversation
import de.weldetia.zennolin_api.model.messages.Message
import de.weldetia.zennolin_api.model.user.IUser
import de.weldetia.zennolin_api.model.user.User

/**
 * @suppress
 */
class NotificationModel @Keep constructor(json: ServerJsonObject) {
    /**
     * Gives you the [Message] of the notification, if any
     */
    val message: Message?

    /**
     * @return the [BaseChat] of the notification, if any
     */
    var chat: BaseChat? = null

    /**
     * Read from the nested message object, not the top-level payload, so it is null whenever the
     * payload has no message.
     */
    val sender: IUser?

    /**
     * @return the [ChatType] of the notification
     */
    val chatType: ChatType?

    init {
        val msg = json.optJSONObject("message")
        message = msg?.toObject(Message::class.java)

        sender = msg?.optObject("sender", User::class.java)
        // The resulting type decides which branch below fills chat.
        chatType = ChatType.findByKey(json.optString("type"))

        when (chatType) {
            ChatType.CHANNEL -> {
                // Channels are mapped directly, with no member processing.
                chat = json.optObject("channel", Channel::class.java)
            }
            ChatType.CONVERSATION -> {
                val convJson = json.optJSONObject("conversation")
                if (convJson != null) {
                    val conv = convJson.toObject(Conversation::class.java)
                    if (conv != null) {
                        // Members are parsed from the raw JSON rather than the mapped object. That
                        // result feeds both the deleted-user count and, when needed, the name.
                        val diff = MessageConn.parseMembers(convJson)
                        conv.updateDeletedUserCount(diff)
                        // A conversation without its own name gets one built from its members; a
                        // named conversation keeps its name.
                        if (conv.name.isEmpty()) {
                            conv.setNameFromMembers(diff)
                        }
                        // chat is assigned only after the conversation is fully adjusted. If the
                        // JSON is absent or fails to map, chat stays null.
                        chat = conv
                    }
                }
            }
            else -> {
            }
        }
    }
}
