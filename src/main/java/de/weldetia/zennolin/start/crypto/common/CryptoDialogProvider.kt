package de.weldetia.zennolin.start.crypto.common

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import de.weldetia.zennolin.R

/** Dialogs about the users' keys. */
object CryptoDialogProvider {

    /** Tells the [issue] with a user's key and asks whether to go on anyway ([onConfirm]). */
    fun showSignatureIssueDialog(context: Context, issue: UserSignatureIssue, onConfirm: (DialogInterface, Int) -> Unit) {
        AlertDialog.Builder(context)
            .setTitle(R.string.user_signature_issue_title)
            .setMessage(issue.messageRes)
            .setPositiveButton(R.string.user_signature_issue_confirm) { dialog, which -> onConfirm(dialog, which) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
