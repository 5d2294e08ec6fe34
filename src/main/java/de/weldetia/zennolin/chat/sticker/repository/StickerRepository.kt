package de.weldetia.zennolin.chat.sticker.repository

import android.net.Uri
import de.zennolin.messenger.core.extensions.logError
import de.weldetia.zennolin.coroutines.launchInBackground
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.room.encrypted.entities.Sticker_Room
import de.weldetia.zennolin_api.APIConfig
import de.weldetia.zennolin_api.APIUtils.RequestUtils
import de.weldetia.zennolin_api.connection.MessageConn
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import kotlinx.serialization.json.jsonPrimitive
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

/**
 * The stickers that sticker messages name: each one is asked of the server once (its image's
 * address), its image is kept in the app's files ("stickers"), and the sticker is held after.
 */
object StickerRepository {
    private val stickers = ConcurrentHashMap<String, Sticker_Room>()

    /** Hands the sticker [name] to [callback] on a background thread; null where it can't be had. */
    @JvmStatic
    fun loadSticker(name: String, callback: (Sticker_Room?) -> Unit) {
        stickers[name]?.let { return callback(it) }
        launchInBackground { callback(fetch(name)?.also { stickers[name] = it }) }
    }

    private suspend fun fetch(name: String): Sticker_Room? {
        val address = when (val response = MessageConn().getSticker(name)) {
            is ApiSuccessResponse -> response.body["image_url"]?.jsonPrimitive?.content
            is ApiErrorResponse -> return null.also { response.error.logError() }
        } ?: return null
        val url = if (address.startsWith("/")) APIConfig.getApiUrl() + address else address
        val image = File(App.getContext().filesDir, "stickers/" + Uri.encode(name))
        return try {
            RequestUtils.createGetCall(url, null).execute().use { response ->
                if (!response.isSuccessful) return null
                image.parentFile?.mkdirs()
                image.writeBytes(response.body!!.bytes())
            }
            Sticker_Room(name, Uri.fromFile(image).toString())
        } catch (e: IOException) {
            e.logError()
            null
        }
    }
}
