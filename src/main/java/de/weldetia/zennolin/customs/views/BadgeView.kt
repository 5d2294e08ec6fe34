package de.weldetia.zennolin.customs.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import de.weldetia.zennolin.R

/**
 * A small round badge beside an image, e.g. a user's online state, or a count (the unread chats
 * beside the chat screen's up button).
 */
class BadgeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    init {
        setBackgroundResource(R.drawable.users_badge)
        gravity = Gravity.CENTER
    }

    /** Shows [count]; none (0) hides the badge. */
    fun setCount(count: Int) {
        text = if (count > 0) count.toString() else ""
        visibility = if (count > 0) VISIBLE else GONE
    }
}
