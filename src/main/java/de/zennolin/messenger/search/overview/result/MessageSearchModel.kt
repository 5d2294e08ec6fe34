package de.zennolin.messenger.search.overview.result

import android.content.Context
import android.view.View
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.databinding.Bindable
import de.weldetia.zennolin.R
import de.weldetia.zennolin.adapter.FilesAdapter
import de.weldetia.zennolin.chat.ui_models.BaseChatMessageModel
import de.weldetia.zennolin.chat.ui_models.ChatMessageModel
import de.weldetia.zennolin.chat.ui_models.audio.AudioFileMessageModel
import de.weldetia.zennolin.chat.view_holder.BaseChatMessageViewHolder
import de.weldetia.zennolin.model.ui_models.UIMessage
import de.weldetia.zennolin.utils.DateUtils
import de.weldetia.zennolin_api.model.cloud.File
import de.weldetia.zennolin_api.model.messages.Message
import de.zennolin.messenger.chat.common.media.player.adapter.AudioFileModelAdapter
import de.zennolin.messenger.chat.common.ui.listener.MessageInteractionListener
import java.util.Date

class MessageSearchModel(
    val context: Context,
    message: Message,
    searchedText: String? = null,
    messageInteractionListener: MessageInteractionListener? = null,
    audioFileModelAdapter: AudioFileModelAdapter<AudioFileMessageModel>? = null
) : ChatMessageModel(
    UIMessage(message),
    context,
    searchedText,
    true,
    false,
    messageInteractionListener,
    audioFileModelAdapter
), SearchAdapterModel {

    override val isReplyAllowed: Boolean
        get() = false

    @get:Bindable
    override val linkifyMask: Int
        get() = 0

    override val isLocationAllowed: Boolean
        get() = false

    /**
     * Tied to the "highlight" binding property, so the background switches between highlighted and
     * row colour whenever highlight is notified.
     */
    @get:Bindable("highlight")
    override val backgroundColorAttr: Int
        get() = if (highlighted) R.attr.messageBubbleInputBackgroundColorHighlighted else R.attr.rowBackground

    override val reactionsVisibility: Int
        get() = View.GONE

    @get:DrawableRes
    override val bubbleDrawableRes: Int
        get() = R.drawable.clickable_message_bubble

    @get:AttrRes
    @get:Bindable
    override val textAppearanceAttr: Int
        get() = R.attr.messageBubbleInputTextAppearance

    @get:AttrRes
    @get:Bindable
    override val userTextAppearanceAttr: Int
        get() = R.attr.messageBubbleInputUserTextAppearance

    override val isTranslationAllowed: Boolean
        get() = false

    @AttrRes
    override fun getIconColorAttr(isSender: Boolean): Int = R.attr.messageBubbleInputIconColor

    @AttrRes
    override fun getStatusTextColorAttr(isSender: Boolean): Int = R.attr.subtextColor

    /**
     * Search results never expand truncated text, so this is a no-op.
     */
    override fun onShowMoreClicked(textView: View) = Unit

    override fun isSameContent(otherModel: BaseChatMessageModel?): Boolean {
        val otherMessage = otherModel as MessageSearchModel
        return (text != otherMessage.text) || (username2 != otherMessage.username2)
    }

    override fun isAvatarShown(): Boolean = false

    @get:Bindable
    override val hiddenVisibility: Int
        get() = View.VISIBLE

    @get:Bindable
    override val shouldShowSenderHeader: Boolean
        get() = true

    @get:Bindable
    override val contentAlpha: Float
        get() = 0.5f

    override fun isFlaggable(): Boolean = false

    override val isCaptionAllowed: Boolean
        get() = false


    override fun formatTime(context: Context, time: Date): String {
        return DateUtils.getTimeDifferenceChatMessages(context, time, true)
    }

    @get:Bindable
    @get:AttrRes
    override val bubbleTextAttr: Int
        get() = R.attr.subtextAppearanceDisabled

    @get:Bindable
    @get:AttrRes
    override val answerTextAttr: Int
        get() = R.attr.textAppearanceDisabled

    @get:AttrRes
    @get:Bindable
    override val answerTintAttr: Int
        get() = R.attr.messageBubbleAnswerBackgroundTintNeutral

    @get:DrawableRes
    @get:Bindable
    override val answerSeparatorRes: Int
        get() = R.drawable.message_answer_bubble_separator_neutral

    override val outgoingLiveLocationVisibility: Int
        get() = View.GONE

    val actionModel: BaseChatMessageViewHolder.ActionModel = BaseChatMessageViewHolder.ActionModel()

    /**
     * The location is passed only when hasLocation() is true, otherwise null.
     */
    override fun createFilesAdapter(context: Context, files: MutableCollection<File>): FilesAdapter {
        return FilesAdapter(
            context,
            files,
            true,
            false,
            false,
            getContentType(),
            userId,
            messageID,
            if (hasLocation()) location else null
        )

    }

    /**
     * This block must stay below the actionModel declaration, because Kotlin runs property
     * initializers and init blocks in source order. The listener comes from the constructor
     * parameter, so with the default null listener every click does nothing.
     */
    init {
        actionModel.also {
            it.setClickListener { view -> onBubbleClick(messageInteractionListener, view) }
            it.setLongClickListener { view -> onBubbleLongClick(messageInteractionListener, view) }
            it.menuClickListener = View.OnClickListener { view -> onBubbleMenuClick(messageInteractionListener, view) }
        }
    }

    companion object {
        /**
         * Private extensions keep the bubble handlers out of the model's public API while still
         * passing this model to the listener.
         */
        private fun MessageSearchModel.onBubbleClick(
            listener: MessageInteractionListener?,
            view: View
        ) = listener?.onMessageClicked(this)


        /**
         * Returns true only when a listener exists, so without one the long click is left
         * unconsumed.
         */
        private fun MessageSearchModel.onBubbleLongClick(
            listener: MessageInteractionListener?,
            view: View
        ): Boolean {
            return listener?.let {
                it.onMessageLongClicked(this)
                true
            } ?: false
        }


        private fun MessageSearchModel.onBubbleMenuClick(
            listener: MessageInteractionListener?,
            view: View
        ) = listener?.onMessageMenuClicked(this)

    }
}
