/*
 * Declares the auth operations the login and registration pages call, from login methods,
 * password, OAuth and e-mail links to device and QR-code approval, keys and resets. Most members
 * return LiveData, so a page observes the result with a lifecycle owner. observeEmailAuthRequest,
 * fetchUpdates, requestDeviceAuth and observeDeviceAuthorization return Flow instead, and
 * fetchUpdates and requestDeviceAuth are also suspend. LoginDeviceActionHandler depends only on
 * this type, so the device-login waiting page works with any implementation of it.
 */
package de.weldetia.zennolin.start.common.view_model

import android.content.Context
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.start.common.repos.AuthRequestRepository
import de.weldetia.zennolin.start.login.login_storer.model.CredentialsServiceLoginData
import de.weldetia.zennolin.start.login.login_storer.model.SignInApp
import de.weldetia.zennolin_api.model.auth.AuthRequested
import de.weldetia.zennolin_api.model.auth.AuthRequestingDevice
import de.weldetia.zennolin_api.model.auth.LoginMethod
import de.weldetia.zennolin_api.model.auth.Notice
import de.weldetia.zennolin_api.model.auth.ServerConfig
import de.weldetia.zennolin_api.model.auth.Update
import de.weldetia.zennolin_api.model.user.IUserInfo
import de.weldetia.zennolin_api.model.user.PasswordPolicy
import kotlinx.coroutines.flow.Flow
import java.security.KeyPair
import java.security.PrivateKey

/**
 * The auth steps the login and registration screens ask for (AuthViewModel).
 */
interface AuthViewModelInterface {

    fun isAppLinkUri(uri: Uri): Boolean

    fun fetchLoginMethods(
        email: String,
        domain: String?
    ): LiveData<Resource<Set<LoginMethod>>>

    fun requestLoginToken(
        email: String,
        encrypted: Boolean,
        keyTransferSupport: Boolean,
        callable: Boolean?,
        domain: String?
    ): LiveData<Resource<String>>

    fun startOAuthFlow(
        fragment: BaseFragment,
        email: String
    ): LiveData<Resource<*>>

    fun checkEmailExists(email: String): LiveData<Resource<Boolean>>

    /**
     * Has the same type that EmailAuthRequestRepository.observeRequest returns for an e-mail
     * address.
     */
    fun observeEmailAuthRequest(email: String): Flow<Resource<AuthRequested>>

    fun loginWithPassword(
        email: String,
        password: String,
        encrypted: Boolean,
        keyTransferSupport: Boolean,
        callable: Boolean?
    ): LiveData<Resource<IUserInfo>>

    /** Asks the server to mail [email]'s account a link that resets its password. */
    fun requestPasswordReset(email: String): LiveData<Resource<Boolean>>

    fun loadNotices(): LiveData<Resource<List<Notice>>>

    /**
     * It is suspend and also returns a Flow, so the caller needs a coroutine to obtain the flow
     * and must then collect it.
     */
    suspend fun fetchUpdates(): Flow<Resource<Update>>

    /**
     * Has the same parameters as ResetRepository.resetApp(context, launchActivity), where false
     * means StartActivity is not started again.
     */
    fun resetLogin(context: Context, launchActivity: Boolean)

    fun loadPendingTransfer(): LiveData<Resource<Boolean>>

    fun showAuthMessage(activity: FragmentActivity, message: String?)

    fun loadDeviceAuthState(deviceID: String): LiveData<Resource<Boolean>>

    fun clearAuthMessage(message: String?)

    fun resetAuthState(resetAll: Boolean, context: Context): LiveData<Resource<Boolean>>

    fun loadUserInfoFromUri(uri: Uri, email: String): LiveData<Resource<IUserInfo>>

    fun loadLoginMethods(): LiveData<Resource<Set<LoginMethod>>>

    fun loadServerConfig(): LiveData<Resource<ServerConfig?>>

    fun checkRegisteredEmail(email: String): LiveData<Resource<Boolean>>

    fun loadPasswordPolicy(token: String, email: String): LiveData<Resource<PasswordPolicy?>>

    fun fetchAuthMethods(
        keyTransferSupport: Boolean,
        encrypted: Boolean,
        callable: Boolean?,
        domain: String?
    ): LiveData<Resource<Boolean>>

    fun verifyDeviceLogin(
        authSecret: String,
        devicePublicKey: String,
        encCommunicationKey: String,
        isQRCodeLogin: Boolean
    ): LiveData<Resource<Boolean>>

    /**
     * NewDeviceEmojisFragment observes this. LoginDeviceActionHandler.onPrivateKey skips loading
     * values, opens the error page on an error, and otherwise opens the main activity.
     */
    fun loadPrivateKey(): LiveData<Resource<PrivateKey?>>

    fun confirmAuthSecret(authSecret: String): LiveData<Resource<Boolean>>

    fun loadAuthRequestingDevice(authSecret: String, sendDeviceInfo: Boolean): LiveData<Resource<AuthRequestingDevice>>

    /**
     * LoginDeviceActionHandler.sendRequest reads only the first resource that is not loading.
     * Later emissions are never read there, and an error in that first resource opens the error
     * page.
     */
    suspend fun requestDeviceAuth(keyPair: KeyPair, email: String): Flow<Resource<AuthRequested?>>

    /**
     * Its nullable String matches QRAuthRequestRepository.requestQrCode, whose data is the sent
     * request's auth secret.
     */
    fun loadQrCode(): LiveData<Resource<String?>>

    /**
     * Has the same type as QRAuthRequestRepository.confirmFingerprint returns for a scanned code.
     */
    fun confirmQrFingerprint(fingerprintScanned: String): LiveData<Resource<Boolean>>

    fun verifyAuthSecretQr(authSecret: String, isQRCodeLogin: Boolean): LiveData<Resource<Boolean>>

    /**
     * The value itself may be null. LoginDeviceActionHandler.onVerified ignores null and any
     * result whose login method is not DEVICE.
     */
    fun loadVerifiedResult(): LiveData<AuthRequestRepository.VerifiedResult?>

    fun denyAuthSecret(authSecret: String): LiveData<Resource<Boolean>>

    fun loadSignInCredentials(
        context: Context
    ): LiveData<Resource<Pair<SignInApp?, List<CredentialsServiceLoginData>>>>

    fun observeDeviceAuthorization(deviceID: String?): Flow<Resource<Boolean>>
}
