/*
 * The stand-in server's (see StubServer) cloud calls: the listing of a folder of a storage (a
 * user's personal storage, a company's or a chat's). The files live in [StubStore.cloud]; tests
 * seed them with CloudStore.addFolder and addFile.
 */
package de.weldetia.stubs.server

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.util.Date

/** The cloud's files and folders. */
class CloudStore {
    /** A file or folder in the storage of [type] ("personal", "company", ...) owned by [typeId]. */
    class StubFile(
        val id: Long,
        val name: String,
        val isFolder: Boolean,
        val parentId: Long,
        val type: String,
        val typeId: Long,
        val owner: Long,
        val content: ByteArray,
        val uploaded: Date = Date()
    )

    private var nextId = 1L
    val files = ArrayList<StubFile>()

    /** A folder in [parentId] (0 for the storage's root) of the personal storage of [owner]. */
    fun addFolder(owner: StubStore.Account, name: String, parentId: Long = 0): StubFile =
        StubFile(nextId++, name, true, parentId, "personal", owner.id, owner.id, ByteArray(0)).also { files.add(it) }

    /** A file with [content] in [parentId] of the personal storage of [owner]. */
    fun addFile(owner: StubStore.Account, name: String, content: ByteArray, parentId: Long = 0): StubFile =
        StubFile(nextId++, name, false, parentId, "personal", owner.id, owner.id, content).also { files.add(it) }
}

object CloudRoutes {

    fun register(server: StubServer) {
        server.route("/file/list", ::listFolder)
    }

    /**
     * The content of a folder of a storage the session's account may see: its own personal
     * storage, or the storage of a company it belongs to.
     */
    private fun listFolder(req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val type = req.param("folder_type") ?: ""
        val typeId = req.param("folder_type_id")?.toLongOrNull() ?: -1
        val allowed = when (type) {
            "personal" -> typeId == account.id
            "company" -> typeId in account.companyIds
            else -> false
        }
        if (!allowed) return StubAnswer.error(403, "permission_denied", "You may not see this storage")
        val folderId = req.param("folder_id")?.toLongOrNull() ?: 0
        val list = req.store.cloud.files.filter { it.type == type && it.typeId == typeId && it.parentId == folderId }
        return StubAnswer.ok(mapOf("files" to JsonArray(list.map(::fileJson))))
    }

    private fun fileJson(file: CloudStore.StubFile): JsonObject = JsonObject(
        mapOf(
            "id" to JsonPrimitive(file.id),
            "name" to JsonPrimitive(file.name),
            "size" to JsonPrimitive(file.content.size),
            "is_folder" to JsonPrimitive(file.isFolder),
            "parent_id" to JsonPrimitive(file.parentId),
            "owner_id" to JsonPrimitive(file.owner),
            "type" to JsonPrimitive(file.type),
            "type_id" to JsonPrimitive(file.typeId),
            "uploaded" to JsonPrimitive(file.uploaded.time)
        )
    )
}
