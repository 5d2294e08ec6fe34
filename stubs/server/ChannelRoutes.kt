/*
 * The stand-in server's (see StubServer) channel calls: the channels the logged-in account is a
 * member of, the channels of its companies it may join, and creating, joining and leaving one,
 * inviting users and the users a channel may invite.
 * Channels live in [StubStore.channels]; tests add them with addChannel.
 */
package de.weldetia.stubs.server

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.util.WeakHashMap

/** The channels of one server. */
class ChannelState {
    /** A member's place in a channel; [confirmed] stays null while a closed channel's request waits. */
    class Member(val joined: Long, var confirmed: Long?, val mayManage: Boolean)

    /**
     * A channel of a company; [type] is "public", "closed" or "password" (the app's names);
     * [writable] who may write: "all", "manager" (its managers) or "none"; [inviteable] who may
     * invite, named the same way.
     */
    class Channel(
        val id: Long,
        val companyId: Long,
        val name: String,
        val description: String,
        val type: String,
        val password: String,
        val visible: Boolean,
        val created: Long = System.currentTimeMillis(),
        val writable: String = "all",
        val inviteable: String = "manager"
    ) {
        val members = LinkedHashMap<Long, Member>()
        var lastAction = created

        fun isMember(accountId: Long) = members[accountId]?.confirmed != null
    }

    val channels = ArrayList<Channel>()
    /** Who invited a member: (channel id, user id) to the inviting manager's id. */
    val invitedBy = HashMap<Pair<Long, Long>, Long>()
    private var nextId = 5000L

    /** A channel of [company]; [managers] are members from the start. */
    fun addChannel(
        company: StubStore.Company, name: String, type: String = "public", password: String = "",
        managers: List<StubStore.Account> = emptyList(), visible: Boolean = true, description: String = "",
        writable: String = "all", inviteable: String = "manager"
    ): Channel = Channel(nextId++, company.id, name, description, type, password, visible, writable = writable, inviteable = inviteable).also { channel ->
        val now = System.currentTimeMillis()
        managers.forEach { channel.members[it.id] = Member(now, now, true) }
        channels.add(channel)
    }
}

private val channelStates = WeakHashMap<StubStore, ChannelState>()

val StubStore.channels: ChannelState
    get() = synchronized(channelStates) { channelStates.getOrPut(this) { ChannelState() } }

object ChannelRoutes {

    fun register(server: StubServer) {
        server.route("/channels/subscripted", ::subscripted)
        server.route("/channels/get", ::visible)
        server.route("/channels/create", ::create)
        server.route("/channels/join", ::join)
        server.route("/channels/leave", ::leave)
        server.route("/channels/invite", ::invite)
        server.route("/channels/available_invites", ::availableInvites)
    }

    /** The channels the session's account is a member of (or asked to join), in its companies. */
    private fun subscripted(req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val list = synchronized(req.store.channels) {
            req.store.channels.channels.filter { it.companyId in account.companyIds && account.id in it.members }
        }
        return StubAnswer.ok(mapOf("channels" to JsonArray(list.map { channelJson(req.store, it, account.id) })))
    }

    /**
     * The channels of company_id (else of all the account's companies) that the account may see:
     * the visible ones and those it is a member of.
     */
    private fun visible(req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val companyId = req.param("company_id")?.toLongOrNull()
        val list = synchronized(req.store.channels) {
            req.store.channels.channels.filter {
                it.companyId in account.companyIds && (companyId == null || it.companyId == companyId) &&
                        (it.visible || account.id in it.members)
            }
        }
        return StubAnswer.ok(mapOf("channels" to JsonArray(list.map { channelJson(req.store, it, account.id) })))
    }

    /** A new channel in company_id with the account as its manager; a blank name is refused. */
    private fun create(req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val companyId = req.param("company_id")?.toLongOrNull()?.takeIf { it in account.companyIds }
            ?: return StubAnswer.error(400, "invalid_company", "Not a company of the account")
        val company = req.store.companies.first { it.id == companyId }
        val name = req.param("name")?.trim().orEmpty()
        if (name.isEmpty()) return StubAnswer.error(400, "invalid_name", "A channel needs a name")
        val type = req.param("type") ?: "public"
        val password = req.param("password").orEmpty()
        if (type == "password" && password.isEmpty()) {
            return StubAnswer.error(400, "invalid_password", "A protected channel needs a password")
        }
        val channel = synchronized(req.store.channels) {
            req.store.channels.addChannel(
                company, name, type, password, listOf(account),
                req.param("visible") != "0", req.param("description").orEmpty()
            )
        }
        return StubAnswer.ok(mapOf("channel" to channelJson(req.store, channel, account.id)))
    }

    /**
     * Joins channel_id: a public channel at once, a password channel with its password, a closed
     * one by a request that a manager confirms (asked once).
     */
    private fun join(req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val channel = findChannel(req, account) ?: return StubAnswer.error(404, "channel_not_found", "No such channel")
        synchronized(req.store.channels) {
            val member = channel.members[account.id]
            if (member != null && member.confirmed == null) {
                return StubAnswer.error(400, "membership_request_exists", "The request was sent already")
            }
            if (member == null) {
                if (channel.type == "password" && req.param("password") != channel.password) {
                    return StubAnswer.error(403, "wrong_password", "The password is wrong")
                }
                val now = System.currentTimeMillis()
                channel.members[account.id] = ChannelState.Member(now, if (channel.type == "closed") null else now, false)
            }
        }
        return StubAnswer.ok(mapOf("channel" to channelJson(req.store, channel, account.id)))
    }

    /** Leaves channel_id, or takes back the request to join it. */
    private fun leave(req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val channel = findChannel(req, account) ?: return StubAnswer.error(404, "channel_not_found", "No such channel")
        val removed = synchronized(req.store.channels) { channel.members.remove(account.id) }
        return if (removed == null) StubAnswer.error(400, "not_a_member", "Not a member of the channel")
        else StubAnswer.ok(mapOf("success" to JsonPrimitive(true)))
    }

    /**
     * A manager of channel_id (or a member, where all members invite) invites user_ids (users of the channel's company): each becomes a
     * member, invited by the manager ([ChannelState.invitedBy]). An encrypted channel's sealed keys
     * (keys) are not kept: each member gets its copy of the chat key from [MessageState.chatKeys].
     */
    private fun invite(req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val channel = findChannel(req, account) ?: return StubAnswer.error(404, "channel_not_found", "No such channel")
        val ids = req.param("user_ids").orEmpty().split(",").mapNotNull { it.trim().toLongOrNull() }
        if (ids.isEmpty()) return StubAnswer.error(400, "invalid_users", "No users to invite")
        synchronized(req.store.channels) {
            val mayInvite = channel.members[account.id]?.mayManage == true || channel.inviteable == "all" && channel.isMember(account.id)
            if (!mayInvite) return StubAnswer.error(403, "no_permission", "Only a manager invites")
            if (ids.any { id -> req.store.accounts.none { it.id == id && channel.companyId in it.companyIds } }) {
                return StubAnswer.error(400, "invalid_users", "Not a user of the channel's company")
            }
            val now = System.currentTimeMillis()
            ids.filter { it !in channel.members }.forEach {
                channel.members[it] = ChannelState.Member(now, now, false)
                req.store.channels.invitedBy[channel.id to it] = account.id
            }
        }
        return StubAnswer.ok(mapOf("success" to JsonPrimitive(true)))
    }

    /**
     * The users of channel_id's company a member of it may invite: those neither in it nor asked
     * to join, whose name holds the search text, by first and last name, limit of them from offset on.
     */
    private fun availableInvites(req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val channel = findChannel(req, account) ?: return StubAnswer.error(404, "channel_not_found", "No such channel")
        val search = req.param("search")?.trim().orEmpty()
        val users = synchronized(req.store.channels) {
            if (!channel.isMember(account.id)) return StubAnswer.error(403, "no_permission", "Not a member of the channel")
            req.store.accounts.filter { channel.companyId in it.companyIds && it.id !in channel.members }
        }.filter { search.isEmpty() || "${it.firstName} ${it.lastName}".contains(search, ignoreCase = true) }
            .sortedWith(compareBy({ it.firstName.lowercase() }, { it.lastName.lowercase() }, { it.id }))
        val offset = req.param("offset")?.toIntOrNull() ?: 0
        val limit = req.param("limit")?.toIntOrNull()?.takeIf { it > 0 } ?: users.size
        return StubAnswer.ok(mapOf("users" to JsonArray(users.drop(offset).take(limit).map { req.store.userJson(it) })))
    }

    private fun findChannel(req: StubRequest, account: StubStore.Account): ChannelState.Channel? {
        val id = req.param("channel_id")?.toLongOrNull() ?: return null
        return synchronized(req.store.channels) {
            req.store.channels.channels.firstOrNull { it.id == id && it.companyId in account.companyIds }
        }
    }

    fun channelJson(store: StubStore, c: ChannelState.Channel, viewerId: Long): JsonObject {
        val fields = linkedMapOf<String, JsonElement>(
            "id" to JsonPrimitive(c.id),
            "name" to JsonPrimitive(c.name),
            "company" to JsonPrimitive(c.companyId),
            "type" to JsonPrimitive(c.type),
            "description" to JsonPrimitive(c.description),
            "visible" to JsonPrimitive(if (c.visible) 1 else 0),
            "user_count" to JsonPrimitive(c.members.values.count { it.confirmed != null }),
            "created" to JsonPrimitive(c.created),
            "last_action" to JsonPrimitive(c.lastAction),
            "encrypted" to JsonPrimitive(0),
            "writable" to JsonPrimitive(c.writable),
            "inviteable" to JsonPrimitive(c.inviteable)
        )
        ChatRoutes.addListFields(store, "channel", c.id, viewerId, c.lastAction, fields)
        ChatImageRoutes.imageOf(store, c.id)?.let { fields["image"] = JsonPrimitive(it.url) }
        c.members[viewerId]?.let { m ->
            val membership = linkedMapOf<String, JsonElement>(
                "is_member" to JsonPrimitive(if (m.confirmed != null) 1 else 0),
                "may_manage" to JsonPrimitive(if (m.mayManage) 1 else 0),
                "write" to JsonPrimitive(if (c.writable == "all" || c.writable == "manager" && m.mayManage) 1 else 0),
                "joined" to JsonPrimitive(m.joined)
            )
            m.confirmed?.let { membership["confirmation"] = JsonPrimitive(it) }
            fields["membership"] = JsonObject(membership)
        }
        return JsonObject(fields)
    }
}
