/*
 * Encodes any ConnectionData request body as an application/x-www-form-urlencoded form built from
 * its parameter map.
 */
package de.weldetia.zennolin_api.retrofit

import de.weldetia.zennolin_api.params.base.ConnectionData
import okhttp3.FormBody
import okhttp3.RequestBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Sends a [ConnectionData] body as the form parameters of its toParamMap.
 */
class ConnectionDataConverterFactory : Converter.Factory() {
    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody>? {
        // Subtypes match too; for any other type, null lets Retrofit try the next converter
        // factory.
        if (!ConnectionData::class.java.isAssignableFrom(getRawType(type))) return null
        return Converter<ConnectionData, RequestBody> { data ->
            FormBody.Builder().apply {
                // Each map entry becomes one form field, in the map's iteration order.
                data.toParamMap().forEach { (key, value) -> add(key, value) }
            }.build()
        }
    }
}
