package de.weldetia.zennolin.chat.sticker.util

import android.content.Context
import android.text.SpannableStringBuilder
import de.weldetia.zennolin.R

/**
 * Texts of sticker messages.
 */
object StickerUtils {
    /** The text that stands for a sticker in a preview. */
    @JvmStatic
    fun getStickerText(context: Context): SpannableStringBuilder = SpannableStringBuilder(context.getString(R.string.sticker))
}
