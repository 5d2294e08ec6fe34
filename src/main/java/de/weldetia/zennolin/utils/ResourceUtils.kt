package de.weldetia.zennolin.utils

import android.content.Context
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import de.zennolin.messenger.core.extensions.ui.getColorFromAttr

/** Values of the app's theme. */
object ResourceUtils {

    /** The colour the context's theme gives the attribute [attr]. */
    @JvmStatic
    @ColorInt
    fun getThemeColor(context: Context, @AttrRes attr: Int): Int = context.getColorFromAttr(attr)
}
