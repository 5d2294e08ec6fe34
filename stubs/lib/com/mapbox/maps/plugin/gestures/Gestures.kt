/* Stand-in for the Mapbox Maps SDK's map click listeners (not served here): the map keeps them. */
package com.mapbox.maps.plugin.gestures

import com.mapbox.geojson.Point
import com.mapbox.maps.MapboxMap

fun interface OnMapClickListener {
    fun onMapClick(point: Point): Boolean
}

fun MapboxMap.addOnMapClickListener(listener: OnMapClickListener) {
    mapClickListeners.add(listener)
}
