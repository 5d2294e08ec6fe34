/* Stand-in for the Mapbox Maps SDK's style expression (not served here): an operator and its arguments. */
package com.mapbox.maps.extension.style.expressions.generated

class Expression(val operator: String, val arguments: List<Any?>)
