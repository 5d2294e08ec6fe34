package de.weldetia.zennolin.room.encrypted

import androidx.room.TypeConverter
import kotlinx.serialization.json.Json
import de.weldetia.zennolin.chat.chat_info.signature.ChatAccessSignatureStatus
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.model.channel.CryptoProperties
import de.weldetia.zennolin_api.model.encrypt.ChatEncryptionKey
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.enums.FileStatus
import de.weldetia.zennolin_api.model.enums.Type
import de.weldetia.zennolin.room.encrypted.entities.File_Room
import de.weldetia.zennolin_api.model.encrypt.FileEncryptionKey
import kotlinx.serialization.builtins.ListSerializer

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

    /** A date (the events' dates) as its milliseconds, which the events' queries compare. */
    @TypeConverter
    fun dateToLong(date: java.util.Date?): Long? = date?.time

    @TypeConverter
    fun longToDate(value: Long?): java.util.Date? = value?.let { java.util.Date(it) }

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

    /** A file's date that is never null: a NULL column reads as the epoch (0). */
    @TypeConverter
    fun toAPIDate(value: Long?): APIDate = APIDate(value ?: 0)

    /** Stores the file status as its key text ('unknown', the value the Files table is reset to). */
    @TypeConverter
    fun fromFileStatus(status: FileStatus): String = status.key

    @TypeConverter
    fun toFileStatus(value: String): FileStatus = FileStatus.findByKey(value)

    @TypeConverter
    fun fromType(type: Type): String = type.text

    @TypeConverter
    fun toType(value: String): Type = Type.findByKey(value)

    /** Stores a file's keys as a JSON array ('[]' for none, as the reset queries write it). */
    @TypeConverter
    fun fromFileEncryptionKeys(keys: List<FileEncryptionKey>): String? =
        Json.encodeToString(ListSerializer(FileEncryptionKey.serializer()), keys)

    @TypeConverter
    fun toFileEncryptionKeys(value: String?): List<FileEncryptionKey> =
        value?.let { Json.decodeFromString(ListSerializer(FileEncryptionKey.serializer()), it) } ?: emptyList()

    @TypeConverter
    fun fromFileMetadata(metaData: File_Room.FileMetadataRoom?): String? =
        metaData?.let { Json.encodeToString(File_Room.FileMetadataRoom.serializer(), it) }

    @TypeConverter
    fun toFileMetadata(value: String?): File_Room.FileMetadataRoom? =
        value?.let { Json.decodeFromString(File_Room.FileMetadataRoom.serializer(), it) }
}
