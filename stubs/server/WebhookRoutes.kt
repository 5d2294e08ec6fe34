/*
 * The stand-in server's (see StubServer) webhook calls: a channel's webhooks (kept here,
 * [StubStore.webhooks]), listed, created, renamed and deleted by the channel's managers. A
 * webhook's URL carries its token, as the real server gives it for posting into the channel. The
 * channels are those of ChannelRoutes ([StubStore.channels]).
 */
package de.weldetia.stubs.server

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.util.UUID
import java.util.WeakHashMap

/** The webhooks of one server, each of a channel. */
class WebhookState {
    class Webhook(val id: Long, val channelId: Long, var name: String, val token: String, var template: String?) {
        val created = System.currentTimeMillis()
    }

    val webhooks = ArrayList<Webhook>()
    var nextId = 7000L
}

private val webhookStates = WeakHashMap<StubStore, WebhookState>()

val StubStore.webhooks: WebhookState
    get() = synchronized(webhookStates) { webhookStates.getOrPut(this) { WebhookState() } }

object WebhookRoutes {

    fun register(server: StubServer) {
        server.route("/channels/listWebhooks") { list(server, it) }
        server.route("/channels/createWebhook") { create(server, it) }
        server.route("/channels/editWebhook", ::edit)
        server.route("/channels/deleteWebhook", ::delete)
    }

    /** The channel of [channelId] if the account manages it, else null. */
    private fun managedChannel(req: StubRequest, accountId: Long, channelId: Long?): ChannelState.Channel? =
        req.store.channels.channels.firstOrNull { it.id == channelId && it.members[accountId]?.mayManage == true }

    /** The webhook of `webhook_id` if the account manages its channel, else null. */
    private fun managedWebhook(req: StubRequest, accountId: Long): WebhookState.Webhook? {
        val id = req.param("webhook_id")?.toLongOrNull()
        val webhook = req.store.webhooks.webhooks.firstOrNull { it.id == id } ?: return null
        return webhook.takeIf { managedChannel(req, accountId, it.channelId) != null }
    }

    private fun webhookJson(server: StubServer, w: WebhookState.Webhook) = JsonObject(buildMap {
        put("id", JsonPrimitive(w.id))
        put("name", JsonPrimitive(w.name))
        put("url", JsonPrimitive("${server.baseUrl}/webhooks/${w.token}"))
        put("token", JsonPrimitive(w.token))
        put("channel_id", JsonPrimitive(w.channelId))
        w.template?.let { put("template", JsonPrimitive(it)) }
        put("created", JsonPrimitive(w.created))
    })

    private fun list(server: StubServer, req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val channel = managedChannel(req, account.id, req.param("channel_id")?.toLongOrNull()) ?: return notFound()
        val list = req.store.webhooks.webhooks.filter { it.channelId == channel.id }.map { webhookJson(server, it) }
        return StubAnswer.ok(mapOf("webhooks" to JsonArray(list)))
    }

    /** A new webhook of a channel the account manages; an empty name is refused. */
    private fun create(server: StubServer, req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val channel = managedChannel(req, account.id, req.param("channel_id")?.toLongOrNull()) ?: return notFound()
        val name = req.param("name")?.trim().orEmpty()
        if (name.isEmpty()) return StubAnswer.error(400, "name_empty", "The name must not be empty")
        val state = req.store.webhooks
        val webhook = synchronized(state) {
            WebhookState.Webhook(state.nextId++, channel.id, name, UUID.randomUUID().toString(), req.param("template"))
                .also { state.webhooks.add(it) }
        }
        return StubAnswer.ok(mapOf("webhook" to webhookJson(server, webhook)))
    }

    /** A new name or template for a webhook; what isn't sent stays. */
    private fun edit(req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val webhook = managedWebhook(req, account.id) ?: return notFound()
        req.param("name")?.trim()?.let {
            if (it.isEmpty()) return StubAnswer.error(400, "name_empty", "The name must not be empty")
            webhook.name = it
        }
        req.param("template")?.let { webhook.template = it }
        return StubAnswer.ok(mapOf("success" to JsonPrimitive(true)))
    }

    private fun delete(req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val webhook = managedWebhook(req, account.id) ?: return notFound()
        req.store.webhooks.webhooks.remove(webhook)
        return StubAnswer.ok(mapOf("success" to JsonPrimitive(true)))
    }

    private fun notFound() = StubAnswer.error(404, "not_found", "The channel or webhook was not found")
}
