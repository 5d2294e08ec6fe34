package de.weldetia.zennolin_api.params.messages

import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.ConnectionData

/** Parameters of a call about one message. */
open class MessageData(val messageID: Long) : ConnectionData() {
    override fun buildParams(): ParamsMapBuilder = super.buildParams().put("message_id", messageID)
}
