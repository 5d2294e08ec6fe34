/*
 * Builds a TextWatcher from one lambda for callers that only need the text after each change.
 */
package de.zennolin.messenger.core.extensions.ui

import android.text.Editable
import android.text.TextWatcher

/** A [TextWatcher] that calls [afterTextChanged] after each change. */
fun textWatcher(afterTextChanged: (Editable?) -> Unit): TextWatcher = object : TextWatcher {
    // The earlier two callbacks do nothing.
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    override fun afterTextChanged(s: Editable?) = afterTextChanged(s)
}
