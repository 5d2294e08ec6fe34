package de.weldetia.zennolin_api.model.messages

import android.os.Parcelable
import androidx.annotation.Keep
import de.weldetia.zennolin_api.customs.ServerJsonObject
import kotlinx.parcelize.Parcelize

/**
 * The message a message answers ("reply_to"): its id and its hash, by which the answered message
 * is found and shown.
 */
@Parcelize
data class ReplyMessageModel(val messageId: Long, val content: String) : Parcelable {
    @Keep
    constructor(json: ServerJsonObject) : this(json.optLong("id", -1), json.optString("hash"))
}
