/*
 * Connects the login, device-authorization, QR, OAuth and password-reset screens to the
 * repositories that do the work. Most methods get the AuthRepository instance through
 * getOrCreate(), pass their arguments on unchanged, and wrap the returned Flow with asLiveData so
 * the UI can observe it through its lifecycle. Four methods instead return the raw Flow, so the
 * caller decides when to collect it. A few calls return nothing and act only through side effects.
 * Apart from the four screen-model fields, the class keeps no state, and none of its methods must
 * be called in a set order.
 */
package de.weldetia.zennolin.start.common.view_model


import androidx.lifecycle.LiveData

import de.weldetia.zennolin.repository.Resource
import kotlinx.coroutines.flow.Flow
import de.weldetia.zennolin_api.model.auth.AuthRequested
import de.weldetia.zennolin.start.common.repos.EmailAuthRequestRepository
import de.weldetia.zennolin.start.common.repos.AuthRepository
import de.weldetia.zennolin.start.login.models.LoginEmailUIModel
import de.weldetia.zennolin.start.login.main_page.models.LoginMainUIModel
import de.weldetia.zennolin.start.login.start_page.models.LoginStartUIModel
import de.weldetia.zennolin.viewmodel.BaseViewModel
import de.weldetia.zennolin_api.model.auth.LoginMethod
import android.content.Context
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment
import de.weldetia.zennolin.start.registration.common.repos.RegisterRepository
import de.weldetia.zennolin_api.model.auth.AuthRequestingDevice
import de.weldetia.zennolin_api.model.auth.Notice
import de.weldetia.zennolin_api.model.auth.ServerConfig
import de.weldetia.zennolin_api.model.auth.Update
import de.weldetia.zennolin_api.model.auth.VerifyAction
import de.weldetia.zennolin_api.model.user.IUserInfo
import de.weldetia.zennolin_api.model.user.PasswordPolicy
import de.weldetia.zennolin_api.params.auth.AuthVerifyData
import de.heinkingmedia.zennolin.stashlog.logFormat
import java.security.KeyPair
import java.security.PrivateKey
import kotlinx.coroutines.flow.flow
import de.weldetia.zennolin.start.login.oauth.OAuthHandler
import de.weldetia.zennolin.start.login.password_reset.models.LoginPasswordResetUIModel
import de.weldetia.zennolin.start.common.repos.ResetRepository
import de.weldetia.zennolin.start.common.repos.AuthRequestRepository
import de.weldetia.zennolin.start.common.repos.DeviceAuthRequestRepository
import de.weldetia.zennolin.start.common.repos.QRAuthRequestRepository
import de.weldetia.zennolin.start.login.login_storer.model.CredentialsServiceLoginData
import de.weldetia.zennolin.start.login.login_storer.model.SignInApp

class AuthViewModel : BaseViewModel(), AuthViewModelInterface {

    /**
     * These screen models start as null, and no method in this class reads or writes them, so
     * other code that uses them must set them first and check for null.
     */
    var mainUIModel : LoginMainUIModel? = null
    var startUIModel : LoginStartUIModel? = null
    var passwordResetUIModel : LoginPasswordResetUIModel? = null
    var emailUIModel : LoginEmailUIModel? = null

    // Region ViewModel
    override fun isAppLinkUri(uri: Uri): Boolean {
        // The full URI is logged before the check, including any query parameters it carries.
        logFormat("uri: %s", uri.toString())
        return uri.host?.let { it == "app.example" } ?: false
    }

    override fun verifyDeviceLogin(
        authSecret: String,
        devicePublicKey: String,
        encCommunicationKey: String,
        isQRCodeLogin: Boolean
    ): LiveData<Resource<Boolean>> {
        // verifyAuth is shared with confirmAuthSecret, verifyAuthSecretQr and denyAuthSecret,
        // which differ only in the AuthVerifyData they build, so a change to verifyAuth affects
        // all four flows.
        return AuthRepository.getOrCreate().verifyAuth(
            AuthVerifyData.fromDeviceLogin(
                authSecret,
                devicePublicKey,
                encCommunicationKey,
                isQRCodeLogin
            )
        ).asLiveData()
    }

    override fun loadSignInCredentials(
        context: Context
    ): LiveData<Resource<Pair<SignInApp?, List<CredentialsServiceLoginData>>>> {
        // Every call wraps a new Flow in a new LiveData, so observers attached to an earlier
        // result do not see later calls.
        return AuthRepository.getOrCreate().observeStoredCredentials(context)
            .asLiveData()
    }

    override fun resetAuthState(
        resetAll: Boolean,
        context: Context
    ): LiveData<Resource<Boolean>> {
        // resetAll is passed straight to logout, which decides how much local state is cleared.
        return AuthRepository.getOrCreate().logout(resetAll, context).asLiveData()
    }

    override fun loadPrivateKey(): LiveData<Resource<PrivateKey?>> {
        return AuthRepository.getOrCreate().observePrivateKey().asLiveData()
    }

    override fun confirmQrFingerprint(fingerprintScanned: String): LiveData<Resource<Boolean>> {
        // Calls the QR repository object directly, with no getOrCreate(), just like loadQrCode.
        return QRAuthRequestRepository.confirmFingerprint(fingerprintScanned).asLiveData()
    }

    override fun fetchLoginMethods(
        email: String,
        domain: String?
    ): LiveData<Resource<Set<LoginMethod>>> {
        return AuthRepository.getOrCreate().fetchLoginMethodsFor(email, domain)
            .asLiveData()
    }

    override fun requestLoginToken(
        email: String,
        encrypted: Boolean,
        keyTransferSupport: Boolean,
        callable: Boolean?,
        domain: String?
    ): LiveData<Resource<String>> {
        // The call returns a Resource<String>, which loginViaBrowser produces from the email, the
        // flags and the optional domain.
        return AuthRepository.getOrCreate().loginViaBrowser(
            email,
            encrypted,
            keyTransferSupport,
            callable,
            domain
        ).asLiveData()
    }

    override fun observeDeviceAuthorization(deviceID: String?): Flow<Resource<Boolean>> {
       // Returns the flow from removeAuthDevice unwrapped, so nothing runs through this view
       // model's LiveData and the caller's collecting scope controls its lifetime. A null deviceID
       // is passed on as it is.
       return AuthRepository.getOrCreate().removeAuthDevice(deviceID)
    }

    override fun observeEmailAuthRequest(email: String): Flow<Resource<AuthRequested>> {
        // Returned as a plain Flow, like the device-authorization and update flows, so the caller
        // must collect it and cancel it.
        return EmailAuthRequestRepository.observeRequest(email = email)
    }

    override fun loadNotices(): LiveData<Resource<List<Notice>>> {
        return AuthRepository.getOrCreate().fetchNotices().asLiveData()
    }

    /**
     * The suspend modifier adds nothing here, because the body only returns the flow, and work
     * inside it starts only when it is collected.
     */
    override suspend fun fetchUpdates(): Flow<Resource<Update>> {
        return AuthRepository.getOrCreate().checkForUpdate()
    }

    override fun loadUserInfoFromUri(uri: Uri, email: String): LiveData<Resource<IUserInfo>> {
        // The URI and the email are both handed to handleOAuthRedirect, which turns the redirect
        // into user info.
        return AuthRepository.getOrCreate().handleOAuthRedirect(uri, email)
            .asLiveData()
    }

    override fun resetLogin(context: Context, launchActivity: Boolean) {
        // Nothing is returned, so the caller gets no sign of when the reset is finished.
        // launchActivity is passed through to resetApp.
        ResetRepository.resetApp(context, launchActivity)
    }

    override fun confirmAuthSecret(authSecret: String): LiveData<Resource<Boolean>> {
        return AuthRepository.getOrCreate().verifyAuth(
            AuthVerifyData.fromSecret(
                authSecret
            )
        ).asLiveData()
    }

    override fun loadAuthRequestingDevice(
        authSecret: String,
        sendDeviceInfo: Boolean
    ): LiveData<Resource<AuthRequestingDevice>> {
        // sendDeviceInfo goes to the repository unchanged, and the repository decides whether
        // details of this device are sent with the request.
        return AuthRepository.getOrCreate().getAuthRequestingDevice(authSecret, sendDeviceInfo)
            .asLiveData()
    }

    override suspend fun requestDeviceAuth(
        keyPair: KeyPair,
        email: String
    ): Flow<Resource<AuthRequested?>> {
        // The key pair is passed through unchanged, so its private key goes to
        // DeviceAuthRequestRepository.
        return DeviceAuthRequestRepository.requestAuth(keyPair, email)
    }

    override fun loadPendingTransfer(): LiveData<Resource<Boolean>> {
        // The result comes from checkSessionValid, whatever the method's name suggests.
        return AuthRepository.getOrCreate().checkSessionValid().asLiveData()
    }

    override fun checkRegisteredEmail(email: String): LiveData<Resource<Boolean>> {
        // Uses RegisterRepository, whereas checkEmailExists further down calls
        // sendVerificationEmail on AuthRepository. Pick whichever matches the backend call you
        // need.
        return RegisterRepository.checkEmailExists(email).asLiveData()
    }

    override fun loadPasswordPolicy(token: String, email: String): LiveData<Resource<PasswordPolicy?>> {
        return AuthRepository.getOrCreate().fetchPasswordPolicy(token, email).asLiveData()
    }

    override fun startOAuthFlow(
        fragment: BaseFragment,
        email: String
    ): LiveData<Resource<*>> {
        // The OAuthHandler is created only when the LiveData gets an active observer, not when
        // this method is called. It receives this view model, and it emits exactly one value, the
        // result of authenticate.
        return flow {
            emit(OAuthHandler(fragment, this@AuthViewModel).authenticate(email))
        }.asLiveData()
    }

    override fun showAuthMessage(activity: FragmentActivity, message: String?) {
        // Only side effects: the repository uses the activity to react to a failed authentication,
        // and nothing is returned.
        AuthRepository.getOrCreate().handleAuthNotOk(activity, message)
    }

    override fun loadDeviceAuthState(deviceID: String): LiveData<Resource<Boolean>> {
        // Calls logoutDevice for the given deviceID and reports its Boolean result.
        return AuthRepository.getOrCreate().logoutDevice(deviceID).asLiveData()
    }

    override fun clearAuthMessage(message: String?) {
        // Calls logoutBecauseAuthNotOk, so this logs out instead of merely clearing a message.
        // There is no result to observe.
        AuthRepository.getOrCreate().logoutBecauseAuthNotOk(message)
    }

    override fun loadQrCode(): LiveData<Resource<String?>> {
        return QRAuthRequestRepository.requestQrCode().asLiveData()
    }

    override fun verifyAuthSecretQr(
        authSecret: String,
        isQRCodeLogin: Boolean
    ): LiveData<Resource<Boolean>> {
        // The isQRCodeLogin flag goes into the verify data, as in verifyDeviceLogin, but here no
        // device keys are sent.
        return AuthRepository.getOrCreate().verifyAuth(
            AuthVerifyData.fromSecretWithQr(authSecret, isQRCodeLogin)
        )
            .asLiveData()
    }

    override fun fetchAuthMethods(
        keyTransferSupport: Boolean,
        encrypted: Boolean,
        callable: Boolean?,
        domain: String?
    ): LiveData<Resource<Boolean>> {
        // The flags are passed in a different order from the method's own parameters,
        // keyTransferSupport before encrypted. Keep that order if the signature changes.
        return AuthRepository.getOrCreate().loginOnDomain(
            keyTransferSupport,
            encrypted,
            callable,
            domain
        )
            .asLiveData()
    }

    override fun loadLoginMethods(): LiveData<Resource<Set<LoginMethod>>> {
        // Takes no email or domain, unlike fetchLoginMethods, so the repository answers from its
        // own context.
        return AuthRepository.getOrCreate().fetchLoginMethods().asLiveData()
    }

    override fun loadVerifiedResult(): LiveData<AuthRequestRepository.VerifiedResult?> {
        // Unlike the other results, this one is not wrapped in Resource. A null value is delivered
        // as it is.
        return AuthRepository.getOrCreate().observeVerifiedRequests().asLiveData()
    }

    override fun loadServerConfig(): LiveData<Resource<ServerConfig?>> {
        return AuthRepository.getOrCreate().getServerConfig().asLiveData()
    }

    override fun denyAuthSecret(authSecret: String): LiveData<Resource<Boolean>> {
        // The only verify call that builds AuthVerifyData directly, with VerifyAction.DENY,
        // instead of using a factory.
        return AuthRepository.getOrCreate().verifyAuth(
            AuthVerifyData(authSecret, VerifyAction.DENY)
        ).asLiveData()
    }

    override fun checkEmailExists(email: String): LiveData<Resource<Boolean>> {
        // Despite its name, this method sends a verification email through the repository.
        return AuthRepository.getOrCreate().sendVerificationEmail(
            email
        ).asLiveData()
    }

    override fun loginWithPassword(
        email: String,
        password: String,
        encrypted: Boolean,
        keyTransferSupport: Boolean,
        callable: Boolean?
    ): LiveData<Resource<IUserInfo>> {
        // The password is passed in plain form to loginWithCredentials, and no check is made here.
        return AuthRepository.getOrCreate().loginWithCredentials(
            email,
            password,
            encrypted,
            keyTransferSupport,
            callable
        ).asLiveData()
    }
    override fun requestPasswordReset(email: String): LiveData<Resource<Boolean>> {
        // Delegates directly. A Boolean Resource reports the outcome.
        return AuthRepository.getOrCreate().requestPasswordReset(email).asLiveData()
    }
    // EndRegion ViewModel
}
