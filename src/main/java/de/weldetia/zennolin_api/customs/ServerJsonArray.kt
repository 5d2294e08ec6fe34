package de.weldetia.zennolin_api.customs

import org.json.JSONArray

/** A [JSONArray] of the server's answers; see [ServerJsonObject]. */
open class ServerJsonArray : JSONArray {
    constructor() : super()

    constructor(json: String) : super(json)

    constructor(collection: Collection<*>) : super(collection)

    constructor(array: JSONArray) : super(array.toString())

    override fun optJSONObject(index: Int): ServerJsonObject? =
        super.optJSONObject(index)?.let { it as? ServerJsonObject ?: ServerJsonObject(it) }
}
