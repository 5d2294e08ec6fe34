package de.weldetia.zennolin_api.model.enums

/** How a public key is written: as a PEM block, as a JSON web key or in short form. */
enum class KeyFormat {
    PEM,
    JWK,
    SHORT,
    UNKNOWN
}
