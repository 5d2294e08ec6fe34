package de.zennolin.messenger.settings

import android.content.Context
import de.weldetia.zennolin.model.enums.ImageSize

/** How the app uses data: the size images are uploaded in, on mobile data and on Wi-Fi. */
class DataSettings(context: Context) {
    private val preferences = context.getSharedPreferences(SettingsKeys.settingsData, Context.MODE_PRIVATE)

    private fun size(key: String): ImageSize =
        ImageSize.values().firstOrNull { it.name == preferences.getString(key, null) } ?: ImageSize.ORIGINAL

    fun getMobileUploadImageSize(): ImageSize = size(SettingsKeys.settingDataUploadImageSizeCellular)

    fun getWifiUploadImageSize(): ImageSize = size(SettingsKeys.settingDataUploadImageSizeWifi)

}
