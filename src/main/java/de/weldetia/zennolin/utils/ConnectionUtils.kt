package de.weldetia.zennolin.utils

import de.weldetia.zennolin.socket.Socket
import de.weldetia.zennolin.socket.SocketConn
import de.weldetia.zennolin_api.connection.AuthConn

/**
 * Hands out the app's server connections, one instance each, until [resetConnections] drops them
 * (at logout, so no call of the old session goes on).
 */
class ConnectionUtils private constructor() {
    private var authConn: AuthConn? = null

    @Synchronized
    fun getAuthConn(): AuthConn = authConn ?: AuthConn().also { authConn = it }

    fun getSocketConn(): SocketConn = SocketConn

    /** Drops the connections and closes the live connection. */
    @Synchronized
    fun resetConnections() {
        authConn = null
        Socket.disconnect()
    }

    companion object {
        private val instance = ConnectionUtils()

        @JvmStatic
        fun getInstance(): ConnectionUtils = instance
    }
}
