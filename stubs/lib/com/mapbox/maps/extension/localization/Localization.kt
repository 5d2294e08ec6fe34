/* Stand-in for the Mapbox Maps SDK's label localization (not served here): the style keeps the locale. */
package com.mapbox.maps.extension.localization

import com.mapbox.maps.Style
import java.util.Locale

fun Style.localizeLabels(locale: Locale) {
    labelsLocale = locale
}
