package de.weldetia.zennolin_api.model.encrypt

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

import java.security.KeyPairGenerator

/** The key sync's encryption: only the device the key was made for reads the user's keys. */
class CommunicationKeyTest {
    private fun keyPair() = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.genKeyPair()

    @Test
    fun onlyTheKeysOwnDeviceReadsTheMessageAndATamperedOneIsRefused() {
        val device = keyPair()
        val sent = CommunicationKey.create(device.public)
        val keys = KeyObject.UserPrivateKeyObject("{\"kty\":\"RSA\"}", "")
        val message = KeySyncMessage("device", sent.keySignature!!, sent.cipher, sent.encrypt(keys)!!, sent.decryptedKeySignature!!)

        val received = CommunicationKey.fromKeySignature(message.keySignature, device.private)!!
        assertEquals(keys, received.decrypt(message))

        // another device can't read the key; a message of another key or altered on the way is refused
        assertNull(CommunicationKey.fromKeySignature(message.keySignature, keyPair().private))
        val other = CommunicationKey.create(device.public)
        assertNull(other.decrypt(message))
        assertNull(received.decrypt(message.copy(decryptedKeySignature = other.decryptedKeySignature!!)))
        val flipped = message.encryptedKeyObject.dropLast(1) + if (message.encryptedKeyObject.last() == '0') '1' else '0'
        assertNull(received.decrypt(message.copy(encryptedKeyObject = flipped)))
    }
}
