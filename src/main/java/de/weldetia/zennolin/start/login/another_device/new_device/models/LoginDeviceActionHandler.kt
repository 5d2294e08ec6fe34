/*
 * Handles the waiting page's resend and cancel buttons and the two results the page observes. The
 * shared state is AuthRequestCache.currentRequest: resending reuses its key pair, and cancelling
 * removes it. Results lead to other pages through navigationUtils, which defaults to
 * NavigationUtils and can be swapped through the constructor.
 */
package de.weldetia.zennolin.start.login.another_device.new_device.models

import android.view.View
import androidx.lifecycle.lifecycleScope

import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment
import de.weldetia.zennolin.interfaces.activity.BaseActivityInterface
import de.weldetia.zennolin.interfaces.activity.FragmentActivityInterface
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.start.common.repos.AuthRequestRepository
import de.weldetia.zennolin.start.common.view_model.AuthViewModelInterface
import de.weldetia.zennolin.start.login.models.AuthRequestCache
import de.weldetia.zennolin.utils.ui.NavigationUtils
import de.weldetia.zennolin.utils.ui.NavigationUtils.openMainActivity
import de.weldetia.zennolin.utils.ui.NavigationUtilsInterface
import de.weldetia.zennolin_api.model.auth.LoginMethod
import de.weldetia.zennolin_api.model.auth.request.OwnAuthRequest
import de.zennolin.messenger.core.extensions.ui.hideKeyboardFromFragment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import java.security.PrivateKey

/**
 * The waiting page of the login approved by another device for [email]: asks again (with the
 * same key), cancels, and goes on when the other device answered: denied, failed, or logged in
 * with the keys it sent.
 */
class LoginDeviceActionHandler(
    private val fragment: BaseFragment,
    private val viewModel: AuthViewModelInterface,
    private val model: NewDeviceUIModel,
    private val email: String,
    private val navigationUtils: NavigationUtilsInterface = NavigationUtils
) {

    val resendClickListener: View.OnClickListener = View.OnClickListener { sendRequest() }

    val cancelClickListener: View.OnClickListener = View.OnClickListener {
        // Drops the current request before leaving the page, so it no longer counts as the current
        // one.
        AuthRequestCache.currentRequest.value?.let { AuthRequestCache.remove(it) }
        fragment.parentFragmentManager.popBackStack()
    }

    /** Sends the request again with the key pair of the current one. */
    fun sendRequest() {
        // Does nothing when no request is current or the current one is not an OwnAuthRequest. In
        // that case neither the progress nor the timer changes.
        val keyPair = (AuthRequestCache.currentRequest.value as? OwnAuthRequest)?.keyPair ?: return
        model.setProgressResend(true)
        // Restarts the timer before the call, so resending stays blocked for the full timeout,
        // counted from the tap.
        model.restartSpamTimer()
        // Runs in the view's lifecycle scope, so it is cancelled with the view, and progressResend
        // is then not reset.
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            val result = viewModel.requestDeviceAuth(keyPair, email).first { !it.isLoading }
            model.setProgressResend(false)
            // A success shows nothing here; the other device's answer comes through
            // loadVerifiedResult.
            result.error?.let { navigationUtils.openAnotherDeviceError(fragment, it) }
        }
    }

    fun onVerified(result: AuthRequestRepository.VerifiedResult?) {
        // Results of other login methods are ignored.
        if (result == null || result.loginMethod != LoginMethod.DEVICE) return
        if (result.denied) {
            (fragment.activity as? FragmentActivityInterface)?.let { navigationUtils.openLoginDenied(it) }
            return
        }
        // A result with a user and no error does nothing here; the page is left in onPrivateKey.
        result.user?.error?.let { navigationUtils.openAnotherDeviceError(fragment, it) }
    }

    fun onPrivateKey(resource: Resource<PrivateKey?>) {
        if (resource.isLoading) return
        // Only a resource that has finished loading gets here, and its error opens the error page.
        resource.error?.let {
            navigationUtils.openAnotherDeviceError(fragment, it)
            return
        }
        // Any finished resource without an error gets here, even one with null data, so the main
        // activity opens.
        fragment.hideKeyboardFromFragment()
        (fragment.activity as? BaseActivityInterface)?.openMainActivity()
    }
}
