/*
 * Holds the immutable display data for one message's info screen and derives from it the flags and
 * texts the screen shows. Optional fields default to null, false or the unset markers from the
 * core extensions, and the getters test against those markers instead of reading the raw values.
 * The date formatting needs a Context and returns null when no time is set.
 */
package de.zennolin.messenger.messages.info

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import de.weldetia.zennolin.chat.ui_models.ChatMessageModel
import de.weldetia.zennolin.model.ui_models.UIMessage
import de.weldetia.zennolin.utils.DateUtils
import de.weldetia.zennolin_api.model.user.IUser
import de.zennolin.messenger.core.extensions.isUnset
import de.zennolin.messenger.core.extensions.unsetInt
import de.zennolin.messenger.core.extensions.unsetRes
import java.util.Date

/**
 * As a data class it is updated through copy(), and each derived getter below is recomputed from
 * the current fields on every read.
 */
data class MessageInfoState(
    val chatMessageModel: ChatMessageModel? = null,
    val uiMessage: UIMessage? = null,
    val microTime: Date? = null,
    val sender: IUser? = null,
    val isBroadcastMessage: Boolean = false,
    val locationAvailable: Boolean = false,
    val seensCount: Int = unsetInt(),
    @StringRes
    val messageEncryptionText: Int = unsetRes(),
    @StringRes
    val locationEncryptionText: Int = unsetRes(),
    @StringRes
    val fileEncryptionText: Int = unsetRes(),
    @DrawableRes
    val fileIcon: Int = unsetRes(),
) {
    val isMessageEncryptionUnset: Boolean
        get() = messageEncryptionText.isUnset()

    /**
     * True only when a chat message model is present, that model is not editable, and the
     * broadcast flag is false.
     */
    val isNotBroadcastChatMessage: Boolean
        get() = chatMessageModel != null && !chatMessageModel.isEditable && !isBroadcastMessage

    val hasSeensCount: Boolean
        get() = seensCount > 0

    /**
     * Zero or negative counts show "-", so 0 gives "-" while 3 gives "3".
     */
    val seensCountText: String
        get() = if (hasSeensCount) {
            seensCount.toString()
        } else {
            "-"
        }

    /**
     * Returns null when microTime is null; otherwise it formats with the date-time style, whereas
     * formatMicroDate uses the date-only formatter.
     */
    fun formatMicroTime(context: Context): String? {
        return microTime?.let {
            DateUtils.SCDateFormats.NEW_STYLE_DATE_TIME.format(context, it)
        }
    }

    fun formatMicroDate(context: Context): String? {
        return microTime?.let { DateUtils.formatDate(context, it) }
    }

    /**
     * True if any one of the three texts is unset, so it can be true at the same time as
     * isEncryptionInfoVisible, which needs only one text set.
     */
    val hasUnsetEncryptionText: Boolean
        get() = messageEncryptionText.isUnset()
                || locationEncryptionText.isUnset()
                || fileEncryptionText.isUnset()

    /** The encryption section shows while any of its three rows does. */
    val isEncryptionInfoVisible: Boolean
        get() = !isMessageEncryptionUnset || !isLocationEncryptionUnset || !isFileEncryptionUnset

    val isFileEncryptionUnset: Boolean
        get() = fileEncryptionText.isUnset()

    val chatMessageSeensCount: Int
        get() = chatMessageModel?.ownerId ?: unsetInt()

    val hasChatMessageSeensCount: Boolean
        get() = chatMessageSeensCount > 0

    // Yields "null" when there is no chat message model
    val chatMessageSeensText: String
        get() = if (hasChatMessageSeensCount) {
            chatMessageModel?.ownerId.toString()
        } else {
            "-"
        }

    /**
     * Serves as one of the three checks combined by isEncryptionInfoVisible.
     */
    val isLocationEncryptionUnset: Boolean
        get() = locationEncryptionText.isUnset()
}
