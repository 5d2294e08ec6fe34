package de.weldetia.zennolin.start.registration.create_account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.lifecycle.asLiveData
import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.FragmentLoginCreateAccountBinding
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.start.StartActivity
import de.weldetia.zennolin.start.common.repos.AuthRepository
import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel
import de.weldetia.zennolin.start.login.start_page.back_to_login.BackToLoginFragment
import de.weldetia.zennolin.start.registration.BaseRegistrationFragment

/**
 * The password of the new account, then on to its companies; or, from a password reset link, the
 * new password of an account, then back to the login.
 */
class CreateAccountFragment : BaseRegistrationFragment() {

    companion object {
        private const val DATA_BUNDLE = "registration_data_bundle"

        fun createBundle(bundle: RegistrationDataBundle): FragmentCreationBundle {
            return FragmentCreationBundle.Builder(CreateAccountFragment::class.java, StartActivity::class.java)
                .putParcelable(DATA_BUNDLE, bundle)
                .build()
        }
    }

    override val stepNumber: Int = 3

    private lateinit var dataBundle: RegistrationDataBundle
    private lateinit var binding: FragmentLoginCreateAccountBinding

    override fun getHeaderModel(): LoginHeaderUIModel = LoginHeaderUIModel(
        if (dataBundle.isPasswordReset) R.string.registration_password_reset_title
        else R.string.registration_create_account_title,
        dataBundle.email
    )

    override fun readArguments(arguments: Bundle) {
        dataBundle = BundleCompat.getParcelable(arguments, DATA_BUNDLE, RegistrationDataBundle::class.java)!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentLoginCreateAccountBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setHeaderModel(getHeaderModel())
        binding.submitButton.setOnClickListener { submit() }
    }

    private fun submit() {
        val password = binding.passwordInput.text?.toString().orEmpty()
        val confirmation = binding.passwordConfirmationInput.text?.toString().orEmpty()
        binding.passwordInputLayout.error =
            if (password.isEmpty()) getString(R.string.field_cannot_be_empty) else null
        binding.passwordConfirmationInputLayout.error =
            if (confirmation != password) getString(R.string.registration_passwords_not_equal) else null
        if (password.isEmpty() || confirmation != password) return

        val result = if (dataBundle.isPasswordReset) {
            AuthRepository.getOrCreate().resetPassword(dataBundle.keyOrToken, password, confirmation).asLiveData()
        } else {
            registrationViewModel.createAccount(dataBundle, password)
        }
        result.observe(viewLifecycleOwner) { onResult(it) }
    }

    private fun onResult(resource: Resource<Boolean>) {
        binding.submitButton.isEnabled = !resource.isLoading
        if (resource.isLoading) return
        if (resource.isError || resource.data != true) {
            binding.passwordInputLayout.error = resource.errorText(safeContext)
        } else if (dataBundle.isPasswordReset) {
            showFragmentBundle(BackToLoginFragment.createBundle(), false)
        } else {
            registrationViewModel.handleAccountCreated(this)
        }
    }
}
