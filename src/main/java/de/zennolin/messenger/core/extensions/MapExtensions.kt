package de.zennolin.messenger.core.extensions

import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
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
