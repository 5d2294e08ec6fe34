package de.weldetia.zennolin_api.connection

/**
 * The server connection of the message data: its message, read and poll calls.
 */
class Connection {
    private val messageConn = MessageConn()
    private val readConn = ReadConn()
    val pollApi = PollConn()

    fun getMessageConn(): MessageConn = messageConn

    fun getReadConn(): ReadConn = readConn
}
