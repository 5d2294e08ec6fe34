/*
 * Stand-in for the Mapbox Maps SDK's screen points, coordinate bounds and rendered-feature queries
 * (not served here); MapboxMap answers the queries from its style's sources and layers.
 */
package com.mapbox.maps

import com.mapbox.geojson.Feature
import com.mapbox.geojson.Point

class ScreenCoordinate(val x: Double, val y: Double)

class CoordinateBounds(val southwest: Point, val northeast: Point) {
    /** These bounds grown to hold [point]. */
    fun extend(point: Point) = CoordinateBounds(
        Point.fromLngLat(minOf(southwest.longitude(), point.longitude()), minOf(southwest.latitude(), point.latitude())),
        Point.fromLngLat(maxOf(northeast.longitude(), point.longitude()), maxOf(northeast.latitude(), point.latitude()))
    )

    companion object {
        @JvmStatic
        fun singleton(point: Point) = CoordinateBounds(point, point)
    }
}

class RenderedQueryGeometry private constructor(val screenCoordinate: ScreenCoordinate) {
    companion object {
        @JvmStatic
        fun valueOf(screenCoordinate: ScreenCoordinate) = RenderedQueryGeometry(screenCoordinate)
    }
}

/** The layers a query looks at (all where null); [filter] is not read. */
class RenderedQueryOptions(val layerIds: List<String>?, val filter: Any?)

class QueriedFeature(val feature: Feature, val source: String)

class FeatureExtensionValue(val value: com.mapbox.bindgen.Value?, val featureCollection: List<Feature>?)
