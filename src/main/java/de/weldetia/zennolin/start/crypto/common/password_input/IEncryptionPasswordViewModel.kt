package de.weldetia.zennolin.start.crypto.common.password_input

/**
 * The view model that holds the encryption password the input page (`fragment_crypto_password_input`)
 * takes. Its base binding, all the first commit holds of the page, names no member of it.
 */
interface IEncryptionPasswordViewModel
