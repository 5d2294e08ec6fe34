/*
 * Shows one company's details on a swipe-to-refresh screen and lets the user extend the
 * membership, leave the company or open its roles. createArguments packs the id and name,
 * readArguments unpacks them, and hasRequiredArguments rejects a missing id. observeData loads the
 * company through CompanyViewModel and binds a CompanyInfoUIModel plus a fresh
 * CompanyActionHandler to the layout, while onRefresh reloads it as a user call. Leaving the
 * currently active company closes the screen only after an API-sourced company list has been
 * handled.
 */
package de.zennolin.messenger.preferences.company

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.BaseActivity
import de.weldetia.zennolin.companies.CompanyRepository
import de.weldetia.zennolin.companies.CompanyViewModel
import de.weldetia.zennolin.databinding.FragmentCompanyInfoBinding
import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.repository.DataSource
import de.weldetia.zennolin.utils.DateUtils
import de.weldetia.zennolin_api.customs.APIDate
import de.zennolin.messenger.activities.TopBarActivity
import de.zennolin.messenger.core.extensions.bindRefreshing
import de.zennolin.messenger.core.extensions.currentCompanyId
import de.zennolin.messenger.core.extensions.observeResult
import de.zennolin.messenger.core.extensions.unsetLong
import de.zennolin.messenger.core.extensions.isUnset
import de.zennolin.messenger.core.extensions.ui.getColorFromAttr
import de.zennolin.messenger.core.extensions.ui.createDialogBuilder
import de.zennolin.messenger.core.extensions.ui.showToast
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.settings.Settings
import de.zennolin.messenger.ui_models.AppBarModel

/**
 * Serves as its own swipe refresh listener, and setupViews registers it on the layout's swipe
 * view.
 */
class CompanyInfoFragment : TopBarBaseFragment(), SwipeRefreshLayout.OnRefreshListener {

    companion object {
        @JvmStatic
        fun createArguments(
            companyId: Long,
            companyName: String
        ): FragmentCreationBundle {
            // These keys must match the ones readArguments reads, and the name becomes the app bar
            // title in configureAppBar.
            return FragmentCreationBundle
                .Builder(CompanyInfoFragment::class.java, TopBarActivity::class.java)
                .putLong("key_company_id", companyId)
                .putString("key_company_name", companyName)
                .build()
        }
    }

    private val viewModel: CompanyViewModel by viewModels()
    /**
     * Keeps the unset marker until readArguments finds the id key, so hasRequiredArguments fails
     * for a bundle without it.
     */
    private var companyId: Long = unsetLong()
    private var companyName: String = ""
    private lateinit var binding: FragmentCompanyInfoBinding
    /**
     * Set only by a successful load in observeData, which sets it before handing the handler to
     * the binding, so the handler's rolesListener always finds it initialised.
     */
    private lateinit var model: CompanyInfoUIModel

    // region Overrides
    // --------------------------------------------------------------------------------
    // Overrides
    // --------------------------------------------------------------------------------
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout is inflated through a wrapper around the theme chosen in Settings, so the
        // layout's theme attributes come from that theme and not from the container's context.
        val themeWrapper = ContextThemeWrapper(inflater.context, Settings.getInstance().getThemeSettings().getTheme().getThemeRes())
        val themeInflater = LayoutInflater.from(themeWrapper)
        binding = FragmentCompanyInfoBinding.inflate(themeInflater, container, false)
        return binding.root
    }

    override fun configureAppBar(model: AppBarModel, context: Context) {
        model.title = companyName
    }

    fun getSwipeRefreshId(): Int {
        return R.id.swipe_refresh
    }
    // endregion


    // region Lifecycle
    // --------------------------------------------------------------------------------
    // Lifecycle
    // --------------------------------------------------------------------------------
    override fun readArguments(arguments: Bundle) {
        super.readArguments(arguments)
        // If the id key is absent or the fragment has no context, both fields keep their defaults:
        // an unset id and an empty title.
        if (arguments.containsKey("key_company_id") && context != null) {
            companyId = arguments.getLong("key_company_id", unsetLong())
            companyName = arguments.getString("key_company_name", "")
        }
    }

    override fun observeData(viewLifecycleOwner: LifecycleOwner) {
        super.observeData(viewLifecycleOwner)

        // Failed results and results without data are skipped, so the last bound model stays on
        // screen, and each success rebinds both the model and a new handler.
        viewModel.getCompany(companyId).observe(viewLifecycleOwner) { res ->
            val company = res.data
            if (!res.isSuccess() || company == null)
                return@observe

            model = CompanyInfoUIModel(company)
            binding.setModel(model)
            binding.setHandler(CompanyActionHandler())
        }
    }

    override fun onRefresh() {
        // Also called from onExtendMembershipResult, so it needs binding and the view lifecycle
        // owner, which means a created view.
        bindRefreshing(binding.swipeRefresh, viewLifecycleOwner, viewModel.refreshCompany(companyId, DataHolder.CallSource.USER))
    }
    // endregion


    // region Helper methods
    // --------------------------------------------------------------------------------
    // Helper methods
    // --------------------------------------------------------------------------------
    override fun hasRequiredArguments(): Boolean {
        // For example, a bundle built without key_company_id leaves companyId unset, so this
        // returns false even if the base checks pass.
        return super.hasRequiredArguments() && !isUnset(companyId)
    }

    override fun setupViews(rootView: View, context: Context) {
        binding.swipeRefresh.setOnRefreshListener(this)
        // Both colours are read from theme attributes of the context passed in, so they follow the
        // same theme as the inflated layout.
        val attrSwipeProgressbarBg = context.getColorFromAttr(R.attr.swipeRefreshProgressbarBackground)
        binding.swipeRefresh.setProgressBackgroundColorSchemeColor(attrSwipeProgressbarBg)
        binding.swipeRefresh.setColorSchemeColors(context.getColorFromAttr(R.attr.swipeRefreshProgressbarTint))
    }
    // endregion


    // region Click listeners
    // --------------------------------------------------------------------------------
    // Click listeners
    // --------------------------------------------------------------------------------

    inner class CompanyActionHandler {

        private fun observeCompanies(companyId: Long) {
            // Results that failed or came from any source other than the API are ignored, so only
            // a server list decides whether the screen closes; the screen closes when
            // handleCompanyList returns true.
            viewModel.getCompanies(DataHolder.CallSource.USER).observeResult(viewLifecycleOwner) { companiesRes ->
                if (!companiesRes.isSuccess() || companiesRes.dataSource != DataSource.API)
                    return@observeResult

                val companies = companiesRes.data ?: return@observeResult
                if (CompanyRepository.handleCompanyList(companies, activity)) {
                    closeFragment()
                }
            }
        }

        @JvmField
        val extendMembershipListener = View.OnClickListener { onExtendMembershipClicked(it) }

        private fun onExtendMembershipClicked(view: View) {
            // Without a BaseActivity host the click does nothing.
            val activity = activity as? BaseActivity ?: return

            FullscreenTopbarDialog
                .Builder(activity, 5000)
                .setContent(CompanyMembershipFragment.createArguments(CompanyMembershipFragment.ViewType.EXTEND_MEMBERSHIP))
                .setResultListener(FullScreenDialogInterface.OnDialogResultListener<CompanyInfoFragment> { caller, data, resultData ->
                    onExtendMembershipResult(caller, data, resultData)
                })
                .show(CompanyInfoFragment::class.java, tag.orEmpty())
        }

        private fun onExtendMembershipResult(
            caller: CompanyInfoFragment,
            data: Intent?,
            resultData: Bundle?
        ) {
            val activity = caller.activity as? BaseActivity
            // Missing data or a missing extra yields null, which selects the message without a
            // date below.
            val membershipExpiry = data?.getParcelableExtra<APIDate>("key_membership_expiry")
            // The refresh runs before the dialog and runs even when the activity cast fails.
            caller.onRefresh()

            val message = membershipExpiry?.let {
                caller.getString(R.string.extend_membership_confirmation_message_with_time, DateUtils.formatDate(caller.requireContext(), it))
            } ?: caller.getString(R.string.extend_membership_confirmation_message)
            // If the caller's activity is not a BaseActivity, no confirmation dialog is shown.
            activity?.createDialogBuilder(false)
                ?.setTitle(R.string.info)
                ?.setMessage(message)
                ?.setPositiveButton(R.string.ok, null)
                ?.show()
        }

        @JvmField
        val leaveListener = View.OnClickListener {
            // The leave request is sent only from the positive button, and cancel just closes the
            // dialog.
            it.context.createDialogBuilder(false)
                .setTitle(R.string.warning)
                .setMessage(R.string.company_leave_confirm_message)
                .setPositiveButton(R.string.leave) { _, _ -> onLeaveConfirmed() }
                .setNegativeButton(R.string.cancel, null)
                .show()
        }

        private fun onLeaveConfirmed() {
            // Copies the id when leaving is confirmed, so the comparison with currentCompanyId and
            // the later list check use the same value.
            val companyId = companyId
            viewModel.leaveCompany(companyId).observe(viewLifecycleOwner) { res ->
                if (res.isSuccess() && res.data == true) {
                    this@CompanyInfoFragment.showToast(R.string.company_leave_success)
                    // the active company left: the page closes once the server's list made another active
                    if (companyId == currentCompanyId()) observeCompanies(companyId) else closeFragment()
                } else if (res.isError()) {
                    // The error is shown only while the fragment still has a context.
                    res.showError(context ?: return@observe)
                }
            }
        }

        @JvmField
        val rolesListener = View.OnClickListener {
            // Passes the company from the model that the last successful load bound.
            val roles = CompanyRolesFragment.createArguments(companyId, model.getCompany())
            this@CompanyInfoFragment.openFragment(roles, true)
        }

        private var listener: View.OnClickListener? = null
        fun getListener(): View.OnClickListener? = listener
    }
    // endregion
}
