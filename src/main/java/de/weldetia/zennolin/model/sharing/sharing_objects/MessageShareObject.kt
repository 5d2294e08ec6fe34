/*
 * Forwards existing messages unchanged to chat targets, optionally after the comment. Only those
 * messages are written to a Parcel; the source and the comment are not kept.
 */
package de.weldetia.zennolin.model.sharing.sharing_objects

import android.os.Parcel
import android.os.Parcelable
import de.weldetia.zennolin.model.sharing.ShareTargetType
import de.weldetia.zennolin.model.sharing.bases.ShareObject
import de.weldetia.zennolin.model.sharing.bases.ShareSource
import de.weldetia.zennolin.model.sharing.processing_interfaces.ChatMessageProcessingInterface
import de.weldetia.zennolin.model.sharing.targets.ChatMessageTarget
import de.weldetia.zennolin_api.model.messages.Message

/**
 * Messages of a chat, forwarded: each is sent again (its text and its file) into the picked chats,
 * after the comment, which goes as a message of its own.
 */
class MessageShareObject(val messages: List<Message>) : ShareObject(), ChatMessageProcessingInterface {

    override fun supportsTargetType(type: ShareTargetType): Boolean = type == ShareTargetType.ChatMessage

    override fun processChatMessage(target: ChatMessageTarget, comment: String, source: ShareSource) {
        // A blank or whitespace-only comment produces no message; any other comment becomes a
        // text-only message.
        val commentMessage = comment.takeIf { it.isNotBlank() }?.let { Message().apply { setText(it) } }
        // The comment message comes first, then the messages in their given order. Two messages
        // with comment "see" give three, with no errors and a fail count of 0.
        target.onResult(listOfNotNull(commentMessage) + messages, emptyList(), 0)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(messages)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MessageShareObject> {
            override fun createFromParcel(source: Parcel) =
                MessageShareObject(source.createTypedArrayList(Message.CREATOR).orEmpty())

            override fun newArray(size: Int) = arrayOfNulls<MessageShareObject>(size)
        }
    }
}
