/* Stand-in for the Mapbox Maps SDK's logo plugin (not served here), see MapPlugin. */
package com.mapbox.maps.plugin.logo

import com.mapbox.maps.MapView
import com.mapbox.maps.plugin.MapPlugin

val MapView.logo: MapPlugin get() = getPlugin("logo") { MapPlugin() }
