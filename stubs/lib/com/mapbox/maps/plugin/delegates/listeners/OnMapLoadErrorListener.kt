/* Stand-in for the Mapbox Maps SDK's map loading error listener (not served here). */
package com.mapbox.maps.plugin.delegates.listeners

import com.mapbox.maps.extension.observable.eventdata.MapLoadingErrorEventData

fun interface OnMapLoadErrorListener {
    fun onMapLoadError(eventData: MapLoadingErrorEventData)
}
