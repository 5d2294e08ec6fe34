package de.weldetia.zennolin_api.customs

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/*
 *  Reads a string and parses it to a boolean, where "1" is true.
 *  Writes a boolean as "1" or "0" string.
 */
object BooleanAsNumberStringSerializer : KSerializer<Boolean> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("BooleanAsByte", PrimitiveKind.LONG)

    override fun serialize(encoder: Encoder, value: Boolean) {
        // Writes a string, not a number, so true goes out as "1".
        encoder.encodeString(if (value) "1" else "0")
    }

    override fun deserialize(decoder: Decoder): Boolean {
        // Any string other than exactly "1", including "true", "0" or "", decodes as false.
        return decoder.decodeString() == "1"
    }
}
