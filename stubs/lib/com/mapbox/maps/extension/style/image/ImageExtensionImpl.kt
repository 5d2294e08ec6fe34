/* Stand-in for the Mapbox Maps SDK's style image (not served here): an id and its bitmap. */
package com.mapbox.maps.extension.style.image

import android.graphics.Bitmap

class ImageExtensionImpl(val imageId: String) {
    var bitmap: Bitmap? = null
        private set

    fun bitmap(bitmap: Bitmap) { this.bitmap = bitmap }
}

fun image(imageId: String, block: ImageExtensionImpl.() -> Unit) = ImageExtensionImpl(imageId).apply(block)
