/* Stand-in for the Mapbox Maps SDK's circle layer (not served here): its properties kept by name. */
package com.mapbox.maps.extension.style.layers.generated

import com.mapbox.maps.extension.style.expressions.generated.Expression
import com.mapbox.maps.extension.style.layers.Layer

class CircleLayer(layerId: String, sourceId: String) : Layer(layerId, sourceId) {
    fun circleColor(color: Int) = apply { properties["circle-color"] = color }
    fun circleRadius(radius: Double) = apply { properties["circle-radius"] = radius }
    fun filter(filter: Expression) = apply { properties["filter"] = filter }
}
