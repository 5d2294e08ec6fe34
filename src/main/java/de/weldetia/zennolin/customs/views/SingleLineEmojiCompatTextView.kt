package de.weldetia.zennolin.customs.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view of one line, cut off with an ellipsis at its end.
 */
class SingleLineEmojiCompatTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    init {
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
    }
}
