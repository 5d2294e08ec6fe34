/*
 * Shows a paged, filterable list of notifications and lets the user multi-select and delete them.
 * The adapter and click handler are built when the fragment is constructed. The action-mode
 * handler and paged loader are created lazily by companion helpers that take the fragment as an
 * argument. The loader converts each page to UINotification for the adapter and reports progress
 * back, which toggles the loading and refreshing indicators. Deleting asks for confirmation, sends
 * one request per selected item, and removes an item on the UI thread only once its request
 * reports success.
 */
package de.zennolin.messenger.app_notifications.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity

import com.google.common.eventbus.Subscribe

import de.weldetia.zennolin.R
import de.weldetia.zennolin.actionmode.MultiSelectActionModeHandler
import de.weldetia.zennolin.adapter.MainListAdapter
import de.weldetia.zennolin.base.fragments.PagedRecyclerFragment
import de.weldetia.zennolin.media.player.audio.service.ContextThemeWrapperProvider
import de.weldetia.zennolin.repository.loading.page.PagedLoadingStatusListener
import de.weldetia.zennolin.socket.Socket
import de.weldetia.zennolin.socket.SocketEvents
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin.utils.GUIUtils
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.notfication.Notification
import de.weldetia.zennolin_api.params.notification.NotificationDeleteData
import de.zennolin.messenger.app_notifications.loader.NotificationListLoader
import de.zennolin.messenger.app_notifications.loader.NotificationListLoaderBuilder
import de.zennolin.messenger.core.extensions.logError
import de.zennolin.messenger.core.extensions.ui.createMaterialAlertDialogBuilder
import de.zennolin.messenger.core.extensions.ui.setQuantityMessage
import de.zennolin.messenger.core.extensions.ui.setQuantityTitle
import de.zennolin.messenger.core.extensions.unregisterFrom
import de.zennolin.messenger.other.MaterialItemDecoration
import de.zennolin.messenger.ui_models.AppBarModel

class NotificationRecyclerFragment : PagedRecyclerFragment<NotificationAdapter, NotificationListLoader, UINotification>(),
    ContextThemeWrapperProvider {

    /**
     * Built with a null argument; only subclasses may replace it, because the setter is protected.
     */
    override var adapter: NotificationAdapter = NotificationAdapter(null)
        protected set

    /**
     * Property initializers run in declaration order, so the adapter must stay declared above this
     * line and the init block; otherwise the handler would receive an uninitialized adapter.
     */
    var handler: NotificationFragmentHandler = NotificationFragmentHandler(this, adapter)
    /**
     * Yields null when the hosting activity is not an AppCompatActivity (or there is none yet),
     * which is why callers use a safe call on it.
     */
    private val actionModeHandler by lazy { createActionModeHandler(this) }
    override val pagedLoader: NotificationListLoader by lazy { createPagedLoader(this) }

    init {
        // Runs after the initializers above, so the handler's click listener already exists here.
        adapter.setClickListener(handler.clickListener)
    }

    companion object {
        private fun createActionModeHandler(fragment: NotificationRecyclerFragment) =
            (fragment.activity as? AppCompatActivity)?.let {
                // Selection state lives in the adapter; each tapped menu item id is forwarded to
                // onActionItemClicked.
                MultiSelectActionModeHandler(it, R.menu.menu_delete, fragment.adapter) { item ->
                    onActionItemClicked(fragment, item)
                }
            }

        /**
         * Only the delete action is handled; any other item id is ignored.
         */
        private fun onActionItemClicked(fragment: NotificationRecyclerFragment, item: Int) {
            when (item) {
                R.id.action_delete_item -> {
                    val delete: List<UINotification> = fragment.adapter.selectedItems
                    fragment.showDeleteDialog(delete)
                }
            }
        }

        private fun createPagedLoader(fragment: NotificationRecyclerFragment): NotificationListLoader =
            NotificationListLoaderBuilder(
                adapter = fragment.adapter,
                convert = { toUiNotifications(it) },
                statusListener = object : PagedLoadingStatusListener<Notification> {
                    override fun onLoadingAborted() = fragment.setLoading(false)
                    override fun onLoadingStarted() = fragment.setLoading(true)
                    override fun onPageLoaded(models: Collection<Notification>) {
                        fragment.setLoading(false)
                        fragment.setRefreshing(false)
                    }

                    override fun onLoadingFailed(error: Error) {
                        fragment.setLoading(false)
                        fragment.setRefreshing(false)
                        // Scrolls to the last adapter position, for example position 9 when the
                        // adapter holds 10 items.
                        fragment.recyclerView.scrollToPosition(fragment.adapter.itemCount - 1)
                    }
                },
            ).build()

        /**
         * Maps one-to-one and keeps the order of the loaded page.
         */
        private fun toUiNotifications(items: Collection<Notification>): Collection<UINotification> =
            items.map { UINotification(it) }

        private fun NotificationRecyclerFragment.showDeleteDialog(notifications: Collection<UINotification>) {
            // An empty selection shows no dialog at all.
            if (notifications.isEmpty()) return
            // When the fragment has no context, for example after detaching, nothing is shown.
            context?.createMaterialAlertDialogBuilder()?.let { builder ->
                builder.setQuantityTitle(R.plurals.delete_notifications_title, notifications.size)
                    .setQuantityMessage(R.plurals.delete_notifications_intro, notifications.size)
                    .setPositiveButton(R.string.delete) { _, _ ->
                        deleteNotifications(notifications, this@showDeleteDialog)
                    }
                    .setNegativeButton(R.string.cancel, null)
                    .show()
            }
        }

        private fun deleteNotifications(
            notifications: Collection<UINotification>,
            fragment: NotificationRecyclerFragment,
        ) {
            // Each notification gets its own request, so results can arrive independently and in
            // any order.
            notifications.forEach { notification ->
                val data = NotificationDeleteData(notification.iDPrimitive)
                ConnectionUtils.getConnectionManager().notificationConnection.deleteNotification(
                    data,
                    {
                        onDeleteResult(fragment, notification, it)
                    },
                    { logError(it) }
                )
            }
            // Action mode ends right after the requests are sent, before any result arrives; this
            // is a no-op when the handler is null.
            fragment.actionModeHandler?.finishActionMode()
        }

        private fun onDeleteResult(
            fragment: NotificationRecyclerFragment,
            notification: UINotification,
            success: Boolean,
        ) {
            // On an unsuccessful result the item stays in the list; request errors go to logError
            // instead.
            if (success) {
                // The result callback may run off the main thread, so the adapter change is posted
                // to the UI thread.
                GUIUtils.runOnUiThread {
                    removeNotification(fragment, notification)
                }
            }
        }

        private fun removeNotification(fragment: NotificationRecyclerFragment, notification: UINotification) {
            fragment.adapter.removeItem(notification)
        }

        /**
         * A null error is silently ignored.
         */
        private fun logError(error: Error?) {
            error?.let { it.logError() }
        }
    }

    override fun onViewInitialized(view: View, context: Context) {
        // creates the action mode handler before the view is set up
        actionModeHandler
        super.onViewInitialized(view, context)
    }

    override fun getPlaceholderId(): Int =
        R.drawable.ic_placeholder_notifications

    override fun createItemDecoration(context: Context): MaterialItemDecoration =
        MaterialItemDecoration(context)

    override fun applyFilter(filter: String) {
        adapter.setFilter(filter)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registration happens on every view creation; it is paired with the unregistration in
        // onDestroyView, so events only arrive while a view exists.
        Socket.eventBus.register(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters after the view is torn down; without it the bus would keep delivering events
        // to a fragment that has no view.
        unregisterFrom(Socket.eventBus)
    }

    override fun setupAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitle(context, R.string.notifications)
    }

    /**
     * Returns the hosting activity, or null while the fragment is not attached.
     */
    override fun getContextThemeWrapper(): FragmentActivity? {
        return activity
    }

    // reloads the list from the start
    @Subscribe
    fun onKeyRequested(event: SocketEvents.KeyRequested?) {
        // Resetting first makes load() fetch the first page again instead of the next page after
        // those already shown.
        pagedLoader.reset()
        pagedLoader.load()
    }

    // reloads the list from the start
    @Subscribe
    fun onReceiveInvite(event: SocketEvents.ReviewedInvite?) {
        pagedLoader.reset()
        pagedLoader.load()
    }

    /**
     * Extends the adapter's view-holder click callbacks with a notification-specific click.
     */
    interface OnNotificationClickListener : MainListAdapter.ViewHolderClicks {
        fun onNotificationClick(caller: View, notification: UINotification)
    }
}
