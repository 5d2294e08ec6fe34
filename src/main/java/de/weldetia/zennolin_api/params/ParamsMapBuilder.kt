package de.weldetia.zennolin_api.params

/**
 * Collects the form parameters of an API call. The optional variants leave out null values, and
 * the number variants leave out -1, the "not set" marker.
 */
class ParamsMapBuilder {
    private val params = LinkedHashMap<String, String>()

    fun put(key: String, value: Any): ParamsMapBuilder {
        params[key] = value.toString()
        return this
    }

    fun putOptional(key: String, value: Any?): ParamsMapBuilder {
        if (value != null) params[key] = value.toString()
        return this
    }

    fun putLong(key: String, value: Long): ParamsMapBuilder = put(key, value)

    fun putBoolean(key: String, value: Boolean): ParamsMapBuilder = put(key, if (value) "1" else "0")

    fun putOptionalInt(key: String, value: Int): ParamsMapBuilder =
        if (value == -1) this else put(key, value)

    fun putOptionalLong(key: String, value: Long): ParamsMapBuilder =
        if (value == -1L) this else put(key, value)

    fun build(): Map<String, String> = params
}
