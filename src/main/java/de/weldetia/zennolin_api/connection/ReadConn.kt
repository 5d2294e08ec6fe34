package de.weldetia.zennolin_api.connection

import de.weldetia.zennolin_api.params.messages.MessageData
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject

/**
 * The read receipts: tells the server that the user has read a message.
 */
class ReadConn : BaseConn() {
    fun markRead(messageID: Long) {
        MessageConn.scope.launch { post("/message/read", MessageData(messageID), JsonObject.serializer()) }
    }
}
