package de.zennolin.messenger.preferences.notifications.troubleshoot.data

import android.content.Context
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.O
import de.weldetia.zennolin.push_notifications.utils.NotificationUtils
import de.zennolin.messenger.core.extensions.doNotDisturbSettings
import de.zennolin.messenger.core.extensions.notificationSettings
import de.zennolin.messenger.core.extensions.pushSettings
import de.zennolin.messenger.settings.NotificationSettings.NotificationSettingsType.CHANNEL
import de.zennolin.messenger.settings.NotificationSettings.NotificationSettingsType.CONVERSATION
import de.zennolin.messenger.settings.NotificationSettings.NotificationSettingsType.GROUP_CONVERSATION
import java.lang.ref.WeakReference

/**
 * Holds the Context only weakly, so this provider does not keep a screen alive. Every system-level
 * check passes context.get(), which is null once the Context has been collected.
 */
class TroubleshootInfoProvider(val context: WeakReference<Context>) {

    /**
     * Überprüft ob Push-Benachrichtigungen innerhalb der App aktiviert sind
     *
     * @return Ob Notifications innerhalb der App aktiviert sind
     * */
    fun isAppNotificationsEnabled(): Boolean = notificationSettings().areAppNotificationsEnabled()

    /**
     * Überprüfe ob Channels für PushNotifications erlaubt sind
     *
     * @return Ob Channels für PushNotifications erlaubt werden
     * */
    fun areChannelsEnabled(): Boolean {
        return when {
            // From Android O on, the system's channel setting decides. Older versions have no
            // notification channels, so the app's own per-type setting is read instead.
            SDK_INT >= O -> NotificationUtils.areChannelNotificationsEnabled(context.get())
            else -> notificationSettings().isEnabled(CHANNEL)
        }
    }

    /**
     * Überprüfe ob Conversations für PushNotifications erlaubt sind
     *
     * @return Ob Conversations für PushNotifications erlaubt werden
     * */
    fun areConversationsEnabled(): Boolean {
        return when {
            // Same split as for channels: the system setting on O and later, the app setting
            // before.
            SDK_INT >= O -> NotificationUtils.areConversationNotificationsEnabled(context.get())
            else -> notificationSettings().isEnabled(CONVERSATION)
        }
    }

    /** Überprüfe ob der DoNotDisturb Mode aktiviert ist */
    fun isDndActive(): Boolean = doNotDisturbSettings().isAnyActive()

    /** Überprüft ob Group Conversations für PushNotifications erlaubt sind */
    @Suppress("MemberVisibilityCanBePrivate")
    fun areGroupConversationsEnabled(): Boolean {
        return when {
            // Same split again.
            SDK_INT >= O -> NotificationUtils.areGroupConversationNotificationsEnabled(context.get())
            else -> notificationSettings().isEnabled(GROUP_CONVERSATION)
        }
    }

    /**
     * Überprüft ob der PushService aktiviert wurde
     *
     * @return Ob die PushNotifications erlaubt wurden
     * */
    fun isPushServiceEnabled(): Boolean = notificationSettings().isPushEnabled()

    /**
     * Holt sich den Push-Token
     *
     * @return Push-Token
     * */
    val pushToken: String
        get() = pushSettings().pushToken()

    /**
     * Überprüft ob die Push-Benachrichtigungen innerhalb der Smartphone-Einstellungen
     * erlaubt wurden
     *
     * @return Ob Push-Benachrichtigungen innerhalb der System-Einstellungen erlaubt wurden
     * */
    fun areSystemNotificationsEnabled(): Boolean {
        // Unlike the per-type checks, this reads the system setting on every Android version.
        return NotificationUtils.areNotificationsEnabled(context.get())
    }
}
