/*
 * Builds a settings screen that lists notification categories. For each category it shows an
 * on/off state and a label that sums up its sound and vibration mix, and tapping a row opens a
 * screen to customize that category. onCreateView inflates the binding first, and setupViews then
 * attaches a fresh ActionHandler and ViewModel to it, so setupViews depends on onCreateView having
 * run. The ViewModel reads and writes the NotificationSettings held by the Settings singleton.
 * Each setter notifies the binding, which then calls the matching getter to re-read the stored
 * value.
 */
package de.weldetia.zennolin.fragments.settings.notifications

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.appcompat.view.ContextThemeWrapper
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin.BR
import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.FragmentNotificationTypesBinding
import de.weldetia.zennolin.utils.CompanyPermissionUtils
import de.weldetia.zennolin.utils.FeatureUtils
import de.weldetia.zennolin.utils.ui.ThemeUtils
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.settings.NotificationSettings
import de.zennolin.messenger.settings.NotificationSettings.NotificationSettingsType
import de.zennolin.messenger.settings.Settings
import de.zennolin.messenger.ui_models.AppBarModel

class NotificationTypesFragment : TopBarBaseFragment() {

    /**
     * Assigned in onCreateView. Any access before that, such as setupViews running first, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dataBinding: FragmentNotificationTypesBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates through a clone of the inflater wrapped in a ContextThemeWrapper, so the layout
        // picks up ThemeUtils.primaryStyleRes on top of the inflater's own theme. attachToParent
        // is false because the fragment returns the root instead of adding it to container.
        dataBinding =
            FragmentNotificationTypesBinding.inflate(
                inflater.cloneInContext(
                    ContextThemeWrapper(
                        inflater.context,
                        ThemeUtils.primaryStyleRes
                    )
                ), container, false
            )
        return dataBinding.root
    }

    /**
     * The only app bar change here is a help link, taken from the advanced-settings URL string
     * resource.
     */
    override fun configureAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setHelpUrl(context, R.string.url_advanced_settings)
    }

    /**
     * Both objects are created anew on every call. The ViewModel's visibility values are therefore
     * fixed at the time setupViews runs.
     */
    override fun setupViews(view: View, context: Context) {
        dataBinding.actionHandler = ActionHandler()
        dataBinding.viewModel = ViewModel()
    }

    /**
     * Declared inner so that its click handling can reach the fragment's getString and
     * openFragment.
     */
    inner class ActionHandler {
        /**
         * Each listener captures one category, so one shared handleClick serves every row.
         */
        private fun createClickListener(type: NotificationSettings.NotificationSettingsType): View.OnClickListener {
            return View.OnClickListener { handleClick(type, it) }
        }

        /**
         * The screen title comes from the category's title resource, and type.text is passed along
         * as the second argument to identify the category to the customize screen.
         */
        private fun handleClick(type: NotificationSettings.NotificationSettingsType, view: View) {
            val title = getString(NotificationSettingsType.titleRes(type))
            openFragment(
                CustomizeNotificationFragment.newInstance(title, type.text),
                true
            )
        }

        /**
         * All ten listeners are built once, when the ActionHandler is constructed, and the layout
         * reads them as properties.
         */
        val channelListener = createClickListener(NotificationSettings.NotificationSettingsType.CHANNEL)
        val conversationListener = createClickListener(NotificationSettings.NotificationSettingsType.CONVERSATION)
        val groupConversationListener = createClickListener(NotificationSettings.NotificationSettingsType.GROUP_CONVERSATION)
        val newDeviceListener = createClickListener(NotificationSettings.NotificationSettingsType.NEW_DEVICE)
        val channelInvitationListener = createClickListener(NotificationSettings.NotificationSettingsType.CHANNEL_INVITATION)
        val calendarEventsListener = createClickListener(NotificationSettings.NotificationSettingsType.CALENDAR_EVENTS)
        val pollsListener = createClickListener(NotificationSettings.NotificationSettingsType.POLLS)
        val membershipRequestListener = createClickListener(NotificationSettings.NotificationSettingsType.MEMBERSHIP_REQUEST)
        val membershipExpiryListener = createClickListener(NotificationSettings.NotificationSettingsType.MEMBERSHIP_EXPIRY)
        val otherListener = createClickListener(NotificationSettings.NotificationSettingsType.OTHER)
    }

    /**
     * Each enable setter first writes the value to settings and then calls notifyPropertyChanged
     * with the BR id of the getter for the same category, for example setChannelsEnabled notifies
     * BR.channelEnabled. This is what makes the binding re-read the stored value.
     */
    class ViewModel : BaseObservable() {
        /**
         * The settings reference is fetched once per ViewModel. All getters and setters then go
         * through this same object.
         */
        private val settings: NotificationSettings = Settings.getInstance().notificationSettings()

        /**
         * Stores the calendar events flag, then signals calendarEventsEnabled so the bound view
         * reloads it.
         */
        fun setCalendarEventsEnabled(notificationEnabledCalendarEvents: Boolean) {
            settings.setEnabled(notificationEnabledCalendarEvents, NotificationSettingsType.CALENDAR_EVENTS)
            notifyPropertyChanged(BR.calendarEventsEnabled)
        }

        @StringRes
        fun getCalendarEventsStyleRes(): Int {
            return getNotificationStyleRes(NotificationSettingsType.CALENDAR_EVENTS)
        }

        @StringRes
        fun getChannelInvitationStyleRes(): Int {
            return getNotificationStyleRes(NotificationSettingsType.CHANNEL_INVITATION)
        }

        @StringRes
        fun getChannelStyleRes(): Int {
            return getNotificationStyleRes(NotificationSettingsType.CHANNEL)
        }

        @StringRes
        fun getConversationStyleRes(): Int {
            return getNotificationStyleRes(NotificationSettingsType.CONVERSATION)
        }

        /**
         * Stores the channel invitation flag and signals channelInvitationEnabled, a singular name
         * that differs from the setter's plural.
         */
        fun setChannelInvitationsEnabled(notificationEnabledChannelInvitations: Boolean) {
            settings.setEnabled(
                notificationEnabledChannelInvitations,
                NotificationSettingsType.CHANNEL_INVITATION
            )
            notifyPropertyChanged(BR.channelInvitationEnabled)
        }

        fun setChannelsEnabled(notificationEnabledChannels: Boolean) {
            settings.setEnabled(notificationEnabledChannels, NotificationSettingsType.CHANNEL)
            notifyPropertyChanged(BR.channelEnabled)
        }

        fun setConversationsEnabled(notificationEnabledConversations: Boolean) {
            settings.setEnabled(
                notificationEnabledConversations,
                NotificationSettingsType.CONVERSATION
            )
            notifyPropertyChanged(BR.conversationEnabled)
        }

        @StringRes
        fun getGroupConversationStyleRes(): Int {
            return getNotificationStyleRes(NotificationSettingsType.GROUP_CONVERSATION)
        }

        @StringRes
        fun getMembershipExpiryStyleRes(): Int {
            return getNotificationStyleRes(NotificationSettingsType.MEMBERSHIP_EXPIRY)
        }

        fun setGroupConversationsEnabled(notificationEnabledGroupConversations: Boolean) {
            settings.setEnabled(
                notificationEnabledGroupConversations,
                NotificationSettingsType.GROUP_CONVERSATION
            )
            notifyPropertyChanged(BR.groupConversationEnabled)
        }

        @StringRes
        fun getMembershipRequestStyleRes(): Int {
            return getNotificationStyleRes(NotificationSettingsType.MEMBERSHIP_REQUEST)
        }

        /**
         * The notified id, membershipExpiryEnabled, must match the getter's property name, or the
         * view keeps showing a stale value.
         */
        fun setMembershipExpiryEnabled(notificationEnabledMembershipExpiry: Boolean) {
            settings.setEnabled(
                notificationEnabledMembershipExpiry,
                NotificationSettingsType.MEMBERSHIP_EXPIRY
            )
            notifyPropertyChanged(BR.membershipExpiryEnabled)
        }

        fun setMembershipRequestsEnabled(notificationEnabledMembershipRequests: Boolean) {
            settings.setEnabled(
                notificationEnabledMembershipRequests,
                NotificationSettingsType.MEMBERSHIP_REQUEST
            )
            notifyPropertyChanged(BR.membershipRequestEnabled)
        }

        @StringRes
        fun getNewDeviceStyleRes(): Int {
            return getNotificationStyleRes(NotificationSettingsType.NEW_DEVICE)
        }

        @StringRes
        fun getOtherStyleRes(): Int {
            return getNotificationStyleRes(NotificationSettingsType.OTHER)
        }

        @StringRes
        fun getPollsStyleRes(): Int {
            return getNotificationStyleRes(NotificationSettingsType.POLLS)
        }

        /**
         * Notifies BR.newDeviceEnabled, the singular property read by the getter further down.
         */
        fun setNewDevicesEnabled(notificationEnabledNewDevices: Boolean) {
            settings.setEnabled(notificationEnabledNewDevices, NotificationSettingsType.NEW_DEVICE)
            notifyPropertyChanged(BR.newDeviceEnabled)
        }

        fun setOtherEnabled(notificationEnabledOther: Boolean) {
            settings.setEnabled(notificationEnabledOther, NotificationSettingsType.OTHER)
            notifyPropertyChanged(BR.otherEnabled)
        }

        fun setPollsEnabled(notificationEnabledPolls: Boolean) {
            settings.setEnabled(notificationEnabledPolls, NotificationSettingsType.POLLS)
            notifyPropertyChanged(BR.pollsEnabled)
        }

        // Picks the style label from whether a ringtone is set and vibration is enabled
        @StringRes
        private fun getNotificationStyleRes(settingsType: NotificationSettingsType): Int {
            // Sound counts as set whenever the ringtone is not null. The ringtone's value does not
            // matter here.
            val sound = settings.getRingtone(settingsType) != null
            val vibration = settings.isVibrationEnabled(settingsType)

            // The combined case must come first, or the sound-only branch would also catch sound
            // plus vibration. Example: a null ringtone with vibration on falls through to
            // vibration_only, and a null ringtone with vibration off ends in silent.
            return when {
                sound && vibration -> R.string.notification_style_sound_vibration
                sound -> R.string.notification_style_sound_only
                vibration -> R.string.notification_style_vibration_only
                else -> R.string.notification_style_silent
            }
        }

        /**
         * Computed once, when the ViewModel is built. The row shows only if both the POLLS feature
         * flag and the polls permission hold, and is GONE otherwise. Nothing notifies a change to
         * it later.
         */
        @Bindable
        val pollsVisibility: Int =
            if (FeatureUtils.isFeatureEnabled("POLLS") && CompanyPermissionUtils.hasPollsPermission()) View.VISIBLE else View.GONE

        /**
         * Enabled states are read from the settings each time the binding asks for them.
         */
        @get:Bindable
        val calendarEventsEnabled: Boolean get() =
            settings.isEnabled(NotificationSettingsType.CALENDAR_EVENTS)

        /**
         * Follows the same rule as pollsVisibility, using the CALENDAR feature flag and the
         * calendar permission, and is likewise fixed at construction.
         */
        @Bindable
        val calendarVisibility: Int =
            if (FeatureUtils.isFeatureEnabled("CALENDAR") && CompanyPermissionUtils.hasCalendarPermission()) View.VISIBLE else View.GONE

        /**
         * Like every enabled getter, this has no backing field, so each read goes to settings.
         */
        @get:Bindable
        val channelInvitationEnabled: Boolean get() =
            settings.isEnabled(NotificationSettingsType.CHANNEL_INVITATION)

        /**
         * Paired with setChannelsEnabled, which notifies this property after writing.
         */
        @get:Bindable
        val channelEnabled: Boolean get() =
            settings.isEnabled(NotificationSettingsType.CHANNEL)

        @get:Bindable
        val conversationEnabled: Boolean get() =
            settings.isEnabled(NotificationSettingsType.CONVERSATION)

        @get:Bindable
        val groupConversationEnabled: Boolean get() =
            settings.isEnabled(NotificationSettingsType.GROUP_CONVERSATION)

        /**
         * Paired with setMembershipExpiryEnabled.
         */
        @get:Bindable
        val membershipExpiryEnabled: Boolean get() =
            settings.isEnabled(NotificationSettingsType.MEMBERSHIP_EXPIRY)

        /**
         * Paired with setMembershipRequestsEnabled, which notifies the singular
         * membershipRequestEnabled.
         */
        @get:Bindable
        val membershipRequestEnabled: Boolean get() =
            settings.isEnabled(NotificationSettingsType.MEMBERSHIP_REQUEST)

        @get:Bindable
        val newDeviceEnabled: Boolean get() =
            settings.isEnabled(NotificationSettingsType.NEW_DEVICE)

        /**
         * Paired with setOtherEnabled.
         */
        @get:Bindable
        val otherEnabled: Boolean get() =
            settings.isEnabled(NotificationSettingsType.OTHER)

        /**
         * Paired with setPollsEnabled. It is read from settings no matter what pollsVisibility is.
         */
        @get:Bindable
        val pollsEnabled: Boolean get() =
            settings.isEnabled(NotificationSettingsType.POLLS)
    }
}
