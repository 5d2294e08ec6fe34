/*
 * The stand-in server's (see StubServer) calls of sharing a file into other chats: copying a
 * file of a storage the account may see into a folder of another storage it may use
 * ("/file/copy"; the copy keeps the content, not the keys), and setting the key of a file as the
 * key of its storage seals it ("/security/set_file_access_key", for a copy's new storage). The
 * files live in [StubStore.cloud].
 */
package de.weldetia.stubs.server

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

object ShareRoutes {

    fun register(server: StubServer) {
        server.route("/file/copy", ::copy)
        server.route("/security/set_file_access_key", ::setFileAccessKey)
    }

    private fun copy(req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val cloud = req.store.cloud
        val source = cloud.files.firstOrNull { it.id == req.param("file_id")?.toLongOrNull() && !it.isFolder }
            ?.takeIf { CloudRoutes.mayUse(req.store, account, it.type, it.typeId) }
            ?: return StubAnswer.error(404, "file_not_found", "No such file")
        val type = req.param("type").orEmpty()
        val typeId = req.param("type_id")?.toLongOrNull() ?: -1
        if (!CloudRoutes.mayUse(req.store, account, type, typeId)) return StubAnswer.error(403, "permission_denied", "You may not copy into this storage")
        val copy = cloud.add { id ->
            CloudStore.StubFile(
                id, source.name, false, req.param("folder_id")?.toLongOrNull() ?: 0, type, typeId, account.id, source.content,
                encrypted = source.encrypted, iv = source.iv
            )
        }
        return StubAnswer.ok(mapOf("file" to CloudRoutes.fileJson(copy)))
    }

    private fun setFileAccessKey(req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val cloud = req.store.cloud
        val index = cloud.files.indexOfFirst { it.id == req.param("file_id")?.toLongOrNull() && CloudRoutes.mayUse(req.store, account, it.type, it.typeId) }
        if (index < 0) return StubAnswer.error(404, "file_not_found", "No such file")
        val f = cloud.files[index]
        val key = JsonObject(
            mapOf(
                "encrypted_key" to JsonPrimitive(req.param("encrypted_key").orEmpty()),
                "key_fingerprint" to JsonPrimitive(req.param("key_fingerprint").orEmpty()),
                "iv" to JsonPrimitive(req.param("iv").orEmpty()),
                "type" to JsonPrimitive(f.type), "type_id" to JsonPrimitive(f.typeId)
            )
        )
        cloud.files[index] = CloudStore.StubFile(f.id, f.name, f.isFolder, f.parentId, f.type, f.typeId, f.owner, f.content, f.uploaded, f.encrypted, f.iv, listOf(key))
        return StubAnswer.ok(mapOf("success" to JsonPrimitive(true)))
    }
}
