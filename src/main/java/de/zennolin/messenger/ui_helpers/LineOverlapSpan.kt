package de.zennolin.messenger.ui_helpers

import android.graphics.Paint
import android.text.style.LineHeightSpan

/**
 * Lets the next line be drawn over the line this span ends with a line break: that line takes no
 * height, so a label and its value (aligned to the other side) share one line.
 */
class LineOverlapSpan : LineHeightSpan {
    override fun chooseHeight(text: CharSequence, start: Int, end: Int, spanstartv: Int, lineHeight: Int, fm: Paint.FontMetricsInt) {
        if (end > start && text[end - 1] == '\n') {
            fm.bottom = fm.top
            fm.descent = fm.ascent
        }
    }
}
