/*
 * Shows the login methods page for the methods given in its arguments. createBundle stores the
 * list as a serializable ArrayList, and the loginMethods getter reads it back as a set on every
 * access. onViewCreated takes the activity-scoped AuthViewModel and LoginViewModel and builds a
 * LoginMainUIModel from the methods. It registers that model on the AuthViewModel and binds it
 * with a LoginMainActionHandler for the e-mail held by LoginViewModel.
 */
package de.weldetia.zennolin.start.login.main_page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider

import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.FragmentLoginMainBinding
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.start.StartActivity
import de.weldetia.zennolin.start.common.view_model.AuthViewModel
import de.weldetia.zennolin.start.login.main_page.models.LoginMainActionHandler
import de.weldetia.zennolin.start.login.main_page.models.LoginMainUIModel
import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel
import de.weldetia.zennolin.start.login.models.LoginViewModel
import de.weldetia.zennolin_api.model.auth.LoginMethod

/**
 * The login page after the e-mail step: offers the account's login methods (password, e-mail
 * link, another device, browser) and the password reset.
 */
class LoginMainFragment : BaseFragment() {

    companion object {
        private const val LOGIN_METHODS_KEY = "login_methods"

        /**
         * The list is copied into an ArrayList so the value stored in the bundle is Serializable.
         */
        fun createBundle(methods: List<LoginMethod>): FragmentCreationBundle {
            return FragmentCreationBundle.Builder(LoginMainFragment::class.java, StartActivity::class.java)
                .putSerializable(LOGIN_METHODS_KEY, ArrayList(methods))
                .build()
        }
    }

    private lateinit var binding: FragmentLoginMainBinding

    /**
     * Missing arguments or a value of another type give an empty set, which hides every method
     * button; duplicates collapse in toSet. The list cast is unchecked, so its elements are not
     * verified to be LoginMethod.
     */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    private val loginMethods: Set<LoginMethod>
        get() = (arguments?.getSerializable(LOGIN_METHODS_KEY) as? List<LoginMethod>).orEmpty().toSet()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentLoginMainBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both view models are scoped to the activity, so the e-mail typed on the start page is
        // still held by LoginViewModel here.
        val activityViewModels = ViewModelProvider(requireActivity())
        val authViewModel = activityViewModels[AuthViewModel::class.java]
        val loginViewModel = activityViewModels[LoginViewModel::class.java]
        val uiModel = LoginMainUIModel(requireContext(), loginMethods)
        // Each new view registers its own model on the shared AuthViewModel, replacing the
        // previous one.
        authViewModel.mainUIModel = uiModel
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setHeaderUIModel(LoginHeaderUIModel(R.string.login_main_title))
        binding.setLoginViewModel(loginViewModel)
        binding.setLoginMainUIModel(uiModel)
        // The e-mail is read once here; a later change of LoginViewModel's identification does not
        // reach this handler.
        binding.setActionHandler(LoginMainActionHandler(this, authViewModel, uiModel, loginViewModel.email))
    }
}
