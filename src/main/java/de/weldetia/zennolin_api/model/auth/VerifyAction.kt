package de.weldetia.zennolin_api.model.auth

/** Answer to an auth request. */
enum class VerifyAction(val value: String) {
    ACCEPT("accept"),
    DENY("deny")
}
