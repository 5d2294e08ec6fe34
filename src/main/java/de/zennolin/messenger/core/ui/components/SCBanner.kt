package de.zennolin.messenger.core.ui.components

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A line of notice above a screen's content; its [Mode] gives its colour. */
class SCBanner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    enum class Mode { INFO, SUCCESS, ERROR }

    var mode: Mode? = Mode.INFO
        set(value) {
            field = value
            setBackgroundColor(if (value == Mode.ERROR) Color.parseColor("#FDECEA") else Color.parseColor("#E8F0FE"))
        }
}
