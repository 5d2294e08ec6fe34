/*
 * Stand-in for the Mapbox Maps SDK's loaded map style (not served here): its address and the
 * sources, layers and images put into it.
 */
package com.mapbox.maps

import android.graphics.Bitmap
import com.mapbox.maps.extension.style.layers.Layer
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource
import java.util.Locale

class Style(val styleURI: String) {
    val sources = LinkedHashMap<String, GeoJsonSource>()
    val layers = ArrayList<Layer>()
    val images = HashMap<String, Bitmap>()
    var labelsLocale: Locale? = null

    fun addImage(imageId: String, bitmap: Bitmap) {
        images[imageId] = bitmap
    }

    fun interface OnStyleLoaded {
        fun onStyleLoaded(style: Style)
    }
}
