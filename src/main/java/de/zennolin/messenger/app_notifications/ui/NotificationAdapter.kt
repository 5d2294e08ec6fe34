/*
 * Binds UINotification rows to row_two_lines_notification through data binding and orders them
 * with UINotification.compareTo. Click and long-press handling is wired when a holder is created.
 */
package de.zennolin.messenger.app_notifications.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import de.weldetia.zennolin.R
import de.weldetia.zennolin.adapter.MainListAdapter
import de.weldetia.zennolin.adapter.view_holder.main.MainViewHolder
import de.weldetia.zennolin.databinding.RowTwoLinesNotificationBinding

/**
 * The rows of the notifications tab; a click goes to the listener given by [setClickListener], a
 * long press selects the row.
 */
class NotificationAdapter(clicks: MainListAdapter.ViewHolderClicks?) :
    MainListAdapter<UINotification, NotificationAdapter.ViewHolder>(clicks, UINotification::class.java) {

    /**
     * Read only in onCreateViewHolder, so a listener set later reaches only the holders created
     * after the change.
     */
    private var clickListener: MainListAdapter.ViewHolderClicks? = clicks

    fun setClickListener(listener: NotificationRecyclerFragment.OnNotificationClickListener) {
        clickListener = listener
    }

    class ViewHolder(val binding: RowTwoLinesNotificationBinding, clicks: MainListAdapter.ViewHolderClicks?) :
        MainViewHolder<UINotification>(binding.root, clicks) {

        /**
         * executePendingBindings applies the model at once instead of on the next frame, so the
         * row shows the right content when RecyclerView lays it out. isActivated carries the
         * selection for activated-state drawables.
         */
        override fun bind(model: UINotification, isSelected: Boolean) {
            modelId = model.id
            binding.setUiModel(model)
            binding.root.isActivated = isSelected
            binding.executePendingBindings()
        }
    }

    override fun getLayoutResId(position: Int): Int = R.layout.row_two_lines_notification

    /**
     * A null on either side counts as equal.
     */
    override fun compareItems(model1: UINotification?, model2: UINotification?): Int =
        if (model1 == null || model2 == null) 0 else model1.compareTo(model2)

    /**
     * A null model gives an empty name.
     */
    override fun getDisplayName(model: UINotification?): String = model?.title.orEmpty()

    /**
     * The position is read at press time, so it follows moves in the list; when no item is found
     * there, the listener returns false and leaves the press unhandled.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(
        RowTwoLinesNotificationBinding.inflate(LayoutInflater.from(parent.context), parent, false), clickListener
    ).also { holder ->
        // A long press selects the row (or unselects it): the start of deleting notifications.
        holder.itemView.setOnLongClickListener { getItemAt(holder.bindingAdapterPosition)?.let { toggleItem(it) } != null }
    }
}
