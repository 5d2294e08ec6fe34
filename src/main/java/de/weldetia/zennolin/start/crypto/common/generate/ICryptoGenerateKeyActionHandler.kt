package de.weldetia.zennolin.start.crypto.common.generate

import android.view.View
import android.widget.TextView

/** What the key generation page (`fragment_crypto_generate_key`) does on its buttons and keyboard. */
interface ICryptoGenerateKeyActionHandler {
    val activateClickListener: View.OnClickListener
    val logoutClickListener: View.OnClickListener
    val editorActionListener: TextView.OnEditorActionListener
}
