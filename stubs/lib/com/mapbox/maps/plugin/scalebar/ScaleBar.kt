/* Stand-in for the Mapbox Maps SDK's scale bar plugin (not served here), see MapPlugin. */
package com.mapbox.maps.plugin.scalebar

import com.mapbox.maps.MapView
import com.mapbox.maps.plugin.MapPlugin

val MapView.scaleBar: MapPlugin get() = getPlugin("scalebar") { MapPlugin() }
