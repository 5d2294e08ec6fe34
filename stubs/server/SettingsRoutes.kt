/*
 * The stand-in server's (see StubServer) calls of the settings pages: leaving a company (the
 * account's companies are its companyIds in [StubStore]; the company list, CompanyRoutes, follows)
 * the check of an account's e-mail address and password without a login (before a password
 * change), and the account's devices (one for each session opened by a login: listed, and logged
 * out by the logout naming another device's id).
 */
package de.weldetia.stubs.server

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

object SettingsRoutes {

    /** A device a session was opened on. */
    class Device(val deviceId: String, val appName: String = "unknown", val lastLogin: Long = System.currentTimeMillis())

    private var nextDeviceId = 1L
    /** The ids the devices are listed with (device id -> id). */
    private val deviceIds = HashMap<String, Long>()

    fun register(server: StubServer) {
        server.route("/company/leave", ::leaveCompany)
        server.route("/account/get_active_devices", ::activeDevices)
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

    /** The devices of the session's account, one for each of its sessions that a device opened. */
    private fun activeDevices(req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val devices = req.store.sessions.filterValues { it == account.id }.keys.mapNotNull { req.store.sessionDevices[it] }
        return StubAnswer.ok(mapOf("devices" to JsonArray(devices.distinctBy { it.deviceId }.map {
            JsonObject(mapOf(
                "id" to JsonPrimitive(deviceIds.getOrPut(it.deviceId) { nextDeviceId++ }),
                "user_id" to JsonPrimitive(account.id),
                "device_id" to JsonPrimitive(it.deviceId),
                "app_name" to JsonPrimitive(it.appName),
                "last_login" to JsonPrimitive(it.lastLogin),
            ))
        })))
    }

    /**
     * The logout of the session [clientKey]: of this session, or, where its device_id names
     * another device of the account, of that device's sessions. False when the session is unknown.
     */
    fun logOut(req: StubRequest, clientKey: String): Boolean {
        val accountId = req.store.sessions[clientKey] ?: return false
        val device = req.param("device_id")
        val own = req.store.sessionDevices[clientKey]?.deviceId
        val keys = if (device == null || own == null || device == own) listOf(clientKey)
            else req.store.sessions.filter { it.value == accountId && req.store.sessionDevices[it.key]?.deviceId == device }.keys.toList()
        keys.forEach { req.store.sessions.remove(it); req.store.sessionDevices.remove(it) }
        return true
    }
}
