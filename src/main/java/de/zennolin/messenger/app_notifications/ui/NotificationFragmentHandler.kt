package de.zennolin.messenger.app_notifications.ui

import android.view.View

/**
 * The clicks of the notifications tab: while notifications are selected (to delete them), a click
 * selects or unselects its row.
 */
class NotificationFragmentHandler(
    private val fragment: NotificationRecyclerFragment,
    private val adapter: NotificationAdapter
) {
    val clickListener = object : NotificationRecyclerFragment.OnNotificationClickListener {
        override fun onItemClick(item: View?, type: Int, position: Int) {
            val notification = adapter.getItemAt(position) ?: return
            onNotificationClick(item ?: return, notification)
        }

        override fun onNotificationClick(caller: View, notification: UINotification) {
            if (fragment.isAdded && adapter.hasSelection()) adapter.toggleItem(notification)
        }
    }
}
