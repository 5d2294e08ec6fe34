/* Stand-in for the Mapbox Maps SDK's map loading error (not served here). */
package com.mapbox.maps.extension.observable.eventdata

class MapLoadingErrorEventData(val message: String)
