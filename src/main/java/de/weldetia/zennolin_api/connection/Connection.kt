package de.weldetia.zennolin_api.connection

/**
 * The server connection of the message data: its message and read calls.
 */
class Connection {
    private val messageConn = MessageConn()
    private val readConn = ReadConn()

    fun getMessageConn(): MessageConn = messageConn

    fun getReadConn(): ReadConn = readConn
}
