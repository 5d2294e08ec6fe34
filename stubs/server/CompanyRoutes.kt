/*
 * The stand-in server's (see StubServer) company calls: the company list of the logged-in
 * account, each company with its permissions. Companies live in [StubStore.companies]; an account
 * belongs to those in its companyIds.
 */
package de.weldetia.stubs.server

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

object CompanyRoutes {

    fun register(server: StubServer) {
        server.route("/company/list", ::listCompanies)
    }

    /**
     * The companies of the session's account, each with its number of member accounts and its
     * custom maps (none here; the app parses the list whenever it reads a company) and what it
     * permits its members.
     */
    private fun listCompanies(req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val list = req.store.companies.filter { it.id in account.companyIds }.map { company ->
            JsonObject(
                mapOf(
                    "id" to JsonPrimitive(company.id),
                    "name" to JsonPrimitive(company.name),
                    "users" to JsonObject(
                        mapOf("active" to JsonPrimitive(req.store.accounts.count { company.id in it.companyIds }))
                    ),
                    "maps" to JsonArray(emptyList()),
                    "permission" to JsonArray(company.permissions.map { JsonPrimitive(it) })
                )
            )
        }
        return StubAnswer.ok(mapOf("companies" to JsonArray(list)))
    }
}
