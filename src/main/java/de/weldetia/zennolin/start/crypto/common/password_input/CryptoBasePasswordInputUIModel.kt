package de.weldetia.zennolin.start.crypto.common.password_input

import androidx.databinding.BaseObservable

/**
 * The model of the encryption password's input page (`fragment_crypto_password_input`). The first
 * commit holds only that page's base binding, which names no member of it, and no file opens the
 * page, so it holds nothing yet.
 */
abstract class CryptoBasePasswordInputUIModel : BaseObservable()
