package de.weldetia.zennolin_api.model.enums

/** What a user's key pair is for. */
enum class KeyPairType {
    ENCRYPTION,
    SIGNING,
    ALL,
    UNKNOWN
}
