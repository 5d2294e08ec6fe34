/*
 * Each call hands its parameter object to BaseConn.post, which sends it as a form and decodes the
 * named payload field into the result type. Calls that name no field, such as login, oAuthLogin,
 * getAuthRequestingDevice and requestAuth, decode the whole payload instead. The path /auth/login
 * serves login, getBrowserLoginUrl and loginOnDomain. What each of these gets back depends on the
 * parameter class sent and the field read. Likewise /auth/reset_password serves both
 * password-reset calls, with different parameter classes.
 */
package de.weldetia.zennolin_api.connection

import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.customs.APIDateSerializer
import de.weldetia.zennolin_api.model.auth.APILoginResponse
import de.weldetia.zennolin_api.model.auth.AuthRequested
import de.weldetia.zennolin_api.model.auth.AuthRequestingDevice
import de.weldetia.zennolin_api.model.auth.LoginMethod
import de.weldetia.zennolin_api.model.auth.Notice
import de.weldetia.zennolin_api.model.auth.ServerConfig
import de.weldetia.zennolin_api.model.auth.Update
import de.weldetia.zennolin_api.model.user.PasswordPolicy
import de.weldetia.zennolin_api.params.auth.AppData
import de.weldetia.zennolin_api.params.auth.AuthGetDeviceData
import de.weldetia.zennolin_api.params.auth.AuthRequestData
import de.weldetia.zennolin_api.params.auth.AuthVerifyData
import de.weldetia.zennolin_api.params.auth.CheckData
import de.weldetia.zennolin_api.params.auth.CheckUpdateData
import de.weldetia.zennolin_api.params.auth.LogOutData
import de.weldetia.zennolin_api.params.auth.LoginData
import de.weldetia.zennolin_api.params.auth.LoginDataOAuth
import de.weldetia.zennolin_api.params.auth.MethodData
import de.weldetia.zennolin_api.params.auth.OAuthData
import de.weldetia.zennolin_api.params.auth.PasswordResetData
import de.weldetia.zennolin_api.params.auth.PasswordRestrictionsData
import de.weldetia.zennolin_api.params.base.ConnectionData
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.retrofit.RetrofitClient
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.serializer

/**
 * The auth calls: login methods of an e-mail, login and logout, password reset, notices, update
 * check, server config and server time. Paths and result fields are those of AuthService.
 */
class AuthConn : BaseConn() {

    /**
     * The default "" and an explicit "" are both turned into null by takeIf, so MethodData only
     * sees a non-empty domain or none. The result is read as a Set, so a method the server lists
     * twice appears once.
     */
    suspend fun getLoginMethods(email: String, domain: String? = ""): ApiResponse<Set<LoginMethod>> =
        post("/auth/method", MethodData(email, domain?.takeIf { it.isNotEmpty() }), SetSerializer(LoginMethod.serializer()), "methods")

    /**
     * The list is read from "notices". AppData supplies the parameters, so the caller passes
     * nothing.
     */
    suspend fun getNotices(): ApiResponse<List<Notice>> =
        post("/auth/notices", AppData(), ListSerializer(Notice.serializer()), "notices")

    /**
     * The caller builds the CheckUpdateData, and the answer's "update" field is decoded as an
     * Update.
     */
    suspend fun checkUpdate(data: CheckUpdateData): ApiResponse<Update> =
        post("/auth/updateAvailable", data, Update.serializer(), "update")

    /**
     * Passing null as data makes post send an empty form, so the call carries no parameters at
     * all.
     */
    suspend fun getServerConfig(): ApiResponse<ServerConfig> =
        post("/auth/get_server_config", null, ServerConfig.serializer(), "config")

    /**
     * The "time" field is decoded with the APIDateSerializer object rather than a generated
     * serializer.
     */
    suspend fun getServerTime(): ApiResponse<APIDate> =
        post("/auth/time", null, APIDateSerializer, "time")

    /**
     * No field name is given, so the entire payload must match APILoginResponse. The nullable
     * callable is passed on to LoginData unchanged.
     */
    suspend fun login(
        email: String,
        password: String,
        encrypted: Boolean,
        keyTransferSupport: Boolean,
        callable: Boolean?
    ): ApiResponse<APILoginResponse> =
        post("/auth/login", LoginData(email, password, encrypted, keyTransferSupport, callable), APILoginResponse.serializer())

    /**
     * The OAuth code and state are forwarded as given, and the whole payload is decoded into
     * APILoginResponse.
     */
    suspend fun oAuthLogin(code: String, state: String, domain: String?): ApiResponse<APILoginResponse> =
        post("/auth/oauth", OAuthData(code, state, domain), APILoginResponse.serializer())

    /** Logs this device out; [useRetrofit] sends it through the Retrofit AuthService. */
    suspend fun logout(useRetrofit: Boolean = false): ApiResponse<Boolean> = logoutDevice(LogOutData(), useRetrofit)

    /**
     * With useRetrofit the request goes through the Retrofit AuthService and never reaches post,
     * so post's error mapping does not apply there. Otherwise it is posted here and the "success"
     * flag is read.
     */
    suspend fun logoutDevice(data: LogOutData, useRetrofit: Boolean = false): ApiResponse<Boolean> =
        if (useRetrofit) RetrofitClient.getAuthService().logout(data)
        else post("/auth/logout", data, Boolean.serializer(), "success")

    /**
     * It shares its path with requestPasswordReset but sends PasswordResetData instead of
     * CheckData.
     */
    suspend fun resetPassword(data: PasswordResetData): ApiResponse<Boolean> =
        post("/auth/reset_password", data, Boolean.serializer(), "success")

    /**
     * It only bundles the three strings into PasswordResetData. The password and its repeat are
     * not compared on this side.
     */
    suspend fun resetPassword(resetToken: String, password: String, passwordRepeat: String): ApiResponse<Boolean> =
        resetPassword(PasswordResetData(resetToken, password, passwordRepeat))

    /** Has the server send [email] a verification e-mail; an unknown address is refused. */
    suspend fun sendVerificationEmail(email: String): ApiResponse<Boolean> =
        post("/auth/check", CheckData(email), Boolean.serializer(), "success")

    /**
     * The "success" flag of the verification is returned as the result.
     */
    suspend fun verify(data: AuthVerifyData): ApiResponse<Boolean> =
        post("/auth/verify", data, Boolean.serializer(), "success")

    /**
     * Both the token and the e-mail are sent, and the policy is read from "password_restrictions".
     */
    suspend fun getPasswordPolicy(token: String, email: String): ApiResponse<PasswordPolicy> =
        post("/auth/get_password_restrictions", PasswordRestrictionsData(token, email), PasswordPolicy.serializer(), "password_restrictions")

    /**
     * It uses the same path as login but sends LoginDataOAuth, which carries no password, and
     * reads the "oauth" field as a string.
     */
    suspend fun getBrowserLoginUrl(
        email: String,
        encrypted: Boolean,
        keyTransferSupport: Boolean,
        callable: Boolean?,
        domain: String?
    ): ApiResponse<String> =
        post("/auth/login", LoginDataOAuth(email, encrypted, keyTransferSupport, callable, domain), String.serializer(), "oauth")

    /** Starts a login on the sign-in of [domain] instead of an account's e-mail. */
    suspend fun loginOnDomain(
        domain: String?,
        encrypted: Boolean,
        keyTransferSupport: Boolean,
        callable: Boolean?
    ): ApiResponse<Boolean> =
        post("/auth/login", LoginDataOAuth(null, encrypted, keyTransferSupport, callable, domain), Boolean.serializer(), "success")

    /**
     * The whole payload is decoded as the requesting device, and sendDeviceInfo is sent along in
     * AuthGetDeviceData.
     */
    suspend fun getAuthRequestingDevice(authSecret: String, sendDeviceInfo: Boolean): ApiResponse<AuthRequestingDevice> =
        post("/auth/get_device_by_auth_secret", AuthGetDeviceData(authSecret, sendDeviceInfo), AuthRequestingDevice.serializer())

    /**
     * The whole payload is decoded into AuthRequested.
     */
    suspend fun requestAuth(data: AuthRequestData): ApiResponse<AuthRequested> =
        post("/auth/request", data, AuthRequested.serializer())

    /** Asks the server to mail the account of [email] the link that resets its password. */
    suspend fun requestPasswordReset(email: String): ApiResponse<Boolean> =
        post("/auth/reset_password", CheckData(email), Boolean.serializer(), "success")
}
