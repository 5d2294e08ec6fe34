package de.weldetia.zennolin_api.params.base

/**
 * Parameters of a call that names only the device: device_id, no client_key.
 */
open class DeviceIDData : ConnectionData() {
    override fun isDeviceIdRequired(): Boolean = true

    override fun isClientKeyRequired(): Boolean = false
}
