/*
 * Sends the chat to upgrade, by type text and id, with the members' sealed keys as JSON.
 */
package de.weldetia.zennolin_api.params.messages

import de.weldetia.zennolin_api.model.channel.UserKeyPair
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.ConnectionData
import de.weldetia.zennolin_api.retrofit.ServerEnvelope

/** Parameters of a chat's upgrade to encryption, with the members' sealed keys where given. */
class EncryptionUpgradeData(val chatType: ChatType, val chatId: Long, val keyPairs: List<UserKeyPair>?) : ConnectionData() {
    /**
     * The whole keyPairs list is encoded by ServerEnvelope's JSON instance into one string; a null
     * list passes null to putOptional.
     */
    override fun buildParams(): ParamsMapBuilder = super.buildParams()
        .put("chat_type", chatType.text)
        .put("chat_id", chatId)
        .putOptional("keys", keyPairs?.let { ServerEnvelope.json.encodeToString(it) })
}
