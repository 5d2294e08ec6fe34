/*
 * The stand-in server's (see StubServer) calls of the contact details: a user's details with the
 * attributes the companies keep for the user, the conversation with a user, started when the
 * one-to-one chat doesn't exist yet, and a company's user groups (the contacts tab's filter).
 */
package de.weldetia.stubs.server

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.util.WeakHashMap

/** The attributes that companies keep for their users, by user id, and the companies' user groups. */
class ContactState {
    class Attribute(val companyId: Long, val name: String, val value: String)

    class Group(val id: Long, val companyId: Long, val name: String, val memberIds: Set<Long>)

    val attributes = HashMap<Long, MutableList<Attribute>>()
    val groups = ArrayList<Group>()
    private var nextGroupId = 500L

    fun addGroup(company: StubStore.Company, name: String, members: List<StubStore.Account>): Group =
        Group(nextGroupId++, company.id, name, members.map { it.id }.toSet()).also { groups.add(it) }

    fun addAttribute(account: StubStore.Account, company: StubStore.Company, name: String, value: String) {
        attributes.getOrPut(account.id) { ArrayList() }.add(Attribute(company.id, name, value))
    }
}

private val contactStates = WeakHashMap<StubStore, ContactState>()

val StubStore.contacts: ContactState
    get() = synchronized(contactStates) { contactStates.getOrPut(this) { ContactState() } }

object ContactRoutes {

    fun register(server: StubServer) {
        server.route("/user/get", ::getUser)
        server.route("/conversation/create", ::createConversation)
        server.route("/group/list", ::listGroups)
    }

    /** The user groups of company_id, one of the session's companies. */
    private fun listGroups(req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val companyId = req.param("company_id")?.toLongOrNull()
        if (companyId == null || companyId !in account.companyIds) {
            return StubAnswer.error(403, "company_not_found", "The company is not one of the account's")
        }
        val groups = req.store.contacts.groups.filter { it.companyId == companyId }.map {
            JsonObject(mapOf("id" to JsonPrimitive(it.id), "name" to JsonPrimitive(it.name), "members" to JsonArray(it.memberIds.map(::JsonPrimitive))))
        }
        return StubAnswer.ok(mapOf("groups" to JsonArray(groups)))
    }

    /** A user who shares a company with the session's account, or the account itself. */
    private fun visibleUser(req: StubRequest, viewer: StubStore.Account, id: Long?): StubStore.Account? =
        id?.let { req.store.accountById(it) }?.takeIf { it.id == viewer.id || it.companyIds.any { c -> c in viewer.companyIds } }

    /**
     * The user of user_id: the user fields, whether a session of the user is open ("online"), and
     * the attributes of the companies the viewer shares with the user.
     */
    private fun getUser(req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val user = visibleUser(req, account, req.param("user_id")?.toLongOrNull())
            ?: return StubAnswer.error(404, "user_not_found", "No such user")
        val attributes = req.store.contacts.attributes[user.id].orEmpty().filter { it.companyId in account.companyIds }
        val json = JsonObject(req.store.userJson(user) + mapOf(
            "online" to JsonPrimitive(if (user.id in req.store.sessions.values) 1 else 0),
            "attributes" to JsonArray(attributes.map {
                JsonObject(mapOf("company_id" to JsonPrimitive(it.companyId), "name" to JsonPrimitive(it.name), "value" to JsonPrimitive(it.value)))
            })
        ))
        return StubAnswer.ok(mapOf("user" to json))
    }

    /**
     * The conversation of the session's account with user_ids (comma separated): with one user the
     * one-to-one chat, the existing one or a new one; with several a new group.
     */
    private fun createConversation(req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val ids = req.param("user_ids")?.split(',')?.mapNotNull { it.trim().toLongOrNull() }?.filter { it != account.id }?.distinct().orEmpty()
        val users = ids.map { visibleUser(req, account, it) ?: return StubAnswer.error(404, "user_not_found", "No such user") }
        if (users.isEmpty()) return StubAnswer.error(400, "missing_parameter", "user_ids names no other user")
        val members = listOf(account.id) + users.map { it.id }
        val chats = req.store.chats
        val conversation = synchronized(chats) {
            chats.conversations.firstOrNull { users.size == 1 && !it.group && it.memberIds.toSet() == members.toSet() }
                ?: chats.addConversation(listOf(account) + users)
        }
        return StubAnswer.ok(mapOf("conversation" to ChatRoutes.conversationJson(req.store, conversation, account.id)))
    }
}
