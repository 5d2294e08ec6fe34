package de.weldetia.zennolin.customs.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import de.weldetia.zennolin.R

/**
 * A small round badge beside an image, e.g. a user's online state.
 */
class BadgeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    init {
        setBackgroundResource(R.drawable.users_badge)
    }
}
