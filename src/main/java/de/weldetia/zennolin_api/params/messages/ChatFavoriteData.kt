/*
 * Sends a chat's type, its id and whether it should be a favourite, on top of the base connection
 * parameters.
 */
package de.weldetia.zennolin_api.params.messages

import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.ConnectionData

/** Parameters of making a chat a favourite or not. */
class ChatFavoriteData(val chatType: ChatType, val chatId: Long, val favorite: Boolean) : ConnectionData() {
    /**
     * The flag goes out as the number 1 or 0 rather than through putBoolean.
     */
    override fun buildParams(): ParamsMapBuilder = super.buildParams()
        .put("chat_type", chatType.text)
        .put("chat_id", chatId)
        .put("favorite", if (favorite) 1 else 0)
}
