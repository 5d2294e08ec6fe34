package de.weldetia.zennolin.users.db

import androidx.room.Entity
import de.weldetia.zennolin_api.model.enums.KeyFormat
import de.weldetia.zennolin_api.model.encrypt.IPublicKeyInfo
import de.weldetia.zennolin_api.model.enums.KeyPairType

/**
 * A user's public key of one type, keyed by the user and the key type.
 */
@Entity(tableName = "UserPublicKey", primaryKeys = ["userID", "type"])
data class UserPublicKey(
    val userID: Long,
    val type: KeyPairType,
    override val publicKey: String,
    override val keyFormat: KeyFormat,
    val signature: String?,
    val serverSignature: String?
) : IPublicKeyInfo {
    override val userId: Long get() = userID
}
