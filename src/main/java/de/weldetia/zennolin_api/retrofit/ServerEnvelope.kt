/*
 * Holds the JSON settings and the helpers the call adapter uses on each answer. parseStatus
 * decides whether the call succeeded, select cuts out the requested part of the payload, and
 * decode turns that part into the method's value type.
 */
package de.weldetia.zennolin_api.retrofit

import de.weldetia.zennolin_api.APIUtils.ApiConnectionUtils
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.connection.Status
import de.weldetia.zennolin_api.customs.ServerJsonModelSerializer
import de.weldetia.zennolin_api.model.messages.Message
import de.weldetia.zennolin_api.model.messages.Seen
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.contextual
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.serializer
import java.lang.reflect.Type

/**
 * Reads the server's JSON envelope: {"status": {"value": "OK"|"ERROR", "code", "short_message",
 * "message"}, "payload": {...}}. The result of a call is the payload, or the payload's fields
 * named by the call's RequestBodyFieldName.
 */
object ServerEnvelope {
    const val STATUS = "status"
    const val PAYLOAD = "payload"

    /**
     * Extra server fields, nulls for fields that have defaults, and unquoted values don't make
     * decoding fail; nulls are left out when encoding.
     */
    val json = Json {
        ignoreUnknownKeys = true
        coerceInputValues = true
        isLenient = true
        explicitNulls = false
        encodeDefaults = true
        serializersModule = SerializersModule {
            // Message and Seen are registered as contextual serializers, so lookups through this
            // module find them.
            contextual(Message::class, ServerJsonModelSerializer(Message::class.java))
            contextual(Seen::class, ServerJsonModelSerializer(Seen::class.java))
        }
    }

    fun parseStatus(root: JsonObject): Status {
        // An answer without a status object counts as OK; missing fields read as "", and a missing
        // or non-numeric code reads as 0.
        val status = root[STATUS] as? JsonObject ?: return Status(Status.OK)
        fun str(name: String) = (status[name] as? kotlinx.serialization.json.JsonPrimitive)?.contentOrNull ?: ""
        return Status(
            str("value"),
            (status["code"] as? kotlinx.serialization.json.JsonPrimitive)?.intOrNull ?: 0,
            str("short_message"),
            str("message")
        )
    }

    /** The error of a non-OK [status] of a call to [path]. */
    fun toError(status: Status, path: String): Error = Error(status.code, status.shortMessage, status.message, path)

    /** The part of the payload that is the call's result. */
    fun select(root: JsonObject, names: Array<out String>): JsonElement {
        val payload = root[PAYLOAD] ?: JsonNull
        if (names.isEmpty()) return payload
        // When names are given, a missing payload or one that is not an object gives JsonNull.
        val obj = payload as? JsonObject ?: return JsonNull
        if (names.size == 1) return obj[names[0]] ?: JsonNull
        // With several names only those fields are kept: names ["a","b"] on payload {"a":1,"c":2}
        // give {"a":1}, and missing names are simply absent.
        return JsonObject(obj.filterKeys { it in names })
    }

    /**
     * The serializer is looked up by the reflected type through the module. A type without a
     * serializer, or an element that doesn't fit the type, makes this throw; the adapter turns
     * such exceptions into a JSONError.
     */
    fun decode(element: JsonElement, type: Type): Any? =
        json.decodeFromJsonElement(json.serializersModule.serializer(type), element)

    /** The body an error answer has, as the server sends it. */
    fun errorBody(error: Error): String = JsonObject(
        mapOf(
            STATUS to JsonObject(
                mapOf(
                    "value" to kotlinx.serialization.json.JsonPrimitive(Status.ERROR),
                    "code" to kotlinx.serialization.json.JsonPrimitive(error.code),
                    "short_message" to kotlinx.serialization.json.JsonPrimitive(error.shortMessage),
                    "message" to kotlinx.serialization.json.JsonPrimitive(error.message)
                )
            )
        )
    ).toString()

    /**
     * Gives the path that the adapter puts into every Error of a call.
     */
    internal fun pathOf(url: String): String = ApiConnectionUtils.extractPath(url)
}
