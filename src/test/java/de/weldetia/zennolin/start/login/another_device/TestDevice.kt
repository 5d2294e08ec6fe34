package de.weldetia.zennolin.start.login.another_device

import de.weldetia.zennolin.start.StartTestSupport

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

import org.json.JSONObject
import org.junit.Assert.assertEquals

import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The other device of a test, talking to the stand-in server as the app does: form posts, and a
 * socket registered with its session ([clientKey]) or, before its login, its [deviceId] alone.
 */
class TestDevice(clientKey: String?, private val deviceId: String) {
    private val events = CopyOnWriteArrayList<JSONObject>()
    private val socket: WebSocket = OkHttpClient().newWebSocket(
        Request.Builder().url(StartTestSupport.server.socketUrl).build(),
        object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                // through webSocket: the connection may open before newWebSocket returns and [socket] is set
                webSocket.send(JSONObject().put("event", "register")
                    .put("data", JSONObject().put("client_key", clientKey).put("device_id", deviceId)).toString())
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                events.add(JSONObject(text))
            }
        }
    )

    init {
        val end = System.currentTimeMillis() + 10_000
        while (received("registered") == null) {
            check(System.currentTimeMillis() < end) { "the socket did not register" }
            Thread.sleep(20)
        }
    }

    fun send(event: String, data: JSONObject) {
        socket.send(JSONObject().put("event", event).put("data", data).toString())
    }

    /** The data of the first event [event] the server pushed; null while none came. */
    fun received(event: String): JSONObject? = receivedAll(event).firstOrNull()

    /** The data of each event [event] the server pushed, in order. */
    fun receivedAll(event: String): List<JSONObject> =
        events.filter { it.optString("event") == event }.map { it.optJSONObject("data") ?: JSONObject() }

    fun close() = socket.close(1000, null)

    companion object {
        /** A call as the app makes it (a form post); the server must answer OK. */
        fun post(path: String, params: Map<String, String>): JSONObject {
            val connection = URL(StartTestSupport.server.baseUrl + path).openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.outputStream.use { out ->
                out.write(params.entries.joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v, "UTF-8") }.toByteArray())
            }
            val answer = JSONObject(connection.inputStream.use { String(it.readBytes()) })
            assertEquals(answer.toString(), "OK", answer.getJSONObject("status").getString("value"))
            return answer
        }
    }
}
