/*
 * Stores a three-state Byte as a nullable JSON boolean. On encoding, 1 becomes true, -1 becomes
 * null and every other value becomes false, so 5 is written as false and read back as 0. On
 * decoding, null becomes -1, true becomes 1 and false becomes 0.
 */
package de.weldetia.zennolin_api.customs

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ByteAsBooleanSerializer : KSerializer<Byte> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("ByteAsBooleanSerializer", PrimitiveKind.LONG)

    override fun serialize(encoder: Encoder, value: Byte) {
        if (value == (-1).toByte()) {
            encoder.encodeNull()
        } else {
            encoder.encodeBoolean(value == (1).toByte())
        }
    }

    override fun deserialize(decoder: Decoder): Byte {
        val bool = decoder.decodeNullableSerializableValue(Boolean.serializer())
        return when (bool) {
            null -> -1
            true -> 1
            false -> 0
        }.toByte()
    }
}
