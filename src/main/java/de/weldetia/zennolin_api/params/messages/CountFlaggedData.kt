/*
 * Names the chat whose flagged messages are counted, by its type's text and its id, on top of the
 * base connection parameters.
 */
package de.weldetia.zennolin_api.params.messages

import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.ConnectionData

/** Parameters of the count of a chat's flagged messages. */
class CountFlaggedData(val chatType: ChatType, val chatId: Long) : ConnectionData() {
    override fun buildParams(): ParamsMapBuilder = super.buildParams()
        .put("chat_type", chatType.text)
        .put("chat_id", chatId)
}
