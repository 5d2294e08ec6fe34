/*
 * Stand-in for the Mapbox Maps SDK's map (not served here): it keeps the camera, the loaded style
 * and the click listeners; a style loads at once (there is no network or renderer behind it).
 * Points map to the screen by Web Mercator at the camera's zoom, the camera's center at (0, 0);
 * a rendered-feature query answers the features of the queried layers' sources that pass the
 * layer's filter and lie within [HIT_RADIUS] pixels of the point. No clusters are made.
 */
package com.mapbox.maps

import com.mapbox.bindgen.Expected
import com.mapbox.geojson.Feature
import com.mapbox.geojson.Point
import com.mapbox.maps.extension.style.expressions.generated.Expression
import com.mapbox.maps.extension.style.StyleContract
import com.mapbox.maps.plugin.delegates.listeners.OnMapLoadErrorListener
import com.mapbox.maps.plugin.gestures.OnMapClickListener

class MapboxMap {
    var cameraState = CameraState(Point.fromLngLat(0.0, 0.0), 0.0)
        private set
    var style: Style? = null
        private set
    val mapClickListeners = ArrayList<OnMapClickListener>()

    fun setCamera(options: CameraOptions) {
        cameraState = CameraState(options.center ?: cameraState.center, options.zoom ?: cameraState.zoom)
    }

    /** Builds the style [styleExtension] describes and hands it to [onStyleLoaded]. */
    fun loadStyle(styleExtension: StyleContract.StyleExtension, onStyleLoaded: Style.OnStyleLoaded, onMapLoadErrorListener: OnMapLoadErrorListener) {
        val loaded = Style(styleExtension.styleUri)
        styleExtension.images.forEach { loaded.addImage(it.imageId, it.bitmap!!) }
        styleExtension.layers.forEach { loaded.layers.add(it) }
        style = loaded
        onStyleLoaded.onStyleLoaded(loaded)
    }

    /** The size of the map's view, in pixels. */
    var width = 0
    var height = 0

    /** The camera that shows [bounds] within the view, [padding] inside its edges. */
    fun cameraForCoordinateBounds(bounds: CoordinateBounds, padding: EdgeInsets): CameraOptions {
        val (west, north) = world(Point.fromLngLat(bounds.southwest.longitude(), bounds.northeast.latitude()), 0.0)
        val (east, south) = world(Point.fromLngLat(bounds.northeast.longitude(), bounds.southwest.latitude()), 0.0)
        val fitX = (width - padding.left - padding.right) / maxOf(east - west, 1e-9)
        val fitY = (height - padding.top - padding.bottom) / maxOf(south - north, 1e-9)
        val center = Point.fromLngLat((bounds.southwest.longitude() + bounds.northeast.longitude()) / 2, (bounds.southwest.latitude() + bounds.northeast.latitude()) / 2)
        return CameraOptions.Builder().center(center).zoom(maxOf(0.0, Math.log(minOf(fitX, fitY)) / Math.log(2.0))).build()
    }

    fun pixelForCoordinate(point: Point): ScreenCoordinate {
        val (x, y) = world(point, cameraState.zoom)
        val (centerX, centerY) = world(cameraState.center, cameraState.zoom)
        return ScreenCoordinate(x - centerX, y - centerY)
    }

    private fun world(point: Point, zoom: Double): Pair<Double, Double> {
        val size = 512 * Math.pow(2.0, zoom)
        val sin = Math.sin(Math.toRadians(point.latitude()))
        return (point.longitude() + 180) / 360 * size to (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size
    }

    fun queryRenderedFeatures(geometry: RenderedQueryGeometry, options: RenderedQueryOptions, callback: (Expected<String, List<QueriedFeature>>) -> Unit) {
        val at = geometry.screenCoordinate
        val found = style?.layers.orEmpty().filter { options.layerIds?.contains(it.layerId) ?: true }.flatMap { layer ->
            val filter = layer.properties["filter"] as? Expression
            style?.sources?.get(layer.sourceId)?.features?.features().orEmpty().filter { feature ->
                val pixel = pixelForCoordinate(feature.geometry() as Point)
                Math.hypot(pixel.x - at.x, pixel.y - at.y) <= HIT_RADIUS && (filter == null || filter.evaluate(feature) == true)
            }.map { QueriedFeature(it, layer.sourceId) }
        }
        callback(Expected.success(found))
    }

    fun getGeoJsonClusterExpansionZoom(sourceId: String, cluster: Feature, callback: (Expected<String, FeatureExtensionValue>) -> Unit) {
        callback(Expected.failure("no cluster in source $sourceId"))
    }

    companion object {
        const val HIT_RADIUS = 24.0
    }
}

class CameraState(val center: Point, val zoom: Double)

class EdgeInsets(val top: Double, val left: Double, val bottom: Double, val right: Double)

class CameraOptions private constructor(val center: Point?, val zoom: Double?) {
    class Builder {
        private var center: Point? = null
        private var zoom: Double? = null
        fun center(center: Point?) = apply { this.center = center }
        fun zoom(zoom: Double?) = apply { this.zoom = zoom }
        fun build() = CameraOptions(center, zoom)
    }
}
