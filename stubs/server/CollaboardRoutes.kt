/*
 * The stand-in server's (see StubServer) collaboard calls: the Collaboard (whiteboard) links of a
 * channel, kept here ([StubStore.collaboards]) since the collaboard service itself is outside:
 * listed, added, renamed and deleted by the channel's members, at most 50 a channel. The channels
 * are those of ChannelRoutes ([StubStore.channels]).
 */
package de.weldetia.stubs.server

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.util.WeakHashMap

/** The collaboard links of one server, each of a channel. */
class CollaboardState {
    class Collaboard(val id: Long, val channelId: Long, var name: String, val link: String, val createdBy: Long)

    val boards = ArrayList<Collaboard>()
    var nextId = 8000L
}

private val collaboardStates = WeakHashMap<StubStore, CollaboardState>()

val StubStore.collaboards: CollaboardState
    get() = synchronized(collaboardStates) { collaboardStates.getOrPut(this) { CollaboardState() } }

object CollaboardRoutes {
    private const val MAX_BOARDS = 50

    fun register(server: StubServer) {
        server.route("/collaboard/list", ::list)
        server.route("/collaboard/create", ::create)
        server.route("/collaboard/edit", ::edit)
        server.route("/collaboard/delete", ::delete)
    }

    /** The channel of [channelId] if the account is a member, else null. */
    private fun channel(req: StubRequest, accountId: Long, channelId: Long?): ChannelState.Channel? =
        req.store.channels.channels.firstOrNull { it.id == channelId && it.isMember(accountId) }

    /** The board of `collaboard_id` if the account is a member of its channel, else null. */
    private fun board(req: StubRequest, accountId: Long): CollaboardState.Collaboard? {
        val id = req.param("collaboard_id")?.toLongOrNull()
        return req.store.collaboards.boards.firstOrNull { it.id == id && channel(req, accountId, it.channelId) != null }
    }

    private fun boardJson(b: CollaboardState.Collaboard) = JsonObject(mapOf(
        "id" to JsonPrimitive(b.id),
        "name" to JsonPrimitive(b.name),
        "link" to JsonPrimitive(b.link),
        "channel_id" to JsonPrimitive(b.channelId),
        "created_by" to JsonPrimitive(b.createdBy)
    ))

    private fun list(req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val channel = channel(req, account.id, req.param("channel_id")?.toLongOrNull()) ?: return notFound()
        val list = req.store.collaboards.boards.filter { it.channelId == channel.id }.map(::boardJson)
        return StubAnswer.ok(mapOf("collaboard_links" to JsonArray(list)))
    }

    /** A new board of a channel; a name and a web link are needed, and a channel holds at most 50. */
    private fun create(req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val channel = channel(req, account.id, req.param("channel_id")?.toLongOrNull()) ?: return notFound()
        val name = req.param("name")?.trim().orEmpty()
        val link = req.param("link")?.trim().orEmpty()
        if (name.isEmpty()) return StubAnswer.error(400, "name_empty", "The name must not be empty")
        if (!link.startsWith("https://") && !link.startsWith("http://")) {
            return StubAnswer.error(400, "invalid_link", "the given link does not look like a collaboard link")
        }
        val state = req.store.collaboards
        val board = synchronized(state) {
            if (state.boards.count { it.channelId == channel.id } >= MAX_BOARDS) {
                return StubAnswer.error(400, "limit_reached", "cannot create more collaboard links, limit reached")
            }
            CollaboardState.Collaboard(state.nextId++, channel.id, name, link, account.id).also { state.boards.add(it) }
        }
        return StubAnswer.ok(mapOf("collaboard_link" to boardJson(board)))
    }

    private fun edit(req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val board = board(req, account.id) ?: return notFound()
        val name = req.param("name")?.trim().orEmpty()
        if (name.isEmpty()) return StubAnswer.error(400, "name_empty", "The name must not be empty")
        board.name = name
        return StubAnswer.ok(mapOf("success" to JsonPrimitive(true)))
    }

    private fun delete(req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val board = board(req, account.id) ?: return notFound()
        req.store.collaboards.boards.remove(board)
        return StubAnswer.ok(mapOf("success" to JsonPrimitive(true)))
    }

    private fun notFound() = StubAnswer.error(404, "not_found", "The channel or collaboard was not found")
}
