/*
 * The stand-in server's (see StubServer) company calls: the company list of the logged-in
 * account, each company with its permissions, and joining the company of a registration key (see
 * RegistrationRoutes) with it. Companies live in [StubStore.companies]; an account belongs to
 * those in its companyIds.
 */
package de.weldetia.stubs.server

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

object CompanyRoutes {

    fun register(server: StubServer) {
        server.route("/company/list", ::listCompanies)
        server.route("/company/join", ::joinCompany)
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
                    "permission" to JsonArray(company.permissions.map { JsonPrimitive(it) }),
                    "marketplace_modules" to JsonArray(company.marketplaceModules.map { JsonPrimitive(it) })
                )
            )
        }
        return StubAnswer.ok(mapOf("companies" to JsonArray(list)))
    }

    /** The session's account joins the key's company; the key is used once. */
    private fun joinCompany(req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val key = req.store.registrationKeys.firstOrNull { it.key == req.param("key")?.trim() }
            ?: return StubAnswer.error(404, "registration_key_invalid", "This registration key is not valid")
        return when {
            key.usage >= key.count ->
                StubAnswer.error(410, "registration_key_used", "This registration key has been used already")
            key.company.id in account.companyIds ->
                StubAnswer.error(409, "company_member_already", "You are a member of this company already")
            else -> {
                account.companyIds.add(key.company.id)
                key.usage++
                StubAnswer.ok(mapOf("success" to JsonPrimitive(true)))
            }
        }
    }
}
