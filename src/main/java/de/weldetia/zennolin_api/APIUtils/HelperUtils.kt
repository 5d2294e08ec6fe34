package de.weldetia.zennolin_api.APIUtils

/**
 * Small checks on values.
 */
object HelperUtils {

    /** Whether [value] equals one of [candidates]. */
    @JvmStatic
    fun <T> isOneOf(value: T?, vararg candidates: T): Boolean = candidates.any { it == value }
}
