package de.weldetia.zennolin_api.params.channel

import android.graphics.Bitmap
import android.util.Base64
import de.weldetia.zennolin_api.params.ParamsMapBuilder
import java.io.ByteArrayOutputStream

/** Parameters of setting a channel's image: [bitmap], sent as a PNG (base64). */
class ChatImageUploadData(channelID: Long, val bitmap: Bitmap) : ChannelData(channelID) {
    override fun buildParams(): ParamsMapBuilder {
        val png = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        return super.buildParams().put("image", Base64.encodeToString(png, Base64.NO_WRAP))
    }
}
