/*
 * The stand-in server's (see StubServer) chat calls: the conversation list of the logged-in
 * account. Conversations live in [StubStore.chats]; tests add them with addConversation.
 */
package de.weldetia.stubs.server

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.util.WeakHashMap

/** The chats of one server. */
class ChatState {
    /** A conversation: one-to-one between two members, or a group of several. */
    class Conversation(
        val id: Long,
        var name: String,
        val memberIds: List<Long>,
        val group: Boolean,
        val created: Long = System.currentTimeMillis()
    ) {
        /** Until when (ms) each member muted the conversation's notifications. */
        val mutedUntil = HashMap<Long, Long>()
    }

    val conversations = ArrayList<Conversation>()
    private var nextId = 1000L

    /** A conversation of [members]; one of two members without a [name] is a one-to-one chat. */
    fun addConversation(members: List<StubStore.Account>, name: String = "", group: Boolean = members.size > 2): Conversation =
        Conversation(nextId++, name, members.map { it.id }, group).also { conversations.add(it) }
}

private val chatStates = WeakHashMap<StubStore, ChatState>()

val StubStore.chats: ChatState
    get() = synchronized(chatStates) { chatStates.getOrPut(this) { ChatState() } }

object ChatRoutes {

    fun register(server: StubServer) {
        server.route("/conversation/get", ::getConversations)
    }

    /**
     * The conversations the session's account is a member of; narrowed to conversation_ids
     * (comma separated) or to names containing search.
     */
    private fun getConversations(req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val ids = req.param("conversation_ids")?.split(',')?.mapNotNull { it.trim().toLongOrNull() }?.toSet()
        val search = req.param("search")?.trim()?.takeIf { it.isNotEmpty() }
        val list = req.store.chats.conversations.filter { c ->
            account.id in c.memberIds &&
                    (ids == null || c.id in ids) &&
                    (search == null || displayName(req.store, c, account.id).contains(search, ignoreCase = true))
        }
        return StubAnswer.ok(mapOf("conversations" to JsonArray(list.map { conversationJson(req.store, it, account.id) })))
    }

    /** A one-to-one chat without a name is named for the partner. */
    private fun displayName(store: StubStore, c: ChatState.Conversation, viewerId: Long): String =
        c.name.ifEmpty {
            c.memberIds.filter { it != viewerId }.mapNotNull { store.accountById(it) }
                .joinToString(", ") { "${it.firstName} ${it.lastName}".trim() }
        }

    fun conversationJson(store: StubStore, c: ChatState.Conversation, viewerId: Long): JsonObject {
        val fields = linkedMapOf<String, JsonElement>(
            "id" to JsonPrimitive(c.id),
            "name" to JsonPrimitive(displayName(store, c, viewerId)),
            "members" to JsonArray(c.memberIds.map { JsonPrimitive(it) }),
            "user_count" to JsonPrimitive(c.memberIds.size),
            "group" to JsonPrimitive(if (c.group) 1 else 0),
            "created" to JsonPrimitive(c.created),
            "encrypted" to JsonPrimitive(0)
        )
        c.mutedUntil[viewerId]?.takeIf { it > System.currentTimeMillis() }?.let { fields["muted"] = JsonPrimitive(it) }
        MessageRoutes.sealedChatKey(store, c.id, viewerId)?.let { fields["encrypted"] = JsonPrimitive(1); fields["key"] = JsonPrimitive(it) }
        if (!c.group) {
            c.memberIds.firstOrNull { it != viewerId }?.let { fields["partner_id"] = JsonPrimitive(it) }
        }
        return JsonObject(fields)
    }
}
