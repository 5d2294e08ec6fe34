package de.zennolin.messenger.core.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * A list of points one under the other (the reasons of `fragment_unknown_device`). No file of the
 * first commit fills it, so it holds no more than its rows' column.
 */
class NumberedListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }
}
