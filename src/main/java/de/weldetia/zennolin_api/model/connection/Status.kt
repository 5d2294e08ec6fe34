package de.weldetia.zennolin_api.model.connection

/**
 * The "status" part of every server answer: "OK", or an error with its code and messages.
 */
class Status(
    val value: String,
    val code: Int = 0,
    val shortMessage: String = "",
    val message: String = ""
) {
    val isOk: Boolean
        get() = value == OK

    companion object {
        const val OK = "OK"
        const val ERROR = "ERROR"
    }
}
