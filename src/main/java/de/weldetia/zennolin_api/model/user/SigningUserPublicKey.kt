/*
 * Pairs a user id with that user's public signing key, which the JSON holds under
 * "public_signing_key", as the IUserPublicKey for the signing key type.
 */
package de.weldetia.zennolin_api.model.user

import de.weldetia.zennolin_api.model.encrypt.SigningPublicKey
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

@Serializable
data class SigningUserPublicKey(
    override var id: Long,
    @SerialName("public_signing_key")
    override var publicKey: SigningPublicKey
) : IUserPublicKey<SigningPublicKey>() {

    companion object {
        // Returns null for a JSON object that carries no signing key
        fun fromJson(jsonElement: JsonElement, json: Json): SigningUserPublicKey? {
            // Elements that are not objects go straight to the decoder; objects are decoded only
            // when they hold the key field.
            if (jsonElement !is JsonObject || jsonElement.keys.contains("public_signing_key")) {
                return json.decodeFromJsonElement(serializer(), jsonElement)
            }

            return null
        }
    }
}
