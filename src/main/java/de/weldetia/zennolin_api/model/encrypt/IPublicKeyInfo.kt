package de.weldetia.zennolin_api.model.encrypt

import de.weldetia.zennolin_api.model.enums.KeyFormat

/** A user's public key as the key checks read it: whose it is, its text and the text's format. */
interface IPublicKeyInfo {
    val userId: Long
    val publicKey: String
    val keyFormat: KeyFormat
}
