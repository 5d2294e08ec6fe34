package de.weldetia.zennolin.model.enums

/**
 * Which password a page sets: the account's login password or the password that encrypts the
 * user's private key.
 */
enum class PasswordType {
    ACCOUNT,
    ENCRYPTION
}
