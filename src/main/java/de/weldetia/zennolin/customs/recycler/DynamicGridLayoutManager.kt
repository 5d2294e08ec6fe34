package de.weldetia.zennolin.customs.recycler

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A grid whose number of columns follows the list's width: as many columns of [columnWidth] pixels
 * as fit, at least one; [spanCount] until the width is known.
 */
class DynamicGridLayoutManager(
    context: Context,
    private val columnWidth: Int,
    spanCount: Int,
) : GridLayoutManager(context, spanCount) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        val space = width - paddingLeft - paddingRight
        if (space > 0 && columnWidth > 0) {
            spanCount = maxOf(1, space / columnWidth)
        }
        super.onLayoutChildren(recycler, state)
    }
}
