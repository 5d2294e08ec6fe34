package de.weldetia.zennolin_api.connection

/**
 * The server connection of the message data: its message, read, poll and cloud calls.
 */
class Connection {
    private val messageConn = MessageConn()
    private val readConn = ReadConn()
    val pollApi = PollConn()
    private val cloudConn = CloudConn()

    fun getMessageConn(): MessageConn = messageConn

    fun getReadConn(): ReadConn = readConn

    fun cloudConn(): CloudConn = cloudConn
}
