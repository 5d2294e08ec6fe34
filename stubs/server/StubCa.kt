/*
 * The stand-in server's (see StubServer) certificate authority: an RSA key pair made at start
 * that signs the users' public keys as the app checks them (EncryptionUserPublicKey.verifyCaSignature:
 * SHA256withRSA over "<user id>:<key text>", hex). Point the app's CA key (APIConfig) at
 * publicKeyPem.
 */
package de.weldetia.stubs.server

import java.security.KeyPairGenerator
import java.security.Signature
import java.util.Base64

class StubCa {
    private val keyPair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()

    val publicKeyPem: String =
        "-----BEGIN PUBLIC KEY-----\n" + Base64.getMimeEncoder(64, "\n".toByteArray()).encodeToString(keyPair.public.encoded) +
            "\n-----END PUBLIC KEY-----"

    /** The CA's signature (hex) of [userId]'s public key [keyText]. */
    fun signUserKey(userId: Long, keyText: String): String = sign("$userId:$keyText")

    /** The CA's signature (hex) of [text], e.g. the checksum of a received file chunk. */
    fun sign(text: String): String {
        val signature = Signature.getInstance("SHA256withRSA").apply {
            initSign(keyPair.private)
            update(text.toByteArray(Charsets.UTF_8))
        }.sign()
        return signature.joinToString("") { "%02x".format(it) }
    }
}
