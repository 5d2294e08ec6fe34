/*
 * Data-binding model for the header of one notification type's settings. Getters read
 * NotificationSettings for that type on every call. Setters write through and then notify both the
 * flag and its description property, so a bound switch and its text refresh together. A setter
 * given the value already stored returns without writing or notifying.
 */
package de.weldetia.zennolin.shared.view_model.settings.notifications

import androidx.databinding.BaseObservable
import de.weldetia.zennolin.BR
import de.weldetia.zennolin.R
import de.zennolin.messenger.settings.NotificationSettings
import de.zennolin.messenger.settings.NotificationSettings.NotificationSettingsType

/** The top of a notification type's customization: whether the type notifies and vibrates. */
class NotificationSoundHeaderModel(
    private val settings: NotificationSettings,
    private val type: NotificationSettingsType
) : BaseObservable() {

    fun isNotificationEnabled(): Boolean = settings.isEnabled(type)

    fun setNotificationEnabled(enabled: Boolean) {
        // An unchanged value skips the write and both notifications.
        if (enabled == isNotificationEnabled()) return
        settings.setEnabled(enabled, type)
        notifyPropertyChanged(BR.notificationsEnabled)
        // The description string is derived from the flag, so it is notified as well, or its text
        // would keep the old state.
        notifyPropertyChanged(BR.notificationsEnabledDescription)
    }

    /**
     * Returns a string resource id, not text.
     */
    fun getNotificationDescription(): Int =
        if (isNotificationEnabled()) R.string.notification_type_enabled else R.string.notification_type_disabled

    fun isVibrationEnabled(): Boolean = settings.isVibrationEnabled(type)

    fun setVibrationEnabled(enabled: Boolean) {
        if (enabled == isVibrationEnabled()) return
        settings.setVibrationEnabled(enabled, type)
        notifyPropertyChanged(BR.vibrationEnabled)
        // Same pairing as for notifications: the vibration description follows the flag.
        notifyPropertyChanged(BR.vibrationEnabledDescription)
    }

    fun getVibrationDescription(): Int =
        if (isVibrationEnabled()) R.string.notification_vibration_on else R.string.notification_vibration_off
}
