package de.weldetia.zennolin_api.connection

import de.weldetia.zennolin.coroutines.launchInBackground
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.user.APIUserInfoSerializerInstance
import de.weldetia.zennolin_api.model.user.Group
import de.weldetia.zennolin_api.model.user.IRole
import de.weldetia.zennolin_api.model.user.IUserInfo
import de.weldetia.zennolin_api.model.user.RegistrationToken
import de.weldetia.zennolin_api.model.user.Role
import de.weldetia.zennolin_api.model.user.User
import de.weldetia.zennolin_api.params.base.ConnectionData
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.params.user.AvailableRolesData
import de.weldetia.zennolin_api.params.user.ListingData
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import de.weldetia.zennolin_api.tasks.network_listeners.OnErrorListener
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject

/**
 * The user calls: the logged-in user, the user listing of a company, a user's details, the
 * user groups of a company.
 */
class UserConn : BaseConn() {

    /** The logged-in user, with the account's own data. */
    suspend fun getOwnUser(): ApiResponse<IUserInfo> =
        post("/user/info", ConnectionData(), APIUserInfoSerializerInstance, "user").let { response ->
            when (response) {
                is ApiSuccessResponse -> ApiResponse.success(response.body)
                is ApiErrorResponse -> ApiResponse.error(response.error)
            }
        }

    /** Told the users a listing gave. */
    fun interface ListingListener {
        fun onResult(users: @JvmSuppressWildcards Collection<User>?)
    }

    /** Lists the users [data] asks for, in the background; tells [onResult] or [onError]. */
    fun listUsers(data: ListingData, onResult: ListingListener, onError: OnErrorListener) {
        launchInBackground {
            when (val response = post("/user/list", data, JsonArray.serializer(), "users")) {
                is ApiSuccessResponse -> onResult.onResult(response.body.map { User(ServerJsonObject(it.toString())) })
                is ApiErrorResponse -> onError.onError(response.error)
            }
        }
    }

    /** The user of [userId] with the attributes the user's companies keep ("attributes"). */
    suspend fun getUser(userId: Long): ApiResponse<JsonObject> =
        post("/user/get", object : ConnectionData() {
            override fun buildParams() = super.buildParams().putLong("user_id", userId)
        }, JsonObject.serializer(), "user")

    /** The user groups of the company [companyId]. */
    suspend fun listGroups(companyId: Long): ApiResponse<List<Group>> =
        when (val response = post("/group/list", object : ConnectionData() {
            override fun buildParams() = super.buildParams().putLong("company_id", companyId)
        }, JsonArray.serializer(), "groups")) {
            is ApiSuccessResponse -> ApiResponse.success(response.body.map { Group(ServerJsonObject(it.toString())) })
            is ApiErrorResponse -> ApiResponse.error(response.error)
        }

    /** Blocks the user of [userId] for the logged-in account: its messages and calls no longer reach it. */
    suspend fun blockUser(userId: Long): ApiResponse<Boolean> = post("/user/block", userIdData(userId), Boolean.serializer(), "success")

    /** Lifts the block of the user of [userId]. */
    suspend fun unblockUser(userId: Long): ApiResponse<Boolean> = post("/user/unblock", userIdData(userId), Boolean.serializer(), "success")

    /** Reports the user of [userId] to the server's operators, with the [reason] typed. */
    suspend fun reportUser(userId: Long, reason: String): ApiResponse<Boolean> = post("/user/report", object : ConnectionData() {
        override fun buildParams() = super.buildParams().putLong("user_id", userId).put("reason", reason)
    }, Boolean.serializer(), "success")

    /** The users the logged-in account blocked. */
    suspend fun getBlockedUsers(): ApiResponse<List<User>> =
        when (val response = post("/user/blocked", ConnectionData(), JsonArray.serializer(), "users")) {
            is ApiSuccessResponse -> ApiResponse.success(response.body.map { User(ServerJsonObject(it.toString())) })
            is ApiErrorResponse -> ApiResponse.error(response.error)
        }

    /** The roles the logged-in account may give the new members it invites, in the background. */
    fun getAvailableRoles(data: AvailableRolesData, onResult: (List<IRole>) -> Unit, onError: OnErrorListener) {
        launchInBackground {
            when (val response = post("/role/available", data, JsonArray.serializer(), "roles")) {
                is ApiSuccessResponse -> onResult(response.body.map { Role(ServerJsonObject(it.toString())) })
                is ApiErrorResponse -> onError.onError(response.error)
            }
        }
    }

    /** The registration tokens (invitations) of the company [companyId] that can still be used. */
    suspend fun listRegistrationTokens(companyId: Long): ApiResponse<List<RegistrationToken>> =
        when (val response = post("/registration_token/list", object : ConnectionData() {
            override fun buildParams() = super.buildParams().putLong("company_id", companyId)
        }, JsonArray.serializer(), "tokens")) {
            is ApiSuccessResponse -> ApiResponse.success(response.body.map { RegistrationToken(ServerJsonObject(it.toString())) })
            is ApiErrorResponse -> ApiResponse.error(response.error)
        }

    /**
     * A new registration token of the company [companyId] for the role [roleId], valid until
     * [expiry] (seconds), for [count] registrations (-1: any number), the members it brings in
     * until [membershipExpiry] (seconds, -1: unlimited).
     */
    suspend fun createRegistrationToken(companyId: Long, roleId: Long, expiry: Long, count: Int, membershipExpiry: Long): ApiResponse<RegistrationToken> =
        when (val response = post("/registration_token/create", object : ConnectionData() {
            override fun buildParams() = super.buildParams().putLong("company_id", companyId).putLong("role_id", roleId)
                .putLong("expiry", expiry).putOptionalInt("count", count).putOptionalLong("company_membership_expiry", membershipExpiry)
        }, JsonObject.serializer(), "token")) {
            is ApiSuccessResponse -> ApiResponse.success(RegistrationToken(ServerJsonObject(response.body.toString())))
            is ApiErrorResponse -> ApiResponse.error(response.error)
        }

    /** Extends the validity of the registration token [tokenId] to [expiry] (seconds); gives the changed token. */
    suspend fun extendRegistrationToken(tokenId: Long, expiry: Long): ApiResponse<RegistrationToken> =
        when (val response = post("/registration_token/extend", object : ConnectionData() {
            override fun buildParams() = super.buildParams().putLong("token_id", tokenId).putLong("expiry", expiry)
        }, JsonObject.serializer(), "token")) {
            is ApiSuccessResponse -> ApiResponse.success(RegistrationToken(ServerJsonObject(response.body.toString())))
            is ApiErrorResponse -> ApiResponse.error(response.error)
        }

    /** The users who registered with the registration token [tokenId]. */
    suspend fun listRegistrationTokenUsers(tokenId: Long): ApiResponse<List<User>> =
        when (val response = post("/registration_token/users", object : ConnectionData() {
            override fun buildParams() = super.buildParams().putLong("token_id", tokenId)
        }, JsonArray.serializer(), "users")) {
            is ApiSuccessResponse -> ApiResponse.success(response.body.map { User(ServerJsonObject(it.toString())) })
            is ApiErrorResponse -> ApiResponse.error(response.error)
        }

    private fun userIdData(userId: Long) = object : ConnectionData() {
        override fun buildParams() = super.buildParams().putLong("user_id", userId)
    }
}
