/*
 * The stand-in server's (see StubServer) calls of the settings pages: leaving a company. The
 * account's companies are its companyIds in [StubStore]; the company list (CompanyRoutes) follows.
 */
package de.weldetia.stubs.server

import kotlinx.serialization.json.JsonPrimitive

object SettingsRoutes {

    fun register(server: StubServer) {
        server.route("/company/leave", ::leaveCompany)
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
