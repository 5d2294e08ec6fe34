/*
 * Changes the encryption password by uploading the locally held key pair again under the new
 * password, after two server-backed checks. checkCurrentPassword fetches the stored private key
 * and accepts the current password only if it decrypts that key. The password hash is then fetched
 * and kept in _passwordHash, and verifyPassword compares the new password against it with BCrypt.
 * Only a non-matching new password reaches doChange. The upload result then decides between the
 * success toast and the base class's retry dialog.
 */
package de.weldetia.zennolin.settings.ui.account.password.model

import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.annotation.StringRes
import at.favre.lib.crypto.bcrypt.BCrypt
import de.weldetia.zennolin.R
import de.weldetia.zennolin.model.enums.PasswordType
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin.utils.GUIUtils
import de.weldetia.zennolin.utils.encryption.UserKeyUtils
import de.weldetia.zennolin_api.APIUtils.CryptoUtils
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.encrypt.UserKeyInfo
import de.zennolin.messenger.core.extensions.ui.createDialogBuilder
import de.zennolin.messenger.core.extensions.userInformation
import de.zennolin.messenger.settings.UserInformation

/**
 * UIModel for holding data of the encryption password change page.
 */
class EncryptionPasswordChangeUIModel(context: Context) :
    BasePasswordChangeUIModel(context, PasswordType.ENCRYPTION) {

    /**
     * Holds the last fetched hash: it is null until the first successful fetch and is overwritten
     * on each later one.
     */
    private var _passwordHash: String? = null

    override val confirmPasswordHint: String
        get() = context.getString(R.string.hint_password_change_confirm_pw_encryption)

    override val newPasswordHint: String
        get() = context.getString(R.string.hint_password_change_new_pw_encryption)

    override val buttonTextRes: Int
        get() = R.string.button_password_change_encryption

    override val incorrectPasswordMessageRes: Int
        @StringRes get() = R.string.dialog_encryption_password_incorrect

    override val mustBeDifferentMessageRes: Int
        @StringRes get() = R.string.dialog_encryption_password_must_be_different

    fun doChange() {
        val user: UserInformation = userInformation
        // Both locally held keys must be present; a missing one throws NullPointerException at the
        // !! before any upload starts.
        UserKeyUtils.uploadKeyPair(
            user.getEncryptionPrivateKey()!!,
            user.getEncryptionPublicKey()!!,
            password,
            false
        ) { isSuccess: Boolean -> handleChangeResponse(this, isSuccess) }
    }

    override fun checkCurrentPassword() {
        // Set here and cleared only by the terminal handlers, the hash-null OK button or the abort
        // button of the upload dialog.
        isLoading = true
        ConnectionUtils.getConnectionManager().getAccountConnection().getKeyInfo(
            { keyInfo: UserKeyInfo? -> handleKeyInfo(this, keyInfo) },
            { error: Error -> handleKeyError(this, error) }
        )
    }

    /**
     * Checks the [newPassword] against the fetched password hash.
     */
    fun verifyPassword() {
        // Guards calls made before any hash has been stored; the flow through handleHashResult
        // stores the fetched hash first.
        if (_passwordHash == null) {
            showHashNullError()
            return
        }

        // The verifier checks the new password, not the current one, against the fetched hash. A
        // match means the new password equals the one the hash was made from, so the change is
        // refused.
        val verifyer = BCrypt.verifyer(BCrypt.Version.VERSION_2Y)
        val passwordData = password.toCharArray()
        val dbHashData = _passwordHash!!.toCharArray()
        val result = verifyer.verify(passwordData, dbHashData)

        if (result.verified) {
            isLoading = false
            showMustBeDifferentError()
        } else {
            // Loading stays true into the upload, whose callback clears it on success.
            doChange()
        }
    }

    private fun showHashNullError() {
        GUIUtils.runOnUiThread { showHashNullDialog(this) }
    }

    companion object {
        /**
         * Handles the result of [.doChange]
         *
         * @param onSuccess True if the password change was successful
         */
        private fun handleChangeResponse(model: EncryptionPasswordChangeUIModel, onSuccess: Boolean) {
            if (onSuccess) {
                model.isLoading = false
                model.showSuccessMessage()
            } else {
                // On failure loading stays true: the base dialog's retry restarts at
                // checkCurrentPassword, and its abort clears loading.
                model.showKeyPairUploadError()
            }
        }

        /**
         * Handles the result of [.checkCurrentPassword]
         *
         * @param keyInfo The key info with the private key
         */
        private fun handleKeyInfo(model: EncryptionPasswordChangeUIModel, keyInfo: UserKeyInfo?) {
            // The key is decrypted with the current password, which is how this flow checks that
            // password. A null result is treated as a wrong current password.
            if (CryptoUtils.decryptKey(
                    keyInfo?.privateKey, CryptoUtils.KeyType.PRIVATE_KEY,
                    model.currentPassword
                ) != null
            ) {
                //authentication successful
                ConnectionUtils.getConnectionManager().getAccountConnection().getPasswordHash(
                    { hash: String -> handleHashResult(model, hash) },
                    { error: Error -> handleHashError(model, error) })
            } else {
                model.isLoading = false
                model.showIncorrectPasswordError()
            }
        }

        /**
         * Handles the result of fetching the password hash.
         *
         * @param hash The password hash
         */
        private fun handleHashResult(
            model: EncryptionPasswordChangeUIModel,
            hash: String
        ) {
            // Stored before verifying, so that the null guard in verifyPassword passes.
            model._passwordHash = hash
            model.verifyPassword()
        }


        /**
         * Handles the error of fetching the password hash.
         *
         * @param error The error
         */
        private fun handleHashError(
            model: EncryptionPasswordChangeUIModel, error: Error
        ) {
            // A failed hash fetch ends the chain like a failed key fetch: loading is cleared and
            // the error is shown.
            model.isLoading = false
            model.showError(error)
        }

        /**
         * Handles the error of [.checkCurrentPassword]
         *
         * @param error The error
         */
        private fun handleKeyError(model: EncryptionPasswordChangeUIModel, error: Error) {
            model.isLoading = false
            model.showError(error)
        }

        /**
         * Displays an error dialog that no password hash is available.
         */
        private fun showHashNullDialog(model: EncryptionPasswordChangeUIModel) {
            // Not cancelable, so the OK button is the only way out of the dialog, and it is what
            // clears isLoading.
            model.context.createDialogBuilder()
                .setTitle(R.string.error)
                .setMessage(R.string.dialog_password_hash_null)
                .setPositiveButton(R.string.ok) { _: DialogInterface?, _: Int ->
                    onHashNullOk(
                        model
                    )
                }
                .setCancelable(false)
                .show()
        }

        /**
         * What happens on ok button press on error notification.
         */
        private fun onHashNullOk(model: EncryptionPasswordChangeUIModel) {
            model.isLoading = false
        }

    }

    override val description: String
        get() = context.getString(R.string.description_change_encryption_password)
    override val successMessageRes: Int
        @StringRes get() = R.string.toast_encryption_password_change_success
    override val warningText: String
        get() = ""
    /**
     * The warning line is hidden and its text is empty, since this model has no locked state.
     */
    override val warningTextVisibility: Int
        get() = View.GONE
    override val currentPasswordHint: String
        get() = context.getString(R.string.hint_password_change_current_pw_encryption)

}
