/*
 * Reads and writes one SharedPreferences group that holds both the app-wide switches and, per
 * NotificationSettingsType, an on/off flag, a vibration flag and a sound. Each enum entry carries
 * its own three keys, so every per-type getter and setter just picks the entry's key and needs no
 * mapping of its own. Unset keys read as on and vibrating with the default sound, except for the
 * hiding of message text, which reads as off. All setters write asynchronously, and no order of
 * calls is needed.
 */
package de.zennolin.messenger.settings

import android.content.Context
import androidx.annotation.StringRes
import androidx.core.content.edit
import de.weldetia.zennolin.R

/**
 * How the app notifies (group settings_notification): whether it notifies at all, in the app and
 * by push, and per notification type whether it is on, vibrates and which sound it plays.
 */
class NotificationSettings(context: Context) {

    /**
     * Settings opens this same group by the same key for its notification permission and push
     * service flags, so clearing this group would clear those too.
     */
    private val preferences =
        context.getSharedPreferences(SettingsKeys.settingsNotification, Context.MODE_PRIVATE)

    /** A kind of notification with its stored keys; [text] names it to the customization screen. */
    enum class NotificationSettingsType(
        val text: String,
        val enabledKey: String,
        val vibrationKey: String,
        val soundKey: String,
        @StringRes val title: Int
    ) {
        // Renaming an entry's key makes users who set the old key read the default again, because
        // the getters look only at the current key.
        CONVERSATION("conversation", SettingsKeys.settingNotificationsEnabledConversations, SettingsKeys.settingNotificationVibrationEnabledConversations, SettingsKeys.settingNotificationSoundConversations, R.string.notification_type_conversations),
        GROUP_CONVERSATION("group_conversation", SettingsKeys.settingNotificationsEnabledGroupConversations, SettingsKeys.settingNotificationVibrationEnabledGroupConversations, SettingsKeys.settingNotificationSoundGroupConversations, R.string.notification_type_group_conversations),
        CHANNEL("channel", SettingsKeys.settingNotificationsEnabledChannels, SettingsKeys.settingNotificationVibrationEnabledChannels, SettingsKeys.settingNotificationSoundChannels, R.string.notification_type_channels),
        CHANNEL_INVITATION("channel_invitation", SettingsKeys.settingNotificationsEnabledChannelInvitations, SettingsKeys.settingNotificationVibrationEnabledInvitations, SettingsKeys.settingNotificationSoundInvitations, R.string.notification_type_channel_invitations),
        NEW_DEVICE("new_device", SettingsKeys.settingNotificationsEnabledNewDevices, SettingsKeys.settingNotificationVibrationEnabledNewDevices, SettingsKeys.settingNotificationSoundNewDevices, R.string.notification_type_new_devices),
        CALENDAR_EVENTS("calendar_events", SettingsKeys.settingNotificationsEnabledCalendarEvents, SettingsKeys.settingNotificationVibrationEnabledCalendarEvents, SettingsKeys.settingNotificationSoundCalendarEvents, R.string.notification_type_calendar_events),
        POLLS("polls", SettingsKeys.settingNotificationsEnabledPolls, SettingsKeys.settingNotificationVibrationEnabledPolls, SettingsKeys.settingNotificationSoundPolls, R.string.notification_type_polls),
        MEMBERSHIP_REQUEST("membership_request", SettingsKeys.settingNotificationsEnabledMembershipRequests, SettingsKeys.settingNotificationVibrationEnabledMembershipRequests, SettingsKeys.settingNotificationSoundMembershipRequests, R.string.notification_type_membership_requests),
        MEMBERSHIP_EXPIRY("membership_expiry", SettingsKeys.settingNotificationsEnabledMembershipExpiries, SettingsKeys.settingNotificationVibrationEnabledMembershipExpiries, SettingsKeys.settingNotificationSoundMembershipExpiries, R.string.notification_type_membership_expiries),
        OTHER("other", SettingsKeys.settingNotificationsEnabledOther, SettingsKeys.settingNotificationVibrationEnabledOther, SettingsKeys.settingNotificationSoundOther, R.string.notification_type_other);

        companion object {
            /**
             * Returns the same value as the entry's own title.
             */
            @StringRes
            fun titleRes(type: NotificationSettingsType): Int = type.title

            /**
             * The match is exact and case-sensitive: "polls" gives POLLS, "Polls" or null gives
             * null.
             */
            fun fromText(text: String?): NotificationSettingsType? = entries.firstOrNull { it.text == text }
        }
    }

    /**
     * True when the key was never written, so a new type is on until the user turns it off.
     */
    fun isEnabled(type: NotificationSettingsType): Boolean = preferences.getBoolean(type.enabledKey, true)

    fun setEnabled(enabled: Boolean, type: NotificationSettingsType) {
        // The edit is applied asynchronously, but the in-memory value changes at once, so a read
        // right after this sees the new value.
        preferences.edit { putBoolean(type.enabledKey, enabled) }
    }

    /**
     * Read independently of isEnabled, so a type that is turned off still reports its own
     * vibration flag.
     */
    fun isVibrationEnabled(type: NotificationSettingsType): Boolean = preferences.getBoolean(type.vibrationKey, true)

    fun setVibrationEnabled(enabled: Boolean, type: NotificationSettingsType) {
        preferences.edit { putBoolean(type.vibrationKey, enabled) }
    }

    /** The sound's URI, the default notification sound until one is chosen; null plays none. */
    fun getRingtone(type: NotificationSettingsType): String? =
        preferences.getString(type.soundKey, DEFAULT_SOUND)?.ifEmpty { null }

    /** Stores the sound; no sound is kept as an empty text, since a null would drop the key. */
    fun setRingtone(ringtone: String?, type: NotificationSettingsType) {
        // Trace: setRingtone(null) stores "", and getRingtone turns "" back into null (silent). If
        // the key were removed instead, getRingtone would fall back to DEFAULT_SOUND and the
        // silent choice would be lost.
        preferences.edit { putString(type.soundKey, ringtone ?: "") }
    }

    /** Whether the app shows notifications at all. */
    fun areAppNotificationsEnabled(): Boolean =
        preferences.getBoolean(SettingsKeys.settingNotificationManagerEnabled, true)

    fun setAppNotificationsEnabled(enabled: Boolean) {
        // Only the flag is written here; the per-type settings are left as they are.
        preferences.edit { putBoolean(SettingsKeys.settingNotificationManagerEnabled, enabled) }
    }

    /** Whether notifications show while the app is open. */
    fun isInAppEnabled(): Boolean = preferences.getBoolean(SettingsKeys.settingNotificationsEnabledInApp, true)

    fun setInAppEnabled(enabled: Boolean) {
        // Like the other switches, this reads as true until it is written.
        preferences.edit { putBoolean(SettingsKeys.settingNotificationsEnabledInApp, enabled) }
    }

    /** Whether push messages reach this device. */
    fun isPushEnabled(): Boolean = preferences.getBoolean(SettingsKeys.settingNotificationPushEnabled, true)

    fun setPushEnabled(enabled: Boolean) {
        // Stores the user's choice only; nothing here registers or unregisters the push token.
        preferences.edit { putBoolean(SettingsKeys.settingNotificationPushEnabled, enabled) }
    }

    /** Whether a notification hides the message's text. */
    fun isPushCensored(): Boolean = preferences.getBoolean(SettingsKeys.settingNotificationPushCensored, false)

    fun setPushCensored(censored: Boolean) {
        // The only switch in this group whose unset value is false.
        preferences.edit { putBoolean(SettingsKeys.settingNotificationPushCensored, censored) }
    }

    companion object {
        /**
         * The system's notification sound setting. It is used only when a type's key is absent; a
         * stored empty text never falls back to it.
         */
        const val DEFAULT_SOUND = "content://settings/system/notification_sound"
    }
}
