/*
 * Wraps a chat model so the image view can show it, choosing a placeholder icon from the chat
 * type, a display name and an image source. The channel type is read the same way in two places,
 * by trying Channel and then FileShare_Room.
 */
package de.zennolin.messenger.core.ui.row

import android.content.Context
import de.weldetia.zennolin.R
import de.weldetia.zennolin.customs.views.UIModelImageView
import de.weldetia.zennolin.file_management.FileSource
import de.weldetia.zennolin.room.encrypted.entities.FileShare_Room
import de.weldetia.zennolin.utils.FileTypeUtils
import de.weldetia.zennolin.utils.ImageFileUtils
import de.weldetia.zennolin_api.interfaces.ChatImageModel
import de.weldetia.zennolin_api.model.channel.Channel
import de.weldetia.zennolin_api.model.enums.ChannelType
import de.weldetia.zennolin_api.model.enums.ChatType

data class SCRowChatImageModel(
    private val chatImageModel: ChatImageModel
) : UIModelImageView.UIImageModel {

    fun getId(): Long = chatImageModel.getChatId()

    override fun getPlaceholderResId(): Int {
        return when (chatImageModel.getChatType()) {
            // A persistent conversation shows the group icon; any other conversation shows the
            // chat icon.
            ChatType.CONVERSATION -> if (chatImageModel.isPersistent()) R.drawable.ic_group else R.drawable.ic_chat
            ChatType.CHANNEL -> {
                // If the model is neither a Channel nor a FileShare_Room, chatType is null and the
                // hash icon is chosen.
                val chatType = (chatImageModel as? Channel)?.getType()
                    ?: (chatImageModel as? FileShare_Room)?.getChannelType()
                if (chatType == ChannelType.CONTACT_GROUP) R.drawable.ic_group else R.drawable.ic_hash
            }

            ChatType.BROADCAST -> R.drawable.ic_broadcast
            else -> R.drawable.ic_chat
        }
    }

    override fun getFileType() = FileTypeUtils.FileTypes.CHAT_IMAGE

    override fun getDisplayName(): String? {
        val chatType = (chatImageModel as? Channel)?.getType()
            ?: (chatImageModel as? FileShare_Room)?.getChannelType()
        // Only contact groups use the chat name; every other case, including a null channel type,
        // uses the interface's default name.
        return if (chatType == ChannelType.CONTACT_GROUP) chatImageModel.getChatName() else super.getDisplayName()
    }

    override fun getFileSource(context: Context?): FileSource? {
        // The source comes from the wrapped model alone.
        return ImageFileUtils.getChatImageSource(chatImageModel)
    }

}
