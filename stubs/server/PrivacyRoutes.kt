/*
 * The stand-in server's (see StubServer) privacy calls: the account's privacy settings (whether
 * others see it online, get its read receipts and may call it) and display settings (the name the user lists
 * are sorted by, which name is shown first), blocking and unblocking another user of the
 * server, and the list of the users the account blocked; reports of a user or a message.
 */
package de.weldetia.stubs.server

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import java.util.WeakHashMap

object PrivacyRoutes {

    /** Of each server's store: the ids of the users each account blocked. */
    private val blocked = WeakHashMap<StubStore, HashMap<Long, MutableSet<Long>>>()

    /** Of each server's store: each account's privacy settings ("online_status", "read_status", "allows_voip_calls") and e-mail settings ("notifications", "device_notifications"); on unless set. */
    private val settings = WeakHashMap<StubStore, HashMap<Long, MutableMap<String, Boolean>>>()

    /** Of each server's store: each account's display settings ("user_sorting", "user_display"), as sent. */
    private val choices = WeakHashMap<StubStore, HashMap<Long, MutableMap<String, String>>>()

    /** Of each server's store: what each account reported ("user:<id>" or "message:<id>") with its reason. */
    private val reports = WeakHashMap<StubStore, HashMap<Long, MutableMap<String, String>>>()

    fun register(server: StubServer) {
        server.route("/user/report") { req -> report(req, "user") { req.store.accountById(it) != null } }
        server.route("/message/report_failure") { req ->
            report(req, "message") { id -> synchronized(req.store.messages) { req.store.messages.messages.any { it.id == id } } }
        }
        server.route("/user/block") { req -> changeBlock(req) { ids, id -> ids.add(id) } }
        server.route("/user/unblock") { req -> changeBlock(req) { ids, id -> ids.remove(id) } }
        server.route("/user/blocked", ::blockedUsers)
        server.route("/account/update_settings", ::updateSettings)
    }

    /** The ids of the users [accountId] blocked. */
    fun blockedBy(store: StubStore, accountId: Long): MutableSet<Long> =
        synchronized(blocked) { blocked.getOrPut(store) { HashMap() }.getOrPut(accountId) { HashSet() } }

    /** Whether others see [accountId] online ("online_status"), get its read receipts ("read_status") or may call it ("allows_voip_calls"); whether it gets e-mails ("notifications", "device_notifications"). */
    fun setting(store: StubStore, accountId: Long, key: String): Boolean =
        synchronized(settings) { settings[store]?.get(accountId)?.get(key) ?: true }

    /** The display setting [key] ("user_sorting", "user_display") of [accountId]; null while unset. */
    fun choice(store: StubStore, accountId: Long, key: String): String? =
        synchronized(choices) { choices[store]?.get(accountId)?.get(key) }

    private fun changeBlock(req: StubRequest, change: (MutableSet<Long>, Long) -> Unit): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val userId = req.param("user_id")?.toLongOrNull()
        if (userId == null || userId == account.id || req.store.accountById(userId) == null) {
            return StubAnswer.error(404, "user_not_found", "No other user of that id")
        }
        val ids = blockedBy(req.store, account.id)
        synchronized(blocked) { change(ids, userId) }
        return StubAnswer.ok(mapOf("success" to JsonPrimitive(true)))
    }

    /** The reports of [accountId]: "user:<id>" or "message:<id>" to the reason given. */
    fun reportsOf(store: StubStore, accountId: Long): MutableMap<String, String> =
        synchronized(reports) { reports.getOrPut(store) { HashMap() }.getOrPut(accountId) { HashMap() } }

    /** Keeps the report of the "user_id" or "message_id" of [kind] where [exists]. */
    private fun report(req: StubRequest, kind: String, exists: (Long) -> Boolean): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val id = req.param("${kind}_id")?.toLongOrNull()
        if (id == null || !exists(id)) return StubAnswer.error(404, "${kind}_not_found", "No $kind of that id")
        synchronized(reports) { reportsOf(req.store, account.id)["$kind:$id"] = req.param("reason").orEmpty() }
        return StubAnswer.ok(mapOf("success" to JsonPrimitive(true)))
    }

    private fun blockedUsers(req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val ids = synchronized(blocked) { blockedBy(req.store, account.id).toList() }
        return StubAnswer.ok(mapOf("users" to JsonArray(ids.mapNotNull { req.store.accountById(it) }.map { req.store.userJson(it) })))
    }

    /** Sets the privacy settings the call names (online_status, read_status, allows_voip_calls: "1" or "0"), and the display settings (user_sorting, user_display). */
    private fun updateSettings(req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val changes = listOf("online_status", "read_status", "allows_voip_calls", "notifications", "device_notifications").mapNotNull { key -> req.param(key)?.let { key to (it == "1" || it == "true") } }
        val chosen = listOf("user_sorting", "user_display").mapNotNull { key -> req.param(key)?.let { key to it } }
        if (changes.isEmpty() && chosen.isEmpty()) return StubAnswer.error(400, "no_setting", "No setting to change")
        synchronized(settings) { settings.getOrPut(req.store) { HashMap() }.getOrPut(account.id) { HashMap() }.putAll(changes) }
        synchronized(choices) { choices.getOrPut(req.store) { HashMap() }.getOrPut(account.id) { HashMap() }.putAll(chosen) }
        return StubAnswer.ok(mapOf("success" to JsonPrimitive(true)))
    }
}
