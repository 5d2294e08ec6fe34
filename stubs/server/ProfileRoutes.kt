/*
 * The stand-in server's (see StubServer) profile image calls: the account sets its profile image
 * (a PNG, base64), which the server keeps and serves at an address of its own; the user objects
 * (StubStore.userJson) give that address as "image".
 */
package de.weldetia.stubs.server

import kotlinx.serialization.json.JsonPrimitive
import java.util.Base64
import java.util.WeakHashMap

object ProfileRoutes {

    /** An account's profile image: its bytes and the address it is served at. */
    class Image(val content: ByteArray, val url: String)

    /** Of each server's store: each account's profile image. */
    private val images = WeakHashMap<StubStore, HashMap<Long, Image>>()

    fun register(server: StubServer) {
        server.route("/account/set_image") { req -> setImage(req, server.baseUrl) }
        server.route("/user/image") { req ->
            val image = req.param("id")?.toLongOrNull()?.let { imageOf(req.store, it) }
            if (image == null) StubAnswer.error(404, "not_found", "The user has no image") else StubAnswer.bytes(image.content)
        }
    }

    /** The profile image of the account [accountId], or null. */
    fun imageOf(store: StubStore, accountId: Long): Image? = synchronized(images) { images[store]?.get(accountId) }

    private fun setImage(req: StubRequest, baseUrl: String): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val content = try {
            Base64.getDecoder().decode(req.param("image").orEmpty())
        } catch (e: IllegalArgumentException) {
            null
        }
        if (content == null || content.isEmpty()) return StubAnswer.error(400, "image_invalid", "No image was sent")
        // a new address for each image, so that cached copies of the old one aren't shown
        val image = Image(content, "$baseUrl/user/image?id=${account.id}&v=${System.nanoTime()}")
        synchronized(images) { images.getOrPut(req.store) { HashMap() }[account.id] = image }
        return StubAnswer.ok(mapOf("image" to JsonPrimitive(image.url)))
    }
}
