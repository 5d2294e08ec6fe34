/*
 * Sends a chat, named by its type's text and its id, with a mute length in minutes, on top of the
 * base connection parameters.
 */
package de.weldetia.zennolin_api.params.messages

import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.ConnectionData

/** Parameters of muting a chat for [minutes] (0 ends the mute). */
class ChatMuteData(val chatType: ChatType, val chatId: Long, val minutes: Int) : ConnectionData() {
    /**
     * The minutes are put as given, with no range check here.
     */
    override fun buildParams(): ParamsMapBuilder = super.buildParams()
        .put("chat_type", chatType.text)
        .put("chat_id", chatId)
        .put("minutes", minutes)
}
