/*
 * Maps an APIDate to a long and back for kotlinx.serialization: a JSON decoder accepts a number or
 * a date text, and any other decoder accepts only a long. ServerJsonObject.optAPIDate also calls
 * parseText directly.
 */
package de.weldetia.zennolin_api.customs

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.longOrNull
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * An [APIDate] is sent as milliseconds since the epoch; a date text "yyyy-MM-dd HH:mm:ss" (UTC)
 * is read as well.
 */
object APIDateSerializer : KSerializer<APIDate> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("APIDate", PrimitiveKind.LONG)

    override fun serialize(encoder: Encoder, value: APIDate) {
        encoder.encodeLong(value.time)
    }

    override fun deserialize(decoder: Decoder): APIDate {
        if (decoder is JsonDecoder) {
            // A JSON object or array is refused here, while JSON null passes as a primitive and
            // then fails in parseText.
            val element = decoder.decodeJsonElement() as? JsonPrimitive
                ?: throw IllegalArgumentException("APIDate must be a number or a text")
            element.longOrNull?.let { return APIDate(it) }
            return parseText(element.content)
        }
        return APIDate(decoder.decodeLong())
    }

    internal fun parseText(text: String): APIDate {
        // A new format is made on each call, so no SimpleDateFormat is shared between threads;
        // e.g. "1970-01-01 00:00:01" gives 1000 ms.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        format.timeZone = TimeZone.getTimeZone("UTC")
        return APIDate(format.parse(text)?.time ?: throw IllegalArgumentException("Invalid date: $text"))
    }
}
