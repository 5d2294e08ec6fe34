/*
 * Sets the titles of the rows and hands a NotificationSettingsGeneralUIModel to the data binding,
 * which reads its getters and calls its setters when a row is toggled. The model keeps no state of
 * its own: each getter reads the notification settings anew. Setters whose change affects other
 * rows end with notifyChange, so the binding rereads every property. The navigation rows open
 * further pages in a TopBarActivity through openFragment.
 */
package de.weldetia.zennolin.fragments.settings.notifications

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.BaseObservable
import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.FragmentPreferencesNotificationsBinding
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.push_notifications.registration.PushRegistrationManager
import de.weldetia.zennolin.settings.ui.notification.DoNotDisturbPreferenceFragment
import de.weldetia.zennolin.utils.SocketPushServiceUtils
import de.zennolin.messenger.activities.TopBarActivity
import de.zennolin.messenger.core.extensions.notificationSettings
import de.zennolin.messenger.core.extensions.pushSettings
import de.zennolin.messenger.core.extensions.ui.toGoneFlag
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.preferences.notifications.troubleshoot.view.NotificationTroubleshootFragment
import de.zennolin.messenger.settings.Settings
import de.zennolin.messenger.ui_models.AppBarModel

/**
 * The notification settings: whether the app notifies, in the app and by push, whether
 * notifications hide the message's text, and the ways on to the notification types, the
 * do-not-disturb times and the troubleshooting page.
 */
class NotificationPreferencesFragment : TopBarBaseFragment() {

    /**
     * The bundle that opens this page in a TopBarActivity; the page takes no arguments.
     */
    companion object {
        @JvmStatic
        fun createBundle(): FragmentCreationBundle =
            FragmentCreationBundle.Builder(NotificationPreferencesFragment::class.java, TopBarActivity::class.java).build()
    }

    private lateinit var binding: FragmentPreferencesNotificationsBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentPreferencesNotificationsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun configureAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitle(context, R.string.notification_settings_title)
    }

    override fun setupViews(view: View, context: Context) {
        binding.rowNotifications.setTitle(R.string.notification_settings_notifications)
        binding.rowNotificationsInApp.setTitle(R.string.notification_settings_in_app)
        binding.rowNotificationsCensor.setTitle(R.string.notification_settings_censor)
        binding.rowNotificationsGooglePush.setTitle(R.string.notification_settings_google_push)
        binding.rowNotificationsSocketPush.setTitle(R.string.notification_settings_socket_push)
        binding.rowNotificationsCustomize.setTitle(R.string.notification_settings_customize)
        binding.rowDnd.setTitle(R.string.notification_settings_dnd)
        binding.rowNotificationsTroubleshoot.setTitle(R.string.troubleshoot_setting_title)
        // The titles are set first; the binding then takes each switch's state and visibility from
        // this model.
        binding.generalUiModel = NotificationSettingsGeneralUIModel()
    }

    /** The page's switches, each read from and written to the notification settings. */
    inner class NotificationSettingsGeneralUIModel : BaseObservable() {
        /**
         * Looked up once, when setupViews creates the model.
         */
        private val settings = notificationSettings()

        fun isNotificationsChecked(): Boolean = settings.areAppNotificationsEnabled()

        fun setNotificationsChecked(checked: Boolean) {
            // When the switch already matches the setting, the method returns early, so nothing is
            // written and nothing is notified.
            if (checked == isNotificationsChecked()) return
            settings.setAppNotificationsEnabled(checked)
            // the censor row follows the main switch
            notifyChange()
        }

        fun isInAppChecked(): Boolean = settings.isInAppEnabled()

        /**
         * A plain write with no notification, since no other row's state is derived from it.
         */
        fun setInAppChecked(checked: Boolean) = settings.setInAppEnabled(checked)

        fun isCensorChecked(): Boolean = settings.isPushCensored()

        fun setCensorChecked(checked: Boolean) = settings.setPushCensored(checked)

        /**
         * The censor row is enabled only while app notifications are on, which is why
         * setNotificationsChecked notifies every property.
         */
        fun isCensorEnabled(): Boolean = settings.areAppNotificationsEnabled()

        fun isGooglePushChecked(): Boolean = settings.isPushEnabled()

        fun setGooglePushChecked(checked: Boolean) {
            if (checked == isGooglePushChecked()) return
            // Both push switches read and write the same isPushEnabled setting, so turning either
            // one on shows both as on after notifyChange.
            settings.setPushEnabled(checked)
            // Registration happens only when switching on; switching off only stores the setting.
            // Without a context, the setting is still stored but nothing registers.
            if (checked) context?.let { PushRegistrationManager.register(it) }
            notifyChange()
        }

        fun isSocketPushChecked(): Boolean = settings.isPushEnabled()

        fun setSocketPushChecked(checked: Boolean) {
            if (checked == isSocketPushChecked()) return
            settings.setPushEnabled(checked)
            // As with push registration, the service is started only when switching on, and only
            // while the fragment has a context.
            if (checked) context?.let { SocketPushServiceUtils.start(it) }
            notifyChange()
        }

        /** Whether this device holds a push token. */
        fun getGooglePushDescription(): Int =
            if (pushSettings().pushToken().isBlank()) R.string.notification_push_not_registered else R.string.notification_push_registered

        fun getSocketPushDescription(): Int = R.string.notification_socket_push_description

        /**
         * The two push rows depend on different checks, so either, both or neither may be shown.
         */
        fun getGooglePushVisibility(): Int = (!Settings.getInstance().isExternalPushServicesAllowed()).toGoneFlag()

        fun getSocketPushVisibility(): Int = (!SocketPushServiceUtils.isEnabled()).toGoneFlag()

        /**
         * Each read returns a new listener, which opens the do-not-disturb page.
         */
        fun getDndClickListener(): View.OnClickListener =
            View.OnClickListener { openFragment(DoNotDisturbPreferenceFragment.createBundle()) }

        /**
         * Opens NotificationTypesFragment without arguments; the clicked view is not used.
         */
        fun onCustomizeClick(view: View) {
            openFragment(FragmentCreationBundle.Builder(NotificationTypesFragment::class.java, TopBarActivity::class.java).build())
        }

        /**
         * Opens the troubleshooting page without arguments.
         */
        fun onTroubleshootClick() {
            openFragment(FragmentCreationBundle.Builder(NotificationTroubleshootFragment::class.java, TopBarActivity::class.java).build())
        }
    }
}
