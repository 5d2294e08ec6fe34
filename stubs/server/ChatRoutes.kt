/*
 * The stand-in server's (see StubServer) chat calls: the conversation list of the logged-in
 * account (each with its unread count and last message), archiving a conversation, and muting a
 * chat or making it a favourite. Conversations live in [StubStore.chats]; tests add them with addConversation.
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
    }

    val conversations = ArrayList<Conversation>()
    private var nextId = 1000L

    /** Each account's settings of its chats, by [key]: muted until (ms), favourites, archived conversations. */
    val mutedUntil = HashMap<String, Long>()
    val favorites = HashSet<String>()
    val archived = HashSet<String>()

    fun key(accountId: Long, chatType: String, chatId: Long) = "$accountId:$chatType:$chatId"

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
        server.route("/conversation/archive", ::archive)
        server.route("/chat/mute", ::mute)
        server.route("/chat/favorite", ::favorite)
    }

    /**
     * The conversations the session's account is a member of; narrowed to conversation_ids
     * (comma separated) or to names containing search.
     */
    private fun getConversations(req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val ids = req.param("conversation_ids")?.split(',')?.mapNotNull { it.trim().toLongOrNull() }?.toSet()
        val search = req.param("search")?.trim()?.takeIf { it.isNotEmpty() }
        val excludeArchive = req.param("exclude_archive") == "1"
        val list = req.store.chats.conversations.filter { c ->
            account.id in c.memberIds &&
                    !(excludeArchive && req.store.chats.key(account.id, "conversation", c.id) in req.store.chats.archived) &&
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
        (EncryptionRoutes.sealedKey(store, c.id, viewerId) ?: MessageRoutes.sealedChatKey(store, c.id, viewerId))?.let { fields["encrypted"] = JsonPrimitive(1); fields["key"] = JsonPrimitive(it) }
        if (!c.group) {
            c.memberIds.firstOrNull { it != viewerId }?.let { fields["partner_id"] = JsonPrimitive(it) }
        }
        addListFields(store, "conversation", c.id, viewerId, c.created, fields)
        return JsonObject(fields)
    }

    /**
     * What a chat list shows of a chat for [viewerId]: its unread count, its last message and the
     * time of it (else [created], as its last action and activity), and the viewer's mute, favourite and archive settings.
     */
    fun addListFields(store: StubStore, chatType: String, chatId: Long, viewerId: Long, created: Long, fields: MutableMap<String, JsonElement>) {
        val inChat = synchronized(store.messages) { store.messages.messages.filter { it.chatType == chatType && it.chatId == chatId } }
        fields["unread"] = JsonPrimitive(inChat.count { viewerId !in it.readBy })
        val last = inChat.maxByOrNull { it.microTime }
        fields["last_action"] = JsonPrimitive(last?.let { (it.microTime * 1000).toLong() } ?: created)
        fields["last_activity"] = fields.getValue("last_action")
        last?.let { fields["last_message"] = MessageRoutes.messageJson(store, it, viewerId) }
        val key = store.chats.key(viewerId, chatType, chatId)
        synchronized(store.chats) {
            fields["muted"] = JsonPrimitive(store.chats.mutedUntil[key]?.takeIf { it > System.currentTimeMillis() } ?: 0L)
            fields["favorite"] = JsonPrimitive(if (key in store.chats.favorites) 1 else 0)
            fields["archived"] = JsonPrimitive(key in store.chats.archived)
        }
    }

    /** Whether the session's account is a member of chat_type's chat_id. */
    private fun isMember(req: StubRequest, account: StubStore.Account, chatType: String?, chatId: Long?): Boolean = when (chatType) {
        "conversation" -> req.store.chats.conversations.any { it.id == chatId && account.id in it.memberIds }
        "channel" -> synchronized(req.store.channels) { req.store.channels.channels.any { it.id == chatId && it.isMember(account.id) } }
        else -> false
    }

    /** Leaves conversation_id out of the account's list of conversations without the archived ones. */
    private fun archive(req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val id = req.param("conversation_id")?.toLongOrNull()
        if (!isMember(req, account, "conversation", id)) return StubAnswer.error(404, "chat_not_found", "No such chat")
        synchronized(req.store.chats) { req.store.chats.archived.add(req.store.chats.key(account.id, "conversation", id!!)) }
        return StubAnswer.ok(mapOf("success" to JsonPrimitive(true)))
    }

    /** Mutes the account's chat for "minutes" from now; 0 ends the mute. */
    private fun mute(req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val chatType = req.param("chat_type")
        val chatId = req.param("chat_id")?.toLongOrNull()
        val minutes = req.param("minutes")?.toLongOrNull()?.takeIf { it >= 0 }
            ?: return StubAnswer.error(400, "invalid_duration", "No duration")
        if (!isMember(req, account, chatType, chatId)) return StubAnswer.error(404, "chat_not_found", "No such chat")
        val key = req.store.chats.key(account.id, chatType!!, chatId!!)
        synchronized(req.store.chats) {
            if (minutes == 0L) req.store.chats.mutedUntil.remove(key)
            else req.store.chats.mutedUntil[key] = System.currentTimeMillis() + minutes * 60_000
        }
        val conversation = req.store.chats.conversations.firstOrNull { chatType == "conversation" && it.id == chatId }
        val channel = synchronized(req.store.channels) { req.store.channels.channels.firstOrNull { chatType == "channel" && it.id == chatId } }
        return StubAnswer.ok(mapOf("success" to JsonPrimitive(true)) + listOfNotNull(conversation?.let { "conversation" to conversationJson(req.store, it, account.id) },
            channel?.let { "channel" to ChannelRoutes.channelJson(req.store, it, account.id) }))
    }

    /** Makes the account's chat a favourite ("favorite" 1) or not. */
    private fun favorite(req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val chatType = req.param("chat_type")
        val chatId = req.param("chat_id")?.toLongOrNull()
        if (!isMember(req, account, chatType, chatId)) return StubAnswer.error(404, "chat_not_found", "No such chat")
        val key = req.store.chats.key(account.id, chatType!!, chatId!!)
        synchronized(req.store.chats) {
            if (req.param("favorite") == "1") req.store.chats.favorites.add(key) else req.store.chats.favorites.remove(key)
        }
        return StubAnswer.ok(mapOf("success" to JsonPrimitive(true)))
    }
}
