package de.weldetia.zennolin_api.connection.Wrapper

import de.weldetia.zennolin_api.connection.Connection
import de.weldetia.zennolin_api.connection.MessageConn
import de.weldetia.zennolin_api.params.messages.ContentData

/**
 * Message calls on a given connection.
 */
object MessageWrapper {
    /** A chat's messages as [data] asks for them; answered on a background thread. */
    @JvmStatic
    fun getContent(
        connection: Connection,
        data: ContentData,
        listener: MessageConn.MessagesListener,
        errorListener: MessageConn.ErrorListener
    ) {
        connection.getMessageConn().getContent(data, listener, errorListener)
    }
}
