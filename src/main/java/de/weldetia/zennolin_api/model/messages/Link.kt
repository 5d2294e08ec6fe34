package de.weldetia.zennolin_api.model.messages

import android.os.Parcelable
import androidx.annotation.Keep
import de.weldetia.zennolin_api.customs.ServerJsonObject
import kotlinx.parcelize.Parcelize

/**
 * A link found in a message's text ("links"), with the preview the server made of it.
 */
@Parcelize
data class Link(val url: String, val title: String, val description: String) : Parcelable {
    @Keep
    constructor(json: ServerJsonObject) : this(json.optString("url"), json.optString("title"), json.optString("description"))
}
