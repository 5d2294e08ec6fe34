/*
 * Gives each row of the settings overview its title and its click, in code rather than in the
 * layout. Most rows go through the opens extension, which opens the page's class in TopBarActivity
 * with no arguments. The company row instead builds CompanyInfoFragment's arguments itself from
 * the current settings.
 */
package de.zennolin.messenger.preferences

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.FragmentMainPreferenceBinding
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.zennolin.messenger.activities.TopBarActivity
import de.zennolin.messenger.core.ui.row.SCRowIcon
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.weldetia.zennolin.fragments.settings.notifications.NotificationPreferencesFragment
import de.weldetia.zennolin.settings.ui.display.DisplaySettingsFragment
import de.weldetia.zennolin.settings.ui.privacy.PrivacySettingsFragment
import de.zennolin.messenger.preferences.account.AccountPreferenceFragment
import de.zennolin.messenger.preferences.company.CompanyInfoFragment
import de.zennolin.messenger.preferences.invite_user.ActiveRegistrationTokensFragment
import de.zennolin.messenger.core.extensions.currentSettings
import de.zennolin.messenger.settings.server_settings.ServerSettingsFragment
import de.zennolin.messenger.ui_models.AppBarModel

/**
 * The settings overview (opened from the drawer's own-user row, in TopBarActivity): one row for
 * each settings page, each opening its page here.
 */
class MainPreferenceFragment : TopBarBaseFragment() {

    /**
     * Set in onCreateView and used in setupViews, so it must not be touched before the view
     * exists.
     */
    private lateinit var binding: FragmentMainPreferenceBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentMainPreferenceBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun configureAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitle(context, R.string.settings_title)
    }

    /**
     * Each row is an SCRowIcon whose title is set from a string resource before its click handler
     * is attached.
     */
    override fun setupViews(view: View, context: Context) {
        binding.rowAccount.setTitle(R.string.settings_account)
        binding.rowNotifications.setTitle(R.string.settings_notifications)
        binding.rowDisplay.setTitle(R.string.settings_display)
        binding.rowPrivacy.setTitle(R.string.title_privacy)
        binding.rowCompany.setTitle(R.string.settings_company)
        binding.rowInvitations.setTitle(R.string.settings_invitations)
        binding.rowServerSettings.setTitle(R.string.settings_server)
        binding.rowAccount.opens(AccountPreferenceFragment::class.java)
        binding.rowNotifications.opens(NotificationPreferencesFragment::class.java)
        binding.rowDisplay.opens(DisplaySettingsFragment::class.java)
        binding.rowPrivacy.opens(PrivacySettingsFragment::class.java)
        binding.rowCompany.setOnClickListener {
            // The active company is read when the row is tapped, not when the screen is set up, so
            // the company opened is the one active at the time of the tap.
            val company = currentSettings().companySettings
            openFragment(CompanyInfoFragment.createArguments(company.activeCompanyId, company.activeCompanyName))
        }
        binding.rowInvitations.opens(ActiveRegistrationTokensFragment::class.java)
        binding.rowServerSettings.opens(ServerSettingsFragment::class.java)
    }

    /** A click on the row opens [page] in this screen's host, this overview kept to come back to. */
    private fun SCRowIcon.opens(page: Class<out Fragment>) {
        // The bundle names only the page's class and TopBarActivity as host and carries no
        // arguments, so pages that need arguments, like the company page, are wired separately.
        setOnClickListener { openFragment(FragmentCreationBundle.Builder(page, TopBarActivity::class.java).build()) }
    }
}
