package de.weldetia.zennolin_api.connection

import de.weldetia.zennolin.coroutines.launchInBackground
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.user.APIUserInfoSerializerInstance
import de.weldetia.zennolin_api.model.user.Group
import de.weldetia.zennolin_api.model.user.IUserInfo
import de.weldetia.zennolin_api.model.user.User
import de.weldetia.zennolin_api.params.base.ConnectionData
import de.weldetia.zennolin_api.response.ApiResponse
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

    private fun userIdData(userId: Long) = object : ConnectionData() {
        override fun buildParams() = super.buildParams().putLong("user_id", userId)
    }
}
