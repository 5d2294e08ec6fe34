package de.weldetia.zennolin.start.crypto.common

import androidx.annotation.StringRes
import de.weldetia.zennolin.R

/** Why a user's public encryption key could not be trusted: its signature is wrong or it has no signing key. */
enum class UserSignatureIssue(@StringRes val messageRes: Int) {
    INVALID_SIGNATURE(R.string.user_signature_issue_invalid),
    MISSING_SIGNING_KEY(R.string.user_signature_issue_missing)
}
