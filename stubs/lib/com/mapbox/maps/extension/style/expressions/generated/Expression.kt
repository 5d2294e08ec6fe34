/*
 * Stand-in for the Mapbox Maps SDK's style expression (not served here): an operator and its
 * arguments, evaluated against a feature for the filters of the map's feature queries.
 */
package com.mapbox.maps.extension.style.expressions.generated

import com.google.gson.JsonPrimitive
import com.mapbox.geojson.Feature

class Expression(val operator: String, val arguments: List<Any?>) {

    /** The value of this expression for [feature]: a property, a literal, a comparison. */
    fun evaluate(feature: Feature): Any? = when (operator) {
        "get" -> (feature.getProperty(arguments[0] as String) as? JsonPrimitive)?.let {
            when {
                it.isBoolean -> it.asBoolean
                it.isNumber -> it.asDouble
                else -> it.asString
            }
        }
        "has" -> feature.hasProperty(arguments[0] as String)
        "literal" -> arguments[0].let { if (it is Number) it.toDouble() else it }
        "==" -> valueOf(arguments[0], feature) == valueOf(arguments[1], feature)
        "to-string" -> valueOf(arguments[0], feature)?.toString()
        else -> null
    }

    private fun valueOf(argument: Any?, feature: Feature) = if (argument is Expression) argument.evaluate(feature) else argument

    companion object {
        @JvmStatic fun get(key: String) = Expression("get", listOf(key))
        @JvmStatic fun has(key: String) = Expression("has", listOf(key))
        @JvmStatic fun literal(value: Any) = Expression("literal", listOf(value))
        @JvmStatic fun eq(left: Expression, right: Expression) = Expression("==", listOf(left, right))
        @JvmStatic fun toString(value: Expression) = Expression("to-string", listOf(value))
    }
}
