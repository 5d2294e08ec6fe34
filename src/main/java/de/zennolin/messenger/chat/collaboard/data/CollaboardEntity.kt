/*
 * Room row for one collaboard in the "Collaboards" table, keyed by the Long inside its
 * CollaboardID and buildable straight from the API model.
 */
package de.zennolin.messenger.chat.collaboard.data

import androidx.room.Entity
import androidx.room.PrimaryKey

import de.weldetia.zennolin.room.encrypted.entities.RoomEntity
import de.weldetia.zennolin_api.collaboard.CollaboardID
import de.weldetia.zennolin_api.model.collaboard.ApiCollaboard
import de.weldetia.zennolin_api.model.enums.ChatType

@Entity("Collaboards")
data class CollaboardEntity(

    @PrimaryKey
    val id: CollaboardID,
    var name: String,
    var link: String,
    val chatType: ChatType,
    val chatId: Long,

    val createdBy: Long
) : RoomEntity<Long> {

    /**
     * Every API collaboard is stored as belonging to a channel: chatType is fixed to CHANNEL and
     * chatId takes channelId.
     */
    constructor(apiCollaboard: ApiCollaboard) : this(
        apiCollaboard.id,
        apiCollaboard.name,
        apiCollaboard.link,
        ChatType.CHANNEL,
        apiCollaboard.channelId,
        apiCollaboard.createdBy
    )

    override val primaryKey: Long
        get() = id.value
}
