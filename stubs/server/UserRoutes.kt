/*
 * The stand-in server's (see StubServer) user calls: the logged-in user, and the user listing of
 * a company (its member accounts, searched, sorted and paged as the app asks).
 */
package de.weldetia.stubs.server

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

object UserRoutes {

    fun register(server: StubServer) {
        server.route("/user/info", ::ownUser)
        server.route("/user/list", ::listUsers)
    }

    private fun ownUser(req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        // the server's settings of the user: this server lets every user block and report others and report messages
        val settings = JsonObject(mapOf("can_block_users" to JsonPrimitive(true), "can_report_users" to JsonPrimitive(true),
            "can_report_messages" to JsonPrimitive(true)))
        return StubAnswer.ok(mapOf("user" to JsonObject(req.store.userJson(account) + ("settings" to settings))))
    }

    /**
     * The member accounts of company_id (one of the session's companies), or of user_ids among
     * them, or of the groups group_ids; those whose name holds the search text; in the order of the sorting keys
     * ("first_name_asc", "last_name_desc", ...); limit of them from offset on.
     */
    private fun listUsers(req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val companyId = req.param("company_id")?.toLongOrNull()
        if (companyId == null || companyId !in account.companyIds) {
            return StubAnswer.error(403, "company_not_found", "The company is not one of the account's")
        }
        val userIds = req.param("user_ids")?.split(',')?.mapNotNull { it.trim().toLongOrNull() }?.toSet()
        val groupIds = req.param("group_ids")?.split(',')?.mapNotNull { it.trim().toLongOrNull() }?.toSet()
        val groupMembers = groupIds?.let { ids -> req.store.contacts.groups.filter { it.id in ids }.flatMap { it.memberIds }.toSet() }
        val search = req.param("search")?.trim().orEmpty()
        var comparator: Comparator<StubStore.Account> = compareBy { 0 }
        req.param("sorting")?.split(',')?.forEach { key ->
            val name: (StubStore.Account) -> String = if (key.startsWith("last_name")) { a -> a.lastName } else { a -> a.firstName }
            val byName = Comparator<StubStore.Account> { a, b -> name(a).compareTo(name(b), ignoreCase = true) }
            comparator = comparator.then(if (key.endsWith("_desc")) byName.reversed() else byName)
        }
        val users = req.store.accounts
            .filter { companyId in it.companyIds && (userIds == null || it.id in userIds) && (groupMembers == null || it.id in groupMembers) }
            .filter { search.isEmpty() || "${it.firstName} ${it.lastName}".contains(search, ignoreCase = true) }
            .sortedWith(comparator.thenBy { it.id })
        val offset = req.param("offset")?.toIntOrNull() ?: 0
        val limit = req.param("limit")?.toIntOrNull()?.takeIf { it > 0 } ?: users.size
        val page = users.drop(offset).take(limit).map { req.store.userJson(it) }
        return StubAnswer.ok(mapOf("users" to JsonArray(page)))
    }
}
