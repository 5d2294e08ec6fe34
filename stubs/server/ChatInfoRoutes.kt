/*
 * The stand-in server's (see StubServer) calls of a chat's information page: a chat's members a
 * page at a time, renaming a conversation and muting a chat for a member, and the broadcast lists
 * (kept here, [StubStore.broadcasts]): one list, renaming and deleting it. The conversations are
 * those of ChatRoutes ([StubStore.chats]).
 */
package de.weldetia.stubs.server

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.util.WeakHashMap

/** The broadcast lists of one server: each of an owner, with its receivers. */
class BroadcastState {
    class Broadcast(val id: Long, val ownerId: Long, var name: String, val receiverIds: MutableList<Long>)

    val lists = ArrayList<Broadcast>()
    private var nextId = 5000L

    fun addBroadcast(owner: StubStore.Account, name: String, receivers: List<StubStore.Account>): Broadcast =
        Broadcast(nextId++, owner.id, name, receivers.map { it.id }.toMutableList()).also { lists.add(it) }
}

private val broadcastStates = WeakHashMap<StubStore, BroadcastState>()

val StubStore.broadcasts: BroadcastState
    get() = synchronized(broadcastStates) { broadcastStates.getOrPut(this) { BroadcastState() } }

object ChatInfoRoutes {

    fun register(server: StubServer) {
        server.route("/chat/members", ::members)
        server.route("/conversation/rename", ::rename)
        server.route("/broadcast/get", ::getBroadcast)
        server.route("/broadcast/rename", ::renameBroadcast)
        server.route("/broadcast/delete", ::deleteBroadcast)
        server.route("/broadcast/add_receivers", ::addReceivers)
    }

    /** The account's own broadcast list of the `broadcast_id`, or null. */
    private fun broadcast(req: StubRequest, ownerId: Long): BroadcastState.Broadcast? {
        val id = req.param("broadcast_id")?.toLongOrNull() ?: return null
        return req.store.broadcasts.lists.firstOrNull { it.id == id && it.ownerId == ownerId }
    }

    private fun broadcastJson(b: BroadcastState.Broadcast) = JsonObject(mapOf(
        "id" to JsonPrimitive(b.id),
        "name" to JsonPrimitive(b.name),
        "user_id" to JsonPrimitive(b.ownerId),
        "member_count" to JsonPrimitive(b.receiverIds.size),
        "user_count" to JsonPrimitive(b.receiverIds.size)
    ))

    private fun getBroadcast(req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val b = broadcast(req, account.id) ?: return notFound()
        return StubAnswer.ok(mapOf("broadcast_list" to broadcastJson(b)))
    }

    /** A new name for a broadcast list; an empty name is refused. */
    private fun renameBroadcast(req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val b = broadcast(req, account.id) ?: return notFound()
        val name = req.param("name")?.trim().orEmpty()
        if (name.isEmpty()) return StubAnswer.error(400, "name_empty", "The name must not be empty")
        b.name = name
        return StubAnswer.ok(mapOf("broadcast_list" to broadcastJson(b)))
    }

    /** Adds the users of `user_ids` (accounts of the server) to a broadcast list's receivers. */
    private fun addReceivers(req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val b = broadcast(req, account.id) ?: return notFound()
        val ids = req.param("user_ids").orEmpty().split(',').mapNotNull { it.trim().toLongOrNull() }
        if (ids.isEmpty() || ids.any { req.store.accountById(it) == null }) return StubAnswer.error(400, "user_not_found", "A user was not found")
        ids.filter { it !in b.receiverIds }.forEach { b.receiverIds.add(it) }
        return StubAnswer.ok(mapOf("broadcast_list" to broadcastJson(b)))
    }

    private fun deleteBroadcast(req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val b = broadcast(req, account.id) ?: return notFound()
        req.store.broadcasts.lists.remove(b)
        return StubAnswer.ok(mapOf("success" to JsonPrimitive(true)))
    }

    /** A member's conversation of the given id, or null. */
    private fun conversation(req: StubRequest, idParam: String, accountId: Long): ChatState.Conversation? {
        val id = req.param(idParam)?.toLongOrNull() ?: return null
        return req.store.chats.conversations.firstOrNull { it.id == id && accountId in it.memberIds }
    }

    private fun notFound() = StubAnswer.error(404, "chat_not_found", "The chat was not found")

    /**
     * The members of a conversation the session's account is in (or the receivers of its broadcast
     * list), `limit` from `offset` on, by name.
     */
    private fun members(req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val memberIds = when (req.param("chat_type")) {
            "conversation" -> conversation(req, "chat_id", account.id)?.memberIds
            "broadcast" -> req.param("chat_id")?.toLongOrNull()?.let { id ->
                req.store.broadcasts.lists.firstOrNull { it.id == id && it.ownerId == account.id }?.receiverIds
            }
            "channel" -> channelMembers(req, account.id)
            else -> null
        } ?: return notFound()
        val offset = req.param("offset")?.toIntOrNull() ?: 0
        val limit = req.param("limit")?.toIntOrNull()?.takeIf { it > 0 } ?: Int.MAX_VALUE
        val page = memberIds.mapNotNull { req.store.accountById(it) }
            .sortedWith(compareBy({ it.lastName }, { it.firstName }, { it.id }))
            .drop(offset).take(limit)
        return StubAnswer.ok(mapOf("users" to JsonArray(page.map { req.store.userJson(it) })))
    }

    /**
     * A channel's members, of a channel the account is a member of; `filter` membership_requested
     * names those whose request waits, for the channel's managers only.
     */
    private fun channelMembers(req: StubRequest, accountId: Long): List<Long>? = synchronized(req.store.channels) {
        val id = req.param("chat_id")?.toLongOrNull()
        val channel = req.store.channels.channels.firstOrNull { it.id == id && it.isMember(accountId) } ?: return null
        when (req.param("filter")) {
            "membership_requested" -> if (channel.members[accountId]?.mayManage == true) {
                channel.members.filterValues { it.confirmed == null }.keys.toList()
            } else null
            else -> channel.members.filterValues { it.confirmed != null }.keys.toList()
        }
    }

    /** A new name for a conversation of the account; an empty name is refused. */
    private fun rename(req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val c = conversation(req, "conversation_id", account.id) ?: return notFound()
        val name = req.param("name")?.trim().orEmpty()
        if (name.isEmpty()) return StubAnswer.error(400, "name_empty", "The name must not be empty")
        c.name = name
        return StubAnswer.ok(mapOf("conversation" to ChatRoutes.conversationJson(req.store, c, account.id)))
    }
}
