package de.weldetia.zennolin.utils.encryption

import de.weldetia.zennolin.coroutines.launchInBackground
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin_api.APIUtils.CryptoUtils
import de.weldetia.zennolin_api.params.encrypt.StoreKeyPairData
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import de.zennolin.messenger.core.extensions.userInformation
import java.security.PrivateKey
import java.security.PublicKey
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

/**
 * The user's encryption key pair on the server: whether the account has one, and storing one
 * with its private key encrypted by the encryption password.
 */
object UserKeyUtils {
    /** The PBKDF2 rounds that derive the key of a stored private key from its password. */
    const val KEY_ITERATIONS = 100_000

    /**
     * Asks the server for the account's stored private key and keeps in the user information
     * whether the account still needs a key pair. A failed call changes nothing.
     */
    suspend fun checkKeyPair() {
        val response = ConnectionUtils.getConnectionManager().getAccountConnection().getPrivateKey()
        if (response is ApiSuccessResponse) {
            userInformation.isNeedToGenerateKeyPair = response.body.isNullOrEmpty()
        }
    }

    /**
     * Stores the key pair on the server, the private key encrypted with [password]; [reset]
     * replaces the account's key pair. On success this device keeps the private key. [onResult] is
     * told on a background thread.
     */
    @JvmStatic
    fun uploadKeyPair(
        privateKey: PrivateKey,
        publicKey: PublicKey,
        password: String,
        reset: Boolean,
        onResult: (Boolean) -> Unit
    ) {
        launchInBackground {
            val data = StoreKeyPairData(CryptoUtils.toPem(publicKey), encryptPrivateKey(privateKey, password), reset)
            val response = ConnectionUtils.getConnectionManager().getAccountConnection().storeKeyPair(data)
            val stored = (response as? ApiSuccessResponse)?.body == true
            if (stored) userInformation.setEncryptionPrivateKey(privateKey)
            onResult(stored)
        }
    }

    /**
     * The private key encrypted with AES-GCM under a key derived from [password] (PBKDF2): salt,
     * IV and cipher text, each Base64, joined by ":".
     */
    private fun encryptPrivateKey(privateKey: PrivateKey, password: String): String {
        val random = SecureRandom()
        val salt = ByteArray(16).also(random::nextBytes)
        val iv = ByteArray(12).also(random::nextBytes)
        val keyBytes = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
            .generateSecret(PBEKeySpec(password.toCharArray(), salt, KEY_ITERATIONS, 256)).encoded
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(keyBytes, "AES"), GCMParameterSpec(128, iv))
        val encoder = Base64.getEncoder()
        return listOf(salt, iv, cipher.doFinal(privateKey.encoded)).joinToString(":") { encoder.encodeToString(it) }
    }
}
