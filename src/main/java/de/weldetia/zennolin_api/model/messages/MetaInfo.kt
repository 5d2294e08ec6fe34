package de.weldetia.zennolin_api.model.messages

import android.os.Parcelable
import androidx.annotation.Keep
import de.weldetia.zennolin_api.customs.ServerJsonObject
import kotlinx.parcelize.Parcelize

/**
 * A message's formatting information ("metainfo"), kept as the server's JSON text for the
 * markdown renderer.
 */
@Parcelize
data class MetaInfo(val json: String) : Parcelable {
    @Keep
    constructor(json: ServerJsonObject) : this(json.toString())
}
