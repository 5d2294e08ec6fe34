package de.weldetia.zennolin_api.model.tags

import android.os.Parcelable
import androidx.annotation.Keep
import de.weldetia.zennolin_api.customs.ServerJsonObject
import kotlinx.parcelize.Parcelize

/**
 * A tag of a message (the older labels, "tags"): its id and name. Tags are equal when both match.
 */
@Parcelize
class Tag(val id: Long, val name: String) : Parcelable {
    @Keep
    constructor(json: ServerJsonObject) : this(json.optLong("id", -1), json.optString("name"))

    fun copy(): Tag = Tag(id, name)

    override fun equals(other: Any?): Boolean = other is Tag && other.id == id && other.name == name

    override fun hashCode(): Int = 31 * id.hashCode() + name.hashCode()
}
