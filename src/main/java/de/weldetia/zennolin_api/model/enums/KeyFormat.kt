package de.weldetia.zennolin_api.model.enums

/** How a public key is written: as a PEM block or as a JSON web key. */
enum class KeyFormat {
    PEM,
    JWK,
    UNKNOWN
}
