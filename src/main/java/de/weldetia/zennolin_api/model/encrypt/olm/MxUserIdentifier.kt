/*
 * Holds a Matrix user id split into its two parts; the nested serializer stores it in JSON as one
 * string, writing through toString and reading back through parse. parse and its alias fromString
 * return null for text that doesn't fit, while deserialize turns that null into an exception.
 */
package de.weldetia.zennolin_api.model.encrypt.olm

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import java.io.Serializable as JavaSerializable

/**
 * A Matrix user id, "@localpart:domain".
 */
@Serializable(with = MxUserIdentifier.MxUserIdentifierAsStringSerializer::class)
data class MxUserIdentifier(val localpart: String, val domain: String) : JavaSerializable {

    override fun toString(): String = "@$localpart:$domain"

    /** Writes the id as its text "@localpart:domain". */
    object MxUserIdentifierAsStringSerializer : KSerializer<MxUserIdentifier> {
        override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("MxUserIdentifier", PrimitiveKind.STRING)

        override fun serialize(encoder: Encoder, value: MxUserIdentifier) = encoder.encodeString(value.toString())

        /**
         * A malformed id makes the whole decoding fail rather than yield null.
         */
        override fun deserialize(decoder: Decoder): MxUserIdentifier =
            parse(decoder.decodeString()) ?: throw IllegalArgumentException("Not a Matrix user id")
    }

    companion object {
        /** The id of a text "@localpart:domain"; null for null or any other text. */
        @JvmStatic
        fun parse(text: String?): MxUserIdentifier? {
            // "@ann:host" gives colon 4, localpart "ann" and domain "host"; indexOf finds the
            // first colon, so "@ann:host:8448" keeps "host:8448" as the domain.
            if (text == null || !text.startsWith("@")) return null
            val colon = text.indexOf(':')
            // A colon below 2 rejects a missing colon (-1) and an empty localpart ("@:host"); a
            // colon at the end rejects an empty domain.
            if (colon < 2 || colon == text.length - 1) return null
            return MxUserIdentifier(text.substring(1, colon), text.substring(colon + 1))
        }

        @JvmStatic
        fun fromString(text: String?): MxUserIdentifier? = parse(text)
    }
}
