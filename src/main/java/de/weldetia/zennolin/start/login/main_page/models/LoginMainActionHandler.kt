/*
 * Implements the listeners of the login methods page on top of an AuthViewModelInterface, a
 * LoginMainUIModel and a NavigationUtilsInterface. Each login action marks its method as running
 * with setProgress and starts the request. It skips loading values and clears the progress on the
 * first result. Errors go into the password error text or, for the device login, to an error page.
 * Successful password and e-mail link logins both end in the companion's onLoggedIn, which chooses
 * the next screen; navigation goes through navigationUtils, which defaults to NavigationUtils.
 */
package de.weldetia.zennolin.start.login.main_page.models

import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.lifecycle.lifecycleScope
import de.weldetia.zennolin.activities.CryptoActivity
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment
import de.weldetia.zennolin.fragments.crypto.ui.GenerateEncryptionKeyFragment
import de.weldetia.zennolin.interfaces.activity.BaseActivityInterface
import de.weldetia.zennolin.start.common.repos.DeviceAuthRequestRepository
import de.weldetia.zennolin.start.common.view_model.AuthViewModelInterface
import de.weldetia.zennolin.start.login.models.SpamTimerCache
import de.weldetia.zennolin.start.login.models.SpamTimerKey
import de.weldetia.zennolin.start.login.models.defaultSpamTimeout
import de.weldetia.zennolin.start.login.password_reset.LoginPasswordResetFragment
import de.weldetia.zennolin.utils.ui.NavigationUtils
import de.weldetia.zennolin.utils.ui.NavigationUtils.openMainActivity
import de.weldetia.zennolin.utils.encryption.UserKeyUtils
import de.weldetia.zennolin.utils.ui.NavigationUtilsInterface
import de.weldetia.zennolin_api.model.auth.LoginMethod
import de.zennolin.messenger.core.extensions.ui.createTextWatcher
import de.zennolin.messenger.core.extensions.ui.hideKeyboardFromFragment
import de.zennolin.messenger.core.extensions.userInformation
import kotlinx.coroutines.launch
import de.zennolin.messenger.zennolin_emojis.EmojisUIModel
import kotlinx.coroutines.flow.first

/**
 * Click, text and editor handlers of the login methods page for the account of [email].
 */
class LoginMainActionHandler(
    private val fragment: BaseFragment,
    private val viewModel: AuthViewModelInterface,
    private val model: LoginMainUIModel,
    private val email: String,
    private val navigationUtils: NavigationUtilsInterface = NavigationUtils
) : LoginMainActionHandlerInterface {

    /**
     * Unlike the editor action, the click itself does not check isPasswordButtonEnabled; it relies
     * on the bound button being disabled.
     */
    override val passwordClickListener: View.OnClickListener = View.OnClickListener { loginWithPassword() }

    /**
     * The keyboard's done action logs in like the button, while the button is enabled.
     */
    override val passwordEditorActionListener: TextView.OnEditorActionListener =
        TextView.OnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE && model.isPasswordButtonEnabled()) {
                loginWithPassword()
                return@OnEditorActionListener true
            }
            false
        }

    /**
     * Any edit clears the error of a failed login.
     */
    override val passwordTextWatcher: TextWatcher =
        createTextWatcher(onTextChanged = { _, _, _, _ -> model.setPasswordError(null) })

    override val resetPasswordClickListener: View.OnClickListener = View.OnClickListener {
        navigationUtils.openLoginPasswordReset(fragment, email, LoginPasswordResetFragment.LayoutType.RESET_PASSWORD)
    }

    override val emailClickListener: View.OnClickListener = View.OnClickListener {
        navigationUtils.openEmailLogin(fragment, false, email)
    }

    /**
     * Asks the account's logged-in devices to let this one in, with a new key pair, then waits on
     * the page that shows the key's emojis; a refused request shows the server's error.
     */
    override val deviceClickListener: View.OnClickListener = View.OnClickListener {
        model.setProgress(LoginMethod.DEVICE)
        // A new key pair is made for each click; the same public key is sent with the request and
        // turned into the emoji chain shown next.
        val keyPair = DeviceAuthRequestRepository.createKeyPair()
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            // first suspends until the first non-loading value and then stops collecting; the
            // coroutine is cancelled if the view's lifecycle ends first.
            val result = viewModel.requestDeviceAuth(keyPair, email).first { !it.isLoading }
            // Progress is cleared before either outcome, so the device button is no longer
            // selected on the error page or after returning.
            model.setProgress(null)
            result.error?.let {
                navigationUtils.openAnotherDeviceError(fragment, it)
                return@launch
            }
            // Here the spam timer starts only after an accepted request, unlike the e-mail page,
            // which starts it before the answer.
            SpamTimerCache.put(SpamTimerKey.DEVICE_LOGIN_REQUEST.getKey(), defaultSpamTimeout())
            val emojiChars = EmojisUIModel.emojiChainOf(DeviceAuthRequestRepository.publicKeyText(keyPair.public))
            navigationUtils.openNewDeviceEmojis(fragment, true, email, emojiChars)
        }
    }

    override val oauthClickListener: View.OnClickListener = View.OnClickListener {
        model.setProgress(LoginMethod.OAUTH)
        // Each click starts a new observation bound to the view's lifecycle; a second click while
        // one runs starts a second flow.
        viewModel.startOAuthFlow(fragment, email).observe(fragment.viewLifecycleOwner) {
            if (it.isLoading) return@observe
            model.setProgress(null)
            if (it.isError) {
                // Browser login errors use the password error text, the page's only error field;
                // without a context, as after detaching, the error is dropped.
                fragment.context?.let { context -> model.setPasswordError(it.errorText(context)) }
            }
        }
    }

    private fun loginWithPassword() {
        // Selects the password button, which also disables it through isPasswordButtonEnabled
        // until the result arrives.
        model.setProgress(LoginMethod.PASSWORD)
        viewModel.loginWithPassword(email, model.getPassword(), true, false, true)
            .observe(fragment.viewLifecycleOwner) {
                // Loading keeps the password button selected; the first result ends it.
                if (it.isLoading) return@observe
                model.setProgress(null)
                if (it.isError) {
                    fragment.context?.let { context -> model.setPasswordError(it.errorText(context)) }
                    return@observe
                }
                // A non-error result without data leaves the page as it is, with only the progress
                // cleared.
                if (it.data != null) onLoggedIn(fragment)
            }
    }

    companion object {
        /**
         * An account without an encryption key pair goes to the key setup first, any other to the
         * main screen.
         */
        fun onLoggedIn(fragment: BaseFragment) {
            // The keyboard is hidden before the page is left, whichever screen follows.
            fragment.hideKeyboardFromFragment()
            fragment.viewLifecycleOwner.lifecycleScope.launch {
                // Awaited first, so isNeedToGenerateKeyPair is read only after the check has run.
                UserKeyUtils.checkKeyPair()
                if (userInformation.isNeedToGenerateKeyPair) {
                    fragment.startActivity(CryptoActivity.createIntent(fragment.requireContext(), GenerateEncryptionKeyFragment.createGenerateArguments()))
                } else {
                    (fragment.activity as? BaseActivityInterface)?.openMainActivity()
                }
            }
        }
    }
}
