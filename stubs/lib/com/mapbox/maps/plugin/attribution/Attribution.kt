/* Stand-in for the Mapbox Maps SDK's attribution plugin (not served here), see MapPlugin. */
package com.mapbox.maps.plugin.attribution

import com.mapbox.maps.MapView
import com.mapbox.maps.plugin.MapPlugin

val MapView.attribution: MapPlugin get() = getPlugin("attribution") { MapPlugin() }
