/*
 * Fills the account page's rows with their titles and the account's e-mail address, and binds a
 * Handler object whose four methods each open one page. UIModel and Handler are handed to the data
 * binding, so the layout reads the address from the model and reaches the pages through the
 * handler. open builds each page's bundle with no arguments and TopBarActivity as host.
 */
package de.zennolin.messenger.preferences.account

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.FragmentPreferencesAccountBinding
import de.weldetia.zennolin.fragments.settings.email.EmailSettingsFragment
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.settings.ui.account.password.fragment.AccountPasswordChangeFragment
import de.weldetia.zennolin.settings.ui.account.password.fragment.EncryptionPasswordChangeFragment
import de.zennolin.messenger.activities.TopBarActivity
import de.zennolin.messenger.core.extensions.accountSettings
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.preferences.account.devices.list.DevicesFragment
import de.zennolin.messenger.ui_models.AppBarModel

/**
 * The account settings (a page of the settings overview): the account's e-mail address, its
 * login and encryption passwords and its active devices, each opening its own page.
 */
class AccountPreferenceFragment : TopBarBaseFragment() {

    /** What the page shows of the account. */
    class UIModel(val email: String)

    /** The rows' clicks. */
    interface Handler {
        fun onEmailClicked()
        fun onPasswordClicked()
        fun onEncryptionPasswordClicked()
        fun onActiveDevicesClicked()
    }

    private lateinit var binding: FragmentPreferencesAccountBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentPreferencesAccountBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun configureAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitle(context, R.string.settings_account)
    }

    override fun setupViews(view: View, context: Context) {
        binding.rowEmail.setTitle(R.string.email)
        binding.rowPassword.setTitle(R.string.account_password)
        binding.rowEncryption.setTitle(R.string.encryption_password)
        binding.rowActiveDevices.setTitle(R.string.active_devices)
        // The address is read once when the views are set up; the model holds a plain string and
        // does not update by itself.
        binding.uiModel = UIModel(accountSettings().getEmail())
        // An anonymous object is enough, since every click only forwards a page class to open.
        binding.handler = object : Handler {
            override fun onEmailClicked() {
                open(EmailSettingsFragment::class.java)
            }

            override fun onPasswordClicked() = open(AccountPasswordChangeFragment::class.java)

            override fun onEncryptionPasswordClicked() = open(EncryptionPasswordChangeFragment::class.java)

            override fun onActiveDevicesClicked() = open(DevicesFragment::class.java)
        }
    }

    /**
     * Shared by all four handler methods; a page that needs arguments cannot be opened through it.
     */
    private fun open(page: Class<out Fragment>) =
        openFragment(FragmentCreationBundle.Builder(page, TopBarActivity::class.java).build())
}
