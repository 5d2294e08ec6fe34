/*
 * Converts a file's encryption data to and from a Gson JSON object. The IV is stored as a hex
 * string and is left out when it is null. The key list is first encoded with kotlinx.serialization
 * and then stored as a single string property, so Gson sees text rather than a nested array.
 */
package de.weldetia.zennolin.api_manager

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import de.weldetia.zennolin.file_management.FileEncryptionData
import de.weldetia.zennolin_api.model.encrypt.FileEncryptionKey
import java.lang.reflect.Type
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import org.bouncycastle.util.encoders.Hex

/** Writes a file's [FileEncryptionData] as {"iv": hex, "keys": [...]} for Gson, and reads it back. */
class FileEncryptionDataAdapter : JsonSerializer<FileEncryptionData>, JsonDeserializer<FileEncryptionData> {
    private val keysSerializer = ListSerializer(FileEncryptionKey.serializer())

    override fun serialize(src: FileEncryptionData, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonObject().apply {
            // A null IV writes no "iv" property at all, and reading treats a missing property as a
            // null IV.
            src.iv?.let { addProperty("iv", Hex.toHexString(it)) }
            addProperty("keys", Json.encodeToString(keysSerializer, src.keys))
        }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): FileEncryptionData {
        val obj = json.asJsonObject
        // The "keys" value is read as a string that holds the encoded list, which reverses
        // serialize; an empty key list round-trips as the text [].
        return FileEncryptionData(obj.get("iv")?.asString?.let(Hex::decode), Json.decodeFromString(keysSerializer, obj.get("keys").asString))
    }
}
