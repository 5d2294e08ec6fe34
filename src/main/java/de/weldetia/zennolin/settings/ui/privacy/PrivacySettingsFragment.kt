/*
 * Shows the privacy settings screen and keeps its switches in step with the stored account
 * settings. onCreateView inflates the layout under the theme chosen in settings and binds an inner
 * UIModel. The model's getters read the current settings. Its setters either write location
 * sharing directly or go through AccountSettingsViewModel, refreshing the bound property once the
 * returned LiveData reports success. Location permission answers arrive in
 * onRequestPermissionsResult, which turns sharing on when granted and otherwise shows a dialog.
 */
package de.weldetia.zennolin.settings.ui.privacy

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import de.weldetia.zennolin.BR
import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.FragmentSettingsPrivacyBinding
import de.weldetia.zennolin.dataholder.CompanyDataManager
import de.weldetia.zennolin_api.model.enums.MarketplaceModule
import de.zennolin.messenger.core.extensions.locationPermission
import de.weldetia.zennolin.utils.SystemPermissionUtils
import de.zennolin.messenger.core.extensions.ui.createDialogBuilder
import de.zennolin.messenger.core.extensions.ui.toVisibleFlag
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.settings.ui.privacy.user_blocking.BlockedUsersFragment
import de.zennolin.messenger.core.extensions.accountSettings
import de.zennolin.messenger.core.extensions.currentSettings
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.settings.AccountSettingsViewModel
import de.zennolin.messenger.ui_models.AppBarModel
import java.lang.ref.WeakReference

class PrivacySettingsFragment : TopBarBaseFragment() {
    /**
     * Binding model for the layout. As an inner class it reaches the fragment's viewModel,
     * viewLifecycleOwner and openFragment, so its setters only work while the fragment's view
     * exists.
     */
    inner class UIModel(activity: Activity?) : BaseObservable() {
        /**
         * Holds the activity weakly, so get() can return null once the activity has gone; that
         * value is passed straight to isPermissionGranted.
         */
        private val activityRef: WeakReference<Activity?> = WeakReference(activity)

        /**
         * Assigned once in init and bound to the blocked users row.
         */
        val clickListener: View.OnClickListener

        val defaultVisibility: Int
            get() = currentSettings().defaultVisibilitySettings().isEnabled.toVisibleFlag()

        /**
         * Returns VISIBLE at the first company whose enabled modules contain VOIP, skipping
         * companies whose module list is null; an empty company list gives GONE. For example,
         * companies with [null, [VOIP]] yield VISIBLE at the second entry.
         */
        val voipCompanyVisibility: Int
            get() {
                for (company in CompanyDataManager.INSTANCE.companiesArray) {
                    val enabledModules = company.marketplace().enabledModules()
                    if (enabledModules != null && enabledModules.contains(MarketplaceModule.VOIP)) {
                        return View.VISIBLE
                    }
                }
                return View.GONE
            }

        @get:Bindable
        val isLocationSharingEnabled: Boolean
            get() = currentSettings().isShareLocationEnabled

        /**
         * Acts only when the requested value differs from the stored one. Turning sharing on is
         * stored only if the permission check passes. The change is fired either way, so with the
         * permission missing the switch re-reads false and flips back.
         */
        fun setLocationSharing(enabled: Boolean) {
            if (isLocationSharingEnabled != enabled) {
                if (enabled) {
                    if (SystemPermissionUtils.isPermissionGranted(activityRef.get(), 995)) {
                        accountSettings().accountPrivacySettings().setShareLocation(true)
                    }
                } else {
                    accountSettings().accountPrivacySettings().setShareLocation(false)
                }
                // data binding id of isLocationSharingEnabled
                notifyPropertyChanged(BR.sendLocation)
            }
        }


        @get:Bindable
        val isFirstPrivacyOptionEnabled: Boolean
            get() = accountSettings().showOnlineStatus

        fun setFirstPrivacyOption(enabled: Boolean) {
            if (isFirstPrivacyOptionEnabled != enabled) {
                // Nothing is written here: the bound value is refreshed only when the view model's
                // LiveData reports success. Observing with viewLifecycleOwner stops the callback
                // once the view is destroyed.
                viewModel.updateFirstPrivacyOption(isFirstPrivacyOptionEnabled).observe(
                    viewLifecycleOwner
                ) { onPrimarySettingResult(resource = it) }
            }
        }

        @get:Bindable
        val isSecondPrivacyOptionEnabled: Boolean
            get() = accountSettings().showReadStatus

        fun setSecondPrivacyOption(enabled: Boolean) {
            if (isSecondPrivacyOptionEnabled != enabled) {
                viewModel.updateSecondPrivacyOption(isSecondPrivacyOptionEnabled).observe(
                    viewLifecycleOwner
                ) { onSecondarySettingResult(resource = it) }
            }
        }

        /**
         * Inverted view of allowsVoipCalls: true means calls are not allowed.
         */
        @get:Bindable
        val isThirdPrivacyOptionDisabled: Boolean
            get() = !accountSettings().allowsVoipCalls

        fun setThirdPrivacyOption(enabled: Boolean) {
            if (isThirdPrivacyOptionDisabled != enabled) {
                viewModel.updateThirdPrivacyOption(!isThirdPrivacyOptionDisabled).observe(
                    viewLifecycleOwner
                ) { onTertiarySettingResult(resource = it) }
            }
        }

        /**
         * Uses the same scan as voipCompanyVisibility, with the same handling of null module lists
         * and an empty company list.
         */
        val voipCallButtonVisibility: Int
            get() {
                for (company in CompanyDataManager.INSTANCE.companiesArray) {
                    val enabledModules = company.marketplace().enabledModules()
                    if (enabledModules != null && enabledModules.contains(MarketplaceModule.VOIP)) {
                        return View.VISIBLE
                    }
                }
                return View.GONE
            }

        /* pending: the fourth option: nothing names what it holds
        @get:Bindable
        val isFourthPrivacyOptionEnabled: Boolean
            get() = Settings.current().isFourthOptionEnabled

        */

        private fun onPrimarySettingResult(resource: Resource<*>) {
            // Only success triggers a refresh; any other resource state leaves the binding
            // untouched.
            if (resource.isSuccessful()) {
                // data binding id of isFirstPrivacyOptionEnabled
                notifyPropertyChanged(BR.showOnlineStatus)
            }
        }

        private fun onSecondarySettingResult(resource: Resource<*>) {
            if (resource.isSuccessful()) {
                // data binding id of isSecondPrivacyOptionEnabled
                notifyPropertyChanged(BR.showReadStatus)
            }
        }

        private fun onTertiarySettingResult(resource: Resource<*>) {
            if (resource.isSuccessful()) {
                // data binding id of isThirdPrivacyOptionDisabled
                notifyPropertyChanged(BR.suppressCalls)
            }
        }

        /**
         * Pushes a new BlockedUsersFragment each time the row is clicked.
         */
        private fun onBlockedUsersClick(v: View) {
            openFragment(BlockedUsersFragment.newInstance(), true)
        }

        init {
            clickListener = View.OnClickListener { v -> onBlockedUsersClick(v) }
        }
    }

    /**
     * Set in onCreateView; reading it earlier, for example from a permission result, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var uiModel: UIModel

    /**
     * Built on first access of viewModel through ViewModelProvider(this), so the instance is
     * scoped to this fragment's ViewModelStore.
     */
    private val viewModelLazy = lazy(::createViewModel)

    val viewModel by viewModelLazy

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout is inflated through a wrapper carrying the theme from the settings, so it
        // follows the chosen theme rather than only the host's theme.
        val themeId = currentSettings().getThemeSettings().getTheme().getThemeRes()
        val themeWrapper = ContextThemeWrapper(inflater.context, themeId)
        // cloneInContext keeps the inflater's setup but resolves theme attributes against the
        // wrapper.
        val themeInflater = inflater.cloneInContext(themeWrapper)
        val binding: FragmentSettingsPrivacyBinding =
            DataBindingUtil.inflate(
                themeInflater,
                R.layout.fragment_settings_privacy,
                container,
                false
            )
        // A new model is created on each view creation and holds the current activity.
        uiModel = UIModel(activity)
        binding.uiModel = uiModel
        return binding.root
    }

    override fun configureAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitle(context, R.string.title_privacy)
    }

    private fun createViewModel() =
        ViewModelProvider(this)[AccountSettingsViewModel::class.java]

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // 995: location permission request code
        if (requestCode == 995) {
            // The permission is checked again against the system rather than read from
            // grantResults.
            val acceptedPermission = SystemPermissionUtils.isPermissionGranted(
                activity,
                locationPermission
            )
            if (acceptedPermission) {
                // Goes through the same setter as the switch, so the setting is stored only if
                // that setter's own permission check also passes, and the switch is refreshed.
                uiModel.setLocationSharing(true)
            } else {
                // A null activity counts as no rationale.
                val showRationale = activity?.shouldShowRequestPermissionRationale(
                    "android.permission.ACCESS_FINE_LOCATION"
                ) ?: false

                // Without a context no dialog can be built, so the result is dropped.
                val ctx = context ?: return

                // With no rationale to show, the request is not repeated; only
                // SystemPermissionUtils' explanatory dialog appears.
                if (!showRationale) SystemPermissionUtils.showPermissionDialog(
                    ctx,
                    R.string.permission_required_title,
                    ctx.getString(R.string.permission_required_body_send_location),
                    null
                )

                // With a rationale, the positive button asks for the permission again under the
                // same code, so its answer comes back into this method.
                if (showRationale) {
                    ctx.createDialogBuilder()
                        .setTitle(R.string.permission_required_title)
                        .setMessage(R.string.permission_required_body_send_location)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.retry) { di: DialogInterface?, v: Int ->
                            SystemPermissionUtils.requestPermission(
                                activity,
                                995
                            )
                        }
                        .show()
                }
            }
        } else {
            // Other request codes are handled by the base class.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }
}
