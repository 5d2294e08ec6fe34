package de.weldetia.zennolin.globals.lifecycle

import android.app.Application
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import de.heinkingmedia.zennolin.stashlog.logInfo

/**
 * Below API 33 notifications need no permission, but the user can switch them off in the system
 * settings while the app is away. Each time the app comes to the foreground this checks the
 * state again and logs a change.
 */
class NotificationsEnableStateObserver(private val application: Application) : DefaultLifecycleObserver {

    private var enabled: Boolean? = null

    override fun onStart(owner: LifecycleOwner) {
        val nowEnabled = NotificationManagerCompat.from(application).areNotificationsEnabled()
        if (enabled != null && enabled != nowEnabled) {
            logInfo("Notifications were ${if (nowEnabled) "enabled" else "disabled"} in the system settings")
        }
        enabled = nowEnabled
    }
}
