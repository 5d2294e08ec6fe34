/*
 * Maps an optional encryption flag to a string resource: encrypted when the flag is true,
 * not_encrypted otherwise.
 */
package de.zennolin.messenger.messages.info

import de.weldetia.zennolin.R
import de.zennolin.messenger.core.extensions.isTrue

fun Boolean?.getEncryptionStringRes(): Int = this.resolveEncryptionString()

private fun Boolean?.resolveEncryptionString(): Int {
    return R.string.encrypted.takeIf { this.isTrue() } ?: R.string.not_encrypted
}
