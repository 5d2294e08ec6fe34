/*
 * Keeps one process-wide WebSocket in companion state. connect opens it, and the Listener sends
 * "register" in onOpen. The Listener then turns each incoming JSON message into a bus event,
 * chosen by its "event" key. The state flow goes from false to null while connecting, to true once
 * "registered" arrives, and back to false on close or failure. connect, disconnect, closed and
 * registered are synchronized, and the callbacks compare their socket with the current one, so a
 * replaced socket's late callbacks change nothing.
 */
package de.weldetia.zennolin.socket

import com.google.common.eventbus.EventBus
import de.weldetia.zennolin_api.APIConfig
import de.weldetia.zennolin_api.connection.socket.ObjectChangedParser
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.auth.APILoginResponse
import de.weldetia.zennolin_api.model.encrypt.KeySyncMessage
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.messages.Message
import de.weldetia.zennolin_api.model.socket.NotificationModel
import de.weldetia.zennolin_api.model.socket.SocketRegisterData
import de.weldetia.zennolin_api.model.voip.RTCSignal
import de.weldetia.zennolin_api.retrofit.ServerEnvelope
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONException
import org.json.JSONObject

/**
 * The app's live connection to the server (a WebSocket to [APIConfig.getSocketUrl]). After
 * opening it registers the session ({"event": "register", "data": SocketRegisterData}); it counts
 * as connected once the server answers "registered". Events from the server go to [eventBus] as
 * [SocketEvents].
 */
class Socket private constructor() {

    companion object {
        private const val EVENT = "event"
        private const val DATA = "data"
        /**
         * How long connectForResult waits for an answer before reporting false.
         */
        private const val CONNECT_TIMEOUT_MS = 10_000L

        @JvmField
        val eventBus = EventBus("socket")

        /** null while connecting or closed without an answer, then true (registered) or false. */
        private val state = MutableStateFlow<Boolean?>(false)
        /**
         * Non-null from connect until closed() clears it; connect uses this to tell that a socket
         * is already open or opening.
         */
        private var webSocket: WebSocket? = null

        /** The API client without its interceptors, which would turn the 101 upgrade into an error. */
        private val client by lazy { APIConfig.getClient().newBuilder().apply { interceptors().clear() }.build() }

        @JvmStatic
        fun register(subscriber: Any) = eventBus.register(subscriber)

        @JvmStatic
        fun isConnected(): Boolean = state.value == true

        /** Opens the connection unless one is open or opening. */
        @JvmStatic
        @Synchronized
        fun connect() {
            // A second call while connecting or connected opens nothing new.
            if (webSocket != null) return
            // No valid address (no server set yet): not connected.
            val request = try {
                Request.Builder().url(APIConfig.getSocketUrl()).build()
            } catch (e: IllegalArgumentException) {
                // OkHttp's url() throws IllegalArgumentException for an address it cannot parse.
                state.value = false
                return
            }
            // null marks "waiting for the server", which connectForResult waits past.
            state.value = null
            webSocket = client.newWebSocket(request, Listener())
        }

        /** Connects and emits whether the session was registered (false after a timeout). */
        fun connectForResult(): Flow<Boolean> = flow {
            if (!isConnected()) connect()
            // For example, with no connection: connect sets null, and if "registered" arrives the
            // first non-null value is true. If "register_failed" arrives, the close sets false. If
            // nothing comes within 10 000 ms, withTimeoutOrNull gives null and false is emitted.
            // If already registered, true is emitted at once.
            emit(withTimeoutOrNull(CONNECT_TIMEOUT_MS) { state.first { it != null } } ?: false)
        }

        /** Sends [event] with [data]; false when there is no open connection. */
        @JvmStatic
        fun send(event: String, data: JSONObject): Boolean =
            webSocket?.send(JSONObject().put(EVENT, event).put(DATA, data).toString()) ?: false

        /** Tells the chat's other members that the user types in it ("typing"). */
        fun emitTyping(chatType: ChatType, chatId: Long): Boolean =
            send("typing", JSONObject().put("chat_type", chatType.text).put("chat_id", chatId))

        @JvmStatic
        @Synchronized
        fun disconnect() {
            // 1000 is the WebSocket code for a normal closure.
            webSocket?.close(1000, null)
            // Clears the state at once instead of waiting for onClosed; the later onClosed then
            // finds another socket (or null) as current and does nothing.
            closed(webSocket)
        }

        /** A socket that was closed or replaced before its answer came changes nothing. */
        @Synchronized
        private fun closed(socket: WebSocket?) {
            // Compared by identity, so only the socket that is still current can reset the state.
            if (socket !== webSocket) return
            webSocket = null
            state.value = false
        }

        @Synchronized
        private fun registered(socket: WebSocket) {
            if (socket === webSocket) state.value = true
        }
    }

    private class Listener : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            // Registration is sent as soon as the socket opens; until the server replies, the
            // state stays null.
            val message = JSONObject()
                .put(EVENT, "register")
                .put(DATA, SocketRegisterData().toJson())
            webSocket.send(message.toString())
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            val message = try {
                JSONObject(text)
            } catch (e: JSONException) {
                // Text that is not JSON is dropped without changing the state.
                return
            }
            // A missing "data" becomes an empty object, so the optString and optLong reads below
            // yield empty strings and zeros.
            val data = message.optJSONObject(DATA) ?: JSONObject()
            // Events not named here are ignored.
            when (message.optString(EVENT)) {
                "registered" -> registered(webSocket)
                "register_failed" -> webSocket.close(1000, null)
                "auth_request_verified" -> eventBus.post(
                    SocketEvents.AuthRequestVerifiedEvent(
                        data.optString("request_id"),
                        data.optJSONObject("login")?.let { decode(APILoginResponse.serializer(), it) },
                        data.optString("key_signature").takeIf { it.isNotEmpty() && !data.isNull("key_signature") }
                    )
                )
                "auth_request_denied" -> eventBus.post(SocketEvents.AuthRequestDeniedEvent(data.optString("request_id")))
                "object_changed" -> ObjectChangedParser.parse(ServerJsonObject(data))?.forEach { eventBus.post(it) }
                RTCSignal.EVENT -> eventBus.post(RTCSignal(ServerJsonObject(data)))
                "notified" -> eventBus.post(SocketEvents.Notified(NotificationModel(ServerJsonObject(data))))
                "typing" -> eventBus.post(
                    SocketEvents.UserStartedTyping(ChatType.findByKey(data.optString("chat_type")), data.optLong("chat_id"), data.optLong("user_id"))
                )
                "message_sync" -> eventBus.post(SocketEvents.MessageSync(Message(ServerJsonObject(data))))
                "key_sync_message" -> decode(KeySyncMessage.serializer(), data)?.let {
                    eventBus.post(SocketEvents.KeySyncMessageReceivedEvent(it))
                }
                "auth_requested" -> eventBus.post(
                    SocketEvents.AuthRequestedEvent(
                        data.optString("request_id"),
                        data.optString("device_id"),
                        data.optString("public_key").takeIf { it.isNotEmpty() && !data.isNull("public_key") },
                        data.optString("auth_secret").takeIf { it.isNotEmpty() && !data.isNull("auth_secret") }
                    )
                )
            }
        }

        /**
         * A payload that does not decode gives null rather than throwing from the listener;
         * "login" is then null, and a key sync posts nothing.
         */
        private fun <T> decode(serializer: KSerializer<T>, data: JSONObject): T? = try {
            ServerEnvelope.json.decodeFromString(serializer, data.toString())
        } catch (e: SerializationException) {
            null
        } catch (e: IllegalArgumentException) {
            null
        }

        /**
         * Both the normal close and a failure end in closed(), so the state returns to false
         * either way.
         */
        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) = closed(webSocket)

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = closed(webSocket)
    }
}
