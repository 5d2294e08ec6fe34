/*
 * The stand-in server's (see StubServer) chat image calls: a channel's manager sets the channel's
 * image (a PNG, base64), which the server keeps and serves at an address of its own; the channel
 * objects (ChannelRoutes.channelJson) give that address as "image".
 */
package de.weldetia.stubs.server

import kotlinx.serialization.json.JsonPrimitive
import java.util.Base64
import java.util.WeakHashMap

object ChatImageRoutes {

    /** Of each server's store: each channel's image. */
    private val images = WeakHashMap<StubStore, HashMap<Long, ProfileRoutes.Image>>()

    fun register(server: StubServer) {
        server.route("/channels/set_image") { req -> setImage(req, server.baseUrl) }
        server.route("/channels/image") { req ->
            val image = req.param("id")?.toLongOrNull()?.let { imageOf(req.store, it) }
            if (image == null) StubAnswer.error(404, "not_found", "The channel has no image") else StubAnswer.bytes(image.content)
        }
    }

    /** The image of the channel [channelId], or null. */
    fun imageOf(store: StubStore, channelId: Long): ProfileRoutes.Image? = synchronized(images) { images[store]?.get(channelId) }

    private fun setImage(req: StubRequest, baseUrl: String): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val id = req.param("channel_id")?.toLongOrNull()
        val channel = synchronized(req.store.channels) {
            req.store.channels.channels.firstOrNull { it.id == id && it.companyId in account.companyIds }
        } ?: return StubAnswer.error(404, "channel_not_found", "No such channel")
        if (channel.members[account.id]?.mayManage != true) return StubAnswer.error(403, "no_permission", "Only the channel's managers may set its image")
        val content = try {
            Base64.getDecoder().decode(req.param("image").orEmpty())
        } catch (e: IllegalArgumentException) {
            null
        }
        if (content == null || content.isEmpty()) return StubAnswer.error(400, "image_invalid", "No image was sent")
        // a new address for each image, so that cached copies of the old one aren't shown
        val image = ProfileRoutes.Image(content, "$baseUrl/channels/image?id=${channel.id}&v=${System.nanoTime()}")
        synchronized(images) { images.getOrPut(req.store) { HashMap() }[channel.id] = image }
        return StubAnswer.ok(mapOf("channel" to ChannelRoutes.channelJson(req.store, channel, account.id)))
    }
}
