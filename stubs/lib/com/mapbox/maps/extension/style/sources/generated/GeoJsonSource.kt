/* Stand-in for the Mapbox Maps SDK's GeoJSON source (not served here): its id and the features it holds. */
package com.mapbox.maps.extension.style.sources.generated

import com.mapbox.geojson.FeatureCollection

class GeoJsonSource private constructor(val sourceId: String, val cluster: Boolean, val clusterRadius: Long) {
    var features: FeatureCollection? = null
        private set

    fun featureCollection(value: FeatureCollection) = apply { features = value }

    /** A clustering source keeps that setting; no clusters are made (that is the renderer's work). */
    class Builder(private val sourceId: String) {
        private var cluster = false
        private var clusterRadius = 50L
        fun cluster(cluster: Boolean) = apply { this.cluster = cluster }
        fun clusterRadius(radius: Long) = apply { clusterRadius = radius }
        fun build() = GeoJsonSource(sourceId, cluster, clusterRadius)
    }
}
