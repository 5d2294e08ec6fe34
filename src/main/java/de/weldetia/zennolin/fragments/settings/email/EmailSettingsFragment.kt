package de.weldetia.zennolin.fragments.settings.email

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.edit
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.lifecycle.lifecycleScope
import de.weldetia.zennolin.BR
import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.FragmentPreferencesEmailNotificationsBinding
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import de.zennolin.messenger.core.extensions.ui.showToast
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.settings.SettingsKeys
import de.zennolin.messenger.ui_models.AppBarModel
import kotlinx.coroutines.launch

/**
 * The account's e-mails (from the account settings' e-mail row): whether the server sends the
 * account e-mail notifications at all, and then whether it mails a login of a new device. Each
 * change is sent to the server ("notifications", "device_notifications") and kept on the device
 * once the server took it. A warning shows while the account's e-mail address isn't validated.
 */
class EmailSettingsFragment : TopBarBaseFragment() {

    private lateinit var binding: FragmentPreferencesEmailNotificationsBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentPreferencesEmailNotificationsBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun configureAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitle(context, R.string.email)
    }

    override fun setupViews(view: View, context: Context) {
        binding.rowFirstToggle.setTitle(R.string.email_notifications_general)
        binding.rowSecondToggle.setTitle(R.string.email_notifications_new_devices)
        binding.textView.setText(R.string.email_validation_warning)
        val model = UIModel(context)
        binding.setEmailUiModel(model)
        viewLifecycleOwner.lifecycleScope.launch {
            val own = ConnectionUtils.getConnectionManager().getUserConn().getOwnUser()
            (own as? ApiSuccessResponse)?.body?.let { model.emailValidated = it.emailValidated != null }
        }
    }

    /** The page's state; a switch changed by the user is sent to the server, and set back if it refuses. */
    inner class UIModel(context: Context) : BaseObservable() {

        private val preferences = context.getSharedPreferences(SettingsKeys.settingsAccount, Context.MODE_PRIVATE)

        private var general = preferences.getBoolean(SettingsKeys.settingAccountEmailNotifications, true)
        private var newDevices = preferences.getBoolean(SettingsKeys.settingAccountEmailNotificationsNewDevices, true)

        /** Whether the account's e-mail address is validated; true until the server tells. */
        var emailValidated: Boolean = true
            set(value) {
                field = value
                notifyPropertyChanged(BR.emailValidationWarningVisibility)
            }

        @Bindable
        fun isFirstToggleChecked(): Boolean = general

        fun setFirstToggleChecked(checked: Boolean) {
            if (checked == general) return
            general = checked
            notifyPropertyChanged(BR.generalChecked)
            notifyPropertyChanged(BR.emailNewDevicesVisibility)
            store("notifications", SettingsKeys.settingAccountEmailNotifications, checked) {
                general = !checked
                notifyPropertyChanged(BR.generalChecked)
                notifyPropertyChanged(BR.emailNewDevicesVisibility)
            }
        }

        @Bindable
        fun isSecondToggleChecked(): Boolean = newDevices

        fun setSecondToggleChecked(checked: Boolean) {
            if (checked == newDevices) return
            newDevices = checked
            notifyPropertyChanged(BR.newDevicesChecked)
            store("device_notifications", SettingsKeys.settingAccountEmailNotificationsNewDevices, checked) {
                newDevices = !checked
                notifyPropertyChanged(BR.newDevicesChecked)
            }
        }

        /** The new devices' row shows while e-mail notifications are on. */
        @Bindable
        fun getSecondToggleVisibility(): Int = if (general) View.VISIBLE else View.GONE

        @Bindable
        fun getTextVisibility(): Int = if (emailValidated) View.GONE else View.VISIBLE

        private fun store(serverKey: String, key: String, checked: Boolean, undo: () -> Unit) {
            viewLifecycleOwner.lifecycleScope.launch {
                val response = ConnectionUtils.getConnectionManager().getAccountConnection().updateSetting(serverKey, checked)
                if (response is ApiSuccessResponse && response.body) {
                    preferences.edit { putBoolean(key, checked) }
                } else {
                    undo()
                    showToast(R.string.email_notifications_error)
                }
            }
        }
    }
}
