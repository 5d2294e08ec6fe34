package de.weldetia.zennolin_api.model.channel

import android.os.Parcelable
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.retrofit.ServerEnvelope
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A channel's encryption settings: whether it is encrypted, whether members may share its key,
 * and after how many messages or how long its key is rotated (0: never).
 */
@Parcelize
@Serializable
data class CryptoProperties(
    @SerialName("enabled") var isEnabled: Boolean = false,
    @SerialName("key_sharing") var isKeySharingEnabled: Boolean = false,
    @SerialName("rotation_messages") var rotationMessages: Int = 0,
    @SerialName("rotation_interval") var rotationIntervalMillis: Long = 0
) : Parcelable {
    companion object {
        @JvmStatic
        fun createDefault() = CryptoProperties()

        /** Builds the properties from the server's object. */
        @JvmStatic
        fun jsonCreator(): (ServerJsonObject) -> CryptoProperties = {
            ServerEnvelope.json.decodeFromString(serializer(), it.toString())
        }
    }
}
