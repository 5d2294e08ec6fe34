/* Stand-in for the Mapbox Maps SDK's adding of a source to a style (not served here). */
package com.mapbox.maps.extension.style.sources

import com.mapbox.maps.Style
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource

fun Style.addSource(source: GeoJsonSource) {
    sources[source.sourceId] = source
}
