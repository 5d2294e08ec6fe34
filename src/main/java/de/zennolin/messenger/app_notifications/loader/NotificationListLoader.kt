/*
 * Supplies the server side of a paged list. PagedListLoader gets the adapter, a converter from
 * Notification to UINotification and an optional status listener, and requestPage is the hook that
 * fetches one page.
 */
package de.zennolin.messenger.app_notifications.loader

import de.weldetia.zennolin.repository.loading.page.PagedListLoader
import de.weldetia.zennolin.repository.loading.page.PagedLoadingStatusListener
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin_api.model.notfication.Notification
import de.weldetia.zennolin_api.response.ApiResponse
import de.zennolin.messenger.app_notifications.ui.NotificationAdapter
import de.zennolin.messenger.app_notifications.ui.UINotification

/** Loads the account's in-app notifications, newest first, page by page into the tab's list. */
class NotificationListLoader(
    adapter: NotificationAdapter,
    convert: (Collection<Notification>) -> Collection<UINotification>,
    statusListener: PagedLoadingStatusListener<Notification>?
) : PagedListLoader<Notification, UINotification>(adapter, convert, statusListener) {

    /**
     * Passes limit and offset unchanged to the notification connection and returns its ApiResponse
     * as it is.
     */
    override suspend fun requestPage(limit: Int, offset: Long): ApiResponse<List<Notification>> =
        ConnectionUtils.getConnectionManager().notificationConnection.listNotifications(limit, offset)
}

/**
 * Collects the loader's arguments so that callers can create loaders later; the status listener
 * defaults to null.
 */
class NotificationListLoaderBuilder(
    private val adapter: NotificationAdapter,
    private val convert: (Collection<Notification>) -> Collection<UINotification>,
    private val statusListener: PagedLoadingStatusListener<Notification>? = null
) {
    /**
     * Each call creates a new loader with the same adapter, converter and listener.
     */
    fun build(): NotificationListLoader = NotificationListLoader(adapter, convert, statusListener)
}
