/*
 * The stand-in server's (see StubServer) message calls: a chat's messages (a page, newest first,
 * or those after / between dates), messages by id, sending one, marking one read, deleting one for
 * every member (the sender's own; "object_changed" "deleted"; a sent one may carry files of its
 * chat's storage, "file_ids"), liking one and taking the like back
 * ("liked", "unliked"), flagging one for the account and taking the flag back ("flagged", "unflagged",
 * to the account's sessions), the count of a chat's messages the account flagged, and who has seen
 * or liked one and when (the message info screen). Messages live
 * in [StubStore.messages]; a sent message is pushed to each member's sessions as the socket event
 * "object_changed" (type "message", event "created"), and to the other members' as "notified" (a
 * new message). Chats are the conversations of ChatRoutes; an encrypted one has a key in
 * [MessageState.chatKeys], which each member gets sealed with its public key.
 */
package de.weldetia.stubs.server

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import java.util.HexFormat
import java.util.WeakHashMap
import javax.crypto.Cipher

/** The messages of one server. */
class MessageState {
    class Message(
        val id: Long,
        val chatType: String,
        val chatId: Long,
        val senderId: Long,
        val text: String,
        val encrypted: Boolean,
        val iv: String,
        val microTime: Double,
        /** The sender's verification hash of the message (its "hash" too), and the id of the message it answers, or null. */
        val verification: String = "",
        val replyTo: Long? = null,
        /** "message", or an action's kind (e.g. "poll_invited", whose poll is [pollId]). */
        val kind: String = "message",
        val pollId: Long? = null,
        /** The ids of the cloud files it carries. */
        val fileIds: List<Long> = emptyList(),
        /** What it carries: "text", or e.g. "audio" (a recorded audio file in [fileIds]). */
        val type: String = "text"
    ) {
        /** The accounts that have read it (its sender has). */
        val readBy = HashSet<Long>().apply { add(senderId) }

        /** When it was deleted for every member (seconds), or null. */
        var deletedAt: Long? = null

        /** The accounts that like it. */
        val likedBy = HashSet<Long>()

        /** The accounts that flagged it for themselves. */
        val flaggedBy = HashSet<Long>()

        /** When each account other than the sender read it, and when each liked it (milliseconds). */
        val readTimes = HashMap<Long, Long>()
        val likeTimes = HashMap<Long, Long>()
    }

    val messages = ArrayList<Message>()

    /** The AES key of each encrypted conversation (by id); tests set it. */
    val chatKeys = HashMap<Long, ByteArray>()

    /** Each chat key as sealed once for a member's public key (by chat id, member id, chat key, public key), handed on unchanged as a server keeps it. */
    val sealedKeys = HashMap<String, String>()
    private var nextId = 5000L
    private var lastMicroTime = 0.0

    /** Adds a message to the chat, later than every one before it. */
    @Synchronized
    fun add(
        chatType: String, chatId: Long, senderId: Long, text: String, encrypted: Boolean, iv: String,
        verification: String = "", replyTo: Long? = null, kind: String = "message", pollId: Long? = null,
        fileIds: List<Long> = emptyList(), type: String = "text"
    ): Message {
        lastMicroTime = maxOf(System.currentTimeMillis() / 1000.0, lastMicroTime + 0.001)
        return Message(nextId++, chatType, chatId, senderId, text, encrypted, iv, lastMicroTime, verification, replyTo, kind, pollId, fileIds, type).also { messages.add(it) }
    }
}

private val messageStates = WeakHashMap<StubStore, MessageState>()

val StubStore.messages: MessageState
    get() = synchronized(messageStates) { messageStates.getOrPut(this) { MessageState() } }

object MessageRoutes {

    fun register(server: StubServer) {
        server.route("/message/content", ::getContent)
        server.route("/message/get", ::getMessages)
        server.route("/message/send") { send(server, it) }
        server.route("/message/read") { markRead(server, it) }
        server.route("/message/delete") { delete(server, it) }
        server.route("/message/like") { like(server, it, true) }
        server.route("/message/unlike") { like(server, it, false) }
        server.route("/message/flag") { flag(server, it, true) }
        server.route("/message/unflag") { flag(server, it, false) }
        server.route("/message/count_flagged", ::countFlagged)
        server.route("/message/get_message_seen_users_count", ::seenCount)
        server.route("/message/get_seen_by", ::seenBy)
        server.route("/message/list_likes", ::listLikes)
    }

    /** The member ids of a chat; empty for a chat that doesn't exist. */
    fun members(store: StubStore, chatType: String?, chatId: Long?): List<Long> = when (chatType) {
        "conversation" -> store.chats.conversations.firstOrNull { it.id == chatId }?.memberIds.orEmpty()
        "channel" -> synchronized(store.channels) {
            store.channels.channels.firstOrNull { it.id == chatId }?.members?.filterValues { it.confirmed != null }?.keys?.toList()
        }.orEmpty()
        else -> emptyList()
    }

    /**
     * The messages of a chat the account is a member of, newest first: those after "after" (and
     * before "before", both in seconds; "after" in whole seconds, as the app sends it, so a message
     * of the same second is not after it) where given, else the page of "limit" from "offset";
     * only unread ones where "unread" is 1. A "limit" of 0 marks the chat read for the account.
     */
    private fun getContent(req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val chatType = req.param("chat_type")
        val chatId = req.param("chat_id")?.toLongOrNull()
        if (account.id !in members(req.store, chatType, chatId)) return notFound()
        val after = req.param("after")?.toDoubleOrNull()
        val before = req.param("before")?.toDoubleOrNull()
        val unreadOnly = req.param("unread") == "1"
        val limit = req.param("limit")?.toIntOrNull() ?: Int.MAX_VALUE
        val offset = if (after == null) req.param("offset")?.toIntOrNull() ?: 0 else 0
        val list = synchronized(req.store.messages) {
            req.store.messages.messages.filter {
                it.chatType == chatType && it.chatId == chatId &&
                    (after == null || it.microTime.toLong() > after) && (before == null || it.microTime < before) &&
                    (!unreadOnly || account.id !in it.readBy)
            }.sortedByDescending { it.microTime }.drop(offset).take(limit)
        }
        // limit 0: the app leaves the chat and resets its unread count; the account has read it all
        if (limit == 0) synchronized(req.store.messages) {
            req.store.messages.messages.filter { it.chatType == chatType && it.chatId == chatId }.forEach { it.readBy.add(account.id) }
        }
        return answer(req.store, list, account.id)
    }

    /** The messages of "message_ids" (comma separated) in chats the account is a member of. */
    private fun getMessages(req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val ids = req.param("message_ids")?.split(',')?.mapNotNull { it.trim().toLongOrNull() }?.toSet().orEmpty()
        val list = synchronized(req.store.messages) {
            req.store.messages.messages.filter { it.id in ids && account.id in members(req.store, it.chatType, it.chatId) }
        }
        return answer(req.store, list, account.id)
    }

    /**
     * Sends "text" (encrypted with the chat's key where "encrypted" is 1, with its "iv") to a chat
     * the account is a member of, with the sender's "verification" hash and the message it answers
     * ("reply_to", its id); each member's sessions get it as "object_changed".
     */
    private fun send(server: StubServer, req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val chatType = req.param("chat_type").orEmpty()
        val chatId = req.param("chat_id")?.toLongOrNull()
        val members = members(req.store, chatType, chatId)
        if (account.id !in members) return notFound()
        val text = req.param("text").orEmpty()
        // the cloud files it carries: files of the chat's storage (or the sender's own), or, forwarded, of another chat of the sender's
        val fileIds = req.param("file_ids").orEmpty().split(',').mapNotNull { it.trim().toLongOrNull() }.filter { id ->
            req.store.cloud.files.any { it.id == id && ((it.type == chatType && it.typeId == chatId) || (it.type == "personal" && it.typeId == account.id) ||
                (it.type in setOf("conversation", "channel") && CloudRoutes.mayUse(req.store, account, it.type, it.typeId))) }
        }
        val location = LocationRoutes.parse(req.param("location"))
        if (text.isBlank() && fileIds.isEmpty() && location == null) return StubAnswer.error(400, "message_empty", "The message has no text")
        val replyTo = req.param("reply_to")?.toLongOrNull()
        val message = req.store.messages.add(
            chatType, chatId!!, account.id, text, req.param("encrypted") == "1", req.param("iv").orEmpty(),
            req.param("verification").orEmpty(), replyTo?.takeIf { id -> req.store.messages.messages.any { it.id == id && it.chatId == chatId } },
            fileIds = fileIds, type = req.param("type") ?: if (location != null) "location" else "text"
        )
        location?.let { LocationRoutes.keep(req.store, message.id, it) }
        members.forEach { memberId ->
            if (memberId != account.id) {
                server.socket.emit(
                    memberId, "notified", JsonObject(
                        mapOf("type" to JsonPrimitive(chatType), "message" to messageJson(req.store, message, memberId))
                    )
                )
            }
            pushChange(server, req.store, message, memberId, "created")
        }
        return StubAnswer.ok(mapOf("message" to messageJson(req.store, message, account.id)))
    }

    /** The account has read "message_id"; each member's sessions get it as "object_changed" ("read"). */
    private fun markRead(server: StubServer, req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val id = req.param("message_id")?.toLongOrNull()
        val message = synchronized(req.store.messages) {
            req.store.messages.messages.firstOrNull { it.id == id && account.id in members(req.store, it.chatType, it.chatId) }
        } ?: return notFound()
        synchronized(req.store.messages) {
            message.readBy.add(account.id)
            if (account.id != message.senderId) message.readTimes.putIfAbsent(account.id, System.currentTimeMillis())
        }
        members(req.store, message.chatType, message.chatId).forEach { memberId -> pushChange(server, req.store, message, memberId, "read") }
        return StubAnswer.ok()
    }

    /** The message "message_id" of a chat the account is a member of, or null. */
    private fun memberMessage(req: StubRequest, accountId: Long): MessageState.Message? = synchronized(req.store.messages) {
        val id = req.param("message_id")?.toLongOrNull()
        req.store.messages.messages.firstOrNull { it.id == id && accountId in members(req.store, it.chatType, it.chatId) }
    }

    /** Deletes the account's own "message_id" for every member; each member's sessions get "deleted". */
    private fun delete(server: StubServer, req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val message = memberMessage(req, account.id) ?: return notFound()
        if (message.senderId != account.id) return StubAnswer.error(403, "no_permission", "Only the sender deletes a message")
        synchronized(req.store.messages) {
            if (message.deletedAt == null) message.deletedAt = System.currentTimeMillis() / 1000
            message.likedBy.clear()
        }
        members(req.store, message.chatType, message.chatId).forEach { pushChange(server, req.store, message, it, "deleted") }
        return StubAnswer.ok(mapOf("message" to messageJson(req.store, message, account.id)))
    }

    /** The account likes "message_id" ([like]) or takes its like back; each member's sessions are told where the like changed. */
    private fun like(server: StubServer, req: StubRequest, like: Boolean): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val message = memberMessage(req, account.id)?.takeIf { it.deletedAt == null } ?: return notFound()
        val changed = synchronized(req.store.messages) {
            if (like) message.likeTimes.putIfAbsent(account.id, System.currentTimeMillis()) else message.likeTimes.remove(account.id)
            if (like) message.likedBy.add(account.id) else message.likedBy.remove(account.id)
        }
        if (changed) members(req.store, message.chatType, message.chatId).forEach {
            pushChange(server, req.store, message, it, if (like) "liked" else "unliked")
        }
        return StubAnswer.ok(mapOf("message" to messageJson(req.store, message, account.id)))
    }

    /** The account flags "message_id" for itself ([flag]) or takes the flag back; its sessions are told. */
    private fun flag(server: StubServer, req: StubRequest, flag: Boolean): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val message = memberMessage(req, account.id) ?: return notFound()
        synchronized(req.store.messages) { if (flag) message.flaggedBy.add(account.id) else message.flaggedBy.remove(account.id) }
        pushChange(server, req.store, message, account.id, if (flag) "flagged" else "unflagged")
        return StubAnswer.ok(mapOf("message" to messageJson(req.store, message, account.id)))
    }

    /** How many messages of the chat "chat_type" "chat_id" the account flagged (for a member). */
    private fun countFlagged(req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val chatType = req.param("chat_type")
        val chatId = req.param("chat_id")?.toLongOrNull()
        if (account.id !in members(req.store, chatType, chatId)) return notFound()
        val count = synchronized(req.store.messages) {
            req.store.messages.messages.count { it.chatType == chatType && it.chatId == chatId && account.id in it.flaggedBy }
        }
        return StubAnswer.ok(mapOf("count" to JsonPrimitive(count)))
    }

    /** How many members other than the sender have seen "message_id". */
    private fun seenCount(req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val message = memberMessage(req, account.id) ?: return notFound()
        return StubAnswer.ok(mapOf("message_seen_count" to JsonPrimitive(synchronized(req.store.messages) { message.readTimes.size })))
    }

    /** The members other than the sender who have seen "message_id", with when. */
    private fun seenBy(req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val message = memberMessage(req, account.id) ?: return notFound()
        val seen = synchronized(req.store.messages) { message.readTimes.toList() }.mapNotNull { (id, time) ->
            req.store.accountById(id)?.let { JsonObject(userFields(it) + ("time" to JsonPrimitive(time))) }
        }
        return StubAnswer.ok(mapOf("seen" to JsonArray(seen)))
    }

    /** The members who like "message_id", with when. */
    private fun listLikes(req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val message = memberMessage(req, account.id) ?: return notFound()
        val likes = synchronized(req.store.messages) { message.likeTimes.toList() }.mapNotNull { (id, time) ->
            req.store.accountById(id)?.let { JsonObject(mapOf("user" to JsonObject(userFields(it)), "liked_at" to JsonPrimitive(time))) }
        }
        return StubAnswer.ok(mapOf("likes" to JsonArray(likes)))
    }

    /** A member as the seen and like lists name it. */
    private fun userFields(account: StubStore.Account): Map<String, JsonElement> = mapOf(
        "user_id" to JsonPrimitive(account.id),
        "first_name" to JsonPrimitive(account.firstName),
        "last_name" to JsonPrimitive(account.lastName),
        "image" to JsonPrimitive("")
    )

    /**
     * The key of the encrypted conversation [chatId] sealed for [viewerId] (RSA-OAEP with its
     * public key, hex, sealed once for that key); null where the chat has no key or the account no public key.
     */
    fun sealedChatKey(store: StubStore, chatId: Long, viewerId: Long): String? {
        val key = store.messages.chatKeys[chatId] ?: return null
        val pem = store.accountById(viewerId)?.publicKey ?: return null
        return synchronized(store.messages) { store.messages.sealedKeys.getOrPut("$chatId/$viewerId/${HexFormat.of().formatHex(key)}/$pem") { seal(key, pem) } }
    }

    private fun seal(key: ByteArray, pem: String): String {
        val body = pem.removePrefix("-----BEGIN PUBLIC KEY-----").removeSuffix("-----END PUBLIC KEY-----").replace(Regex("\\s"), "")
        val publicKey = KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(Base64.getDecoder().decode(body)))
        val cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding").apply { init(Cipher.ENCRYPT_MODE, publicKey) }
        return HexFormat.of().formatHex(cipher.doFinal(key))
    }

    /** Tells [memberId]'s sessions of the [event] of [message] ("object_changed", type "message"). */
    fun pushChange(server: StubServer, store: StubStore, message: MessageState.Message, memberId: Long, event: String) =
        server.socket.emit(
            memberId, "object_changed", JsonObject(
                mapOf(
                    "type" to JsonPrimitive("message"),
                    "event" to JsonPrimitive(event),
                    "object" to messageJson(store, message, memberId),
                    "time" to JsonPrimitive(System.currentTimeMillis() / 1000)
                )
            )
        )

    private fun notFound() = StubAnswer.error(404, "chat_not_found", "No such chat")

    private fun answer(store: StubStore, list: List<MessageState.Message>, viewerId: Long): StubAnswer {
        val senders = list.map { it.senderId }.distinct().mapNotNull { store.accountById(it) }.map { store.userJson(it) }
        return StubAnswer.ok(
            mapOf(
                "messages" to JsonArray(list.map { messageJson(store, it, viewerId) }),
                "users" to JsonArray(senders)
            )
        )
    }

    /** A message as the server sends it to [viewerId]: unread where that account hasn't read it. */
    fun messageJson(store: StubStore, m: MessageState.Message, viewerId: Long): JsonObject {
        val sender = store.accountById(m.senderId)
        val fields = linkedMapOf<String, JsonElement>(
            "id" to JsonPrimitive(m.id),
            "${m.chatType}_id" to JsonPrimitive(m.chatId),
            "kind" to JsonPrimitive(m.kind),
            "type" to JsonPrimitive(m.type),
            "text" to JsonPrimitive(if (m.deletedAt != null) "" else m.text),
            "encrypted" to JsonPrimitive(if (m.encrypted) 1 else 0),
            "iv" to JsonPrimitive(m.iv),
            "time" to JsonPrimitive(m.microTime.toLong()),
            "micro_time" to JsonPrimitive(m.microTime),
            "unread" to JsonPrimitive(if (viewerId in m.readBy) 0 else 1),
            "seen_by_others" to JsonPrimitive(if (m.readBy.any { it != m.senderId }) 1 else 0),
            "flagged" to JsonPrimitive(if (viewerId in m.flaggedBy) 1 else 0),
            "likes" to JsonPrimitive(m.likedBy.size),
            "liked" to JsonPrimitive(if (viewerId in m.likedBy) 1 else 0)
        )
        m.deletedAt?.let { fields["deleted"] = JsonPrimitive(it) }
        if (m.fileIds.isNotEmpty() && m.deletedAt == null) {
            fields["files"] = JsonArray(m.fileIds.mapNotNull { id -> store.cloud.files.firstOrNull { it.id == id } }.map(CloudRoutes::fileJson))
            fields["has_file_attached"] = JsonPrimitive(1)
        }
        if (m.deletedAt == null) LocationRoutes.of(store, m.id)?.let { fields["location"] = it }
        m.pollId?.let { fields["activity_object_type"] = JsonPrimitive("poll"); fields["activity_object_type_id"] = JsonPrimitive(it) }
        if (m.verification.isNotEmpty()) {
            fields["verification"] = JsonPrimitive(m.verification)
            fields["hash"] = JsonPrimitive(m.verification)
        }
        m.replyTo?.let { id ->
            val answered = store.messages.messages.firstOrNull { it.id == id }
            fields["reply_to"] = JsonObject(mapOf("id" to JsonPrimitive(id), "hash" to JsonPrimitive(answered?.verification.orEmpty())))
        }
        if (sender != null) fields["sender"] = store.userJson(sender)
        return JsonObject(fields)
    }
}
