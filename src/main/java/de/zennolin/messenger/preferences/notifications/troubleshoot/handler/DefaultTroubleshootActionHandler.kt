/*
 * Carries out the troubleshoot screen's actions: it opens system settings pages through
 * NotificationUtils, creates notification channels, turns on app notifications and starts push
 * activation. The push token and push service rows share one activation path, guarded by the
 * activating flag. That flag is set before PushRegistrationManager is called and cleared in
 * whichever listener callback fires. The context is held weakly, and once it has been cleared,
 * push row taps do nothing and no callback runs.
 */
package de.zennolin.messenger.preferences.notifications.troubleshoot.handler

import android.content.Context
import android.os.Build.VERSION_CODES.O
import androidx.annotation.RequiresApi
import de.weldetia.zennolin.push_notifications.registration.OnPushActivationListener
import de.weldetia.zennolin.push_notifications.registration.PushRegistrationManager
import de.weldetia.zennolin.push_notifications.utils.NotificationUtils
import de.heinkingmedia.zennolin.stashlog.log
import de.zennolin.messenger.core.extensions.notificationSettings
import java.lang.ref.WeakReference

class DefaultTroubleshootActionHandler(
    val context: WeakReference<Context>,
    val openDnDCallback: (() -> Unit)?
) : TroubleshootActionHandler {

    /**
     * True from the start of activatePush until the listener reports success or failure. While it
     * is set, push row taps are only logged, and if neither callback ever fires they keep
     * returning early.
     */
    private var activating: Boolean = false

    @RequiresApi(O)
    override fun openChannelSettings() {
        NotificationUtils.openChannelSettings(context.get())
    }

    @RequiresApi(O)
    override fun openConversationSettings() {
        NotificationUtils.openConversationSettings(context.get())
    }

    @RequiresApi(O)
    override fun openGroupConversationSettings() {
        NotificationUtils.openGroupConversationSettings(context.get())
    }

    override fun onPushTokenRowClicked(success: (() -> Unit)?, error: ((Exception) -> Unit)?) {
        if (activating) {
            log(this, "Push is already being activated.")
            return
        }
        context.get()?.let { activatePush(it, success, error) }
    }

    @RequiresApi(O)
    override fun openDndSettings() {
        NotificationUtils.openDndSettings(context.get())
    }

    /**
     * This row does not open settings itself; it only runs openDnDCallback and does nothing when
     * that is null.
     */
    override fun onDndRowClicked() {
        openDnDCallback?.invoke()
    }

    override fun onPushServiceRowClicked(success: (() -> Unit)?, error: ((Exception) -> Unit)?) {
        if (activating) {
            log(this, "Push is already being activated.")
            return
        }
        context.get()?.let { activatePush(it, success, error) }
    }

    @RequiresApi(O)
    override fun createNotificationChannels() {
        NotificationUtils.createNotificationChannels(context.get())
    }

    override fun onAppNotificationsRowClicked(
        success: (() -> Unit)?,
        error: (() -> Unit)?
    ) {
        // Always stores enabled and reports success; the error callback is never invoked here.
        notificationSettings().setAppNotificationsEnabled(true)
        success?.invoke()
    }

    /**
     * Aktiviert den PushService
     * */
    @Suppress("SameParameterValue")
    private fun activatePush(
        context: Context,
        success: (() -> Unit)?,
        error: ((Exception) -> Unit)?
    ) {
        activating = true
        PushRegistrationManager.activatePush(context, object : OnPushActivationListener {
            override fun onPushActivated() {
                activating = false
                success?.invoke()
            }

            override fun onPushActivationFailed(e: Exception) {
                activating = false
                error?.invoke(e)
            }
        })
    }
}
