/*
 * Stand-in for the Mapbox Maps SDK's map (not served here): it keeps the camera, the loaded style
 * and the click listeners; a style loads at once (there is no network or renderer behind it).
 */
package com.mapbox.maps

import com.mapbox.geojson.Point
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
}

class CameraState(val center: Point, val zoom: Double)

class CameraOptions private constructor(val center: Point?, val zoom: Double?) {
    class Builder {
        private var center: Point? = null
        private var zoom: Double? = null
        fun center(center: Point?) = apply { this.center = center }
        fun zoom(zoom: Double?) = apply { this.zoom = zoom }
        fun build() = CameraOptions(center, zoom)
    }
}
