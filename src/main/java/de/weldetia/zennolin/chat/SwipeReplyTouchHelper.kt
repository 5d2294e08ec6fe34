package de.weldetia.zennolin.chat

import android.content.Context
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Swiping a message of the chat to the side answers it: [listener] gets its position, and the
 * message goes back to its place.
 */
class SwipeReplyTouchHelper(context: Context, private val listener: OnSwipeReplyListener) :
    ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.START or ItemTouchHelper.END) {

    fun interface OnSwipeReplyListener {
        fun onSwipeReply(adapterPosition: Int)
    }

    /** A swipe of a third of the width counts. */
    private val threshold = 1f / 3

    override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float = threshold

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val position = viewHolder.bindingAdapterPosition
        if (position == RecyclerView.NO_POSITION) return
        viewHolder.bindingAdapter?.notifyItemChanged(position)
        listener.onSwipeReply(position)
    }
}
