package de.weldetia.zennolin.room.encrypted

import androidx.room.TypeConverter
import de.weldetia.zennolin_api.customs.APIDate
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
}
