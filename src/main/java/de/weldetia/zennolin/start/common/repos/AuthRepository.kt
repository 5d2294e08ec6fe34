/*
 * Handles sign-in and session state: it logs in with credentials, an OAuth code or a domain, logs
 * out, and reacts when the server reports that the session or company membership is no longer
 * valid. Each network call picks the Retrofit service when FeatureUtils enables it and otherwise
 * the lazily created AuthConn, and the answer comes back as a Flow of Resource. A successful login
 * goes through onLoginSuccess, which clears the previous user's data, stores the account and
 * starts the socket or push service. Socket events for auth requests and key sync are handled one
 * at a time under a shared mutex and passed to the repository matching the login method. The
 * private helper classes at the end show the session-expired dialog, save notice ids and run the
 * membership logout; they share the handlingAuthNotOk flag with the repository.
 */
package de.weldetia.zennolin.start.common.repos

import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.repository_room.BaseRepository
import de.weldetia.zennolin.repository_room.bound_resource.ConfirmationNetworkBoundResource
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin_api.connection.AuthConn
import de.weldetia.zennolin_api.model.auth.LoginMethod
import de.weldetia.zennolin_api.retrofit.RetrofitClient
import de.weldetia.zennolin_api.retrofit.services.AuthService
import kotlinx.coroutines.flow.Flow
import de.zennolin.messenger.core.extensions.accountSettings
import de.zennolin.messenger.core.extensions.ownUserId
import de.zennolin.messenger.core.extensions.sessionSettings
import de.zennolin.messenger.core.extensions.userInformation
import de.weldetia.zennolin.utils.FeatureUtils
import de.weldetia.zennolin.globals.PermissionManager
import de.weldetia.zennolin.users.data.UserRepository
import de.zennolin.messenger.core.extensions.unsetLong
import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.RemoteException
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.google.common.eventbus.Subscribe
import com.google.gson.JsonSyntaxException
import de.weldetia.zennolin.R
import de.weldetia.zennolin.coroutines.launchInBackground
import de.weldetia.zennolin.coroutines.launchOnMain
import de.weldetia.zennolin.repository.DataSource
import de.weldetia.zennolin.repository_room.bound_resource.NetworkAndSettingsBoundResource
import de.weldetia.zennolin.socket.Socket
import de.weldetia.zennolin_api.APIUtils.ApiConnectionUtils
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.model.Error.ErrorCode
import de.weldetia.zennolin_api.model.auth.APILoginResponse
import de.weldetia.zennolin_api.model.auth.AuthRequestingDevice
import de.weldetia.zennolin_api.model.auth.Notice
import de.weldetia.zennolin_api.model.auth.ServerConfig
import de.weldetia.zennolin_api.model.auth.Update
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.user.IUserInfo
import de.weldetia.zennolin_api.model.user.PasswordPolicy
import de.weldetia.zennolin_api.params.auth.AuthVerifyData
import de.weldetia.zennolin_api.params.auth.CheckUpdateData
import de.weldetia.zennolin_api.params.auth.LogOutData
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import de.heinkingmedia.zennolin.stashlog.logDebug
import de.heinkingmedia.zennolin.stashlog.logError
import de.heinkingmedia.zennolin.stashlog.logException
import de.heinkingmedia.zennolin.stashlog.logInfo
import de.heinkingmedia.zennolin.stashlog.logWarning
import de.zennolin.messenger.core.extensions.isUnset
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONException
import java.security.InvalidParameterException
import java.security.PrivateKey
import java.security.interfaces.RSAPublicKey
import android.content.DialogInterface
import de.weldetia.zennolin.coroutines.launchCoroutine
import de.weldetia.zennolin_api.params.auth.PasswordResetData
import de.heinkingmedia.zennolin.stashlog.logStash
import de.weldetia.zennolin.coroutines.awaitData
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.utils.ServerErrorUtils
import de.zennolin.messenger.core.extensions.isNotTrue
import de.zennolin.messenger.core.extensions.logError
import de.zennolin.messenger.core.extensions.loginInformation
import de.weldetia.zennolin.coroutines.awaitValue
import de.zennolin.messenger.settings.Settings
import de.weldetia.zennolin.utils.SocketPushServiceUtils
import de.weldetia.zennolin.fragments.BlurredDialogFragment
import de.weldetia.zennolin.fragments.ButtonDescriptionActionPair
import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.socket.SocketEvents
import de.zennolin.messenger.core.extensions.authSettings
import de.weldetia.zennolin.start.login.models.AuthRequestCache
import com.nimbusds.jose.jwk.RSAKey
import de.weldetia.zennolin_api.model.auth.request.IAuthRequest
import de.weldetia.zennolin_api.model.encrypt.KeyObject
import de.weldetia.zennolin_api.model.encrypt.KeySyncMessage
import de.weldetia.zennolin.start.login.login_storer.model.CredentialsServiceLoginData
import de.weldetia.zennolin.start.login.login_storer.model.SignInApp
import de.weldetia.zennolin.utils.FileUtils

/**
 * Process-wide singleton obtained through getOrCreate; the constructor registers it on the socket,
 * so each instance created receives socket events.
 */
class AuthRepository(networkProvider: () -> AuthService) : BaseRepository(), IAuthRepository {

    companion object {
        /**
         * Holds the single instance once getOrCreate has built it; it stays set for the life of
         * the process.
         */
        private var instance: AuthRepository? = null
        private val defaultServiceProvider: () -> AuthService = ::createAuthService

        /**
         * Returns the existing instance without locking when there is one and otherwise creates it
         * inside a synchronized block, checking again there. The provider argument only matters on
         * the call that creates the instance; later calls ignore it.
         */
        fun getOrCreate(networkProvider: () -> AuthService = defaultServiceProvider): AuthRepository {
            instance?.let { return it }
            return synchronized(this) {
                instance ?: AuthRepository(networkProvider)
                    .also { instance = it }
            }
        }

        /**
         * Used only through authConnectionLazy, so the connection is fetched on the first access
         * to authConnection and not when the repository is built.
         */
        private fun createAuthConnection(): AuthConn {
            return ConnectionUtils.getInstance().getAuthConn()
        }

        private fun createAuthService(): AuthService = RetrofitClient.getAuthService()
    }

    /**
     * Guards against stacking session dialogs. It is set in handleAuthNotOk and cleared either
     * right away when the user is not logged in or by the dialog's OK button. While it is true,
     * handleServerError returns false for auth errors.
     */
    internal var handlingAuthNotOk: Boolean = false
    /**
     * Invoked again on every Retrofit call instead of keeping one service, so each request gets
     * whatever the provider returns at that moment.
     */
    private val serviceProvider: () -> AuthService = networkProvider
    /**
     * Shared by the three socket event handlers, so verified, requested and key-sync events never
     * run concurrently against AuthRequestCache.
     */
    private val handlerMutex = Mutex()
    private val authConnectionLazy: Lazy<AuthConn> = lazy(::createAuthConnection)

    init {
        // Registers this instance with the socket, so the @Subscribe handlers below are called for
        // socket events.
        Socket.register(this)
    }

    /**
     * Server clock minus local clock in milliseconds. It stays unset until fetchServerTime saves a
     * result and lives only in memory, so each process has to fetch it again.
     */
    private var serverTimeOffset: Long = unsetLong()

    /**
     * Refreshes the sticky managers and then starts either the push service or a direct socket
     * connection. The password is kept only if it is non-empty and none is stored yet, so OAuth
     * logins, which pass "", never overwrite it.
     */
    private fun initializeSession(password: String) {
        DataHolder.updateStickyManagers()
        val userInformation = userInformation
        if (password.isNotEmpty() && userInformation.getStoredPassword().isEmpty()) {
            userInformation.setStoredPassword(password)
        }

        if (SocketPushServiceUtils.isEnabled()) {
            SocketPushServiceUtils.start(App.requireContext())
        } else {
            Socket.connect()
        }
    }

    /**
     * Runs inside a caller's transform, so its emits go straight to that login flow. It resets the
     * sync state and the invalid-auth flag, then stores the user either from the login response
     * or, when the response has none, by fetching the user's own profile.
     */
    private suspend fun FlowCollector<Resource<IUserInfo>>.onLoginSuccess(
        successRes: Resource<*>,
        email: String,
        password: String,
        userInfo: IUserInfo?,
        clientID: String
    ) {
        val storedUserId = ownUserId
        // A different user logged in: drop the data of the previous one
        if (!storedUserId.isUnset() && storedUserId != (userInfo?.id?.toLong() ?: unsetLong())) {
            DataHolder.clearAll()
            FileUtils.deleteDirectoryContents(App.requireContext().filesDir)
        }
        // Clearing the sync timestamp and the initial-sync flag makes the new session start a full
        // sync instead of continuing the previous one.
        sessionSettings.setSyncTimestamp(unsetLong())
        sessionSettings.setInitialSyncDone(false)
        // The new session is valid: an expiry of the one before no longer holds.
        loginInformation.setAuthInvalid(false)

        // Without user info, the account is stored first with only email and clientID, so the
        // own-user request has an account to work against. Every later resource that carries a
        // user stores it and initializes the session, which may happen more than once if several
        // resources with data arrive.
        if (userInfo == null) {
            accountSettings().storeAccount(email, unsetLong(), clientID, "", "", "", "")
            emitAll(
                UserRepository.fetchOwnUser().transform { resource ->
                    val user = resource.data
                    if (user != null) {
                        storeLoggedInUser(email, clientID, user)
                        initializeSession(password)
                    }
                    emit(resource)
                }
            )
            return
        }

        storeLoggedInUser(email, clientID, userInfo)
        initializeSession(password)
        emit(successRes.withData(userInfo))
    }

    /**
     * Credential login. The raw login response is turned into a Resource of IUserInfo, so callers
     * only see the user and never the response object.
     */
    fun loginWithCredentials(
        email: String,
        password: String,
        encrypted: Boolean = true,
        keyTransferSupport: Boolean = false,
        callable: Boolean? = true
    ): Flow<Resource<IUserInfo>> {
        val flow = ConfirmationNetworkBoundResource.create {
            authConnection.login(email, password, encrypted, keyTransferSupport, callable)
        }

        return flow.transform { resource ->
            val loginResponse = resource.data
            // Loading, error or empty results carry no response, so they are passed on typed as
            // IUserInfo without touching any stored state.
            if (loginResponse == null) {
                emit(resource.withData<IUserInfo>(null))
                return@transform
            }
            onLoginSuccess(resource, email, password, loginResponse.userInfo, loginResponse.clientID)
        }
    }

    /**
     * Logs out on the server and resets the app only if the server confirms with true or no
     * network is reachable. Any other error is shown in the given context and leaves the app data
     * as it is.
     */
    @JvmOverloads
    fun logout(
        resetFlag: Boolean = false,
        context: Context = App.requireContext(),
        recreate: Boolean = true,
        onCompleted: () -> Unit = {}
    ): Flow<Resource<Boolean>> {
        return object : ConfirmationNetworkBoundResource<Boolean>() {
            override suspend fun createCall(): ApiResponse<Boolean> {
                return authConnection.logout(useRetrofit = FeatureUtils.isRetrofitEnabled())
            }

            override suspend fun onError(errorResponse: Resource<*>) {
                errorResponse.error?.let { error ->
                    if (ErrorCode.NO_NETWORK_ERROR.value == error.code) {
                        logInfo("Logout on back end not successful. Only Reset app data")
                        loginInformation.setLastLoginEmail(loginInformation.getLoginEmail())
                        reset()
                    } else {
                        errorResponse.showError(context)
                    }
                } ?: errorResponse.showError(context)
            }

            override suspend fun onSuccess(successRes: Resource<*>) {
                // Null or false data counts as not logged out; nothing is reset.
                if ((successRes.data as Boolean?).isNotTrue()) return
                logInfo("Successfully logged out. Reset app data")
                reset()
            }

            /**
             * Connections are reset before the app data, so no open connection keeps using the
             * session that is being cleared.
             */
            private fun reset() {
                ConnectionUtils.getInstance().resetConnections()
                ResetRepository.resetApp(resetFlag, context, recreate, onCompleted)
            }
        }.asFlow()
    }

    @JvmOverloads
    fun launchLogout(
        resetFlag: Boolean = false,
        context: Context = App.requireContext()
    ): Job {
        // Starts logout in a coroutine and waits for its data there; the returned Job lets a
        // caller join or cancel it.
        return launch { logout(resetFlag, context).awaitData() }
    }

    /**
     * Reacts to the server rejecting the session. Logged-out users are just logged out locally,
     * with an optional toast. Logged-in users see a blocking dialog whose OK button either logs
     * out on the server or resets the app.
     */
    @JvmOverloads
    fun handleAuthNotOk(activity: FragmentActivity, message: String? = null) {
        logDebug("handleAuthNotOk")
        // In tests, invalid auth only logs a warning, so no dialog or logout happens.
        if (App.testOverride) {
            logWarning("Network call with invalid auth in test")
            return
        }

        // A second call while a dialog is pending returns here, so at most one session dialog is
        // shown at a time.
        if (handlingAuthNotOk) {
            logDebug("Abort handleAuthNotOk -> auth check already shown")
            return
        }
        handlingAuthNotOk = true

        val loginInformation = loginInformation
        loginInformation.setAuthInvalid(true)

        // There is no session to confirm, so the flag is cleared right after the logout starts,
        // without waiting for it. The message, if any, is shown as a toast on the main thread.
        if (!loginInformation.isLoggedIn()) {
            logDebug("Abort handleAuthNotOk -> User not logged in")

            launch {
                val logoutSuccess = logout().awaitData()
                logDebug("Abort handleAuthNotOk -> logout successful ? $logoutSuccess")
            }
            handlingAuthNotOk = false

            if (message == null) return
            launchOnMain {
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
            }
            return
        }

        // Compared against the localized text. A match is logged out on the server, where the
        // session is still valid; otherwise the session has expired and the app is only reset.
        val isNoMembership = message.equals(activity.getString(R.string.server_short_no_valid_company_membership))

        launchOnMain {
            // The dialog takes over the repository so its OK handler can log out and clear
            // handlingAuthNotOk.
            SessionExpiredDialog(message, activity, isNoMembership, this@AuthRepository).show()
        }
    }

    @JvmOverloads
    fun logoutBecauseAuthNotOk(message: String? = null) {
        // The dialog needs a FragmentActivity. Without one the call is only logged and nothing
        // else happens, so the flag is not set.
        val activity =
            App.getCurrentActivity() as? FragmentActivity ?: run {
                logError("Abort LogoutBecauseAuthNotOk -> Activity was null or no fragment activity.")
                return
            }
        handleAuthNotOk(activity, message)
    }

    /**
     * Get a [Flow] to check the authentication of a device with specific auth secret.
     */
    override fun getAuthRequestingDevice(authSecret: String, sendDeviceInfo: Boolean): Flow<Resource<AuthRequestingDevice>> {
        return ConfirmationNetworkBoundResource.create {
            authConnection.getAuthRequestingDevice(authSecret, sendDeviceInfo)
        }
    }

    /**
     * Requests general notices. Only those not shown before pass on; the fetched ids are then
     * saved as shown, so each notice shows once.
     */
    fun fetchNotices(): Flow<Resource<List<Notice>>> {
        return ConfirmationNetworkBoundResource.create({ it }) {
            if (FeatureUtils.isRetrofitEnabled()) {
                serviceProvider.invoke().getNotices()
            } else {
                authConnection.getNotices()
            }
        }.transform { result ->
            val appStatusSettings = Settings.getInstance().getAppStatusSettings()
            // Filtering happens before NoticeIdSaver runs, so notices fetched in this call still
            // pass even though their ids are about to be saved. Null data stays null.
            val notShown = result.data?.filterNot { appStatusSettings.isServerNoticeShown(it.idPrimitive) }
            // Saves every fetched id, not just the unshown ones, so the next fetch filters all of
            // them out.
            NoticeIdSaver()(result)
            emit(result.withData(notShown))
        }
    }

    /**
     * Combines the verified results of the QR, device and email auth flows; items are emitted in
     * the order they arrive from any of the three.
     */
    fun observeVerifiedRequests(): Flow<AuthRequestRepository.VerifiedResult> = merge(
        QRAuthRequestRepository.observeVerified(),
        DeviceAuthRequestRepository.observeVerified(),
        EmailAuthRequestRepository.observeVerified()
    )

    /**
     * Only the device and QR flows provide a private key; email login adds nothing here.
     */
    fun observePrivateKey(): Flow<Resource<PrivateKey>> = merge(
        DeviceAuthRequestRepository.observePrivateKey(),
        QRAuthRequestRepository.observePrivateKey()
    )

    fun sendVerificationEmail(
        email: String
    ): Flow<Resource<Boolean>> {
        return ConfirmationNetworkBoundResource.create {
            authConnection.sendVerificationEmail(email)
        }
    }

    /**
     * Makes sure the socket is connected before successFlow is collected. If the connection
     * attempt reports false, a no-connection error is emitted and successFlow is never collected,
     * so its request is never sent.
     */
    fun <T> preauthThen(successFlow: Flow<Resource<T>>): Flow<Resource<T>> = flow {
        if (!Socket.isConnected()) {
            val connected = Socket.connectForResult().first()
            if (!connected) {
                logWarning("Couldn't connect for preauth")
                emit(Resource.fromError(ApiConnectionUtils.getNoConnectionError(this::class.simpleName ?: "")))
                return@flow
            }
        }
        logInfo("Connected for preauth, continuing with request")
        emitAll(successFlow)
    }

    /**
     * Sends this account's key pairs to the requesting device, encrypted with the request's
     * communication key, over the socket. The request is removed from AuthRequestCache when the
     * device ID or communication key is missing, when encryption fails, and after a successful
     * send.
     */
    @Throws(InvalidParameterException::class)
    fun sendKeySyncMessage(authRequest: IAuthRequest) {
        val deviceID = authRequest.deviceId ?: run {
            AuthRequestCache.remove(authRequest)
            throw InvalidParameterException("DeviceID is missing for sending KeySyncMessage")
        }

        val communicationKey = authRequest.communicationKey ?: run {
            AuthRequestCache.remove(authRequest)
            throw InvalidParameterException("CommunicationKey is missing for sending KeySyncMessage")
        }

        val publicKey = userInformation.getSignaturePublicKey()
        val privateKey = userInformation.getSignaturePrivateKey()

        // The signature pair is optional: if either half is missing, an empty string is sent in
        // its place.
        val newPubKey = when {
            publicKey == null || privateKey == null -> ""
            else -> {
                RSAKey.Builder(publicKey as RSAPublicKey)
                    .privateKey(privateKey)
                    .build().toString()
            }
        }

        // The encryption key pair must exist and the public key must be an RSAPublicKey; otherwise
        // the cast throws.
        val newPrivKey = RSAKey.Builder(userInformation.getEncryptionPublicKey() as RSAPublicKey)
            .privateKey(userInformation.getEncryptionPrivateKey())
            .build().toString()

        val encryptedKeyObject = communicationKey.encrypt(KeyObject.UserPrivateKeyObject(newPrivKey, newPubKey))
        val keySignatrue = communicationKey.keySignature
        // InternalError is a java.lang.Error, not an Exception, so callers that catch only
        // exceptions do not catch it.
        if (encryptedKeyObject.isNullOrBlank() || keySignatrue.isNullOrBlank()) {
            AuthRequestCache.remove(authRequest)
            throw InternalError("Couldn't encrypt keyObject, couldn't send KeySyncMessage.")
        }

        val decryptedKeySignature = communicationKey.decryptedKeySignature
            ?: throw IllegalStateException("Couldn't send KeySyncMessage, decryptedKeySignature was null")

        ConnectionUtils.getInstance().getSocketConn().sendKeySyncMessage(
            KeySyncMessage(
                deviceID,
                keySignatrue,
                communicationKey.cipher,
                encryptedKeyObject,
                decryptedKeySignature
            )
        )
        AuthRequestCache.remove(authRequest)
    }

    /**
     * A null deviceID is passed on to LogOutData unchanged. Errors are logged, but the resource is
     * still emitted to the collector.
     */
    fun logoutDevice(deviceID: String? = null): Flow<Resource<Boolean>> {
        return ConfirmationNetworkBoundResource.create {
            val data = LogOutData()
            data.setDeviceId(deviceID)
            authConnection.logoutDevice(data, FeatureUtils.isRetrofitEnabled())
        }.onEach { resource ->
            resource.error?.let { logError(it) }
        }
    }

    /**
     * Exposes the provider so code outside the class, such as PasswordResetRequest, can choose the
     * Retrofit path itself.
     */
    fun getServiceProvider() = serviceProvider;

    @SuppressLint("SetJavaScriptEnabled")
    fun loginViaBrowser(
        email: String,
        encrypted: Boolean = true,
        keyTransferSupport: Boolean = false,
        callable: Boolean? = true,
        domain: String? = ""
    ): Flow<Resource<String>> {
        return ConfirmationNetworkBoundResource.create {
            authConnection.getBrowserLoginUrl(email, encrypted, keyTransferSupport, callable, domain)
        }
    }

    fun fetchPasswordPolicy(
        token: String,
        email: String
    ): Flow<Resource<PasswordPolicy>> {
        return ConfirmationNetworkBoundResource.create { authConnection.getPasswordPolicy(token, email) }
    }

    /**
     * Persists a logged-in user. Permissions are updated first, then the account, the user record,
     * the LDAP flag and the company's password-change permission.
     */
    suspend fun storeLoggedInUser(
        email: String,
        clientID: String,
        userInfo: IUserInfo
    ) {
        PermissionManager.getInstance().updatePermissions(userInfo)

        val userSettings = accountSettings()
        userSettings.storeAccount(
            email,
            userInfo.id.toLong(),
            clientID,
            userInfo.firstName,
            userInfo.lastName,
            userInfo.status,
            userInfo.image
        )
        UserRepository.saveUsers(userInfo)
        // Only a byte value of 1 marks an LDAP user; 0 and any other value give false.
        userInformation.isLdapUser = userInfo.ldapLogin == 1.toByte()
        // If the user has no settings, password changes stay allowed.
        Settings.get().companySettings.isPasswordChangeAllowed = userInfo.userSettings?.passwordChangeEnabled ?: true
    }

    override fun verifyAuthWithPreauth(data: AuthVerifyData): Flow<Resource<Boolean>> {
        // The verify flow is cold, so building it here sends nothing; the request goes out only
        // after preauthThen has a socket connection.
        return preauthThen(verifyAuth(data))
    }

    override fun verifyAuth(data: AuthVerifyData): Flow<Resource<Boolean>> {
        return ConfirmationNetworkBoundResource.create {
            if (FeatureUtils.isRetrofitEnabled()) {
                serviceProvider.invoke().verify(data)
            } else {
                authConnection.verify(data)
            }
        }
    }

    /**
     * Emits loading, then the sign-in app and its stored credentials. The work runs on the IO
     * dispatcher. Because catch comes after flowOn, it also sees exceptions from that work: the
     * listed types are logged and end the flow without a success, and any other exception is
     * rethrown.
     */
    fun observeStoredCredentials(context: Context): Flow<Resource<Pair<SignInApp, List<CredentialsServiceLoginData>>>> =
        flow {
            emit(Resource.loading(dataSource = null))
            val signInApp = SignInApp.fromContext(context)
            val credentials = CredentialsServiceLoginData.loadAll(context, signInApp)
            emit(Resource.success(Pair(signInApp, credentials), DataSource.API))
        }
            .flowOn(ioDispatcher())
            .catch { exception ->
                when (exception) {
                    is RemoteException -> this@AuthRepository.logException("Unable to get stored login flavors from remote service", exception)
                    is JSONException -> this@AuthRepository.logException("JsonError while converting json string to json objects or while getting credentials.", exception)
                    is IllegalStateException,
                    is JsonSyntaxException -> this@AuthRepository.logException("Failure while getting credentials", exception)

                    else -> throw exception
                }
            }

    /**
     * A missing code or state query parameter becomes an empty string and is still sent; the
     * domain keeps its default "".
     */
    fun handleOAuthRedirect(uri: Uri, email: String): Flow<Resource<IUserInfo>> = flow {
        val code = uri.getQueryParameter("code").orEmpty()
        val state = uri.getQueryParameter("state").orEmpty()
        emitAll(oAuth(code, state, email))
    }

    fun oAuth(
        code: String,
        state: String,
        email: String,
        domain: String = ""
    ): Flow<Resource<IUserInfo>> {
        // OAuth login with the redirect's code and state; the result is turned into a user the
        // same way as in credential login.
        val flow: Flow<Resource<APILoginResponse>> = object : ConfirmationNetworkBoundResource<APILoginResponse>() {
            override suspend fun createCall(): ApiResponse<APILoginResponse> {
                return authConnection.oAuthLogin(code, state, domain)
            }
        }.asFlow()

        return flow.transform { resource ->
            val loginResponse = resource.data
            if (loginResponse == null) {
                emit(resource.withData<IUserInfo>(null))
                return@transform
            }
            // The empty password makes initializeSession keep any stored password.
            onLoginSuccess(resource, email, "", loginResponse.userInfo, loginResponse.clientID)
        }
    }

    /**
     * Emits loading, then one final resource. A response that is neither success nor error, such
     * as an empty one, becomes a success with null data. Runs on the IO dispatcher.
     */
    fun checkForUpdate(): Flow<Resource<Update>> = flow<Resource<Update>> {
        emit(Resource.loading(dataSource = null))
        val data = CheckUpdateData()
        val response = if (FeatureUtils.isRetrofitEnabled()) {
            serviceProvider.invoke().checkUpdate(data)
        } else {
            authConnection.checkUpdate(data)
        }
        emit(
            when (response) {
                is ApiSuccessResponse -> Resource.success(response.body, DataSource.API)
                is ApiErrorResponse -> {
                    logError(response.error)
                    Resource.error(null, response.error, DataSource.API)
                }

                else -> Resource.success(null, DataSource.API)
            }
        )
    }.flowOn(ioDispatcher())

    /**
     * Same pattern as checkForUpdate, but a successful config is applied to the stored login
     * settings before success is emitted, so observers of those settings are already up to date.
     */
    fun getServerConfig(): Flow<Resource<ServerConfig>> {
        return flow {
            emit(Resource.loading(dataSource = null))
            val response = if (FeatureUtils.isRetrofitEnabled()) {
                serviceProvider.invoke().getServerConfig()
            } else {
                authConnection.getServerConfig()
            }
            emit(
                when (response) {
                    is ApiSuccessResponse<*> -> {
                        // The body is cast directly; a body of another type would throw a
                        // ClassCastException inside the flow.
                        val serverConfig = response.body as ServerConfig
                        applyServerConfig(serverConfig)
                        Resource.success(serverConfig, DataSource.API)
                    }
                    is ApiErrorResponse<*> -> {
                        logError(response.error)
                        Resource.error(null, response.error, DataSource.API)
                    }
                    else -> Resource.success(null, DataSource.API)
                }
            )
        }.flowOn(ioDispatcher())
    }

    fun fetchLoginMethodsFor(
        email: String,
        domain: String? = ""
    ): Flow<Resource<Set<LoginMethod>>> {
        return ConfirmationNetworkBoundResource.create {
            authConnection.getLoginMethods(email, domain)
        }
    }

    /**
     * Returns true only when the error leads to handleAuthNotOk. An expired session is checked
     * first and shows the session-expired text. The two auth short messages are mapped to their
     * localized text unless a dialog is already being handled. Anything else returns false, so the
     * caller handles it itself.
     */
    fun handleServerError(activity: FragmentActivity, error: Error): Boolean {
        val messageQuestion = when {
            loginInformation.isSessionExpired() -> activity.getString(R.string.message_session_expired)
            error.shortMessage == "app_auth_not_ok" || error.shortMessage == "no_valid_company_memberships" -> {
                if (handlingAuthNotOk) return false
                ServerErrorUtils.getErrorMessage(error.shortMessage, activity)
            }
            else -> return false
        }
        handleAuthNotOk(activity, messageQuestion)
        return true
    }

    /**
     * Reads the login methods from settings and fetches the server config only when the stored
     * methods are not valid. Saving goes through applyServerConfig, which writes the same
     * loginInformation that loadFromSettings reads.
     */
    fun fetchLoginMethods(): Flow<Resource<Set<LoginMethod>>> {
        return object : NetworkAndSettingsBoundResource<Set<LoginMethod>, ServerConfig>() {
            override suspend fun createCall(): ApiResponse<ServerConfig> {
                return if (FeatureUtils.isRetrofitEnabled()) {
                    serviceProvider.invoke().getServerConfig()
                } else {
                    authConnection.getServerConfig()
                }
            }

            override suspend fun loadFromSettings(): Set<LoginMethod>? {
                return loginInformation.getLoginMethods()
            }

            override suspend fun saveCallResult(data: ServerConfig) {
                applyServerConfig(data)
            }

            override suspend fun shouldFetch(data: Set<LoginMethod>?): Boolean {
                return !loginInformation.hasValidLoginMethods()
            }

        }.asFlow()
    }

    /**
     * Gives the server's current time from the stored offset. Example: a fetch returns 1000500
     * when the local clock shows 1000000, so the offset is 500; later, at local time 2000000,
     * loadFromSettings returns 2000500.
     */
    fun fetchServerTime(): Flow<Resource<APIDate>> {
        return object : NetworkAndSettingsBoundResource<APIDate, APIDate>() {
            override suspend fun shouldFetch(data: APIDate?): Boolean {
                // A missing value or a non-positive time means no offset is known yet, so the
                // server is asked.
                return (data == null || data.time <= 0)
            }

            override suspend fun createCall(): ApiResponse<APIDate> {
                return if (FeatureUtils.isRetrofitEnabled()) {
                    serviceProvider.invoke().getServerTime()
                } else {
                    authConnection.getServerTime()
                }
            }

            override suspend fun loadFromSettings(): APIDate? {
                if (serverTimeOffset.isUnset()) return null
                return APIDate(System.currentTimeMillis() + serverTimeOffset)
            }

            override suspend fun saveCallResult(data: APIDate) {
                serverTimeOffset = data.time - System.currentTimeMillis()
            }

        }.asFlow()
    }

    fun checkSessionValid(): Flow<Resource<Boolean>> {
        return ConfirmationNetworkBoundResource.create {
            authConnection.logout(
                useRetrofit = FeatureUtils.isRetrofitEnabled()
            )
        }
    }

    /**
     * Same request as logoutDevice, but errors are not logged here.
     */
    fun removeAuthDevice(logoutDeviceID: String?): Flow<Resource<Boolean>> {
        return ConfirmationNetworkBoundResource.create {
            val data = LogOutData()
            data.setDeviceId(logoutDeviceID)
            authConnection.logoutDevice(data, FeatureUtils.isRetrofitEnabled())
        }
    }

    /**
     * Every access goes through the lazy holder, so the connection is created on first use.
     */
    internal val authConnection: AuthConn
        get() = authConnectionLazy.value

    /**
     * Handles a socket event saying that an auth request was verified. Without a stored login
     * method, only requests this device knows about are accepted; otherwise the event goes to the
     * repository for the stored method.
     */
    @Subscribe
    fun onAuthRequestVerified(event: SocketEvents.AuthRequestVerifiedEvent) {
        logDebug("<-- AuthRequestVerifiedEvent: $event")

        launchInBackground {
            handlerMutex.withLock {
                val loginMethod = authSettings.getLoginMethod()
                // Without a stored login method only auth requests known to this device are handled.
                if (loginMethod == LoginMethod.UNKNOWN && AuthRequestCache.currentRequest.value?.requestId != event.requestId) {
                    // The request is known but is not the current one: it is removed from the
                    // cache and handled as a device request.
                    if (AuthRequestCache.findById(event.requestId) != null) {
                        this@AuthRepository.logDebug("Other device triggered verified event for auth request currently being handled")
                        AuthRequestCache.removeById(event.requestId)
                        DeviceAuthRequestRepository.handleVerified(event)

                        return@withLock
                    } else {
                        this@AuthRepository.logDebug("Ignore AuthRequestVerifiedEvent for other device")
                        return@withLock
                    }
                }

                // The stored login method decides which repository finishes the verification; any
                // other value is only logged.
                when (loginMethod) {
                    LoginMethod.DEVICE -> {
                        this@AuthRepository.logDebug("Verify device")
                        DeviceAuthRequestRepository.handleVerified(event)
                    }
                    LoginMethod.QR_CODE -> {
                        this@AuthRepository.logDebug("Verify QR")
                        QRAuthRequestRepository.handleVerified(event)
                    }
                    LoginMethod.EMAIL -> {
                        this@AuthRepository.logDebug("Verify Email")
                        EmailAuthRequestRepository.handleVerified(event)
                    }

                    else -> this@AuthRepository.logDebug("Ignore AuthRequestVerified event, invalid stored login method.")
                }
            }
        }
    }

    /**
     * Handles a socket event in which another device asks for auth. An event without a public key
     * is dropped before any coroutine starts; the device ID may be null and is passed on as it is.
     */
    @Subscribe
    fun onAuthRequestedEvent(event: SocketEvents.AuthRequestedEvent) {
        logDebug("<-- AuthRequestedEvent: $event")
        val deviceID = event.deviceId
        val publicKey = event.publicKey ?: return
        launchInBackground {
            handlerMutex.withLock {
                DeviceAuthRequestRepository.handleAuthRequested(event, deviceID, publicKey)
            }
        }
    }

    /**
     * Hands a key-sync message to the flow of the current auth request, which owns the
     * communication key needed to decrypt it.
     */
    @Subscribe
    fun onKeySyncMessageReceived(event: SocketEvents.KeySyncMessageReceivedEvent) {
        logDebug("<-- KeySyncMessageReceivedEvent: $event")

        launchInBackground {
            handlerMutex.withLock {
                // Takes the current request as it is now. If there is none, the message is
                // discarded below without waiting.
                val authRequestInCache = AuthRequestCache.currentRequest.value
                val communicationKey = authRequestInCache?.communicationKey
                if (communicationKey == null) {
                    // The cached request is cleared on the main thread, while the handler returns
                    // at once without waiting for that.
                    launchOnMain { AuthRequestCache.currentRequest.value = null }
                    return@withLock
                }
                // Only QR and device requests expect key sync; for email or any other method the
                // message is dropped.
                when (authRequestInCache.loginMethod) {
                    LoginMethod.QR_CODE -> {
                        QRAuthRequestRepository.handleKeySync(event.message, communicationKey)
                    }
                    LoginMethod.DEVICE -> {
                        DeviceAuthRequestRepository.handleKeySync(event.message, communicationKey)
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Asks the server to mail the account of [email] a link that resets its password.
     */
    fun requestPasswordReset(email: String): Flow<Resource<Boolean>> {
        return ConfirmationNetworkBoundResource.create { authConnection.requestPasswordReset(email) }
    }

    /**
     * Sends the token and both password entries to the server as they are; no check that they
     * match is done here.
     */
    fun resetPassword(resetToken: String, password: String, passwordRepeat: String): Flow<Resource<Boolean>> {
        return ConfirmationNetworkBoundResource.create {
            authConnection.resetPassword(resetToken, password, passwordRepeat)
        }
    }

    /**
     * Logs in on a domain. The flow is wrapped so the whole bound resource runs on the IO
     * dispatcher.
     */
    fun loginOnDomain(
        keyTransferSupport: Boolean,
        encrypted: Boolean = true,
        callable: Boolean? = true,
        domain: String? = ""
    ): Flow<Resource<Boolean>> {
        return flow {
            emitAll(
                ConfirmationNetworkBoundResource.create {
                    authConnection.loginOnDomain(domain, encrypted, keyTransferSupport, callable)
                }
            )
        }.flowOn(ioDispatcher())
    }

    /**
     * The device-auth flag is only overwritten when the config includes it. Login methods and
     * options are always replaced, even when their values are null.
     */
    private fun applyServerConfig(serverConfig: ServerConfig) {
        serverConfig.getDeviceAuthEnabled()?.let { loginInformation.setDeviceAuthEnabled(it) }
        loginInformation.setLoginMethods(serverConfig.getLoginMethods())
        loginInformation.setLoginOptions(serverConfig.getLoginOptions())
    }
}

/**
 * Logs out on the server and writes the result to the stash log; it waits for the logout flow's
 * value before logging.
 */
private class CompanyMembershipLogout(private val repos: AuthRepository) {
    suspend operator fun invoke() {
        val result = repos.logout().awaitValue()
        repos.logStash("Company membership has expired and user has been logged out: $result")
    }
}

/**
 * Only successful results are saved. Null data saves an empty set; notices whose id is unset are
 * left out. The time of the check is stored in either case.
 */
private class NoticeIdSaver {
    suspend operator fun invoke(result: Resource<List<Notice>>) {
        if (!result.isSuccessful()) return
        val list = result.data ?: emptyList()
        Settings.getInstance().userSettings().setLastNoticeCheck(System.currentTimeMillis())
        val settings = Settings.getInstance().getAppStatusSettings()
        // Only notices with a set ID are remembered
        settings.setShownServerNotices(list.mapNotNull { if (it.idPrimitive.isUnset()) null else it.idPrimitive }.toSet())
    }
}

/**
 * Shows the non-cancelable session-expired dialog. The handle flag, true when the message matched
 * the no-membership text, decides what the OK button does.
 */
private class SessionExpiredDialog(
    private val message: String?,
    private val activity: FragmentActivity,
    private val handle: Boolean,
    private val repos: AuthRepository
) {
    fun show() {
        // Uses the server message as the dialog text when there is one, and the default
        // session-expired text otherwise.
        val args = message?.let { m ->
            BlurredDialogFragment.createArgs(m, R.string.title_session_expired)
        } ?: BlurredDialogFragment.createArgsFromRes(R.string.message_session_expired, R.string.title_session_expired)

        val dialog = BlurredDialogFragment().apply {
            arguments = args.getBundle()
            setPositiveButton(ButtonDescriptionActionPair(R.string.ok, ::onOkClicked))
            // Since the dialog cannot be cancelled, the OK button is the only way to close it and
            // clear handlingAuthNotOk.
            isCancelable = false
        }
        dialog.show(activity.supportFragmentManager, "SessionDialog")
    }

    /**
     * For a lost membership the user is logged out on the server in a coroutine; otherwise the app
     * is reset locally with forced set. The flag is cleared right after either action starts, not
     * after it finishes.
     */
    private fun onOkClicked(dialog: DialogInterface, id: Int) {
        if (handle) {
            launchCoroutine {
                CompanyMembershipLogout(repos).invoke()
            }
        } else {
            ResetRepository.reset(activity = activity, forced = true)
        }
        repos.handlingAuthNotOk = false
    }
}

/**
 * Builds PasswordResetData from the code and sends it through Retrofit or the auth connection,
 * depending on FeatureUtils.
 */
private class PasswordResetRequest(private val code: String, private val repos: AuthRepository) {
    suspend operator fun invoke(): ApiResponse<Boolean> {
        val data = PasswordResetData(code)
        return if (FeatureUtils.isRetrofitEnabled())
            repos.getServiceProvider().invoke().resetPassword(data)
        else
            repos.authConnection.resetPassword(data)
    }
}
