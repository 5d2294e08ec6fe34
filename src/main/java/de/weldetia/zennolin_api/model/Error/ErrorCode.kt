package de.weldetia.zennolin_api.model.Error

/**
 * Codes of the errors the app itself makes (not HTTP statuses).
 */
enum class ErrorCode(val value: Int) {
    UNKNOWN_ERROR(-1),
    NO_NETWORK_ERROR(-2),
    JSON_ERROR(-3),
    INVALID_SIGNATURE_ERROR(-4),
    MISSING_SIGNING_KEY(-5);
}
