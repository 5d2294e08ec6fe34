/*
 * Serializes a ByteArray as hexadecimal text with Bouncy Castle's Hex codec. Each byte becomes two
 * hex characters, so the bytes 0x0A and 0xFF encode as "0aff", and decoding reverses this. Text
 * that is not valid hex makes Hex.decode throw.
 */
package de.weldetia.zennolin_api.customs

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import org.bouncycastle.util.encoders.Hex

object HexByteDataStringSerializer : KSerializer<ByteArray> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("ByteArrayAsHex", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): ByteArray {
        return Hex.decode(decoder.decodeString())
    }

    override fun serialize(encoder: Encoder, value: ByteArray) {
        encoder.encodeString(String(Hex.encode(value)))
    }
}
