/*
 * The stand-in server's (see StubServer) stickers: each one's name, which a sticker message
 * carries as its text, and its image. "/sticker/get" answers a session's ask for a sticker by
 * "name" with its name and image address; "/sticker/image" sends the image of "name" as it is.
 * Stickers live in [StubStore.stickers]; tests add them.
 */
package de.weldetia.stubs.server

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.net.URLEncoder
import java.util.WeakHashMap

/** The stickers of one server: each one's image by its name. */
class StickerState {
    val images = LinkedHashMap<String, ByteArray>()

    fun add(name: String, image: ByteArray) {
        images[name] = image
    }
}

private val stickerStates = WeakHashMap<StubStore, StickerState>()

val StubStore.stickers: StickerState
    get() = synchronized(stickerStates) { stickerStates.getOrPut(this) { StickerState() } }

object StickerRoutes {
    fun register(server: StubServer) {
        server.route("/sticker/get") { req ->
            val name = req.param("name").orEmpty()
            when {
                req.account() == null -> StubAnswer.authNotOk()
                name !in req.store.stickers.images -> StubAnswer.error(404, "not_found", "No sticker $name")
                else -> StubAnswer.ok(mapOf("sticker" to JsonObject(mapOf(
                    "name" to JsonPrimitive(name),
                    "image_url" to JsonPrimitive("/sticker/image?name=" + URLEncoder.encode(name, "UTF-8"))
                ))))
            }
        }
        server.route("/sticker/image") { req ->
            req.store.stickers.images[req.param("name")]?.let { StubAnswer.bytes(it) }
                ?: StubAnswer.error(404, "not_found", "No sticker image")
        }
    }
}
