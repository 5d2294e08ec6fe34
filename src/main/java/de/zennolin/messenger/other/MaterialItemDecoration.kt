package de.zennolin.messenger.other

import android.content.Context
import com.google.android.material.divider.MaterialDividerItemDecoration
import de.weldetia.zennolin.R

/**
 * The lists' Material divider between rows, none after the last. It starts [paddingLeft] pixels
 * in, by default where a row's text begins after its image.
 */
class MaterialItemDecoration @JvmOverloads constructor(
    context: Context,
    paddingLeft: Int = context.resources.getDimensionPixelSize(R.dimen.list_divider_inset_start)
) : MaterialDividerItemDecoration(context, VERTICAL) {

    init {
        dividerInsetStart = paddingLeft
        isLastItemDecorated = false
    }
}
