/* Stand-in for the Mapbox Maps SDK's icon anchor of a symbol layer (not served here). */
package com.mapbox.maps.extension.style.layers.properties.generated

enum class IconAnchor { BOTTOM }
