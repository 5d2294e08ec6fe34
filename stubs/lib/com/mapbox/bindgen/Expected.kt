/* Stand-in for the Mapbox SDK's result of an asynchronous query (not served here): a value or an error, and a value's contents. */
package com.mapbox.bindgen

class Expected<E, V> private constructor(val error: E?, val value: V?) {
    fun isError(): Boolean = error != null

    companion object {
        fun <E, V> success(value: V): Expected<E, V> = Expected(null, value)
        fun <E, V> failure(error: E): Expected<E, V> = Expected(error, null)
    }
}

class Value(val contents: Any)
