package de.zennolin.messenger.utils

import android.content.Context
import android.graphics.Bitmap
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import de.weldetia.zennolin.R
import de.weldetia.zennolin.room.encrypted.lite.UserLite
import de.weldetia.zennolin_api.model.user.IUser
import de.zennolin.messenger.chat.common.maps.model.UICustomMapStyle
import de.zennolin.messenger.settings.Settings

/** Helpers of the map screens: their style, night mode and marker images. */
object MapboxUtils {

    /** Maps follow the app's night mode. */
    @JvmStatic
    fun isNightModeEnabled(): Boolean = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES

    /** The plain marker of a place on a map. */
    @JvmStatic
    fun createMarkerBitmap(context: Context): Bitmap {
        val size = context.resources.getDimensionPixelSize(R.dimen.map_marker_size)
        return ContextCompat.getDrawable(context, R.drawable.ic_map)!!.toBitmap(size, size)
    }

    /** The custom style the user chose for maps, null for the default style. */
    @JvmStatic
    fun getCustomMapStyle(): UICustomMapStyle? = Settings.getInstance().getMapSettings().getCustomMapStyle()

    @JvmStatic
    fun isCustomMapStyleEnabled(): Boolean = getCustomMapStyle() != null

    /** Hands the address of [mapStyle]'s style to [onStyleFileReady]. */
    @JvmStatic
    fun loadStyleFile(mapStyle: UICustomMapStyle, styleChanged: Boolean, onStyleFileReady: (String) -> Unit) {
        onStyleFileReady(mapStyle.styleUrl)
    }

    /** The name of [user]'s marker on the chat's map, which is also the id of its marker image. */
    @JvmStatic
    fun buildMarkerName(user: IUser?): String = "marker_" + (user?.id ?: -1L)

    /** The id of [user]'s marker image (the avatar shown for a live location). */
    @JvmStatic
    fun getMarkerImageId(user: UserLite?): String = "marker_" + (user?.id ?: -1L)
}
