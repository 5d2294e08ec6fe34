package de.weldetia.zennolin_api.model.encrypt

import de.weldetia.zennolin_api.APIUtils.CryptoUtils
import java.security.PublicKey

/** A public key as the server sends it: its text (PEM or JWK). */
interface IPublicKey {
    val key: String

    /** The key itself; null when the text is no readable RSA key. */
    fun toPublicKey(): PublicKey? = CryptoUtils.parsePublicKey(key)
}
