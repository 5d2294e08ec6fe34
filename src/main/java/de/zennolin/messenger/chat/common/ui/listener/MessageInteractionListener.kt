/*
 * Gives empty default bodies to the ChatAdapter.OnItemClickListener callbacks listed here, so an
 * implementer writes only the events it handles and the rest are ignored.
 */
package de.zennolin.messenger.chat.common.ui.listener

import de.weldetia.zennolin.chat.adapter.ChatAdapter
import de.weldetia.zennolin.chat.ui_models.BaseChatMessageModel
import de.weldetia.zennolin.chat.ui_models.MessageFileUiModel
import de.weldetia.zennolin_api.model.cloud.File

/**
 * This is just convenience class so implementations of [ChatAdapter.OnItemClickListener] can only
 * implement the events they are interested in.
 */
interface MessageInteractionListener : ChatAdapter.OnItemClickListener {

    override fun onSenderClicked(message: BaseChatMessageModel?) {}

    override fun onMessageClicked(message: BaseChatMessageModel?) {}

    override fun onMessageLongClicked(message: BaseChatMessageModel?) {}

    override fun onFileLongClicked(message: BaseChatMessageModel?, file: MessageFileUiModel?) {}

    override fun onFileClicked(message: BaseChatMessageModel?, file: MessageFileUiModel?) {}

    override fun onMessageDoubleClicked(messageModel: BaseChatMessageModel?) {}

    override fun onReplyClicked(message: BaseChatMessageModel?) {}

    /**
     * Takes the file before the message, the reverse of onFileClicked, and takes a cloud File
     * rather than a MessageFileUiModel; every parameter here may be null.
     */
    override fun onCloudFileClicked(file: File?, message: BaseChatMessageModel?) {}
}
