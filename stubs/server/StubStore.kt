/*
 * The stand-in server's data (see StubServer): accounts, companies, sessions, notices and what the
 * server config and update check answer. In memory only.
 */
package de.weldetia.stubs.server

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.util.UUID

class StubStore {
    /** Signs the users' public keys. */
    val ca = StubCa()

    /** The cloud's files (see CloudRoutes). */
    val cloud = CloudStore()

    class Company(val id: Long, val name: String) {
        /** What the company permits its members (the company list names them). */
        val permissions = HashSet<String>()

        /** The add-on modules the company has booked ("webhook", "collaboard", ...). */
        val marketplaceModules = HashSet<String>()
    }

    class Account(
        val id: Long,
        val email: String,
        var password: String,
        /** The login methods the server offers this account, as the app names them ("password", "email", ...). */
        val loginMethods: Set<String>,
        val firstName: String,
        val lastName: String,
        val companyIds: MutableSet<Long>
    ) {
        /** The account's public encryption key (PEM), once uploaded. */
        var publicKey: String? = null

        /** The account's private key as the app encrypted it, once a key pair is stored. */
        var encryptedPrivateKey: String? = null
    }

    class Notice(val id: Long, val title: String, val text: String)

    class Update(val version: String, val required: Boolean, val url: String?)

    /** A device's request to log in to an account by approval (another device or an e-mail link). */
    class AuthRequest(
        val requestId: String,
        val authSecret: String,
        var accountId: Long,
        val deviceId: String,
        val publicKey: String?,
        val type: String?
    ) {
        /** "pending", "verified" or "denied". */
        var status = "pending"
    }

    private var nextId = 1L
    val accounts = ArrayList<Account>()
    val companies = ArrayList<Company>()
    /** client key -> account id */
    val sessions = HashMap<String, Long>()
    /** client key -> the device the session was opened on (SettingsRoutes lists them). */
    val sessionDevices = HashMap<String, SettingsRoutes.Device>()
    val notices = ArrayList<Notice>()
    /** What the update check offers; null: the app is up to date. */
    var update: Update? = null
    /** Password reset tokens -> account id (a test seeds them; the reset link carries one). */
    val resetTokens = HashMap<String, Long>()
    val authRequests = ArrayList<AuthRequest>()
    /** e-mail address -> auth secret of the last login link the server mailed there. */
    val sentLoginLinks = HashMap<String, String>()
    /** The addresses the server sent a verification e-mail to, in order. */
    val sentVerificationMails = ArrayList<String>()
    /** The minimum password length the server's password rules ask for. */
    var minPasswordLength = 8

    /** Whether the server config offers login by approval from another device. */
    var deviceAuthEnabled = false

    /** The login methods the server config names. */
    var supportedLoginMethods: Set<String> = setOf("password", "email")

    /** device id -> (push service, push id) the device registered for push. */
    val pushRegistrations = HashMap<String, Pair<String, String>>()

    @Synchronized
    fun addCompany(name: String): Company = Company(nextId++, name).also { companies.add(it) }

    @Synchronized
    @JvmOverloads
    fun addAccount(
        email: String,
        password: String,
        loginMethods: Set<String> = setOf("password"),
        firstName: String = "Test",
        lastName: String = "User",
        company: Company? = null
    ): Account {
        val account = Account(nextId++, email, password, loginMethods, firstName, lastName, company?.let { mutableSetOf(it.id) } ?: mutableSetOf())
        accounts.add(account)
        return account
    }

    @Synchronized
    fun addNotice(title: String, text: String): Notice = Notice(nextId++, title, text).also { notices.add(it) }

    fun accountByEmail(email: String): Account? = accounts.firstOrNull { it.email.equals(email.trim(), ignoreCase = true) }

    fun accountById(id: Long): Account? = accounts.firstOrNull { it.id == id }

    /** A reset token for [account], as the server would mail it. */
    fun addResetToken(account: Account): String = UUID.randomUUID().toString().also { resetTokens[it] = account.id }

    /**
     * The user object the server sends for [account]: the user fields, and its public key with the
     * CA's signature when it has one.
     */
    fun userJson(account: Account): JsonObject {
        val fields = linkedMapOf<String, JsonElement>(
            "id" to JsonPrimitive(account.id),
            "socket_id" to JsonPrimitive("user-${account.id}"),
            "email" to JsonPrimitive(account.email),
            "first_name" to JsonPrimitive(account.firstName),
            "last_name" to JsonPrimitive(account.lastName),
            "image" to JsonPrimitive(ProfileRoutes.imageOf(this, account.id)?.url.orEmpty()),
            "allows_voip_calls" to JsonPrimitive(PrivacyRoutes.setting(this, account.id, "allows_voip_calls")),
            // The account's role in each of its companies gives what the company permits.
            "roles" to JsonArray(companies.filter { it.id in account.companyIds }.map { company ->
                JsonObject(mapOf(
                    "name" to JsonPrimitive("member"),
                    "company_id" to JsonPrimitive(company.id),
                    "permissions" to JsonArray(company.permissions.map { JsonPrimitive(it) })
                ))
            })
        )
        account.publicKey?.let {
            fields["public_key"] = JsonPrimitive(it)
            fields["public_key_ca_signature"] = JsonPrimitive(ca.signUserKey(account.id, it))
        }
        return JsonObject(fields)
    }

    /** Starts a session of [account] and gives its client key. */
    @Synchronized
    fun openSession(account: Account): String = UUID.randomUUID().toString().also { sessions[it] = account.id }
}
