package de.weldetia.zennolin.start.registration.check.key

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.FragmentRegisterKeyCheckBinding
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.start.StartActivity
import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel
import de.weldetia.zennolin.start.login.start_page.LoginStartFragment
import de.weldetia.zennolin.start.registration.BaseRegistrationFragment
import de.weldetia.zennolin.start.registration.check.email.RegistrationEmailCheckFragment
import de.weldetia.zennolin.start.registration.create_account.RegistrationDataBundle

/**
 * The registration's first step: checks the registration key (given by a link or typed) with the
 * server, then asks for the e-mail address.
 */
class RegistrationKeyCheckFragment : BaseRegistrationFragment() {

    companion object {
        private const val REGISTRATION_KEY = "registration_key"

        fun createBundle(registrationKey: String?): FragmentCreationBundle {
            return FragmentCreationBundle.Builder(RegistrationKeyCheckFragment::class.java, StartActivity::class.java)
                .putString(REGISTRATION_KEY, registrationKey)
                .build()
        }
    }

    override val stepNumber: Int = 1

    private var registrationKey: String? = null
    private lateinit var binding: FragmentRegisterKeyCheckBinding

    override fun getHeaderModel(): LoginHeaderUIModel =
        LoginHeaderUIModel(R.string.registration_key_check_title, getString(R.string.registration_key_check_description))

    override fun readArguments(arguments: Bundle) {
        registrationKey = arguments.getString(REGISTRATION_KEY)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentRegisterKeyCheckBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setHeaderModel(getHeaderModel())
        if (savedInstanceState == null) binding.keyInput.setText(registrationKey)
        binding.submitButton.setOnClickListener { submit() }
        binding.loginInsteadButton.setOnClickListener { openFragment(LoginStartFragment.createBundle()) }
    }

    private fun submit() {
        val key = binding.keyInput.text?.toString()?.trim().orEmpty()
        if (key.isEmpty()) {
            binding.keyInputLayout.error = getString(R.string.field_cannot_be_empty)
            return
        }
        binding.keyInputLayout.error = null
        registrationViewModel.checkKey(key).observe(viewLifecycleOwner) { onKeyChecked(it) }
    }

    private fun onKeyChecked(resource: Resource<RegistrationDataBundle>) {
        binding.submitButton.isEnabled = resource.isLoading.not()
        if (resource.isLoading) return
        val data = resource.data
        if (resource.isError || data == null) {
            binding.keyInputLayout.error = resource.errorText(safeContext)
        } else {
            openFragment(RegistrationEmailCheckFragment.createBundle(data.firstName.isNotEmpty()))
        }
    }
}
