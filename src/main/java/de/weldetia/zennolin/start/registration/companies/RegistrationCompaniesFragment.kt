/*
 * Shows a registration step that lists the companies held by the registration view model and lets
 * the user finish registering. The list starts capped at ADAPTER_LIMIT entries, and the show-all
 * action lifts that cap on both the adapter and the UI model. Confirming puts the UI model into
 * progress and observes the registration result. Success stores the email as the last login, flags
 * a pending restart and finishes the activity; failure shows the error. The binding is inflated in
 * onCreateView and must exist before onFragmentCreated wires the handler and models into it.
 */
package de.weldetia.zennolin.start.registration.companies

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import de.weldetia.zennolin.R
import de.weldetia.zennolin.adapter.main_view_adapter.CompanyListLiteAdapter
import de.weldetia.zennolin.databinding.FragmentRegisterShowCompaniesBinding
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.model.ui_models.UICompany
import de.weldetia.zennolin.start.StartActivity
import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel
import de.weldetia.zennolin.start.login.start_page.LoginStartFragment
import de.weldetia.zennolin.start.registration.BaseRegistrationFragment
import de.weldetia.zennolin.utils.StringUtils
import de.zennolin.messenger.core.extensions.loginInformation
import de.zennolin.messenger.core.extensions.toSpanned
import de.zennolin.messenger.core.extensions.unsetInt
import de.zennolin.messenger.other.MaterialItemDecoration

class RegistrationCompaniesFragment : BaseRegistrationFragment() {
    override val stepNumber: Int = 4
    private val unsetResId = unsetInt()
    /**
     * Built on first access, so the company count it holds is read from the view model once and
     * does not change when companiesLiveData later delivers a different list.
     */
    private val uiModel: RegistrationCompaniesUIModel by lazy { createUiModel() }
    val actionHandler: IRegistrationCompaniesActionHandler by lazy { createActionHandler() }
    lateinit var binding: FragmentRegisterShowCompaniesBinding
    val adapter: CompanyListLiteAdapter by lazy { createAdapter() }
    private val headerUIModel: LoginHeaderUIModel by lazy { createHeaderModel() }

    override fun getHeaderModel(): LoginHeaderUIModel = headerUIModel

    private fun createAdapter(): CompanyListLiteAdapter {
        // The adapter starts capped at ADAPTER_LIMIT, the same limit the UI model compares
        // against, so the show-all button and the visible rows agree.
        return CompanyListLiteAdapter(ADAPTER_LIMIT, false, null)
    }

    override fun getUnsetResId(): Int {
        return unsetResId
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Stores the binding in the lateinit field; every later step in this fragment reads it,
        // and reading it before this line throws.
        return FragmentRegisterShowCompaniesBinding.inflate(
            inflater, container, false
        ).also { binding = it }.root
    }

    private fun createHeaderModel(): LoginHeaderUIModel {
        // Calls getString, so the fragment must be attached to a context when this lazy header is
        // first read; the full name and email are filled into the description and converted to
        // spanned text.
        return LoginHeaderUIModel(
            titleRes = R.string.registration_show_companies_title,
            subTitle = getString(
                R.string.registration_show_companies_description,
                StringUtils.fullName(
                    registrationViewModel.firstName,
                    registrationViewModel.lastName
                ),
                registrationViewModel.email
            ).toSpanned()
        )
    }

    private fun createUiModel(): RegistrationCompaniesUIModel {
        return RegistrationCompaniesUIModel(
            registrationViewModel.companies?.size ?: 0,
            ADAPTER_LIMIT
        )
    }

    private fun createActionHandler() = (object : IRegistrationCompaniesActionHandler {
        override val onLoginClick: View.OnClickListener = View.OnClickListener {
            openFragment(LoginStartFragment.createBundle())
        }

        override val onConfirmClick: View.OnClickListener = View.OnClickListener {
            uiModel.hasProgress = true
            // Observes with the view lifecycle so the callback stops once the view is destroyed;
            // while the result is still loading, the progress state stays on.
            registrationViewModel.liveData.observe(viewLifecycleOwner) { result ->
                if (result.isLoading) return@observe

                uiModel.hasProgress = false
                if (result.isSuccess) {
                    // The email and restart flag are recorded before the activity is finished,
                    // which ends this start flow.
                    loginInformation.setLastLoginEmail(registrationViewModel.email)
                    App.updatePendingRestart(true)
                    activity?.finish()
                } else {
                    result.showError(safeContext)
                }
            }
        }

        override val onShowAllClick: View.OnClickListener = View.OnClickListener {
            // The UI model hides the show-all button and the adapter lifts its cap; the items are
            // then set again so the full list is rendered.
            uiModel.showAll = true
            adapter.setShowAll(true)
            registrationViewModel.companies?.let { adapter.setItems(UICompany.fromCompanies(it)) }
        }
    })

    override fun onFragmentCreated(savedInstanceState: Bundle?) {
        super.onFragmentCreated(savedInstanceState)

        binding.lifecycleOwner = this
        binding.actionHandler = actionHandler
        binding.companiesModel = uiModel
        binding.headerModel = headerUIModel
    }

    override fun observeData(lifecycleOwner: LifecycleOwner) {
        // Refills the adapter each time the companies list is emitted; a null list is skipped and
        // the current items stay.
        registrationViewModel.companiesLiveData.observe(lifecycleOwner) {
            it?.let { adapter.setItems(UICompany.fromCompanies(it)) }
        }
    }

    override fun onViewCreated(view: View, context: Context) {
        super.onViewCreated(view, context)

        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(
            MaterialItemDecoration(
                context,
                0
            )
        )
    }

    companion object {

        /**
         * Used both as the adapter cap and in the UI model, so the show-all button appears only
         * when there are more than three companies.
         */
        private const val ADAPTER_LIMIT = 3

        /**
         * Builds the navigation bundle that opens this fragment inside StartActivity.
         */
        fun createBundle(): FragmentCreationBundle {
            return FragmentCreationBundle.Builder(
                RegistrationCompaniesFragment::class.java,
                StartActivity::class.java
            ).build()
        }
    }
}
