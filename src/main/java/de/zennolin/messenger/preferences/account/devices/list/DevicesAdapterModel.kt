package de.zennolin.messenger.preferences.account.devices.list

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The sections of the device list: this device first, then the account's other devices. */
enum class DevicesSection { CURRENT_DEVICE, OTHER_DEVICES }

/** A row of the device list (a device or a section's header), ordered by its section first. */
interface DevicesAdapterModel : Comparable<DevicesAdapterModel>, Parcelable {
    val id: Long

    fun getSection(): DevicesSection

    fun copy(): DevicesAdapterModel

    fun hasChanged(model: DevicesAdapterModel): Boolean

    override fun compareTo(other: DevicesAdapterModel): Int = getSection().compareTo(other.getSection())
}

/** The header of a [section] of the device list; it comes before the section's devices. */
@Parcelize
data class DevicesAdapterHeaderModel(private val section: DevicesSection) : DevicesAdapterModel {
    override val id: Long get() = -1L - section.ordinal

    override fun getSection() = section

    override fun copy(): DevicesAdapterHeaderModel = copy(section = section)

    override fun hasChanged(model: DevicesAdapterModel) = model != this

    override fun compareTo(other: DevicesAdapterModel): Int =
        if (other.getSection() == section && other != this) -1 else super.compareTo(other)
}
