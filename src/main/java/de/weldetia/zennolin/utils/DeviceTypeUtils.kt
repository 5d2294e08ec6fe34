package de.weldetia.zennolin.utils

import androidx.annotation.DrawableRes
import de.weldetia.zennolin.R
import de.weldetia.zennolin_api.model.account.IActiveDevice

/** The image of a logged-in device by the app it runs: a phone for the mobile apps, else a computer. */
object DeviceTypeUtils {
    private val mobileApps = listOf("android", "ios", "iphone")

    @JvmStatic
    @DrawableRes
    fun getImageResource(device: IActiveDevice): Int =
        if (mobileApps.any { device.appName.contains(it, ignoreCase = true) }) R.drawable.ic_device_phone
        else R.drawable.ic_device_computer
}
