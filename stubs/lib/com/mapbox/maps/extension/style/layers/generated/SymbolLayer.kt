/* Stand-in for the Mapbox Maps SDK's symbol layer (not served here): its properties kept by name. */
package com.mapbox.maps.extension.style.layers.generated

import com.mapbox.maps.extension.style.expressions.generated.Expression
import com.mapbox.maps.extension.style.layers.Layer
import com.mapbox.maps.extension.style.layers.properties.generated.IconAnchor

class SymbolLayer(layerId: String, sourceId: String) : Layer(layerId, sourceId) {
    fun iconImage(image: String) = apply { properties["icon-image"] = image }
    fun iconAllowOverlap(allow: Boolean) = apply { properties["icon-allow-overlap"] = allow }
    fun filter(filter: Expression) = apply { properties["filter"] = filter }
    fun iconAnchor(anchor: IconAnchor) = apply { properties["icon-anchor"] = anchor }
    fun iconOffset(offset: List<Double>) = apply { properties["icon-offset"] = offset }
    /**
     * Only an Expression is accepted here, while the SDK's symbol layer also takes a plain string
     * for its text field.
     */
    fun textField(field: Expression) = apply { properties["text-field"] = field }
    fun textSize(size: Double) = apply { properties["text-size"] = size }
    fun textColor(color: Int) = apply { properties["text-color"] = color }
    fun textIgnorePlacement(ignore: Boolean) = apply { properties["text-ignore-placement"] = ignore }
    fun textAllowOverlap(allow: Boolean) = apply { properties["text-allow-overlap"] = allow }
}

fun symbolLayer(layerId: String, sourceId: String, block: SymbolLayer.() -> Unit) = SymbolLayer(layerId, sourceId).apply(block)
