package de.weldetia.zennolin.room.encrypted.lite

import android.os.Parcelable
import androidx.room.ColumnInfo
import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.file_management.FileSource
import de.weldetia.zennolin.utils.ImageFileUtils
import de.weldetia.zennolin_api.model.enums.ChatType
import kotlinx.parcelize.Parcelize

/** A chat's id and name, as the rows that name a chat (e.g. an event's channel invitation) show it. */
@Parcelize
data class ChatLite(@ColumnInfo(name = "channelID") val id: Long, val name: String) : Parcelable {

    /** The image of the channel this names, as the app knows that channel; null while it doesn't. */
    fun getImageFileSource(): FileSource? =
        ChatDataManager.getChat(id, ChatType.CHANNEL)?.let(ImageFileUtils::getChatImageSource)
}
