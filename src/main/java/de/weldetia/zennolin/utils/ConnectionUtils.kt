package de.weldetia.zennolin.utils

import de.weldetia.zennolin.socket.Socket
import de.weldetia.zennolin.socket.SocketConn
import de.weldetia.zennolin_api.connection.AccountConn
import de.weldetia.zennolin_api.connection.AuthConn
import de.weldetia.zennolin_api.connection.ChannelConn
import de.weldetia.zennolin_api.connection.CompanyConn
import de.weldetia.zennolin_api.connection.Connection
import de.weldetia.zennolin_api.connection.KeyConn
import de.weldetia.zennolin_api.connection.MessageConn
import de.weldetia.zennolin_api.connection.NotificationConn
import de.weldetia.zennolin_api.connection.RegisterConn
import de.weldetia.zennolin_api.connection.UserConn

/**
 * Hands out the app's server connections, one instance each, until [resetConnections] drops them
 * (at logout, so no call of the old session goes on).
 */
class ConnectionUtils private constructor() {
    private var authConn: AuthConn? = null
    private var accountConn: AccountConn? = null

    @Synchronized
    fun getAuthConn(): AuthConn = authConn ?: AuthConn().also { authConn = it }

    fun getSocketConn(): SocketConn = SocketConn

    /** The live connection. */
    fun getSocket(): Socket.Companion = Socket

    private var userConn: UserConn? = null

    @Synchronized
    fun getUserConn(): UserConn = userConn ?: UserConn().also { userConn = it }

    private var channelConn: ChannelConn? = null

    @Synchronized
    fun getChannelConn(): ChannelConn = channelConn ?: ChannelConn().also { channelConn = it }

    private var companyConn: CompanyConn? = null

    @Synchronized
    fun getCompanyConnection(): CompanyConn = companyConn ?: CompanyConn().also { companyConn = it }

    @Synchronized
    fun getAccountConnection(): AccountConn = accountConn ?: AccountConn().also { accountConn = it }

    /** The registration calls; they need no session, so one instance serves every session. */
    private val registerConn = RegisterConn()

    fun getRegisterConnection(): RegisterConn = registerConn

    private var notificationConn: NotificationConn? = null

    val notificationConnection: NotificationConn
        @Synchronized get() = notificationConn ?: NotificationConn().also { notificationConn = it }

    private var connection: Connection? = null

    /** The connection of the message data (message and read calls). */
    @Synchronized
    fun getMessageDataConnection(): Connection = connection ?: Connection().also { connection = it }

    fun getMessageConnection(): MessageConn = getMessageDataConnection().getMessageConn()

    val messageConn: MessageConn get() = getMessageConnection()

    /** The calls of the users' keys and the chats' keys. */
    val keyApi: KeyConn = KeyConn()

    /** Drops the connections and closes the live connection. */
    @Synchronized
    fun resetConnections() {
        authConn = null
        userConn = null
        channelConn = null
        companyConn = null
        accountConn = null
        notificationConn = null
        connection = null
        Socket.disconnect()
    }

    companion object {
        private val instance = ConnectionUtils()

        @JvmStatic
        fun getInstance(): ConnectionUtils = instance

        @JvmStatic
        fun getConnectionManager(): ConnectionUtils = instance

        @JvmStatic
        fun getConnection(): Connection = instance.getMessageDataConnection()
    }
}
