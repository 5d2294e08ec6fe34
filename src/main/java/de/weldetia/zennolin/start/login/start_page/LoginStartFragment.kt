package de.weldetia.zennolin.start.login.start_page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider

import de.weldetia.zennolin.databinding.FragmentLoginStartBinding
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.start.StartActivity
import de.weldetia.zennolin.start.common.view_model.AuthViewModel
import de.weldetia.zennolin.start.login.models.LoginViewModel
import de.weldetia.zennolin.start.login.start_page.models.LoginStartActionHandler
import de.weldetia.zennolin.start.login.start_page.models.LoginStartUIModel
import de.weldetia.zennolin_api.model.auth.LoginMethod
import de.zennolin.messenger.core.extensions.loginInformation

/**
 * The login start page: the user types the e-mail, "next" asks the server for the account's
 * login methods, or the user starts a registration.
 */
class LoginStartFragment : BaseFragment() {

    companion object {
        fun createBundle(): FragmentCreationBundle {
            return FragmentCreationBundle.Builder(LoginStartFragment::class.java, StartActivity::class.java)
                .build()
        }
    }

    private lateinit var binding: FragmentLoginStartBinding
    private val uiModel: LoginStartUIModel by lazy { LoginStartUIModel() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentLoginStartBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activityViewModels = ViewModelProvider(requireActivity())
        val authViewModel = activityViewModels[AuthViewModel::class.java]
        authViewModel.startUIModel = uiModel
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setUiModel(uiModel)
        binding.setLoginViewModel(activityViewModels[LoginViewModel::class.java])
        binding.setActionHandler(LoginStartActionHandler(this, authViewModel, uiModel))
        // The login methods come from the server's config (kept in the settings once fetched);
        // the QR login is offered when they name it. Without a server set there is none to ask.
        if (loginInformation.getApiUrl().isEmpty()) return
        authViewModel.loadLoginMethods().observe(viewLifecycleOwner) { resource ->
            resource.data?.let { uiModel.qrButtonVisible = LoginMethod.QR_CODE in it }
        }
    }
}
