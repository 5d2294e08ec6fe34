/*
 * Basic menu entry that stores its id, title, text color and click listener in private fields and
 * serves them through OptionsMenuChild. Each getter returns the unset marker until its setter has
 * run.
 */
package de.weldetia.zennolin.customs.bottom_sheet.child

import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import de.zennolin.messenger.core.extensions.unsetRes
import de.zennolin.messenger.core.extensions.unsetValue

open class TextChild : OptionsMenuChild {

    private var id = unsetValue()

    @StringRes
    private var titleRes = unsetRes()

    @ColorInt
    private var textColor = unsetValue()

    private var clickListener: View.OnClickListener? = null

    override fun getId(): Int = id

    @StringRes
    override fun getTitle(): Int = titleRes

    /**
     * A null listener makes the click a no-op.
     */
    override fun onClick(view: View?) {
        clickListener?.onClick(view)
    }

    @ColorInt
    override fun getTextColor(): Int = textColor

    open fun setOnClickListener(clickListener: View.OnClickListener?): TextChild {
        this.clickListener = clickListener
        return this
    }

    open fun setTextColor(@ColorInt textColor: Int): TextChild {
        this.textColor = textColor
        return this
    }

    open fun setTitle(@StringRes titleRes: Int): TextChild {
        this.titleRes = titleRes
        return this
    }

    /**
     * Chaining form of setId, which returns nothing; subclasses override this to narrow the return
     * type.
     */
    open fun withId(id: Int): TextChild {
        this.setId(id)
        return this
    }

    fun setId(id: Int) {
        this.id = id
    }
}
