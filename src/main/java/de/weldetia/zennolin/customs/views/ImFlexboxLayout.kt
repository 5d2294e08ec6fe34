package de.weldetia.zennolin.customs.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

/**
 * A message bubble's text with its status line (time, send state) below it: the status ("slave")
 * at the line's end, or at its start where [setShowSlaveLeft]; the text runs right to left where
 * [setTextRTL].
 */
class ImFlexboxLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }

    fun setTextRTL(rtl: Boolean) {
        layoutDirection = if (rtl) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
    }

    fun setShowSlaveLeft(left: Boolean) {
        gravity = if (left) Gravity.START else Gravity.END
    }
}
