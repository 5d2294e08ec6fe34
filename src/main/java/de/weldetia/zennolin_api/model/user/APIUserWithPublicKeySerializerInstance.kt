/*
 * Reads a user together with its two public keys from one JSON object. The object is taken as a
 * JsonElement once and decoded three times: as an APIUser, and through the fromJson readers of
 * EncryptionUserPublicKey and SigningUserPublicKey. All three use the decoder's Json
 * configuration. It works only with JSON decoders.
 */
package de.weldetia.zennolin_api.model.user

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder

object APIUserWithPublicKeySerializerInstance : KSerializer<APIUserWithPublicKeys> {

    override fun deserialize(decoder: Decoder): APIUserWithPublicKeys {

        val jsonDecoder = decoder as? JsonDecoder ?: throw Exception("This serializer can only be used with JSON")

        // Decode the input as a JSON element
        val element = jsonDecoder.decodeJsonElement()

        // Extract the user and the keys from the JSON element
        val user = decoder.json.decodeFromJsonElement(APIUser.serializer(), element)
        val encryptionKey = EncryptionUserPublicKey.fromJson(element, decoder.json)
        val signingKey = SigningUserPublicKey.fromJson(element, decoder.json)

        // Create the APIUserWithPublicKeys object
        return APIUserWithPublicKeys(user = user, encryptionPublicKey = encryptionKey, signingPublicKey = signingKey)
    }

    /**
     * Declared as a primitive STRING kind named after this object; deserialize never consults it.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("APIUserWithPublicKeySerializerInstance", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: APIUserWithPublicKeys) {
        // Serialization is not supported; nothing is written
    }
}
