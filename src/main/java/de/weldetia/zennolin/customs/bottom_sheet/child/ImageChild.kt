/*
 * Menu entry that adds a drawable icon and its tint to the title, color and click handling
 * inherited from TextChild. Every setter returns this typed as ImageChild, so a builder chain that
 * starts here keeps access to the icon setters after calling inherited ones.
 */
package de.weldetia.zennolin.customs.bottom_sheet.child

import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import de.zennolin.messenger.core.extensions.unsetRes
import de.zennolin.messenger.core.extensions.unsetValue

open class ImageChild : TextChild() {

    /**
     * Icon tint; holds the unsetValue() marker until setColor or setIconColor runs.
     */
    @ColorInt
    private var iconColor = unsetValue()


    @DrawableRes
    private var iconRes = unsetRes()

    @DrawableRes
    override fun getIconRes(): Int = iconRes

    @ColorInt
    override fun getIconColor(): Int = iconColor

    /**
     * Applies one color to both the icon and the title; setIconColor leaves the title color alone.
     */
    open fun setColor(@ColorInt color: Int): ImageChild {
        iconColor = color
        setTextColor(color)
        return this
    }

    open fun setIconColor(@ColorInt color: Int): ImageChild {
        iconColor = color
        return this
    }

    open fun setIconRes(@DrawableRes iconRes: Int): ImageChild {
        this.iconRes = iconRes
        return this
    }

    override fun setOnClickListener(clickListener: View.OnClickListener?): ImageChild {
        super.setOnClickListener(clickListener)
        return this
    }

    override fun setTextColor(@ColorInt textColor: Int): ImageChild {
        super.setTextColor(textColor)
        return this
    }

    override fun setTitle(@StringRes titleRes: Int): ImageChild {
        super.setTitle(titleRes)
        return this
    }

    override fun withId(id: Int): ImageChild {
        super.withId(id)
        return this
    }
}
