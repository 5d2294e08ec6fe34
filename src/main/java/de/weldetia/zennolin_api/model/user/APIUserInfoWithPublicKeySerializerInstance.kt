/*
 * Builds an APIUserInfoWithPublicKeys from JSON only, reading the whole JSON element once and
 * decoding the user and both keys from it. Any exception while parsing a key leaves that key null.
 * serialize writes nothing.
 */
package de.weldetia.zennolin_api.model.user

import de.weldetia.zennolin_api.model.auth.APIUserInfo
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder

/**
 * Serializer for [APIUserInfoWithPublicKeys] as you can only decode these
 *
 */
object APIUserInfoWithPublicKeySerializerInstance : KSerializer<APIUserInfoWithPublicKeys> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("APIUserInfoWithPublicKeySerializerInstance", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): APIUserInfoWithPublicKeys {
        // decodeJsonElement and decoder.json exist only on JsonDecoder, so other formats are
        // rejected.
        if (decoder !is JsonDecoder) throw Exception("This serializer can only be used with JSON")
        val jsonElement = decoder.decodeJsonElement()
        val json = decoder.json

        // The same element is passed to both key parsers, so the user fields and the keys come
        // from one object.
        val user = json.decodeFromJsonElement(APIUserInfo.serializer(), jsonElement)

        var encryptionPublicKey: EncryptionUserPublicKey? = null
        // Any exception here, such as a missing key, leaves encryptionPublicKey null without
        // failing the decode.
        try {
            encryptionPublicKey = EncryptionUserPublicKey.fromJson(jsonElement, json)
        } catch (e: Exception)  {
            // nothing to do here
        }
        var signingPublicKey: SigningUserPublicKey? = null
        try {
            signingPublicKey = SigningUserPublicKey.fromJson(jsonElement, json)
        } catch (e: Exception)  {
            // nothing to do here
        }
        return APIUserInfoWithPublicKeys(user, encryptionPublicKey, signingPublicKey)
    }

    /**
     * Nothing is written, so encoding this type produces no data for it.
     */
    override fun serialize(encoder: Encoder, value: APIUserInfoWithPublicKeys) {
        // Encoding is not supported, this serializer only decodes
    }
}
