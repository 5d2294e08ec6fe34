/*
 * The stand-in server's (see StubServer) cloud calls: the listing of a folder of a storage (a
 * user's personal storage, a company's or a chat's), the account's quota, the chunked upload
 * (an upload context, then its chunks, each answer signed by the CA over the chunk's SHA-256),
 * the download of a file's bytes, deleting files, and a file's public share link (made, read and
 * deleted), and making a folder. The files live in [StubStore.cloud]; tests
 * seed them with CloudStore.addFolder and addFile and set an account's space with setQuota.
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
        val uploaded: Date = Date(),
        val encrypted: Boolean = false,
        val iv: String = "",
        val keys: List<JsonObject> = emptyList(),
        /** The preview image (Base64) as the upload sent it: an encrypted file's sealed by the app. */
        val preview: String = ""
    )

    /** An upload under way: its context and the bytes received so far. */
    class Upload(val account: StubStore.Account, val params: Map<String, String>, val totalChunks: Int) {
        val received = java.io.ByteArrayOutputStream()
        var chunks = 0
    }

    private var nextId = 1L
    val files = ArrayList<StubFile>()
    val uploads = HashMap<String, Upload>()

    /** A file's public share link. */
    class ShareLink(val id: Long, val fileId: Long, val url: String, val created: Date = Date())

    /** The share links by the id of their file. */
    val shareLinks = HashMap<Long, ShareLink>()

    /** The cloud space of each account in kilobytes; 1 GB where none is set. */
    private val quotas = HashMap<Long, Long>()

    fun setQuota(account: StubStore.Account, kiloBytes: Long) {
        quotas[account.id] = kiloBytes
    }

    /** The kilobytes still free in the personal storage of [account]. */
    fun freeKiloBytes(account: StubStore.Account): Long {
        val used = files.filter { it.type == "personal" && it.typeId == account.id }.sumOf { it.content.size.toLong() }
        return (quotas[account.id] ?: 1_048_576L) - (used + 1023) / 1024
    }

    fun add(file: (Long) -> StubFile): StubFile = file(nextId++).also { files.add(it) }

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
        server.route("/file/create_folder", ::createFolder)
        server.route("/file/quota", ::quota)
        server.route("/file/create_upload_context", ::createUploadContext)
        server.route("/file/upload_chunk", ::uploadChunk)
        server.route("/file/download", ::download)
        server.route("/file/delete", ::delete)
        server.route("/file/share_link/create", ::createShareLink)
        server.route("/file/share_link/get", ::getShareLink)
        server.route("/file/share_link/delete", ::deleteShareLink)
    }

    fun mayUse(store: StubStore, account: StubStore.Account, type: String, typeId: Long) = when (type) {
        "personal" -> typeId == account.id
        "company" -> typeId in account.companyIds
        "conversation" -> store.chats.conversations.any { it.id == typeId && account.id in it.memberIds }
        "channel" -> store.channels.channels.any { it.id == typeId && it.isMember(account.id) }
        else -> false
    }

    private fun quota(req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        return StubAnswer.ok(mapOf("quota" to JsonObject(mapOf("free" to JsonPrimitive(req.store.cloud.freeKiloBytes(account))))))
    }

    /** Starts an upload into a folder of a storage the account may use, when its space holds the file. */
    private fun createUploadContext(req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val type = req.param("folder_type") ?: ""
        if (!mayUse(req.store, account, type, req.param("folder_type_id")?.toLongOrNull() ?: -1)) {
            return StubAnswer.error(403, "permission_denied", "You may not upload into this storage")
        }
        val size = req.param("filesize")?.toLongOrNull() ?: return StubAnswer.error(400, "invalid_parameters", "No file size")
        if (type == "personal" && size > req.store.cloud.freeKiloBytes(account) * 1024) {
            return StubAnswer.error(507, "quota_exceeded", "The cloud is full")
        }
        val identifier = java.util.UUID.randomUUID().toString()
        req.store.cloud.uploads[identifier] = CloudStore.Upload(account, req.params, req.param("num_total_chunks")?.toIntOrNull() ?: 0)
        return StubAnswer.ok(mapOf("identifier" to JsonPrimitive(identifier)))
    }

    /** Takes one chunk; the last one stores the file and answers with it. */
    private fun uploadChunk(req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val upload = req.store.cloud.uploads[req.param("identifier")]?.takeIf { it.account == account }
            ?: return StubAnswer.error(404, "upload_not_found", "No such upload")
        val chunk = java.util.Base64.getDecoder().decode(req.param("chunk") ?: "")
        if (req.param("chunk_number")?.toIntOrNull() != upload.chunks + 1) {
            return StubAnswer.error(400, "invalid_chunk", "Chunk out of order")
        }
        upload.received.write(chunk)
        upload.chunks++
        val checksum = java.security.MessageDigest.getInstance("SHA-256").digest(chunk).joinToString("") { "%02x".format(it) }
        val answer = linkedMapOf<String, kotlinx.serialization.json.JsonElement>(
            "checksum" to JsonPrimitive(checksum),
            "signature" to JsonPrimitive(req.store.ca.sign(checksum))
        )
        if (upload.chunks == upload.totalChunks) {
            req.store.cloud.uploads.remove(req.param("identifier"))
            val p = upload.params
            val key = p["file_access_key"].orEmpty()
            val file = req.store.cloud.add { id ->
                CloudStore.StubFile(
                    id, p["filename"].orEmpty(), false, p["folder_id"]?.toLongOrNull()?.coerceAtLeast(0) ?: 0,
                    p["folder_type"].orEmpty(), p["folder_type_id"]?.toLongOrNull() ?: -1, account.id, upload.received.toByteArray(),
                    encrypted = p["encrypted"] == "1", iv = p["iv"].orEmpty(),
                    keys = if (key.isEmpty()) emptyList() else listOf(JsonObject(mapOf(
                        "encrypted_key" to JsonPrimitive(key), "iv" to JsonPrimitive(p["file_access_key_iv"].orEmpty()),
                        "key_fingerprint" to JsonPrimitive(p["file_access_key_fingerprint"].orEmpty()),
                        "type" to JsonPrimitive(p["folder_type"].orEmpty()), "type_id" to JsonPrimitive(p["folder_type_id"]?.toLongOrNull() ?: -1)
                    ))),
                    preview = p["preview_image_base64"].orEmpty()
                )
            }
            answer["file"] = fileJson(file)
        }
        return StubAnswer.ok(answer)
    }

    /** The bytes of a file of a storage the account may see, or of one a message of its chats carries (forwarded). */
    private fun download(req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val file = req.store.cloud.files.firstOrNull { it.id == req.param("file_id")?.toLongOrNull() && !it.isFolder }
            ?.takeIf { f -> mayUse(req.store, account, f.type, f.typeId) || req.store.messages.messages.any { f.id in it.fileIds && mayUse(req.store, account, it.chatType, it.chatId) } }
            ?: return StubAnswer.error(404, "file_not_found", "No such file")
        return StubAnswer.bytes(file.content)
    }

    /** Deletes files of storages the account may use, a folder with all it holds. */
    private fun delete(req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val ids = req.param("file_ids").orEmpty().split(',').mapNotNull { it.trim().toLongOrNull() }.toMutableSet()
        val cloud = req.store.cloud
        if (cloud.files.any { it.id in ids && !mayUse(req.store, account, it.type, it.typeId) }) {
            return StubAnswer.error(403, "permission_denied", "You may not delete these files")
        }
        while (cloud.files.any { it.parentId in ids && it.id !in ids }) ids += cloud.files.filter { it.parentId in ids }.map { it.id }
        cloud.files.removeAll { it.id in ids }
        cloud.shareLinks.keys.removeAll(ids)
        return StubAnswer.ok()
    }

    /**
     * The content of a folder of a storage the session's account may see: its own personal
     * storage, or the storage of a company or a chat it belongs to.
     */
    private fun listFolder(req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val type = req.param("folder_type") ?: ""
        val typeId = req.param("folder_type_id")?.toLongOrNull() ?: -1
        if (!mayUse(req.store, account, type, typeId)) return StubAnswer.error(403, "permission_denied", "You may not see this storage")
        val folderId = req.param("folder_id")?.toLongOrNull() ?: 0
        val list = req.store.cloud.files.filter { it.type == type && it.typeId == typeId && it.parentId == folderId }
        return StubAnswer.ok(mapOf("files" to JsonArray(list.map(::fileJson))))
    }

    /** Makes a folder of the given name in a folder of a storage the account may use. */
    private fun createFolder(req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val type = req.param("folder_type") ?: ""
        val typeId = req.param("folder_type_id")?.toLongOrNull() ?: -1
        if (!mayUse(req.store, account, type, typeId)) return StubAnswer.error(403, "permission_denied", "You may not change this storage")
        val name = req.param("name")?.takeIf { it.isNotBlank() } ?: return StubAnswer.error(400, "invalid_parameters", "No folder name")
        val parentId = req.param("folder_id")?.toLongOrNull()?.coerceAtLeast(0) ?: 0
        val folder = req.store.cloud.add { id -> CloudStore.StubFile(id, name, true, parentId, type, typeId, account.id, ByteArray(0)) }
        return StubAnswer.ok(mapOf("file" to fileJson(folder)))
    }

    /** The file the request names, when the account may see it. */
    private fun sharedFile(req: StubRequest, account: StubStore.Account) =
        req.store.cloud.files.firstOrNull { it.id == req.param("file_id")?.toLongOrNull() && mayUse(req.store, account, it.type, it.typeId) }

    /** Makes the share link of a file the account may see, or gives the one it has. */
    private fun createShareLink(req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val file = sharedFile(req, account) ?: return StubAnswer.error(404, "file_not_found", "No such file")
        val cloud = req.store.cloud
        val link = cloud.shareLinks.getOrPut(file.id) {
            CloudStore.ShareLink(cloud.shareLinks.values.maxOfOrNull { it.id + 1 } ?: 1, file.id, "https://share.invalid/" + java.util.UUID.randomUUID())
        }
        return StubAnswer.ok(mapOf("share_link" to shareLinkJson(link)))
    }

    private fun getShareLink(req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val link = sharedFile(req, account)?.let { req.store.cloud.shareLinks[it.id] }
            ?: return StubAnswer.error(404, "share_link_not_found", "No such share link")
        return StubAnswer.ok(mapOf("share_link" to shareLinkJson(link)))
    }

    private fun deleteShareLink(req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val file = sharedFile(req, account) ?: return StubAnswer.error(404, "file_not_found", "No such file")
        req.store.cloud.shareLinks.remove(file.id) ?: return StubAnswer.error(404, "share_link_not_found", "No such share link")
        return StubAnswer.ok()
    }

    private fun shareLinkJson(link: CloudStore.ShareLink): JsonObject = JsonObject(
        mapOf(
            "id" to JsonPrimitive(link.id),
            "url" to JsonPrimitive(link.url),
            "active" to JsonPrimitive(true),
            "password_protected" to JsonPrimitive(false),
            "created" to JsonPrimitive(link.created.time),
            "views" to JsonPrimitive(0),
            "downloads" to JsonPrimitive(0)
        )
    )

    fun fileJson(file: CloudStore.StubFile): JsonObject = JsonObject(
        mapOf(
            "id" to JsonPrimitive(file.id),
            "name" to JsonPrimitive(file.name),
            "size" to JsonPrimitive(file.content.size),
            "is_folder" to JsonPrimitive(file.isFolder),
            "parent_id" to JsonPrimitive(file.parentId),
            "owner_id" to JsonPrimitive(file.owner),
            "type" to JsonPrimitive(file.type),
            "type_id" to JsonPrimitive(file.typeId),
            "uploaded" to JsonPrimitive(file.uploaded.time),
            "download_url" to JsonPrimitive("/file/download?file_id=${file.id}"),
            "encrypted" to JsonPrimitive(file.encrypted),
            "iv" to JsonPrimitive(file.iv),
            "keys" to JsonArray(file.keys),
            "preview" to JsonPrimitive(file.preview),
            "permission" to JsonPrimitive("rwd")
        )
    )
}
