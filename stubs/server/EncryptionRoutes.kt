/*
 * The stand-in server's (see StubServer) calls of a chat's upgrade to encryption: whether a
 * conversation may be upgraded (a member of it, not encrypted yet), the users' public keys (the
 * encryption key of StubStore.Account.publicKey with the signature its owner's signing key made of
 * it, and the signing key, both seeded with [setSigningKey]) and the upgrade itself: the chat's new
 * key sealed by the upgrading device for each member whose key it trusts, each with its signature; the conversation is
 * encrypted from then on, and each member gets its sealed key with the conversation (ChatRoutes).
 * A member whose copy can't be opened asks for a new key (reset_content_key), which is kept.
 */
package de.weldetia.stubs.server

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import java.util.Base64
import java.util.HexFormat
import java.util.WeakHashMap

object EncryptionRoutes {

    /** A member's copy of a chat key: sealed with the member's public key, signed by the upgrading device, with its expiry. */
    class SealedKey(val key: ByteArray, val signature: String, val expiry: Long)

    /** An account's signing key (PEM) and the signature (hex) it made of the account's encryption key. */
    class SigningKey(val publicKey: String, val encryptionKeySignature: String)

    private class State {
        val signingKeys = HashMap<Long, SigningKey>()
        /** Of each upgraded conversation (by id): each member's copy of its key. */
        val chatKeys = HashMap<Long, Map<Long, SealedKey>>()
        /** Of each conversation (by id): the members that asked for a new key, with when (seconds). */
        val keyRequests = HashMap<Long, MutableMap<Long, Long>>()
    }

    private val states = WeakHashMap<StubStore, State>()

    private fun state(store: StubStore): State = synchronized(states) { states.getOrPut(store) { State() } }

    fun register(server: StubServer) {
        server.route("/message/is_encryption_upgrade_available", ::isUpgradeAvailable)
        server.route("/message/upgrade_encryption", ::upgrade)
        server.route("/security/get_public_keys", ::publicKeys)
        server.route("/security/reset_content_key", ::resetContentKey)
    }

    /** Seeds [account]'s signing key and its signature of the account's encryption key. */
    fun setSigningKey(store: StubStore, account: StubStore.Account, publicKey: String, encryptionKeySignature: String) =
        synchronized(states) { state(store).signingKeys[account.id] = SigningKey(publicKey, encryptionKeySignature) }

    /** Each member's copy of the key of the upgraded conversation [chatId]; null while it isn't upgraded. */
    fun keysOf(store: StubStore, chatId: Long): Map<Long, SealedKey>? = synchronized(states) { state(store).chatKeys[chatId] }

    /** [viewerId]'s copy of the key of the upgraded conversation [chatId] as hex, as the conversation hands it; null if none. */
    fun sealedKey(store: StubStore, chatId: Long, viewerId: Long): String? =
        keysOf(store, chatId)?.get(viewerId)?.let { HexFormat.of().formatHex(it.key) }

    /** The conversation of the request that the session's account is a member of, or null. */
    private fun conversation(req: StubRequest, account: StubStore.Account): ChatState.Conversation? {
        if (req.param("chat_type") != "conversation") return null
        val id = req.param("chat_id")?.toLongOrNull() ?: return null
        return synchronized(req.store.chats) { req.store.chats.conversations.firstOrNull { it.id == id && account.id in it.memberIds } }
    }

    private fun isUpgradeAvailable(req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val c = conversation(req, account) ?: return StubAnswer.error(404, "chat_not_found", "No such chat")
        return StubAnswer.ok(mapOf("available" to JsonPrimitive(keysOf(req.store, c.id) == null && req.store.messages.chatKeys[c.id] == null)))
    }

    /**
     * Refused unless the keys are members' and include the sender's own; a member without one gets
     * it later (missing keys). A conversation is upgraded once.
     */
    private fun upgrade(req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val c = conversation(req, account) ?: return StubAnswer.error(404, "chat_not_found", "No such chat")
        if (keysOf(req.store, c.id) != null || req.store.messages.chatKeys[c.id] != null) {
            return StubAnswer.error(409, "already_encrypted", "The chat is encrypted already")
        }
        val keys = (runCatching { Json.parseToJsonElement(req.param("keys").orEmpty()).jsonArray }.getOrNull() ?: JsonArray(emptyList()))
            .associate { element ->
                val o = element.jsonObject
                o.getValue("user_id").jsonPrimitive.long to SealedKey(
                    Base64.getMimeDecoder().decode(o.getValue("key").jsonPrimitive.content),
                    o.getValue("signature").jsonPrimitive.content,
                    o.getValue("sender_id").jsonPrimitive.long
                )
            }
        if (account.id !in keys || !c.memberIds.containsAll(keys.keys) || keys.values.any { it.signature.isEmpty() }) {
            return StubAnswer.error(400, "keys_invalid", "The keys must be the members' and include the sender's")
        }
        synchronized(states) { state(req.store).chatKeys[c.id] = keys }
        return StubAnswer.ok(mapOf("upgraded" to JsonPrimitive(true)))
    }

    /** The members of conversation [chatId] that asked for a new key of it, with when (seconds). */
    fun keyRequestsOf(store: StubStore, chatId: Long): Map<Long, Long> =
        synchronized(states) { state(store).keyRequests[chatId]?.toMap().orEmpty() }

    /** A member whose copy of the key can't be opened asks for a new key; kept with the time. */
    private fun resetContentKey(req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        val c = conversation(req, account) ?: return StubAnswer.error(404, "chat_not_found", "No such chat")
        synchronized(states) { state(req.store).keyRequests.getOrPut(c.id) { HashMap() }[account.id] = System.currentTimeMillis() / 1000 }
        return StubAnswer.ok(mapOf("success" to JsonPrimitive(true)))
    }

    /** The public keys of "type" ("encryption", "signing") of "user_ids" (comma separated) that accounts of the server have. */
    private fun publicKeys(req: StubRequest): StubAnswer {
        req.account() ?: return StubAnswer.authNotOk()
        val ids = req.param("user_ids").orEmpty().split(",").mapNotNull { it.trim().toLongOrNull() }
        val signing = req.param("type") == "signing"
        val keys = ids.mapNotNull { id ->
            val account = req.store.accountById(id) ?: return@mapNotNull null
            val encryptionKey = account.publicKey ?: return@mapNotNull null
            val signingKey = synchronized(states) { state(req.store).signingKeys[id] }
            val fields = linkedMapOf("user_id" to JsonPrimitive(id), "key_format" to JsonPrimitive("pem"))
            if (signing) {
                fields["public_key"] = JsonPrimitive(signingKey?.publicKey ?: return@mapNotNull null)
            } else {
                fields["public_key"] = JsonPrimitive(encryptionKey)
                fields["server_signature"] = JsonPrimitive(req.store.ca.signUserKey(id, encryptionKey))
                signingKey?.let { fields["signature"] = JsonPrimitive(it.encryptionKeySignature) }
            }
            JsonObject(fields)
        }
        return StubAnswer.ok(mapOf("public_keys" to JsonArray(keys)))
    }
}
