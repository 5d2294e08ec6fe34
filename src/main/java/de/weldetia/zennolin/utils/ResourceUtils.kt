package de.weldetia.zennolin.utils

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import de.zennolin.messenger.core.extensions.ui.getColorFromAttr

/** Values of the app's theme. */
object ResourceUtils {

    /** The colour the context's theme gives the attribute [attr]. */
    @JvmStatic
    @ColorInt
    fun getThemeColor(context: Context, @AttrRes attr: Int): Int = context.getColorFromAttr(attr)

    /** The resource (e.g. a colour's id) the context's theme gives the attribute [attr]; 0 where it gives none. */
    @JvmStatic
    fun getResIdFromAttr(context: Context, @AttrRes attr: Int): Int =
        TypedValue().let { if (context.theme.resolveAttribute(attr, it, true)) it.resourceId else 0 }
}
