package de.weldetia.zennolin_api.model.company

import androidx.annotation.Keep
import de.weldetia.zennolin_api.customs.ServerJsonObject
import java.io.Serializable

/** A company's settings as the server sends them, kept as their JSON text. */
data class CompanySettings(val json: String) : Serializable {
    @Keep
    constructor(json: ServerJsonObject) : this(json.toString())

    fun isChanged(other: CompanySettings?): Boolean = other == null || json != other.json
}
