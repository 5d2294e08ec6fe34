/*
 * Checks that a user's encryption public key, decoded from the user JSON that StubServer produces,
 * passes verifyCaSignature only for the user it was signed for. The test puts a freshly generated
 * RSA key in PEM form on an account and gives APIConfig the server CA's public key. It then
 * decodes the JSON once as sent and once with only the user id changed.
 */
package de.weldetia.zennolin_api.model.user

import de.weldetia.stubs.server.StubServer
import de.weldetia.zennolin_api.APIConfig
import de.weldetia.zennolin_api.retrofit.ServerEnvelope
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.security.KeyPairGenerator
import java.util.Base64

class UserPublicKeyTest {
    /**
     * The PEM text is built by hand: the key's X.509 encoding in Base64, between the BEGIN and END
     * PUBLIC KEY lines.
     */
    private val pem = "-----BEGIN PUBLIC KEY-----\n" + Base64.getEncoder().encodeToString(
        KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair().public.encoded
    ) + "\n-----END PUBLIC KEY-----"

    @Test
    fun caSignatureOfServerHoldsOnlyForTheSignedUserAndKey() {
        val server = StubServer()
        val account = server.store.addAccount("anna@example.org", "secret").apply { publicKey = pem }
        // This must come before verifyCaSignature, which checks against the CA key set here.
        APIConfig.setCaSigningPublicKey(server.store.ca.publicKeyPem)
        val sent = server.store.userJson(account)

        val user = ServerEnvelope.json.decodeFromJsonElement(APIUserInfoWithPublicKeys.serializer(), sent)
        assertEquals(account.id, user.user.id)
        assertTrue(user.encryptionPublicKey!!.verifyCaSignature())

        // Adding a pair to the map replaces only "id", so the key and its signature are kept. The
        // failing check therefore shows that the signature covers the user id.
        val otherUser = JsonObject(sent + ("id" to JsonPrimitive(account.id + 1)))
        val moved = ServerEnvelope.json.decodeFromJsonElement(APIUserInfoWithPublicKeys.serializer(), otherUser)
        assertFalse(moved.encryptionPublicKey!!.verifyCaSignature())
    }
}
