package de.weldetia.zennolin_api.model.company.maps

import de.weldetia.zennolin_api.customs.ServerJsonObject

/** A map of its own a company offers (e.g. a site plan): its id, name and tile address. */
data class CustomMap(val id: Long, val name: String, val url: String) {
    constructor(json: ServerJsonObject) : this(json.optLong("id", -1), json.optString("name"), json.optString("url"))
}
