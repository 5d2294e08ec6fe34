package de.weldetia.zennolin_api.customs

import de.weldetia.zennolin_api.retrofit.ServerEnvelope
import kotlinx.serialization.KSerializer
import kotlinx.serialization.serializer
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.text.ParseException
import java.util.Date

/**
 * A [JSONObject] of the server's answers, with readers for the server's dates, 0/1 flags and
 * nested models. A model is built from its (ServerJsonObject) constructor, or else decoded by its
 * kotlinx serializer.
 */
open class ServerJsonObject : JSONObject {
    constructor() : super()

    @Throws(JSONException::class)
    constructor(json: String) : super(json)

    constructor(json: JSONObject) : super(json.toString())

    override fun optJSONObject(name: String?): ServerJsonObject? =
        super.optJSONObject(name)?.let { it as? ServerJsonObject ?: ServerJsonObject(it) }

    @Throws(JSONException::class)
    override fun getJSONObject(name: String): ServerJsonObject =
        super.getJSONObject(name).let { it as? ServerJsonObject ?: ServerJsonObject(it) }

    override fun optJSONArray(name: String?): ServerJsonArray? =
        super.optJSONArray(name)?.let { it as? ServerJsonArray ?: ServerJsonArray(it) }

    /** A date sent as milliseconds or as "yyyy-MM-dd HH:mm:ss" (UTC); null when absent or unreadable. */
    fun optAPIDate(name: String): APIDate? = optAPIDate(name, null)

    fun optAPIDate(name: String, fallback: APIDate?): APIDate? {
        val value = opt(name)
        return when {
            value == null || value == NULL -> fallback
            value is Number -> APIDate(value.toLong())
            else -> try {
                APIDateSerializer.parseText(value.toString())
            } catch (e: IllegalArgumentException) {
                fallback
            } catch (e: ParseException) {
                fallback
            }
        }
    }

    fun optDate(name: String): APIDate? = optAPIDate(name)

    fun putAPIDate(name: String, date: Date?): ServerJsonObject {
        put(name, date?.time ?: NULL)
        return this
    }

    /** A flag as -1 (absent or null), 0 or 1; numbers are taken as they are. */
    fun optByte(name: String): Byte = optByte(name, -1)

    fun optByte(name: String, fallback: Byte): Byte = when (val value = opt(name)) {
        null, NULL -> fallback
        is Boolean -> if (value) 1 else 0
        is Number -> value.toByte()
        is String -> when (value) {
            "true" -> 1
            "false" -> 0
            else -> value.toByteOrNull() ?: fallback
        }
        else -> fallback
    }

    /** A boolean flag as -1 (absent or null), 0 or 1. */
    fun optBooleanByte(name: String): Byte = optByte(name)

    fun <T> optSerializable(name: String, serializer: KSerializer<T>): T? {
        val value = opt(name)
        if (value == null || value == NULL) return null
        return ServerEnvelope.json.decodeFromString(serializer, value.toString())
    }

    /** The model of the nested object [name], or null. */
    fun <T> optObject(name: String, type: Class<T>): T? = optJSONObject(name)?.toObject(type)

    fun <T> optModel(name: String, type: Class<T>): T? = optObject(name, type)

    /** The models of the array [name]; an empty list when it is absent. */
    fun <T> optList(name: String, type: Class<T>): List<T> {
        val array: JSONArray = optJSONArray(name) ?: return ArrayList()
        val list = ArrayList<T>(array.length())
        for (i in 0 until array.length()) {
            val item = array.optJSONObject(i) ?: continue
            ServerJsonObject(item).toObject(type)?.let { list.add(it) }
        }
        return list
    }

    /** [optAPIDate] under the name the chat models call it by. */
    fun optAPIDateWithDefault(name: String, fallback: APIDate?): APIDate? = optAPIDate(name, fallback)

    fun optAPIDateOrDefault(name: String, fallback: APIDate?): APIDate? = optAPIDate(name, fallback)

    fun optAPIDateWithFallback(name: String, fallback: APIDate?): APIDate? = optAPIDate(name, fallback)

    /** The constant of [type] that the text [name] names (case aside); [fallback] for any other. */
    fun <E : Enum<E>> optEnum(name: String, type: Class<E>, fallback: E): E {
        val text = optString(name)
        return type.enumConstants?.firstOrNull { it.name.equals(text, ignoreCase = true) } ?: fallback
    }

    /** The model that [creator] builds from the nested object [name], or null. */
    fun <T> optCreatedModel(name: String, creator: (ServerJsonObject) -> T): T? = optJSONObject(name)?.let(creator)

    /** The array [name] as a list of [type] (numbers, texts or models); [fallback] when it is absent. */
    fun <T> optArrayList(name: String, fallback: ArrayList<T>?, type: Class<T>): ArrayList<T>? {
        val array: JSONArray = optJSONArray(name) ?: return fallback
        val list = ArrayList<T>(array.length())
        for (i in 0 until array.length()) {
            val item = array.opt(i)
            @Suppress("UNCHECKED_CAST")
            val value: Any? = when {
                item == null || item == NULL -> null
                // A list of ids may come as the objects themselves (e.g. a chat's members as users).
                type == java.lang.Long::class.java && item is JSONObject -> item.optLong("id")
                item is JSONObject -> ServerJsonObject(item).toObject(type)
                type == java.lang.Long::class.java && item is Number -> item.toLong()
                type == java.lang.Integer::class.java && item is Number -> item.toInt()
                type == String::class.java -> item.toString()
                else -> item
            }
            value?.let { list.add(type.cast(it)) }
        }
        return list
    }

    /** Told of each model that [optArrayListWithCallback] builds, with the object it was built from. */
    fun interface ModelCallback<T> {
        fun onModel(json: ServerJsonObject, model: T)
    }

    /** The models of the array [name], each handed to [callback] as it is built; empty when absent. */
    fun <T> optArrayListWithCallback(name: String, type: Class<T>, callback: ModelCallback<T>): ArrayList<T> {
        val array: JSONArray = optJSONArray(name) ?: return ArrayList()
        val list = ArrayList<T>(array.length())
        for (i in 0 until array.length()) {
            val item = array.optJSONObject(i) ?: continue
            val json = ServerJsonObject(item)
            json.toObject(type)?.let {
                callback.onModel(json, it)
                list.add(it)
            }
        }
        return list
    }

    /** The array [name] as a list of [type]; an empty list when it is absent. */
    fun <T> optArrayList(name: String, type: Class<T>): ArrayList<T> = optArrayList(name, ArrayList(), type)!!

    /** The model of the nested object [name]; a [JSONException] when it is absent or unreadable. */
    fun <T> getObject(name: String, type: Class<T>): T =
        getJSONObject(name).toObject(type) ?: throw JSONException("No model of $name")

    /** This object as a model of [type]. */
    fun <T> toModel(type: Class<T>): T? = toObject(type)

    /** The models of the array [name]; [fallback] when it is absent. */
    fun <T> optList(name: String, fallback: List<T>, type: Class<T>): List<T> =
        if (optJSONArray(name) == null) fallback else optList(name, type)

    /** This object as a model of [type]. */
    fun <T> toObject(type: Class<T>): T? {
        val constructor = try {
            type.getDeclaredConstructor(ServerJsonObject::class.java)
        } catch (e: NoSuchMethodException) {
            null
        }
        if (constructor != null) {
            constructor.isAccessible = true
            return constructor.newInstance(this)
        }
        @Suppress("UNCHECKED_CAST")
        val serializer = ServerEnvelope.json.serializersModule.serializer(type) as KSerializer<T>
        return ServerEnvelope.json.decodeFromString(serializer, toString())
    }
}
