/*
 * The stand-in server's (see StubServer) calls of the settings pages: leaving a company (the
 * account's companies are its companyIds in [StubStore]; the company list, CompanyRoutes, follows)
 * and the check of an account's e-mail address and password without a login (before a password
 * change).
 */
package de.weldetia.stubs.server

import kotlinx.serialization.json.JsonPrimitive

object SettingsRoutes {

    fun register(server: StubServer) {
        server.route("/company/leave", ::leaveCompany)
        server.route("/registration/check_auth") { req ->
            val account = req.param("email")?.let { req.store.accountByEmail(it) }
            StubAnswer.ok(mapOf("valid" to JsonPrimitive(account != null && account.password == req.param("password"))))
        }
    }

    /** The session's account leaves one of its companies. */
    private fun leaveCompany(req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val companyId = req.param("company_id")?.toLongOrNull()
        return when {
            companyId == null || companyId !in account.companyIds ->
                StubAnswer.error(404, "company_not_member", "You are not a member of this company")
            else -> {
                account.companyIds.remove(companyId)
                StubAnswer.ok(mapOf("success" to JsonPrimitive(true)))
            }
        }
    }
}
