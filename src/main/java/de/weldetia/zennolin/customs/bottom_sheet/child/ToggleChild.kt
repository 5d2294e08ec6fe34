/*
 * Menu entry that keeps a selected flag on top of ImageChild, and that flag decides whether an
 * icon is reported at all. Each override only narrows the return type to ToggleChild so that
 * chained setup keeps the toggle setters available.
 */
package de.weldetia.zennolin.customs.bottom_sheet.child

import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.StringRes

class ToggleChild : ImageChild() {

    /**
     * Both conditions must hold: an icon resource must be set through setIconRes and selected must
     * be true. An unselected toggle reports no icon even when one is set.
     */
    override fun hasIcon(): Boolean = super.hasIcon() && selected

    private var selected = false

    fun isSelected(): Boolean = selected

    override fun setColor(@ColorInt color: Int): ToggleChild {
        super.setColor(color)
        return this
    }

    override fun setIconColor(@ColorInt color: Int): ToggleChild {
        super.setIconColor(color)
        return this
    }

    override fun setIconRes(iconRes: Int): ToggleChild {
        super.setIconRes(iconRes)
        return this
    }

    override fun setOnClickListener(clickListener: View.OnClickListener?): ToggleChild {
        super.setOnClickListener(clickListener)
        return this
    }


    fun setSelected(selected: Boolean): ToggleChild {
        this.selected = selected
        return this
    }

    override fun setTextColor(@ColorInt textColor: Int): ToggleChild {
        super.setTextColor(textColor)
        return this
    }

    override fun setTitle(@StringRes titleRes: Int): ToggleChild {
        super.setTitle(titleRes)
        return this
    }

    override fun withId(id: Int): ToggleChild {
        super.withId(id)
        return this
    }
}
