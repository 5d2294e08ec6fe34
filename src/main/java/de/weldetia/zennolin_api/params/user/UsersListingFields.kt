package de.weldetia.zennolin_api.params.user

/** Fields of a user the user listings can ask for. */
enum class UsersListingFields(val text: String) {
    PUBLIC_KEY("public_key"),
    SIGNING_PUBLIC_KEY("signing_public_key"),
    PUBLIC_KEY_SIGNATURE("public_key_signature"),
    PUBLIC_KEY_CA_SIGNATURE("public_key_ca_signature")
}
