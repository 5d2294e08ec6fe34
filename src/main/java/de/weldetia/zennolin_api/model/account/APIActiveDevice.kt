/*
 * Holds one device session of a user as a Parcelable, kotlinx-serializable record, mapping JSON
 * keys through SerialName, byte flags through ByteAsBooleanSerializer and timestamps through
 * APIDateSerializer. Because it implements IActiveDevice, the secondary constructor can build it
 * from any implementation. It plugs into ChangeableBaseModel by delegating change detection and
 * merging to isDeviceChanged and mergeMissingDeviceFields. Equality and hashing rest on id alone,
 * not on the field values.
 */
package de.weldetia.zennolin_api.model.account

import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.customs.APIDateSerializer
import de.weldetia.zennolin_api.customs.ByteAsBooleanSerializer
import de.weldetia.zennolin_api.model.base.ChangeableBaseModel

import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class APIActiveDevice
    /**
     * JvmOverloads gives Java callers constructors for the trailing defaults. Fields without a
     * value fall back to -1 or "unknown"; only the dates and keyTransferSupportEnabled default to
     * null.
     */
    @JvmOverloads constructor(
    @SerialName("user_id")
    override var userID: Long = -1,

    @SerialName("encryption")
    @Serializable(with = ByteAsBooleanSerializer::class)
    override var encryptionEnabled: Byte = -1,

    @SerialName("key_transfer_support")
    override var keyTransferSupportEnabled: Boolean? = null,

    @Serializable(with = ByteAsBooleanSerializer::class)
    override var callable: Byte = -1,

    @SerialName("connected")
    @Serializable(APIDateSerializer::class)
    override var connected: APIDate? = null,

    @SerialName("last_login")
    @Serializable(APIDateSerializer::class)
    override var lastLogin: APIDate? = null,

    @SerialName("last_request")
    @Serializable(APIDateSerializer::class)
    override var lastRequest: APIDate? = null,

    @SerialName("lease")
    @Serializable(APIDateSerializer::class)
    override var lease: APIDate? = null,

    @SerialName("app_name")
    override var appName: String = "unknown",

    @SerialName("device_id")
    override var deviceID: String = "unknown",

    @SerialName("ip_address")
    override var ipAddress: String = "unknown",

    @SerialName("socket")
    override var socket: String = "unknown",

    @SerialName("socketID")
    override var socketID: String = "unknown",

    @SerialName("service_device_id")
    override var serviceDeviceID: String? = "unknown",

    @SerialName("service")
    override var service: String? = "unknown"
) : ChangeableBaseModel<APIActiveDevice>()  , IActiveDevice {

    // id is not a constructor parameter, so it is copied after delegation. Without that step a
    // copy would lose its source's id and no longer equal it.
    constructor(device: IActiveDevice) : this(
        device.userID,
        device.encryptionEnabled,
        device.keyTransferSupportEnabled,
        device.callable,
        device.connected,
        device.lastLogin,
        device.lastRequest,
        device.lease,
        device.appName,
        device.deviceID,
        device.ipAddress,
        device.socket,
        device.socketID,
        device.serviceDeviceID,
        device.service
    )  {
        id = device.id
    }


    override fun isChanged(other: APIActiveDevice): Boolean = isDeviceChanged(other)
    override fun mergeMissingFromOld(other: APIActiveDevice) { mergeMissingDeviceFields(other) }

    // Builds the copy through the interface constructor, so id is carried over along with every
    // field.
    override fun copy(): APIActiveDevice = APIActiveDevice(this)


    // Any non-null IActiveDevice with the same id counts as equal, even if it is another class or
    // its other fields differ.
    override fun equals(other: Any?) : Boolean {
        if (other == null) return false
        if (!IActiveDevice::class.java.isAssignableFrom(other::class.java)) return false
        return this.id == (other as IActiveDevice).id
    }

    // Only id feeds the hash, matching equals: 4 * 83 = 332 plus id.toInt(), so an id of 5 gives
    // 337.
    override fun hashCode(): Int {
        val prime = 83
        var result = 4 * prime
        result += this.id.toInt()
        return result
    }

    // The string lists every constructor field but not id.
    override fun toString(): String {
        return "APIActiveDevice(userID=$userID, " +
            "encryptionEnabled=$encryptionEnabled, " +
            "keyTransferSupportEnabled=$keyTransferSupportEnabled, " +
            "callable=$callable, " +
            "connected=$connected, " +
            "lastLogin=$lastLogin, " +
            "lastRequest=$lastRequest, " +
            "lease=$lease, " +
            "appName=$appName, " +
            "deviceID=$deviceID, " +
            "ipAddress=$ipAddress, " +
            "socket=$socket, " +
            "socketID=$socketID, " +
            "serviceDeviceID=$serviceDeviceID, " +
            "service=$service)"
    }
}
