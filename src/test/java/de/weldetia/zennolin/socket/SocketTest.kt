/*
 * Runs the app's Socket against a StubServer started for each test, without Robolectric. setUp
 * points APIConfig's API and socket URLs at the server, and tearDown disconnects the shared Socket
 * before stopping the server. One test checks that registration needs a valid client key. The
 * other checks that a login request from another device reaches a subscriber on Socket's event
 * bus.
 */
package de.weldetia.zennolin.socket

import android.util.Log
import de.heinkingmedia.zennolin.stashlog.LogUtils
import de.weldetia.stubs.server.StubServer
import de.weldetia.zennolin_api.APIConfig
import com.google.common.eventbus.Subscribe
import de.weldetia.zennolin_api.params.auth.AuthRequestData
import de.weldetia.zennolin_api.retrofit.RetrofitClient
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

class SocketTest {
    private val server = StubServer()

    @Before
    fun setUp() {
        // outside Robolectric android.util.Log can't write, and the app's subscribers of the
        // events (created by other tests of this JVM) log
        LogUtils.setLogLevel(Log.ASSERT)
        server.start()
        APIConfig.setApiUrl(server.baseUrl)
        APIConfig.setSocketUrl(server.socketUrl)
    }

    @After
    fun tearDown() {
        LogUtils.setLogLevel(Log.VERBOSE)
        // Socket is shared by the whole JVM, so it is disconnected before the server goes, and the
        // next test starts without a connection.
        Socket.disconnect()
        server.stop()
    }

    @Test
    fun socketRegistersOnlyAValidSession() = runBlocking {
        val account = server.store.addAccount("anna@example.org", "secret")

        APIConfig.setClientKey("no-such-session")
        // first() takes the first result. An unknown key must give false and leave no connection
        // open.
        assertFalse(Socket.connectForResult().first())
        assertFalse(Socket.isConnected())

        // A key for a session the server opened, so this time it accepts the registration.
        APIConfig.setClientKey(server.store.openSession(account))
        assertTrue(Socket.connectForResult().first())
        assertTrue(server.socket.isRegistered(account.id))
    }

    @Test
    fun loginRequestOfAnotherDeviceReachesTheLoggedInDevice() = runBlocking {
        val account = server.store.addAccount("anna@example.org", "secret")
        APIConfig.setClientKey(server.store.openSession(account))
        assertTrue(Socket.connectForResult().first())
        // The event arrives on the socket's thread. The queue hands it over, and poll waits up to
        // 30 s.
        val received = LinkedBlockingQueue<SocketEvents.AuthRequestedEvent>()
        val subscriber = object {
            @Subscribe
            fun onRequested(event: SocketEvents.AuthRequestedEvent) = received.add(event)
        }
        Socket.register(subscriber)

        // Set only for this request so that it carries "new-device", then cleared.
        APIConfig.setDeviceId("new-device")
        val request = RetrofitClient.getAuthService().requestAuth(AuthRequestData("anna@example.org", "key", "device"))
        APIConfig.setDeviceId(null)

        val event = received.poll(30, TimeUnit.SECONDS)!!
        assertEquals("new-device", event.deviceId)
        // The requestId links the pushed event to this very request.
        assertEquals((request as ApiSuccessResponse).body.requestId, event.requestId)
        // Unregistered so that the subscriber does not collect events of later tests.
        Socket.eventBus.unregister(subscriber)
    }
}
