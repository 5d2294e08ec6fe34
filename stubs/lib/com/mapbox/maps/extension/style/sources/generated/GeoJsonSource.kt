/* Stand-in for the Mapbox Maps SDK's GeoJSON source (not served here): its id and the features it holds. */
package com.mapbox.maps.extension.style.sources.generated

import com.mapbox.geojson.FeatureCollection

class GeoJsonSource private constructor(val sourceId: String) {
    var features: FeatureCollection? = null
        private set

    fun featureCollection(value: FeatureCollection) = apply { features = value }

    class Builder(private val sourceId: String) {
        fun build() = GeoJsonSource(sourceId)
    }
}
