/*
 * Both suspend calls go through BaseConn.post, which takes a request body, a serializer and a
 * response key and returns an ApiResponse. listNotifications builds its parameters inline with an
 * anonymous ConnectionData. The callback overload of deleteNotification runs the suspend overload
 * in a new coroutine and passes the result to either the success callback or the error callback.
 */
package de.weldetia.zennolin_api.connection

import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.notfication.Notification
import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.ConnectionData
import de.weldetia.zennolin_api.params.notification.NotificationDeleteData
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

/**
 * The calls of the account's in-app notifications: a page of them (newest first) and deleting one.
 */
class NotificationConn : BaseConn() {

    suspend fun listNotifications(limit: Int, offset: Long): ApiResponse<List<Notification>> =
        post("/notification/list", object : ConnectionData() {
            // Builds on super.buildParams() instead of replacing it, so the base parameters of
            // ConnectionData stay in the request, and limit and offset are added to them.
            override fun buildParams(): ParamsMapBuilder = super.buildParams().put("limit", limit).put("offset", offset)
        }, ListSerializer(Notification.serializer()), "notifications")

    suspend fun deleteNotification(data: NotificationDeleteData): ApiResponse<Boolean> =
        post("/notification/delete", data, Boolean.serializer(), "success")

    /** As [deleteNotification], told to [onResult] or [onError] on a background thread. */
    fun deleteNotification(data: NotificationDeleteData, onResult: (Boolean) -> Unit, onError: (Error?) -> Unit) {
        // Each call creates its own scope with no parent job, so nothing here cancels the request
        // once it has started. Both callbacks run on an IO thread, not on the caller's thread.
        CoroutineScope(Dispatchers.IO).launch {
            when (val response = deleteNotification(data)) {
                is ApiSuccessResponse -> onResult(response.body)
                is ApiErrorResponse -> onError(response.error)
            }
        }
    }
}
