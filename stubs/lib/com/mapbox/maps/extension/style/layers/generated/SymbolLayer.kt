/* Stand-in for the Mapbox Maps SDK's symbol layer (not served here): its properties kept by name. */
package com.mapbox.maps.extension.style.layers.generated

import com.mapbox.maps.extension.style.expressions.generated.Expression
import com.mapbox.maps.extension.style.layers.Layer

class SymbolLayer(layerId: String, sourceId: String) : Layer(layerId, sourceId) {
    fun iconImage(image: String) = apply { properties["icon-image"] = image }
    fun iconAllowOverlap(allow: Boolean) = apply { properties["icon-allow-overlap"] = allow }
    fun filter(filter: Expression) = apply { properties["filter"] = filter }
}

fun symbolLayer(layerId: String, sourceId: String, block: SymbolLayer.() -> Unit) = SymbolLayer(layerId, sourceId).apply(block)
