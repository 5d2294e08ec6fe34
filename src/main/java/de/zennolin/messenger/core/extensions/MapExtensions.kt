package de.zennolin.messenger.core.extensions

import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.CoordinateBounds
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.plugin.animation.MapAnimationOptions
import com.mapbox.maps.plugin.animation.flyTo

/** Flies the camera to [location] at [zoom], in [durationMs] milliseconds. */
fun MapboxMap.animateToLocation(location: android.location.Location, zoom: Double, durationMs: Long) {
    flyTo(
        CameraOptions.Builder().center(Point.fromLngLat(location.longitude, location.latitude)).zoom(zoom).build(),
        MapAnimationOptions(durationMs)
    )
}

/** Flies the camera of [mapboxMap] to [latitude], [longitude] at [zoom], in [durationMs] milliseconds. */
fun flyTo(mapboxMap: MapboxMap, latitude: Double, longitude: Double, zoom: Double, durationMs: Long) {
    mapboxMap.flyTo(CameraOptions.Builder().center(Point.fromLngLat(longitude, latitude)).zoom(zoom).build(), MapAnimationOptions(durationMs))
}

/** Flies the camera of [mapboxMap] to [location] at [zoom]. */
fun flyToLocation(mapboxMap: MapboxMap, location: de.weldetia.zennolin_api.model.user.location.Location, zoom: Double, durationMs: Long) =
    flyTo(mapboxMap, location.latitude ?: 0.0, location.longitude ?: 0.0, zoom, durationMs)

/** Flies the camera of [mapboxMap] so that [bounds] fit into the map, [padding] pixels inside each edge. */
fun flyToBounds(mapboxMap: MapboxMap, bounds: CoordinateBounds, padding: Int, durationMs: Long) {
    val inset = padding.toDouble()
    mapboxMap.flyTo(mapboxMap.cameraForCoordinateBounds(bounds, EdgeInsets(inset, inset, inset, inset)), MapAnimationOptions(durationMs))
}

/** Moves the camera of [mapboxMap] to [latitude], [longitude], keeping its zoom. */
fun moveCameraTo(mapboxMap: MapboxMap, latitude: Double, longitude: Double, animationDuration: Long) {
    mapboxMap.flyTo(CameraOptions.Builder().center(Point.fromLngLat(longitude, latitude)).build(), MapAnimationOptions(animationDuration))
}
