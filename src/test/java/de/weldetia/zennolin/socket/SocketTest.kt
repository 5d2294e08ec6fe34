package de.weldetia.zennolin.socket

import de.weldetia.stubs.server.StubServer
import de.weldetia.zennolin_api.APIConfig
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class SocketTest {
    private val server = StubServer()

    @Before
    fun setUp() {
        server.start()
        APIConfig.setApiUrl(server.baseUrl)
        APIConfig.setSocketUrl(server.socketUrl)
    }

    @After
    fun tearDown() {
        Socket.disconnect()
        server.stop()
    }

    @Test
    fun socketRegistersOnlyAValidSession() = runBlocking {
        val account = server.store.addAccount("anna@example.org", "secret")

        APIConfig.setClientKey("no-such-session")
        assertFalse(Socket.connectForResult().first())
        assertFalse(Socket.isConnected())

        APIConfig.setClientKey(server.store.openSession(account))
        assertTrue(Socket.connectForResult().first())
        assertTrue(server.socket.isRegistered(account.id))
    }
}
