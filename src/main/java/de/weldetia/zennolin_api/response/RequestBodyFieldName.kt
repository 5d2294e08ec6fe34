package de.weldetia.zennolin_api.response

/**
 * Names the field(s) of the server's payload that hold a call's result. Without it the whole
 * payload is the result; with one name that field is; with several, an object of those fields.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class RequestBodyFieldName(vararg val names: String)
