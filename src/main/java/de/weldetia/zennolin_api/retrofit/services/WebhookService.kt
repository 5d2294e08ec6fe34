/*
 * Declares the Retrofit calls that create, edit, list and delete a channel's webhooks, each a
 * suspend POST whose body is a params object. Each call also names a response field through
 * RequestBodyFieldName, matching what it returns: the created webhook, a success flag or the
 * webhook list, all wrapped in Kotlin's Result.
 */
package de.weldetia.zennolin_api.retrofit.services

import de.weldetia.zennolin_api.model.webhook.ApiWebhook
import de.weldetia.zennolin_api.params.channel.ChannelData
import de.weldetia.zennolin_api.params.webhook.CreateWebhookData
import de.weldetia.zennolin_api.params.webhook.DeleteWebhookData
import de.weldetia.zennolin_api.params.webhook.EditWebhookData
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.response.RequestBodyFieldName
import retrofit2.http.Body
import retrofit2.http.POST

interface WebhookService {

    /** Create a webhook for channel */
    @POST(CREATE_WEBHOOK_PATH)
    @RequestBodyFieldName("webhook")
    suspend fun createWebhook(@Body data: CreateWebhookData): Result<ApiWebhook>

    /** Edit the webhook for the channel */
    @POST(EDIT_WEBHOOK_PATH)
    @RequestBodyFieldName("success")
    suspend fun editWebhook(@Body data: EditWebhookData): Result<Boolean>

    /** Get the webhooks for the channel */
    @POST(LIST_WEBHOOKS_PATH)
    @RequestBodyFieldName("webhooks")
    suspend fun listWebhooks(@Body data: ChannelData): Result<List<ApiWebhook>>

    /** Delete the webhook for the channel */
    @POST(DELETE_WEBHOOK_PATH)
    @RequestBodyFieldName("success")
    suspend fun deleteWebhook(@Body data: DeleteWebhookData): Result<Boolean>

    /**
     * Paths are compile-time constants joined to BASE_PATH, so CREATE_WEBHOOK_PATH resolves to
     * "/channels/createWebhook"; changing BASE_PATH moves all four endpoints together.
     */
    companion object {
        private const val BASE_PATH = "/channels"
        private const val CREATE_WEBHOOK_PATH = "$BASE_PATH/createWebhook"
        private const val EDIT_WEBHOOK_PATH = "$BASE_PATH/editWebhook"
        private const val DELETE_WEBHOOK_PATH = "$BASE_PATH/deleteWebhook"
        private const val LIST_WEBHOOKS_PATH = "$BASE_PATH/listWebhooks"
    }
}
