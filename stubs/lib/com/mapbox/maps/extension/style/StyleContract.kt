/*
 * Stand-in for the Mapbox Maps SDK's style description (not served here): a style's address with
 * the images and layers to put into it, built by style(uri) { ... }.
 */
package com.mapbox.maps.extension.style

import com.mapbox.maps.extension.style.image.ImageExtensionImpl
import com.mapbox.maps.extension.style.layers.Layer

interface StyleContract {
    class StyleExtension(val styleUri: String, val images: List<ImageExtensionImpl>, val layers: List<Layer>)

    class Builder(private val styleUri: String) {
        private val images = ArrayList<ImageExtensionImpl>()
        private val layers = ArrayList<Layer>()
        fun addImage(image: ImageExtensionImpl) { images.add(image) }
        fun addLayer(layer: Layer) { layers.add(layer) }
        fun build() = StyleExtension(styleUri, images, layers)
    }
}

fun style(styleUri: String, block: StyleContract.Builder.() -> Unit): StyleContract.StyleExtension =
    StyleContract.Builder(styleUri).apply(block).build()
