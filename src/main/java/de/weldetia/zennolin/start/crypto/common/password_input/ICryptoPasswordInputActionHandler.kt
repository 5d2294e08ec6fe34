package de.weldetia.zennolin.start.crypto.common.password_input

/**
 * What the encryption password's input page (`fragment_crypto_password_input`) does on its
 * buttons. Its base binding, all the first commit holds of the page, names no member of it.
 */
interface ICryptoPasswordInputActionHandler
