/*
 * The stand-in server's (see StubServer) messages of a broadcast list: "/broadcast/content" gives
 * the list's owner the messages sent to it ([StubStore.messages], chat type "broadcast"), newest
 * first, the page of "limit" from "offset", with their sender. The lists are ChatInfoRoutes'.
 */
package de.weldetia.stubs.server

import kotlinx.serialization.json.JsonArray

object BroadcastContentRoutes {
    fun register(server: StubServer) {
        server.route("/broadcast/content") { req ->
            val account = req.account()
            val id = req.param("chat_id")?.toLongOrNull()
            when {
                account == null -> StubAnswer.authNotOk()
                req.store.broadcasts.lists.none { it.id == id && it.ownerId == account.id } ->
                    StubAnswer.error(404, "broadcast_not_found", "No such broadcast list")
                else -> {
                    val list = synchronized(req.store.messages) {
                        req.store.messages.messages.filter { it.chatType == "broadcast" && it.chatId == id }.sortedByDescending { it.microTime }
                            .drop(req.param("offset")?.toIntOrNull() ?: 0).take(req.param("limit")?.toIntOrNull() ?: Int.MAX_VALUE)
                    }
                    StubAnswer.ok(mapOf(
                        "messages" to JsonArray(list.map { MessageRoutes.messageJson(req.store, it, account.id) }),
                        "users" to JsonArray(listOf(req.store.userJson(account)))
                    ))
                }
            }
        }
    }
}
