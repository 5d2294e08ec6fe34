/*
 * Turns a Message into a read-only chat bubble model for search results. It wraps the message in a
 * UIMessage and overrides ChatMessageModel hooks. Replies, location, translation, flagging,
 * captions, reactions, avatars and the outgoing live location are turned off. Bubble, text and
 * answer styling point at input, neutral or disabled theme attributes, and the linkify mask is 0.
 * Bubble clicks, long clicks and menu clicks reach the optional MessageInteractionListener through
 * actionModel, whose listeners are wired once in init.
 */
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

/**
 * The listener parameter is handed to the superclass and is also captured by the lambdas built in
 * init, so with a null listener every bubble gesture does nothing.
 */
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

    override fun isReplyAllowed(): Boolean = false

    @Bindable
    override fun getLinkifyMask(): Int = 0

    override fun isLocationAllowed(): Boolean = false

    /**
     * Tied to the "highlight" property, so the row switches between the highlighted input
     * background and the plain row background as isHighlighted changes.
     */
    @Bindable("highlight")
    override fun getBackgroundColorAttr(): Int = if (isHighlighted) R.attr.messageBubbleInputBackgroundColorHighlighted else R.attr.rowBackground

    override fun getReactionsVisibility(): Int = View.GONE

    @DrawableRes
    override fun getBubbleDrawableRes(): Int = R.drawable.clickable_message_bubble

    @AttrRes
    @Bindable
    override fun getTextAppearanceAttr(): Int = R.attr.messageBubbleInputTextAppearance

    @AttrRes
    @Bindable
    override fun getUserTextAppearanceAttr(): Int = R.attr.messageBubbleInputUserTextAppearance

    override fun isTranslationAllowed(): Boolean = false

    @AttrRes
    override fun getIconColorAttr(isSender: Boolean): Int = R.attr.messageBubbleInputIconColor

    @AttrRes
    override fun getStatusTextColorAttr(isSender: Boolean): Int = R.attr.subtextColor

    /**
     * Left empty, so the show-more action has no effect in search results.
     */
    override fun onShowMoreClicked(textView: View) = Unit

    /**
     * Only text and username are compared, so two results that differ in other fields count as the
     * same content. The unchecked cast throws when otherModel is null or is not a
     * MessageSearchModel, so callers must pass only this type.
     */
    override fun isSameContent(otherModel: BaseChatMessageModel?): Boolean {
        val otherMessage = otherModel as MessageSearchModel
        return (text == otherMessage.text) && (username == otherMessage.username)
    }

    override fun isAvatarShown(): Boolean = false

    @Bindable
    override fun getHiddenVisibility(): Int = View.VISIBLE

    @Bindable
    override fun shouldShowSenderHeader(): Boolean = true

    /**
     * A constant half opacity exposed as a data-binding property.
     */
    @get:Bindable
    val contentAlpha: Float
        get() = 0.5f

    override fun isFlaggable(): Boolean = false

    override fun isCaptionAllowed(): Boolean = false


    /**
     * Uses the chat date format from DateUtils instead of the superclass formatting.
     */
    override fun formatTime(context: Context, time: Date): String {
        return DateUtils.formatChatDate(context, time)
    }

    @Bindable
    @AttrRes
    override fun getBubbleTextAttr(): Int = R.attr.subtextAppearanceDisabled

    @Bindable
    @AttrRes
    override fun getAnswerTextAttr(): Int = R.attr.textAppearanceDisabled

    @AttrRes
    @Bindable
    override fun getAnswerTintAttr(): Int = R.attr.messageBubbleAnswerBackgroundTintNeutral

    @DrawableRes
    @Bindable
    override fun getAnswerSeparatorRes(): Int = R.drawable.message_answer_bubble_separator_neutral

    override fun getOutgoingLiveLocationVisibility(): Int = View.GONE

    /**
     * Each model owns one ActionModel, and init fills in its listeners.
     */
    val actionModel: BaseChatMessageViewHolder.ActionModel = BaseChatMessageViewHolder.ActionModel()

    /**
     * The location is passed only when hasLocation() is true and is null otherwise, so the files
     * adapter never gets a location the message does not have.
     */
    override fun createFilesAdapter(context: Context, files: MutableCollection<File>): FilesAdapter {
        return FilesAdapter(
            context,
            files,
            true,
            false,
            false,
            getContentType(),
            senderId,
            messageId,
            if (hasLocation()) location else null
        )

    }

    /**
     * Runs after the superclass constructor, so every model leaves construction with all three
     * bubble listeners set.
     */
    init {
        actionModel.also {
            it.setClickListener { view -> onBubbleClick(messageInteractionListener, view) }
            it.setLongClickListener { view -> onBubbleLongClick(messageInteractionListener, view) }
            it.menuClickListener = View.OnClickListener { view -> onBubbleMenuClick(messageInteractionListener, view) }
        }
    }

    /**
     * Private extension functions, called with the model as receiver so the listener callbacks get
     * the model itself.
     */
    companion object {
        private fun MessageSearchModel.onBubbleClick(
            listener: MessageInteractionListener?,
            view: View
        ) = listener?.onMessageClicked(this)


        /**
         * Returns true when a listener exists, which marks the long click as consumed. Without a
         * listener it returns false, and the view falls back to its default long-click handling.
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
        ) = listener?.onMessageOptionsClicked(this)

    }
}
