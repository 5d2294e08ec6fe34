/*
 * The stand-in server's (see StubServer) in-app notification calls: the logged-in account's
 * notifications, newest first, a page at a time (limit, offset), and deleting one of them. Tests
 * add them with store.addNotification.
 */
package de.weldetia.stubs.server

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.util.WeakHashMap

class StubNotification(
    val id: Long,
    val accountId: Long,
    val type: String,
    val title: String,
    val text: String,
    /** Seconds since the epoch. */
    val created: Long
)

private val notificationsOfStore = WeakHashMap<StubStore, MutableList<StubNotification>>()

/** The in-app notifications of all accounts. */
val StubStore.notifications: MutableList<StubNotification>
    get() = synchronized(notificationsOfStore) { notificationsOfStore.getOrPut(this) { ArrayList() } }

fun StubStore.addNotification(
    account: StubStore.Account,
    title: String,
    text: String = "",
    type: String = "info",
    created: Long = System.currentTimeMillis() / 1000
): StubNotification = synchronized(notifications) {
    StubNotification((notifications.maxOfOrNull { it.id } ?: 0) + 1, account.id, type, title, text, created)
        .also { notifications.add(it) }
}

object NotificationRoutes {

    fun register(server: StubServer) {
        server.route("/notification/list") { req ->
            val account = req.account() ?: return@route StubAnswer.authNotOk()
            val offset = req.param("offset")?.toIntOrNull() ?: 0
            val limit = req.param("limit")?.toIntOrNull() ?: 20
            val page = synchronized(req.store.notifications) {
                req.store.notifications.filter { it.accountId == account.id }
                    .sortedByDescending { it.created }.drop(offset).take(limit)
            }
            StubAnswer.ok(mapOf("notifications" to JsonArray(page.map {
                JsonObject(mapOf(
                    "id" to JsonPrimitive(it.id),
                    "type" to JsonPrimitive(it.type),
                    "title" to JsonPrimitive(it.title),
                    "text" to JsonPrimitive(it.text),
                    "created" to JsonPrimitive(it.created)
                ))
            })))
        }
        server.route("/notification/delete") { req ->
            val account = req.account() ?: return@route StubAnswer.authNotOk()
            val id = req.param("notification_id")?.toLongOrNull()
            val removed = synchronized(req.store.notifications) {
                req.store.notifications.removeAll { it.id == id && it.accountId == account.id }
            }
            if (removed) StubAnswer.ok(mapOf("success" to JsonPrimitive(true)))
            else StubAnswer.error(404, "notification_not_found", "The notification does not exist (any more)")
        }
    }
}
