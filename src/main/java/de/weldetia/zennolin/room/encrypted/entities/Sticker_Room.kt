package de.weldetia.zennolin.room.encrypted.entities

import de.weldetia.zennolin.file_management.FileSource
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.cloud.File
import de.weldetia.zennolin_api.model.enums.RequestType

/**
 * A sticker: its [name], which a sticker message carries as its text, and the address of its
 * image (where the app keeps it, see StickerRepository). A plain value (no table stores stickers).
 */
data class Sticker_Room(val name: String, val imageUrl: String?) {

    /** The sticker as a message's file: its image, held by the app (no request fetches it). */
    val file: File
        get() = stickerFile(ServerJsonObject().put("name", name).put("download_url", imageUrl.orEmpty()) as ServerJsonObject)
            .apply { requestType = RequestType.INTERNAL }

    val fileSource: FileSource
        get() = FileSource(file)

    companion object {
        /** The file a sticker message of [messageId] shows until its sticker is loaded: no image yet. */
        @JvmStatic
        fun createPlaceholderFile(messageId: Long): File = stickerFile(ServerJsonObject().put("id", messageId) as ServerJsonObject)

        /** A sticker's image is a PNG. */
        private fun stickerFile(json: ServerJsonObject) = File(json.put("ext", "png") as ServerJsonObject)
    }
}
