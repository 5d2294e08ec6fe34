package de.weldetia.zennolin_api.params.encrypt

import de.weldetia.zennolin_api.model.channel.UserKeyPair
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.params.base.ConnectionData
import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.retrofit.ServerEnvelope

/** Parameters of handing a member the chat key it lacked, sealed for it ([keyPair]). */
class SetMissingKeyData(val chatType: ChatType, val chatId: Long, val keyPair: UserKeyPair) : ConnectionData() {
    override fun buildParams(): ParamsMapBuilder = super.buildParams()
        .put("chat_type", chatType.text)
        .put("chat_id", chatId)
        .put("key", ServerEnvelope.json.encodeToString(UserKeyPair.serializer(), keyPair))
}
