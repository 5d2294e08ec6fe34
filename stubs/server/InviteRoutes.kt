/*
 * The stand-in server's (see StubServer) invitation calls: the roles a company gives its members
 * (seeded with store.addRole), and the registration tokens its members generate for a role. Each
 * token is a registration key of RegistrationRoutes, so a new account registers with it there; a
 * token that ran out (its validity or its registrations) is no longer listed. Its validity can be
 * extended, and the users who registered with it are listed.
 */
package de.weldetia.stubs.server

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicLong

class StubRole(val id: Long, val company: StubStore.Company, val name: String)

class Invitation(
    val id: Long,
    val key: RegistrationKey,
    val role: StubRole,
    val creatorId: Long,
    val time: Long,
    /** Until when (milliseconds) the key may be used. */
    var expiry: Long,
    /** Until when (milliseconds) the membership of those who register lasts; null: unlimited. */
    val membershipExpiry: Long?
)

class InviteStore {
    private val nextId = AtomicLong(1)
    val roles = ArrayList<StubRole>()
    val invitations = ArrayList<Invitation>()

    fun newId(): Long = nextId.getAndIncrement()
}

private val invitesOfStore = WeakHashMap<StubStore, InviteStore>()

val StubStore.invites: InviteStore
    get() = synchronized(invitesOfStore) { invitesOfStore.getOrPut(this) { InviteStore() } }

fun StubStore.addRole(company: StubStore.Company, name: String): StubRole =
    StubRole(invites.newId(), company, name).also { invites.roles.add(it) }

private const val KEY_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"

/** An invitation of [creator] to [role]'s company, with a new key for [count] registrations. */
fun StubStore.addInvitation(
    role: StubRole,
    creator: StubStore.Account,
    expiry: Long,
    count: Int = Int.MAX_VALUE,
    membershipExpiry: Long? = null
): Invitation {
    val key = addRegistrationKey(
        (1..10).map { KEY_CHARS.random() }.joinToString(""), role.company, count,
        inviterName = "${creator.firstName} ${creator.lastName}"
    )
    return Invitation(invites.newId(), key, role, creator.id, System.currentTimeMillis(), expiry, membershipExpiry)
        .also { invites.invitations.add(it) }
}

object InviteRoutes {

    fun register(server: StubServer) {
        server.route("/role/available") { req ->
            withCompany(req) { _, company ->
                StubAnswer.ok(mapOf("roles" to JsonArray(req.store.invites.roles.filter { it.company == company }.map(::roleJson))))
            }
        }
        server.route("/registration_token/list") { req ->
            withCompany(req) { _, company ->
                val now = System.currentTimeMillis()
                val usable = req.store.invites.invitations.filter {
                    it.key.company == company && it.expiry > now && it.key.usage < it.key.count
                }
                StubAnswer.ok(mapOf("tokens" to JsonArray(usable.map(::tokenJson))))
            }
        }
        server.route("/registration_token/create", ::create)
        server.route("/registration_token/extend") { req ->
            withInvitation(req) { invitation ->
                val expiry = req.param("expiry")?.toLongOrNull()?.times(1000)
                if (expiry == null || expiry <= invitation.expiry) {
                    StubAnswer.error(400, "expiry_invalid", "The new validity must end after the current one")
                } else {
                    invitation.expiry = expiry
                    StubAnswer.ok(mapOf("token" to tokenJson(invitation)))
                }
            }
        }
        server.route("/registration_token/users") { req ->
            withInvitation(req) { invitation ->
                val users = invitation.key.registeredIds.mapNotNull { req.store.accountById(it) }.map { req.store.userJson(it) }
                StubAnswer.ok(mapOf("users" to JsonArray(users)))
            }
        }
    }

    /** A token of a role the company gives, valid from now until its expiry. */
    private fun create(req: StubRequest): StubAnswer = withCompany(req) { account, company ->
        val role = req.store.invites.roles.firstOrNull { it.company == company && it.id == req.param("role_id")?.toLongOrNull() }
        val expiry = req.param("expiry")?.toLongOrNull()?.times(1000)
        when {
            role == null -> StubAnswer.error(400, "role_invalid", "Choose the role the new member gets")
            expiry == null || expiry <= System.currentTimeMillis() -> StubAnswer.error(400, "expiry_invalid", "The token must be valid for some time")
            else -> {
                val invitation = req.store.addInvitation(
                    role, account, expiry, req.param("count")?.toIntOrNull() ?: Int.MAX_VALUE,
                    req.param("company_membership_expiry")?.toLongOrNull()?.times(1000)
                )
                StubAnswer.ok(mapOf("token" to tokenJson(invitation)))
            }
        }
    }

    /** Runs [then] for the session's account and the company it names, of which it must be a member. */
    private fun withCompany(req: StubRequest, then: (StubStore.Account, StubStore.Company) -> StubAnswer): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val company = req.store.companies.firstOrNull { it.id == req.param("company_id")?.toLongOrNull() && it.id in account.companyIds }
            ?: return StubAnswer.error(403, "company_not_member", "You are not a member of this company")
        return then(account, company)
    }

    /** Runs [then] for the token the call names, of a company of the session's account. */
    private fun withInvitation(req: StubRequest, then: (Invitation) -> StubAnswer): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val invitation = req.store.invites.invitations.firstOrNull {
            it.id == req.param("token_id")?.toLongOrNull() && it.key.company.id in account.companyIds
        } ?: return StubAnswer.error(404, "token_not_found", "This invitation does not exist")
        return then(invitation)
    }

    private fun roleJson(role: StubRole) = JsonObject(mapOf(
        "id" to JsonPrimitive(role.id),
        "name" to JsonPrimitive(role.name),
        "company_id" to JsonPrimitive(role.company.id)
    ))

    private fun tokenJson(invitation: Invitation): JsonObject {
        val fields = linkedMapOf<String, JsonElement>(
            "id" to JsonPrimitive(invitation.id),
            "company_id" to JsonPrimitive(invitation.key.company.id),
            "user_id" to JsonPrimitive(invitation.creatorId),
            "key" to JsonPrimitive(invitation.key.key),
            "time" to JsonPrimitive(invitation.time),
            "expiry" to JsonPrimitive(invitation.expiry),
            "usage" to JsonPrimitive(invitation.key.usage),
            "role" to roleJson(invitation.role)
        )
        if (invitation.key.count != Int.MAX_VALUE) fields["count"] = JsonPrimitive(invitation.key.count)
        invitation.membershipExpiry?.let { fields["company_membership_expiry"] = JsonPrimitive(it) }
        return JsonObject(fields)
    }
}
