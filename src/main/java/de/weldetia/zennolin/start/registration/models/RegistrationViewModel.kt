package de.weldetia.zennolin.start.registration.models

import de.weldetia.zennolin.deep_link.model.OpenPasswordReset
import de.weldetia.zennolin.start.common.repos.AuthRepository
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import de.weldetia.zennolin.R
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.start.registration.common.repos.RegisterRepository
import de.weldetia.zennolin.start.registration.companies.RegistrationCompaniesFragment
import de.weldetia.zennolin.start.registration.create_account.CreateAccountFragment
import de.weldetia.zennolin.start.registration.create_account.RegistrationDataBundle
import de.weldetia.zennolin_api.model.company.Company
import de.weldetia.zennolin_api.model.connection.Error

/**
 * The registration's state, shared by its pages in one activity: the checked key, the typed
 * e-mail addresses and password.
 */
class RegistrationViewModel : ViewModel() {

    companion object {
        const val ERROR_EMPTY = 99
        const val ERROR_NOT_EQUAL = 123
    }

    /** Set once the key was checked; its names and company head the next pages. */
    var registrationDataBundle: RegistrationDataBundle? = null

    var email: String = ""
    var emailConfirmation: String = ""

    /** The typed password, as the password check page's field binds it both ways. */
    val password = MutableLiveData<String>()

    /** The names the key was made for. */
    val firstName: String
        get() = registrationDataBundle?.firstName.orEmpty()
    val lastName: String
        get() = registrationDataBundle?.lastName.orEmpty()

    /** The result of the account creation; the companies page closes the registration on its success. */
    var liveData: LiveData<Resource<Boolean>> = MutableLiveData()
        private set

    /** The companies the new account belongs to, once they are loaded. */
    var companies: List<Company>? = null
        private set

    /** Loads the new account's companies from the server when first observed. */
    private val companiesResource: LiveData<Resource<List<Company>>> by lazy {
        RegisterRepository.companies(registrationDataBundle?.keyOrToken.orEmpty(), email.trim()).asLiveData()
            .map { res -> res.also { companies = it.data ?: companies } }
    }

    /** The new account's companies; null while loading or on an error. */
    val companiesLiveData: LiveData<List<Company>?> by lazy { companiesResource.map { it.data } }

    /**
     * Checks [key] with the server; on success the key's data is kept for the next pages.
     */
    fun checkKey(key: String): LiveData<Resource<RegistrationDataBundle>> =
        RegisterRepository.checkKey(key).asLiveData().map { res ->
            val bundle = res.data?.let {
                RegistrationDataBundle(
                    keyOrToken = key,
                    email = it.email.orEmpty(),
                    firstName = it.firstName.orEmpty(),
                    lastName = it.lastName.orEmpty(),
                    companyName = it.companyName,
                    isWithoutInviter = it.inviterName == null
                )
            }
            if (bundle != null && !res.isLoading) registrationDataBundle = bundle
            Resource(res.status, bundle, res.error, res.dataSource)
        }

    /**
     * The errors of the e-mail field and of its confirmation: [ERROR_EMPTY] for an empty field,
     * [ERROR_NOT_EQUAL] when the two differ.
     */
    fun validateEmails(): Pair<Error?, Error?> {
        val emailError = if (email.isBlank()) Error(ERROR_EMPTY, "field_empty", "") else null
        val confirmationError = when {
            emailConfirmation.isBlank() -> Error(ERROR_EMPTY, "field_empty", "")
            emailConfirmation.trim() != email.trim() -> Error(ERROR_NOT_EQUAL, "email_not_equal", "")
            else -> null
        }
        return Pair(emailError, confirmationError)
    }

    /** Asks the server whether an account may be created for the typed e-mail address. */
    fun checkEmail(): LiveData<Resource<Boolean?>> {
        val key = registrationDataBundle?.keyOrToken.orEmpty()
        return RegisterRepository.checkEmail(key, email.trim()).asLiveData()
            .map { Resource(it.status, it.data, it.error, it.dataSource) }
    }

    /** The e-mail address may be used: on to the account creation. */
    fun handleEmailAccepted(fragment: BaseFragment, preDefinedUser: Boolean) {
        val bundle = registrationDataBundle ?: return
        val withEmail = bundle.copy(email = email.trim())
        registrationDataBundle = withEmail
        fragment.showFragmentBundle(CreateAccountFragment.createBundle(withEmail), true)
    }

    /** The server refused the e-mail address: an account with it exists already. */
    fun handleEmailRejected(fragment: BaseFragment) {
        Toast.makeText(fragment.requireContext(), R.string.registration_email_taken, Toast.LENGTH_LONG).show()
    }

    /** Creates the account of [bundle] with [password]. */
    fun createAccount(bundle: RegistrationDataBundle, password: String): LiveData<Resource<Boolean>> =
        RegisterRepository.createAccount(
            bundle.keyOrToken, bundle.email, password, bundle.firstName, bundle.lastName
        ).asLiveData().also { liveData = it }

    /**
     * The account was created: its companies are loaded, then shown (the companies page reads
     * their number when it opens).
     */
    fun handleAccountCreated(fragment: BaseFragment) {
        companiesResource.observe(fragment.viewLifecycleOwner) { res ->
            if (res.isLoading) return@observe
            companiesResource.removeObservers(fragment.viewLifecycleOwner)
            fragment.showFragmentBundle(RegistrationCompaniesFragment.createBundle(), false)
        }
    }

    /**
     * Checks a password reset link with the server (the password rules of its token and e-mail);
     * a valid link gives the data to set the new password.
     */
    fun checkPasswordResetLink(resetLink: OpenPasswordReset): LiveData<Resource<RegistrationDataBundle>> =
        AuthRepository.getOrCreate().fetchPasswordPolicy(resetLink.token, resetLink.email)
            .asLiveData().map { res ->
                val bundle = res.data?.let {
                    RegistrationDataBundle(
                        keyOrToken = resetLink.token,
                        email = resetLink.email,
                        isPasswordReset = true
                    )
                }
                Resource(res.status, bundle, res.error, res.dataSource)
            }
}
