/*
 * Adds the id of the conversation to archive to the parameters that the ConnectionData base
 * builds.
 */
package de.weldetia.zennolin_api.params.messages

import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.ConnectionData

/** Parameters of archiving a conversation. */
class ArchiveConversationData(val conversationId: Long) : ConnectionData() {
    override fun buildParams(): ParamsMapBuilder = super.buildParams().put("conversation_id", conversationId)
}
