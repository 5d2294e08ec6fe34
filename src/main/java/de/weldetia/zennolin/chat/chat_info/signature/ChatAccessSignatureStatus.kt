package de.weldetia.zennolin.chat.chat_info.signature

import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import de.weldetia.zennolin.R

/**
 * State of the signature over a chat's access (its encryption key), as stored with the chat. The
 * [key] is the text kept in the database; a chat whose state is not known yet is UNSET.
 */
enum class ChatAccessSignatureStatus(
    val key: String,
    /** The state's name and what it means, as the signature's info row shows them. */
    @StringRes val titleRes: Int,
    @StringRes val descriptionRes: Int,
    /** The state's icon and the theme colour it is tinted in (a channel invitation's dialog). */
    @DrawableRes val iconRes: Int,
    @AttrRes val colorAttrRes: Int
) {
    UNSET("unset", R.string.chat_access_signature_unset_title, R.string.chat_access_signature_unset_description,
        R.drawable.ic_lock, R.attr.textColorSecondary),
    NOT_ATTACHED("not_attached", R.string.chat_access_signature_not_attached_title, R.string.chat_access_signature_not_attached_description,
        R.drawable.ic_warning, R.attr.errorColor);

    /** The line under the chat info page's signature row: the state's name. */
    @get:StringRes
    val subTextRes: Int get() = titleRes

    companion object {
        /** The state stored as [key]; an unknown text reads as UNSET. */
        @JvmStatic
        fun fromKey(key: String?): ChatAccessSignatureStatus = entries.firstOrNull { it.key == key } ?: UNSET
    }
}
