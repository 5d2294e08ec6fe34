/*
 * Declares the authentication endpoints as suspending Retrofit calls, each a POST to a path built
 * in the companion object from one base segment. Each call is typed to an ApiResponse of the value
 * its endpoint hands back, and most also name a field through RequestBodyFieldName. Some paths
 * serve two calls. The request path takes the same AuthRequestData both for an auth secret and for
 * an AuthRequested. The login path takes either LoginDataOAuth or LoginData. Because every path
 * starts with a slash, Retrofit resolves it against the host of the base URL and drops any path
 * the base URL carries.
 */
package de.weldetia.zennolin_api.retrofit.services

import de.weldetia.zennolin_api.customs.APIDate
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
import de.weldetia.zennolin_api.params.auth.ChangePasswordData
import de.weldetia.zennolin_api.params.auth.CheckData
import de.weldetia.zennolin_api.params.auth.CheckUpdateData
import de.weldetia.zennolin_api.params.auth.LogOutData
import de.weldetia.zennolin_api.params.auth.LoginData
import de.weldetia.zennolin_api.params.auth.LoginDataOAuth
import de.weldetia.zennolin_api.params.auth.MethodData
import de.weldetia.zennolin_api.params.auth.OAuthData
import de.weldetia.zennolin_api.params.auth.PasswordResetData
import de.weldetia.zennolin_api.params.auth.PasswordRestrictionsData
import de.weldetia.zennolin_api.params.base.DeviceIDData
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.response.RequestBodyFieldName
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Every member is a suspend function, so each must be called from a coroutine or from another
 * suspend function.
 */
interface AuthService {

    /**
     * Only basePath is private; the full paths are public constants, so code outside this
     * interface can name the same endpoints without repeating the strings.
     */
    companion object {
        private const val basePath = "/auth"

        const val loginPath = "${basePath}/login"
        const val logoutPath = "${basePath}/logout"
        const val checkPath = "${basePath}/check"
        const val resetPasswordPath = "${basePath}/reset_password"
        const val changePasswordPath = "${basePath}/change_password"
        const val methodPath = "${basePath}/method"
        const val oauthPath = "${basePath}/oauth"
        const val updateAvailablePath = "${basePath}/updateAvailable"
        const val noticesPath = "${basePath}/notices"
        const val serverConfigPath = "${basePath}/get_server_config"
        const val passwordRestrictionsPath = "${basePath}/get_password_restrictions"
        const val requestPath = "${basePath}/request"
        const val verifyPath = "${basePath}/verify"
        const val deviceByAuthSecretPath = "${basePath}/get_device_by_auth_secret"
        const val cancelAuthRequestPath = "${basePath}/cancel_auth_request"
        const val timePath = "${basePath}/time"
    }

    @RequestBodyFieldName(names = ["auth_secret"])
    @POST(requestPath)
    suspend fun requestAuthSecret(@Body data: AuthRequestData): ApiResponse<String>

    @RequestBodyFieldName(names = ["success"])
    @POST(verifyPath)
    suspend fun verify(@Body data: AuthVerifyData): ApiResponse<Boolean>

    /**
     * Callers may leave out data; the default then builds a new AppData() for that call.
     */
    @RequestBodyFieldName(names = ["notices"])
    @POST(noticesPath)
    suspend fun getNotices(@Body data: AppData? = AppData()): ApiResponse<List<Notice>>

    @RequestBodyFieldName(names = ["success"])
    @POST(checkPath)
    suspend fun check(@Body data: CheckData): ApiResponse<Boolean>

    @RequestBodyFieldName(names = ["update"])
    @POST(updateAvailablePath)
    suspend fun checkUpdate(@Body data: CheckUpdateData): ApiResponse<Update>

    @RequestBodyFieldName(names = ["success"])
    @POST(resetPasswordPath)
    suspend fun resetPassword(@Body data: PasswordResetData): ApiResponse<Boolean>

    /**
     * Takes no body parameter, unlike most calls here, so the POST carries no data from the
     * caller.
     */
    @RequestBodyFieldName(names = ["config"])
    @POST(serverConfigPath)
    suspend fun getServerConfig(): ApiResponse<ServerConfig>

    /**
     * The methods arrive as a Set, so a method listed twice is held only once.
     */
    @RequestBodyFieldName(names = ["methods"])
    @POST(methodPath)
    suspend fun fetchLoginMethods(@Body data: MethodData): ApiResponse<Set<LoginMethod>>

    /**
     * Uses the same path and body type as requestAuthSecret, but names no field and is typed to
     * AuthRequested. The two calls hit one endpoint and differ only in annotation and result type.
     */
    @POST(requestPath)
    suspend fun requestAuth(@Body data: AuthRequestData): ApiResponse<AuthRequested>

    /**
     * Shares the login path with login. This call sends LoginDataOAuth, names the oauth field and
     * is typed to String. login sends LoginData, names no field and is typed to APILoginResponse.
     */
    @RequestBodyFieldName(names = ["oauth"])
    @POST(loginPath)
    suspend fun loginOAuth(@Body data: LoginDataOAuth): ApiResponse<String>

    @POST(loginPath)
    suspend fun login(@Body data: LoginData): ApiResponse<APILoginResponse>

    @RequestBodyFieldName(names = ["success"])
    @POST(changePasswordPath)
    suspend fun changePassword(@Body data: ChangePasswordData): ApiResponse<Boolean>

    @POST(oauthPath)
    suspend fun oauth(@Body data: OAuthData): ApiResponse<APILoginResponse>

    /**
     * Callers may leave out data; a new DeviceIDData() is then built for that call, in the same
     * way as LogOutData for logout.
     */
    @RequestBodyFieldName(names = ["success"])
    @POST(cancelAuthRequestPath)
    suspend fun cancelAuthRequest(@Body data: DeviceIDData = DeviceIDData()): ApiResponse<Boolean>

    /**
     * Like getServerConfig, this call takes no body parameter; its answer is typed to APIDate.
     */
    @RequestBodyFieldName(names = ["time"])
    @POST(timePath)
    suspend fun getServerTime(): ApiResponse<APIDate>

    @POST(deviceByAuthSecretPath)
    suspend fun getDeviceByAuthSecret(@Body data: AuthGetDeviceData): ApiResponse<AuthRequestingDevice>

    @RequestBodyFieldName(names = ["password_restrictions"])
    @POST(passwordRestrictionsPath)
    suspend fun getPasswordRestrictions(@Body data: PasswordRestrictionsData): ApiResponse<PasswordPolicy>

    /**
     * Callers may leave out data; a new LogOutData() is then built for that call.
     */
    @RequestBodyFieldName(names = ["success"])
    @POST(logoutPath)
    suspend fun logout(@Body data: LogOutData = LogOutData()): ApiResponse<Boolean>



}
