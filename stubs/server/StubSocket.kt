/*
 * The stand-in server's (see StubServer) live connection: a minimal WebSocket server (RFC 6455,
 * text frames) on its own port, since com.sun.net.httpserver can't upgrade a connection.
 * Messages both ways are JSON: {"event": "...", "data": {...}}. A client registers its session
 * with "register" (data: client_key, device_id, hidden_id) and is answered "registered", or
 * "register_failed" for an unknown client key; before its login a device registers with its
 * device_id alone. emit() / emitToDevice() push an event to an account's or a device's sockets.
 */
package de.weldetia.stubs.server

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.IOException
import java.io.OutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.security.MessageDigest
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Accepts WebSocket clients on a loopback port, serving each on its own daemon thread. It reads
 * their text frames as JSON events and runs the handler named by "event". The "register" handler
 * sets a connection's account and device, which emit and emitToDevice filter on to push events
 * back. Handlers run on the client's own thread, and send and writeFrame are synchronized per
 * connection, so pushes from other threads don't interleave their frames.
 */
class StubSocket(private val store: StubStore) {
    /** One registered (or registering) client connection. */
    inner class Connection(private val socket: Socket) {
        private val out: OutputStream = socket.getOutputStream()
        @Volatile
        var accountId: Long? = null
        /** The device that registered, also before its login (with device_id and no client_key). */
        @Volatile
        var deviceId: String? = null

        @Synchronized
        fun send(event: String, data: JsonElement = JsonObject(emptyMap())) {
            val payload = JsonObject(mapOf("event" to JsonPrimitive(event), "data" to data)).toString().toByteArray()
            writeFrame(0x1, payload)
        }

        @Synchronized
        fun writeFrame(opcode: Int, payload: ByteArray) {
            val header = ByteArrayOutputStream()
            header.write(0x80 or opcode)
            when {
                payload.size < 126 -> header.write(payload.size)
                payload.size < 65536 -> {
                    header.write(126); header.write(payload.size shr 8); header.write(payload.size and 0xff)
                }
                else -> {
                    header.write(127)
                    for (i in 7 downTo 0) header.write(((payload.size.toLong() shr (8 * i)) and 0xff).toInt())
                }
            }
            out.write(header.toByteArray())
            out.write(payload)
            out.flush()
        }

        fun close() = try { socket.close() } catch (e: IOException) { }
    }

    private val handlers = HashMap<String, (Connection, JsonObject) -> Unit>()
    private val connections = CopyOnWriteArrayList<Connection>()
    private var server: ServerSocket? = null

    init {
        on("register") { connection, data ->
            val key = data["client_key"]?.jsonPrimitive?.contentOrNull.orEmpty()
            val deviceId = data["device_id"]?.jsonPrimitive?.contentOrNull.orEmpty()
            val accountId = synchronized(store) { store.sessions[key] }
            if (accountId == null && (key.isNotEmpty() || deviceId.isEmpty())) {
                connection.send("register_failed")
            } else {
                connection.accountId = accountId
                connection.deviceId = deviceId.ifEmpty { null }
                connection.send("registered")
            }
        }
        // A member types in a chat: its other members' sessions get "typing" with the typing user.
        on("typing") { connection, data ->
            val sender = connection.accountId ?: return@on
            val chatId = data["chat_id"]?.jsonPrimitive?.longOrNull
            val members = synchronized(store) { when (data["chat_type"]?.jsonPrimitive?.contentOrNull) {
                "conversation" -> store.chats.conversations.firstOrNull { it.id == chatId }?.memberIds
                "channel" -> store.channels.channels.firstOrNull { it.id == chatId }?.members?.filterValues { it.confirmed != null }?.keys
                else -> null
            }.orEmpty() }
            if (sender in members) {
                val typing = JsonObject(data + ("user_id" to JsonPrimitive(sender)))
                members.filter { it != sender }.forEach { emit(it, "typing", typing) }
            }
        }
    }

    /** Adds (or replaces) the handler of the client event [event]. */
    fun on(event: String, handler: (Connection, JsonObject) -> Unit) {
        handlers[event] = handler
    }

    /** Pushes [event] to every registered socket of [accountId]. */
    fun emit(accountId: Long, event: String, data: JsonElement = JsonObject(emptyMap())) {
        connections.filter { it.accountId == accountId }.forEach { it.send(event, data) }
    }

    /** Pushes [event] to every socket the device [deviceId] registered. */
    fun emitToDevice(deviceId: String, event: String, data: JsonElement = JsonObject(emptyMap())) {
        connections.filter { it.deviceId == deviceId }.forEach { it.send(event, data) }
    }

    /** Whether the device [deviceId] registered a socket. */
    fun isDeviceRegistered(deviceId: String): Boolean = connections.any { it.deviceId == deviceId }

    /** Whether a socket of [accountId] is registered. */
    fun isRegistered(accountId: Long): Boolean = connections.any { it.accountId == accountId }

    fun start(): Int {
        val serverSocket = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
        server = serverSocket
        Thread({
            while (!serverSocket.isClosed) {
                val socket = try { serverSocket.accept() } catch (e: IOException) { break }
                Thread({ serve(socket) }, "stub-socket-client").apply { isDaemon = true }.start()
            }
        }, "stub-socket").apply { isDaemon = true }.start()
        return serverSocket.localPort
    }

    fun stop() {
        server?.close()
        connections.forEach { it.close() }
        connections.clear()
    }

    private fun serve(socket: Socket) {
        val connection = Connection(socket)
        try {
            val input = DataInputStream(socket.getInputStream())
            if (!handshake(input, socket.getOutputStream())) return socket.close()
            connections.add(connection)
            while (true) {
                val first = input.read()
                if (first < 0) break
                val opcode = first and 0x0f
                val second = input.readUnsignedByte()
                var length = (second and 0x7f).toLong()
                if (length == 126L) length = input.readUnsignedShort().toLong()
                else if (length == 127L) length = input.readLong()
                // An unmasked client frame is read as it is in this stub, whereas RFC 6455 has the
                // server close the connection when a client sends one.
                val mask = ByteArray(4).also { if (second and 0x80 != 0) input.readFully(it) }
                val payload = ByteArray(length.toInt())
                input.readFully(payload)
                if (second and 0x80 != 0) for (i in payload.indices) payload[i] = (payload[i].toInt() xor mask[i % 4].toInt()).toByte()
                // The FIN bit and opcode 0 (continuation) are not looked at, so a fragmented
                // message is not joined in this stub: its first part is dispatched alone and the
                // rest is ignored. RFC 6455 has the server join the fragments into one message.
                when (opcode) {
                    0x1 -> dispatch(connection, String(payload))
                    0x8 -> { connection.writeFrame(0x8, payload.take(2).toByteArray()); break }
                    0x9 -> connection.writeFrame(0xA, payload)
                }
            }
        } catch (e: IOException) {
            // the client went away
        } finally {
            connections.remove(connection)
            connection.close()
        }
    }

    private fun dispatch(connection: Connection, text: String) {
        val message = try { Json.parseToJsonElement(text) as? JsonObject } catch (e: Exception) { null } ?: return
        val event = message["event"]?.jsonPrimitive?.contentOrNull ?: return
        val data = message["data"] as? JsonObject ?: JsonObject(emptyMap())
        handlers[event]?.invoke(connection, data)
    }

    private fun handshake(input: DataInputStream, out: OutputStream): Boolean {
        val lines = ArrayList<String>()
        val line = StringBuilder()
        while (true) {
            val c = input.read()
            if (c < 0) return false
            if (c == '\n'.code) {
                val text = line.toString().trimEnd('\r')
                if (text.isEmpty()) break
                lines.add(text)
                line.setLength(0)
            } else line.append(c.toChar())
        }
        val key = lines.firstOrNull { it.startsWith("Sec-WebSocket-Key:", ignoreCase = true) }
            ?.substringAfter(':')?.trim() ?: return false
        val accept = Base64.getEncoder().encodeToString(
            MessageDigest.getInstance("SHA-1").digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").toByteArray())
        )
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n" +
            "Sec-WebSocket-Accept: $accept\r\n\r\n").toByteArray())
        out.flush()
        return true
    }
}
