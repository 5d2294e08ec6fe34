/*
 * Stand-in for the messenger's server (which can't be had here): a small in-memory HTTP server on
 * 127.0.0.1 at a free port, on the JDK's com.sun.net.httpserver. It does the real work of each
 * call the app makes and answers in the server's JSON envelope:
 *   {"status": {"value": "OK"}, "payload": {...}}
 *   {"status": {"value": "ERROR", "code": <int>, "short_message": "...", "message": "..."}}
 * Calls are POSTs with form parameters. Each area adds its routes in its own file (AuthRoutes, ...).
 */
package de.weldetia.stubs.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.charset.StandardCharsets

class StubServer {
    /** The server's data; tests seed accounts and companies here. */
    val store = StubStore()

    /** The live connection (WebSocket); see StubSocket. */
    val socket = StubSocket(store)

    private val routes = HashMap<String, (StubRequest) -> StubAnswer>()
    private var http: HttpServer? = null
    private var socketPort = 0

    init {
        AuthRoutes.register(this)
        RegistrationRoutes.register(this)
        ChatRoutes.register(this)
        MessageRoutes.register(this)
        CompanyRoutes.register(this)
        UserRoutes.register(this)
        CryptoRoutes.register(this)
        PushRoutes.register(this)
        NotificationRoutes.register(this)
        DeviceRoutes.register(this)
        CallRoutes.register(this)
        ChannelRoutes.register(this)
        EventRoutes.register(this)
        ContactRoutes.register(this)
        CloudRoutes.register(this)
        ShareRoutes.register(this)
        SettingsRoutes.register(this)
        PrivacyRoutes.register(this)
        ChatInfoRoutes.register(this)
        PollRoutes.register(this)
        InviteRoutes.register(this)
        WebhookRoutes.register(this)
        CollaboardRoutes.register(this)
        EncryptionRoutes.register(this)
        ProfileRoutes.register(this)
        ChatImageRoutes.register(this)
        TranslateRoutes.register(this)
        LocationRoutes.register(this)
        LiveLocationRoutes.register(this)
        StickerRoutes.register(this)
        BroadcastContentRoutes.register(this)
    }

    /** Adds (or replaces) the handler of [path], e.g. "/auth/login". */
    fun route(path: String, handler: (StubRequest) -> StubAnswer) {
        routes[path] = handler
    }

    fun start(): StubServer {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
        server.start()
        http = server
        socketPort = socket.start()
        return this
    }

    /** e.g. "http://127.0.0.1:43210", the value for the app's API URL setting. */
    val baseUrl: String
        get() = "http://127.0.0.1:" + (http ?: error("StubServer not started")).address.port

    /** e.g. "ws://127.0.0.1:43211/socket", the value for the app's socket URL. */
    val socketUrl: String
        get() = "ws://127.0.0.1:$socketPort/socket"

    fun stop() {
        http?.stop(0)
        http = null
        socket.stop()
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val body = exchange.requestBody.readBytes().toString(StandardCharsets.UTF_8)
        val params = parseForm(body) + parseForm(exchange.requestURI.rawQuery ?: "")
        val handler = routes[path]
        val answer = if (handler == null) {
            StubAnswer.error(404, "not_found", "Unknown call $path")
        } else synchronized(store) {
            handler(StubRequest(path, params, store))
        }
        val bytes = answer.content ?: answer.toJson().toString().toByteArray(StandardCharsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", if (answer.content != null) "application/octet-stream" else "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun parseForm(text: String): Map<String, String> = text.split('&')
        .filter { it.isNotEmpty() }
        .associate {
            val key = it.substringBefore('=')
            val value = it.substringAfter('=', "")
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }
}

/** One call: its path, its form parameters and the server's data. */
class StubRequest(val path: String, val params: Map<String, String>, val store: StubStore) {
    fun param(name: String): String? = params[name]

    /** The account of the session the call's client_key names, or null. */
    fun account(): StubStore.Account? = params["client_key"]?.let { store.sessions[it] }?.let { store.accountById(it) }
}

/** The answer of one call: an OK payload or an error. */
class StubAnswer private constructor(private val payload: JsonObject?, private val status: JsonObject, val content: ByteArray? = null) {
    fun toJson(): JsonObject =
        JsonObject(if (payload == null) mapOf("status" to status) else mapOf("status" to status, "payload" to payload))

    companion object {
        fun ok(payload: Map<String, JsonElement> = emptyMap()) =
            StubAnswer(JsonObject(payload), JsonObject(mapOf("value" to JsonPrimitive("OK"))))

        fun error(code: Int, shortMessage: String, message: String) = StubAnswer(
            null,
            JsonObject(
                mapOf(
                    "value" to JsonPrimitive("ERROR"),
                    "code" to JsonPrimitive(code),
                    "short_message" to JsonPrimitive(shortMessage),
                    "message" to JsonPrimitive(message)
                )
            )
        )

        /** The bytes of a file (a download), sent as they are. */
        fun bytes(content: ByteArray) = StubAnswer(null, JsonObject(emptyMap()), content)

        /** The answer to a call that needs a session and has none. */
        fun authNotOk() = error(401, "app_auth_not_ok", "The session is not valid")
    }
}
