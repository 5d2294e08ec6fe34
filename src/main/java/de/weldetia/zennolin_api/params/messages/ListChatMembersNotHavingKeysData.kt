package de.weldetia.zennolin_api.params.messages

import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.params.base.ConnectionData
import de.weldetia.zennolin_api.params.ParamsMapBuilder

/** Parameters of the members of a chat that lack its key. */
class ListChatMembersNotHavingKeysData(val chatType: ChatType, val chatId: Long) : ConnectionData() {
    override fun buildParams(): ParamsMapBuilder = super.buildParams()
        .put("chat_type", chatType.text)
        .put("chat_id", chatId)
}
