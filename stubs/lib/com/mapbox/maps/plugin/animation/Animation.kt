/*
 * Stand-in for the Mapbox Maps SDK's camera animations (not served here): with nothing drawn, the
 * camera goes to its end at once.
 */
package com.mapbox.maps.plugin.animation

import com.mapbox.maps.CameraOptions
import com.mapbox.maps.MapboxMap

class MapAnimationOptions(val duration: Long)

fun MapboxMap.flyTo(cameraOptions: CameraOptions, animationOptions: MapAnimationOptions? = null) {
    setCamera(cameraOptions)
}
