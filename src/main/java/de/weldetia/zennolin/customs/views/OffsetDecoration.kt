package de.weldetia.zennolin.customs.views

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Space around a list's items: [horizontalOffset] on both sides of each, [itemOffset] between
 * them, and [edgeOffset] before the list's top item (the last one where the list is
 * [reverseLayout], as a chat's, whose newest message is at the bottom).
 */
class OffsetDecoration(
    private val horizontalOffset: Int,
    private val edgeOffset: Int,
    private val itemOffset: Int,
    private val reverseLayout: Boolean
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val topPosition = if (reverseLayout) state.itemCount - 1 else 0
        outRect.left = horizontalOffset
        outRect.right = horizontalOffset
        outRect.top = if (position == topPosition) edgeOffset else itemOffset
    }
}
