/*
 * Stand-in for the Mapbox Maps SDK's style layers (not served here): a layer over a source keeps
 * the properties set on it by name; nothing draws them.
 */
package com.mapbox.maps.extension.style.layers

import com.mapbox.maps.Style

abstract class Layer(val layerId: String, val sourceId: String) {
    val properties = LinkedHashMap<String, Any?>()
}

fun Style.addLayer(layer: Layer) {
    layers.add(layer)
}
