package de.weldetia.zennolin_api.model.connection

import de.weldetia.zennolin_api.model.Error.ErrorCode

/**
 * An error of a server call.
 *
 * @property code HTTP status or [ErrorCode] value
 * @property shortMessage the server's short error key, e.g. "auth_failed"
 * @property info the request path the error belongs to
 */
open class Error(
    val code: Int,
    val shortMessage: String,
    val message: String,
    val info: String? = null
) {
    constructor(errorCode: ErrorCode, shortMessage: String, message: String, info: String?) :
        this(errorCode.value, shortMessage, message, info)

    /** An error of the app itself, not of a server call: its text and key. */
    constructor(message: String, shortMessage: String) : this(0, shortMessage, message)

    /** The server's error key; the same as [shortMessage]. */
    val errorCode: String
        get() = shortMessage

    /** Whether this is the error [errorCode]. */
    fun hasErrorCode(errorCode: ErrorCode): Boolean = code == errorCode.value

    override fun toString(): String = "Error(code=$code, shortMessage=$shortMessage, message=$message, info=$info)"
}
