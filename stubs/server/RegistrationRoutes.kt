/*
 * The stand-in server's (see StubServer) registration calls: check a registration key, check the
 * e-mail address of the new account, create the account, list the companies the new account
 * belongs to. A key joins one company and may be used [RegistrationKey.count] times; each created
 * account uses it once.
 */
package de.weldetia.stubs.server

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.util.WeakHashMap

class RegistrationKey(
    val key: String,
    val company: StubStore.Company,
    val count: Int,
    /** Who made the key; null for a company's open key. */
    val inviterName: String? = null,
    /** The user the key was made for, if any. */
    val firstName: String? = null,
    val lastName: String? = null
) {
    var usage: Int = 0

    /** The accounts created with the key. */
    val registeredIds = ArrayList<Long>()
}

private val keysOfStore = WeakHashMap<StubStore, MutableList<RegistrationKey>>()

/** The registration keys the server knows. */
val StubStore.registrationKeys: MutableList<RegistrationKey>
    get() = synchronized(keysOfStore) { keysOfStore.getOrPut(this) { ArrayList() } }

fun StubStore.addRegistrationKey(
    key: String,
    company: StubStore.Company,
    count: Int = 1,
    inviterName: String? = null,
    firstName: String? = null,
    lastName: String? = null
): RegistrationKey = RegistrationKey(key, company, count, inviterName, firstName, lastName).also { registrationKeys.add(it) }

object RegistrationRoutes {
    private val emailPattern = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")

    fun register(server: StubServer) {
        server.route("/registration/check_key") { req -> withKey(req) { key ->
            StubAnswer.ok(mapOf("registration" to JsonObject(listOfNotNull(
                "company_name" to JsonPrimitive(key.company.name),
                key.inviterName?.let { "inviter_name" to JsonPrimitive(it) },
                key.firstName?.let { "first_name" to JsonPrimitive(it) },
                key.lastName?.let { "last_name" to JsonPrimitive(it) }
            ).toMap())))
        } }
        server.route("/registration/check_email") { req -> withKey(req) { _ ->
            withEmail(req) { email ->
                // false: an account with this address exists already
                StubAnswer.ok(mapOf("success" to JsonPrimitive(req.store.accountByEmail(email) == null)))
            }
        } }
        server.route("/registration/create_account") { req -> withKey(req) { key ->
            withEmail(req) { email ->
                val password = req.param("password").orEmpty()
                when {
                    req.store.accountByEmail(email) != null ->
                        StubAnswer.error(409, "email_taken", "An account with this e-mail address exists already")
                    password.isEmpty() -> StubAnswer.error(400, "password_empty", "The password must not be empty")
                    else -> {
                        val account = req.store.addAccount(
                            email, password,
                            firstName = req.param("first_name").orEmpty(),
                            lastName = req.param("last_name").orEmpty(),
                            company = key.company
                        )
                        key.registeredIds.add(account.id)
                        key.usage++
                        StubAnswer.ok(mapOf<String, JsonElement>("success" to JsonPrimitive(true)))
                    }
                }
            }
        } }
        // the companies of the account made with the key (the key may be used up by then)
        server.route("/registration/companies") { req ->
            val key = req.store.registrationKeys.firstOrNull { it.key == req.param("key")?.trim() }
            val account = req.param("email")?.let { req.store.accountByEmail(it) }
            if (key == null || account == null || key.company.id !in account.companyIds) {
                StubAnswer.error(404, "registration_key_invalid", "This registration key is not valid")
            } else {
                StubAnswer.ok(mapOf("companies" to JsonArray(req.store.companies.filter { it.id in account.companyIds }.map {
                    JsonObject(mapOf("id" to JsonPrimitive(it.id), "name" to JsonPrimitive(it.name), "maps" to JsonArray(emptyList())))
                })))
            }
        }
    }

    /** Runs [then] for the call's registration key; an unknown or used-up key is refused. */
    private fun withKey(req: StubRequest, then: (RegistrationKey) -> StubAnswer): StubAnswer {
        val key = req.store.registrationKeys.firstOrNull { it.key == req.param("key")?.trim() }
            ?: return StubAnswer.error(404, "registration_key_invalid", "This registration key is not valid")
        if (key.usage >= key.count) {
            return StubAnswer.error(410, "registration_key_used", "This registration key has been used already")
        }
        // an invitation's key (InviteRoutes) only until its validity ends
        if (req.store.invites.invitations.any { it.key === key && it.expiry <= System.currentTimeMillis() }) {
            return StubAnswer.error(410, "registration_key_expired", "This registration key has expired")
        }
        return then(key)
    }

    private fun withEmail(req: StubRequest, then: (String) -> StubAnswer): StubAnswer {
        val email = req.param("email")?.trim().orEmpty()
        if (!emailPattern.matches(email)) return StubAnswer.error(400, "invalid_email", "email is not in a valid format")
        return then(email)
    }
}
