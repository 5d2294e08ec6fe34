/*
 * Declares the actions the troubleshoot screen triggers. The push token, push service and app
 * notification row handlers take optional success and error callbacks that default to null, so
 * callers may pass neither.
 */
package de.zennolin.messenger.preferences.notifications.troubleshoot.handler

interface TroubleshootActionHandler {

    fun openChannelSettings()

    fun openConversationSettings()

    fun openGroupConversationSettings()

    fun onPushTokenRowClicked(success: (() -> Unit)? = null, error: ((Exception) -> Unit)? = null)

    fun openDndSettings()

    fun onDndRowClicked()

    fun onPushServiceRowClicked(
        success: (() -> Unit)? = null,
        error: ((Exception) -> Unit)? = null
    )

    fun createNotificationChannels()

    fun onAppNotificationsRowClicked(success: (() -> Unit)? = null, error: (() -> Unit)? = null)
}
