/*
 * Stores a three-state Byte as a string. Encoding writes the byte's decimal text, so 1 becomes "1"
 * and 0 becomes "0", and writes nothing for -1. Decoding ignores case, reads "true" or "1" as 1
 * and "false" or "0" as 0, and maps any other text, such as "yes" or "5", to -1.
 */
package de.weldetia.zennolin_api.customs

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * For not needing boolean AND string, we just return
 * 1 => "1"
 * 0 => "0"
 * -1 => nothing is written
 */
object ByteAsBooleanStringSerializer : KSerializer<Byte> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("ByteAsBooleanStringSerializer", PrimitiveKind.LONG)

    override fun serialize(encoder: Encoder, value: Byte) {
        if (value == (-1).toByte()) {
            return
        }
        encoder.encodeString(value.toString())
    }

    override fun deserialize(decoder: Decoder): Byte {
        val bool = decoder.decodeString().lowercase()
        return when (bool) {
            "false", "0" -> 0
            "true", "1" -> 1
            else -> -1
        }.toByte()
    }
}
