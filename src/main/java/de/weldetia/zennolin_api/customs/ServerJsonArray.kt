package de.weldetia.zennolin_api.customs

import org.json.JSONArray
import org.json.JSONException

/** A [JSONArray] of the server's answers; see [ServerJsonObject]. */
open class ServerJsonArray : JSONArray {
    constructor() : super()

    @Throws(JSONException::class)
    constructor(json: String) : super(json)

    constructor(collection: Collection<*>) : super(collection)

    constructor(array: JSONArray) : super(array.toString())

    override fun optJSONObject(index: Int): ServerJsonObject? =
        super.optJSONObject(index)?.let { it as? ServerJsonObject ?: ServerJsonObject(it) }

    @Throws(JSONException::class)
    override fun getJSONObject(index: Int): ServerJsonObject =
        super.getJSONObject(index).let { it as? ServerJsonObject ?: ServerJsonObject(it) }

    /** Adds the models of this array's objects to [target] and returns it. */
    fun <T, L : MutableList<T>> toList(target: L, type: Class<T>): L {
        for (i in 0 until length()) {
            optJSONObject(i)?.toObject(type)?.let { target.add(it) }
        }
        return target
    }
}
