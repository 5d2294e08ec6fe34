package de.weldetia.zennolin_api.params.messages

import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.ConnectionData

/** Parameters of a call about the messages of [messageIds], with only [fields] where set. */
class MessagesData(val messageIds: Collection<Long>) : ConnectionData() {
    var fields: Collection<String>? = null

    constructor(messageId: Long) : this(listOf(messageId))

    override fun buildParams(): ParamsMapBuilder = super.buildParams()
        .put("message_ids", messageIds.joinToString(","))
        .putOptional("fields", fields?.joinToString(","))
}
