package de.weldetia.zennolin.room.encrypted

import androidx.room.TypeConverter
import kotlinx.serialization.json.Json
import de.weldetia.zennolin.chat.chat_info.signature.ChatAccessSignatureStatus
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.model.channel.CryptoProperties
import de.weldetia.zennolin_api.model.encrypt.ChatEncryptionKey
import de.weldetia.zennolin_api.model.enums.ChatType

/**
 * Type converters of the encrypted Room database: each turns a model value into its column value
 * and back. Null stays null both ways.
 */
class RoomConverters {

    /**
     * Stores the chat type as its key text (e.g. 'channel'), the text the queries compare against.
     */
    @TypeConverter
    fun chatTypeToString(chatType: ChatType?): String? = chatType?.text

    @TypeConverter
    fun stringToChatType(value: String?): ChatType? = value?.let { ChatType.findByKey(it) }

    @TypeConverter
    fun apiDateToLong(date: APIDate?): Long? = date?.time

    @TypeConverter
    fun longToApiDate(value: Long?): APIDate? = value?.let { APIDate(it) }

    /** Stores ids as their comma separated text, e.g. [1, 2] as '1,2' (an empty list as ''). */
    @TypeConverter
    fun longListToString(ids: List<Long>?): String? = ids?.joinToString(",")

    @TypeConverter
    fun stringToLongList(value: String?): List<Long>? =
        value?.split(',')?.mapNotNull { it.trim().toLongOrNull() }

    /** Keeps a chat key as the server sent it (sealed); it is opened again after loading. */
    @TypeConverter
    fun keyToString(key: ChatEncryptionKey?): String? = key?.getEncryptedKey()

    @TypeConverter
    fun stringToKey(value: String?): ChatEncryptionKey? = value?.let { ChatEncryptionKey(it) }

    @TypeConverter
    fun signatureStatusToString(status: ChatAccessSignatureStatus): String = status.key

    @TypeConverter
    fun stringToSignatureStatus(value: String?): ChatAccessSignatureStatus = ChatAccessSignatureStatus.fromKey(value)

    @TypeConverter
    fun cryptoPropertiesToString(properties: CryptoProperties?): String? =
        properties?.let { Json.encodeToString(CryptoProperties.serializer(), it) }

    @TypeConverter
    fun stringToCryptoProperties(value: String?): CryptoProperties? =
        value?.let { Json.decodeFromString(CryptoProperties.serializer(), it) }
}
