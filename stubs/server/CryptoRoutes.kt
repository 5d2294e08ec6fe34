/*
 * The stand-in server's (see StubServer) calls of the key setup: the bcrypt hash of the account's
 * login password (the app checks that the encryption password differs from it), the account's
 * stored private key (encrypted by the app; none while the account has no key pair) and storing a
 * new key pair. The keys live on the account ([StubStore.Account.publicKey], encryptedPrivateKey).
 */
package de.weldetia.stubs.server

import at.favre.lib.crypto.bcrypt.BCrypt
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import java.util.Base64

object CryptoRoutes {

    fun register(server: StubServer) {
        server.route("/security/get_password") { req ->
            val account = req.account() ?: return@route StubAnswer.authNotOk()
            val hash = BCrypt.with(BCrypt.Version.VERSION_2Y).hashToString(6, account.password.toCharArray())
            StubAnswer.ok(mapOf("password" to JsonPrimitive(hash)))
        }
        server.route("/security/get_private_key") { req ->
            val account = req.account() ?: return@route StubAnswer.authNotOk()
            StubAnswer.ok(mapOf("private_key" to (account.encryptedPrivateKey?.let { JsonPrimitive(it) } ?: JsonNull)))
        }
        server.route("/security/store_key_pair", ::storeKeyPair)
    }

    /** A first key pair, or with reset=1 one that replaces the account's key pair. */
    private fun storeKeyPair(req: StubRequest): StubAnswer {
        val account = req.account() ?: return StubAnswer.authNotOk()
        if (account.encryptedPrivateKey != null && req.param("reset") != "1") {
            return StubAnswer.error(409, "key_pair_exists", "The account has a key pair already")
        }
        val publicKey = req.param("public_key").orEmpty()
        val privateKey = req.param("private_key").orEmpty()
        if (!isPublicKey(publicKey) || privateKey.isEmpty()) {
            return StubAnswer.error(400, "invalid_key", "The key pair is not valid")
        }
        account.publicKey = publicKey
        account.encryptedPrivateKey = privateKey
        return StubAnswer.ok(mapOf("success" to JsonPrimitive(true)))
    }

    private fun isPublicKey(pem: String): Boolean = try {
        val body = pem.removePrefix("-----BEGIN PUBLIC KEY-----").removeSuffix("-----END PUBLIC KEY-----").replace(Regex("\\s"), "")
        KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(Base64.getDecoder().decode(body)))
        true
    } catch (e: Exception) {
        false
    }
}
