/*
 * Wraps one active device from the account API in an observable data-binding model for the devices
 * list. fromActiveDevice maps an IActiveDevice into the constructor fields, and createModels turns
 * a whole collection into device models plus one header per section that has devices. Each
 * bindable property is backed by a private constructor field through delegatedBindable, while
 * derived values such as hasSocket or encryptionLabelRes are recomputed on every read. Whether a
 * device counts as current is decided by comparing its deviceID with APIConfig.getDeviceID(), and
 * that result drives the section, the texts and the ordering.
 */
package de.zennolin.messenger.preferences.account.devices.list

import android.content.Context
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.AlignmentSpan
import androidx.annotation.DrawableRes
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin.R
import de.weldetia.zennolin.globals.delegatedBindable
import de.weldetia.zennolin.utils.DateUtils.SCDateFormats
import de.weldetia.zennolin.utils.DeviceTypeUtils
import de.weldetia.zennolin_api.APIConfig
import de.weldetia.zennolin_api.model.account.IActiveDevice
import de.heinkingmedia.zennolin.stashlog.log
import de.zennolin.messenger.core.extensions.unsetResource
import de.zennolin.messenger.core.extensions.ui.toInvisibleFlag
import de.zennolin.messenger.core.extensions.ui.toVisibleFlag
import de.zennolin.messenger.ui_helpers.LineOverlapSpan
import kotlinx.parcelize.Parcelize
import java.util.Date

/**
 * The data-class equals, hashCode and copy are built from these constructor fields, id included,
 * so they decide both hasChanged and duplicate handling in createModels.
 */
@Parcelize
data class DeviceUIModel(
    override val id: Long,
    private var _imageResource: Int,
    private var _deviceName: String,
    private var _socket: String,
    private var _socketID: String,
    private var _lastLogin: Date?,
    private var _lastRequest: Date?,
    private var _deviceID: String,
    private var _lease: Date?,
    private var _ipAddress: String,
    private var _encryptionEnabled: Boolean,
    ) : BaseObservable(), DevicesAdapterModel {

    @get:Bindable
    var imageResource by delegatedBindable(::_imageResource)
    @get:Bindable
    var deviceName by delegatedBindable(::_deviceName)
    @get:Bindable
    var deviceID by delegatedBindable(::_deviceID)
    @get:Bindable
    var socketID by delegatedBindable(::_socketID)
    @get:Bindable
    var socket by delegatedBindable(::_socket)
    @get:Bindable
    var lastLogin by delegatedBindable(::_lastLogin)
    @get:Bindable
    var lastRequest by delegatedBindable(::_lastRequest)
    @get:Bindable
    var lease by delegatedBindable(::_lease)
    @get:Bindable
    var ipAddress by delegatedBindable(::_ipAddress)
    @get:Bindable
    var encryptionEnabled by delegatedBindable(::_encryptionEnabled)

    /**
     * The section follows isCurrentDevice, so a model lands in CURRENT_DEVICE only while its
     * deviceID matches the configured device ID.
     */
    override fun getSection() = if (isCurrentDevice) {
        DevicesSection.CURRENT_DEVICE
    } else {
        DevicesSection.OTHER_DEVICES
    }

    /**
     * Calls the generated data-class copy with the same id, which yields a new instance carrying
     * the current values of every constructor field.
     */
    override fun copy(): DeviceUIModel = copy(id = id)

    // True when the given model is not an equal DeviceUIModel
    override fun hasChanged(model: DevicesAdapterModel): Boolean {
        // The as? cast yields null for any other model type, and null never equals this, so such a
        // model always counts as changed.
        return (model as? DeviceUIModel) != this
    }

    fun hasDate(date: Date?) : Boolean {
        return date != null
    }

    fun hasText(text: String?) : Boolean {
        // Both null and "" give false.
        return !text.isNullOrEmpty()
    }

    @get:Bindable
    val hasSocket: Boolean
        get() = socket.isNotEmpty()

    /**
     * Declared dependent on encryptionEnabled, so data binding re-reads this label whenever that
     * property is notified.
     */
    @get:Bindable("encryptionEnabled")
    val encryptionLabelRes: Int
        get() = if (encryptionEnabled) {
            R.string.active
        } else {
            R.string.not_active
        }

    /**
     * Both socket-derived values depend on "socket", and an empty socket string means there is no
     * socket.
     */
    @get:Bindable("socket")
    val socketIndicatorRes: Int
        get() = hasSocket.toVisibleFlag()

    @get:Bindable("socket")
    val socketStatusRes: Int
        get() = if (hasSocket) {
            R.string.online
        } else {
            R.string.offline
        }

    fun formatLastLogin(context: Context, date: Date?): String {
        return date?.let { SCDateFormats.NEW_STYLE_DATE_TIME.format(it) }
            ?: context.getString(R.string.unknown)
    }

    /**
     * Only an empty string is replaced, so a blank string such as " " is returned unchanged.
     */
    fun getValueOrUnknown(context: Context, value: String): String {
        val newValue = value.ifEmpty {
            context.getString(R.string.unknown)
        }
        return newValue
    }

    val deviceDescriptionRes: Int
        get() = if (isCurrentDevice) {
            R.string.current_device_description
        } else {
            R.string.other_device_description
        }

    @get:DrawableRes
    val copyIconRes: Int
        get() = if (hasText(socket)) R.drawable.ic_copy else unsetResource()

    @get:Bindable
    val sectionTextRes: Int
        get() {
            return isCurrentDevice.toInvisibleFlag()
        }

    val isCurrentDevice: Boolean
        get() {
            // Read fresh on every access with no caching, so the section and texts follow the
            // currently configured device ID.
            return deviceID == APIConfig.getDeviceID()
        }

    /**
     * Builds four lines: the login label, the login value, the request label and the request
     * value. Each value line gets a LineOverlapSpan and opposite-side alignment, and a further
     * LineOverlapSpan covers everything from the request label to the end. For example, a
     * 13-character login label makes the first value spans start at index 15, after the label, the
     * colon and the newline.
     */
    fun buildActivityText(context: Context, lastLogin: Date?, lastRequest: Date?): CharSequence {
        val loginLabel = context.getString(R.string.authenticated)
        val loginValue = lastLogin?.let { SCDateFormats.NEW_STYLE_DATE_TIME.format(it) }
            ?: context.getString(R.string.unknown)
        val requestLabel = context.getString(R.string.last_request)
        val requestValue = lastRequest?.let { SCDateFormats.NEW_STYLE_DATE_TIME.format(it) }
            ?: context.getString(R.string.unknown)
        val overlap = LineOverlapSpan()
        val ssb = SpannableStringBuilder()
        ssb.append(loginLabel).append(":\n")
        val arrayOf = arrayOf(LineOverlapSpan(), AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE))
        var start = ssb.length
        ssb.append(loginValue).append("\n")
        arrayOf.forEach {
            ssb.setSpan(it, start, ssb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        start = ssb.length
        ssb.append(requestLabel).append(":\n")
        // Fresh span objects are needed here because calling setSpan with a span that is already
        // attached only moves it to the new range, which would leave the login value without its
        // spans.
        arrayOf[0] = LineOverlapSpan()
        arrayOf[1] = AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE)
        var start2 = ssb.length
        ssb.append(requestValue)
        arrayOf.forEach {
            ssb.setSpan(it, start2, ssb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        // overlap starts at the request label, so it covers both the request label and its value.
        ssb.setSpan(overlap, start, ssb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // Copies the result into an immutable SpannedString, so callers cannot alter the text or
        // its spans.
        return SpannedString(ssb)
    }

    /**
     * Within one section, devices sort by lastRequest with the newest first, because the arguments
     * to compareValues are swapped. compareValues ranks null lowest, so devices without a
     * lastRequest go last. For example, this at 10:00 and other at 09:00 gives -1, which places
     * this first.
     */
    override fun compareTo(other: DevicesAdapterModel): Int {
        if (other.getSection() != getSection()) {
            // When the sections differ, the interface's default ordering decides.
            return super.compareTo(other)
        }
        // Another DevicesAdapterModel type in the same section makes this device sort after it.
        if (other !is DeviceUIModel) {
            log(this, "Compare $this with $other: 1")
            return 1
        }
        val lastRequestComp = compareValues(other.lastRequest, lastRequest)
        log(this, "Compare $this with $other with lastRequests: $lastRequestComp")
        return lastRequestComp
    }

    companion object {

        /**
         * encryptionEnabled is true only for the byte value 1, and any other byte maps to false.
         */
        fun fromActiveDevice(activeDevice: IActiveDevice) : DeviceUIModel {
            return DeviceUIModel(
                id = activeDevice.id,
                _imageResource = DeviceTypeUtils.getImageResource(activeDevice),
                _deviceName = activeDevice.appName,
                _deviceID = activeDevice.deviceID,
                _socketID = activeDevice.socketID,
                _lastLogin = activeDevice.lastLogin,
                _lastRequest = activeDevice.lastRequest,
                _socket = activeDevice.socket,
                _lease = activeDevice.lease,
                _ipAddress = activeDevice.ipAddress,
                _encryptionEnabled = activeDevice.encryptionEnabled == 1.toByte()
            )
        }

        /**
         * Maps the devices to [DeviceUIModel]s and adds a header for each section that contains at least one device.
         */
        @JvmStatic
        fun createModels(childCollection: Collection<IActiveDevice>): Collection<DevicesAdapterModel> {
            // The two flags record which sections received at least one device, so empty input
            // leaves both false and returns an empty set with no headers.
            var containsCurrentDevice = false
            var containsOtherDevices = false
            // The set drops any model equal to one already added, and mutableSetOf keeps insertion
            // order, with devices first and headers after them.
            val models = mutableSetOf<DevicesAdapterModel>()

            childCollection.forEach { activeDevice ->
                val model = fromActiveDevice(activeDevice)
                models.add(model)
                if (model.isCurrentDevice) {
                    containsCurrentDevice = true
                } else {
                    containsOtherDevices = true
                }
            }
            if (containsCurrentDevice) {
                val headerOfCurrentDevice = DevicesAdapterHeaderModel(DevicesSection.CURRENT_DEVICE)
                models.add(headerOfCurrentDevice)
            }
            if (containsOtherDevices) {
                val headerOfOtherIsSet = DevicesAdapterHeaderModel(DevicesSection.OTHER_DEVICES)
                models.add(headerOfOtherIsSet)
            }

            return models
        }


    }
}
