package de.weldetia.zennolin.chats.common.repository

import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.model.enums.ChatType

/** The chats of the logged-in account, as the chat screens look them up. */
object ChatRepository {

    /** The chat of that type and id that the app holds, or null; nothing is fetched. */
    @JvmStatic
    fun findChat(chatType: ChatType, id: Long): BaseChat? = ChatDataManager.getChat(id, chatType)
}
