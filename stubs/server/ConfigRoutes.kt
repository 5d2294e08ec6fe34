/*
 * The stand-in server's (see StubServer) login on a domain: /auth/login with a domain and no
 * e-mail (AuthRoutes hands it here) starts the sign-in of that domain. Which domains have a
 * sign-in of their own is kept in [StubStore.config]; the sign-in provider itself is not rebuilt.
 */
package de.weldetia.stubs.server

import kotlinx.serialization.json.JsonPrimitive
import java.util.WeakHashMap

/** The config routes' data of one server: the domains that have a sign-in of their own. */
class ConfigState {
    val loginDomains = HashSet<String>()
}

private val configStates = WeakHashMap<StubStore, ConfigState>()

val StubStore.config: ConfigState
    get() = synchronized(configStates) { configStates.getOrPut(this) { ConfigState() } }

object ConfigRoutes {

    /** Starts the login on [domain] when the domain has a sign-in; any other domain is refused. */
    fun loginOnDomain(req: StubRequest, domain: String): StubAnswer =
        if (domain.lowercase() in req.store.config.loginDomains) StubAnswer.ok(mapOf("success" to JsonPrimitive(true)))
        else StubAnswer.error(404, "domain_not_found", "There is no login for this domain")
}
