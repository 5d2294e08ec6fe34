/*
 * Drives the account password change as a chain of server callbacks. checkCurrentPassword verifies
 * the current password against the account email, and checkUserKeys then fetches the stored
 * private key. handleKeyInfo tries to decrypt that key with the new password, and only if
 * decryption fails does doChange submit the change. Each step's outcome goes to a private
 * companion handler that either starts the next step or clears isLoading and shows a message.
 * Submitting is locked, with a warning, for LDAP users or when the company setting forbids
 * password changes.
 */
package de.weldetia.zennolin.settings.ui.account.password.model

import android.content.Context
import androidx.annotation.StringRes
import de.weldetia.zennolin.R
import de.weldetia.zennolin.model.enums.PasswordType
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin.utils.GUIUtils
import de.weldetia.zennolin_api.APIUtils.CryptoUtils
import de.weldetia.zennolin_api.model.auth.UserInfo
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.encrypt.UserKeyInfo
import de.weldetia.zennolin_api.params.auth.ChangePasswordData
import de.weldetia.zennolin_api.params.registration.CheckAuthData
import de.zennolin.messenger.core.extensions.ui.createDialogBuilder
import de.zennolin.messenger.core.extensions.ui.toVisibility
import de.zennolin.messenger.core.extensions.userInformation
import de.zennolin.messenger.settings.Settings
import de.zennolin.messenger.settings.UserInformation

/**
 * UIModel for holding data of the password change page.
 */
class AccountPasswordChangeUIModel(context: Context) :
    BasePasswordChangeUIModel(context, PasswordType.ACCOUNT) {

    override val confirmPasswordHint: String
        get() = context.getString(R.string.hint_password_change_confirm_pw_account)

    override val newPasswordHint: String
        get() = context.getString(R.string.hint_password_change_new_pw_account)

    override val buttonTextRes: Int
        get() = R.string.button_password_change_account

    override val incorrectPasswordMessageRes: Int
        @StringRes get() = R.string.dialog_account_password_incorrect

    override val mustBeDifferentMessageRes: Int
        @StringRes get() = R.string.dialog_account_password_must_be_different

    /**
     * Adds the lock on top of the base rule, so even a fully valid form cannot be submitted while
     * password change is disabled.
     */
    override val isSubmitEnabled: Boolean
        get() {
            return super.isSubmitEnabled && !isPasswordChangeDisabled;
        }

    override val isNextEnabled: Boolean
        get() {
            return super.isNextEnabled && !isPasswordChangeDisabled;
        }

    override val currentPasswordHint: String
        get() = context.getString(R.string.hint_password_change_current_pw_account)

    override val successMessageRes: Int
        @StringRes get() = R.string.toast_account_password_change_success

    override val description: String
        get() = context.getString(R.string.description_change_account_password)

    override val warningTextVisibility: Int
        get() = isPasswordChangeDisabled.toVisibility()

    /**
     * LDAP is checked first, so an LDAP user whose company also forbids changes sees the LDAP
     * message. When changes are allowed and the user is not LDAP, the text is empty.
     */
    override val warningText: String
        get() = if (userInformation.isLdapUser) {
            context.getString(R.string.warning_account_password_change_disabled_ldap)
        } else if (Settings.get().companySettings.isPasswordChangeAllowed) {
            ""
        } else {
            context.getString(R.string.warning_account_password_change_disabled_company)
        }

    /**
     * Recomputed on every read from the current user and company settings, so it follows changes
     * to them instead of caching a value.
     */
    val isPasswordChangeDisabled: Boolean
        //Do not allow password change, if ldap is enabled or disabled by company
        get() = userInformation.isLdapUser || !Settings.get().companySettings.isPasswordChangeAllowed

    /**
     * Last step of the chain, reached only from handleKeyInfo once the new password has failed to
     * decrypt the private key.
     */
    fun doChange() {
        val data = ChangePasswordData(currentPassword, password)
        ConnectionUtils.getConnectionManager().getAccountConnection().changePassword(data,
                                    { isSuccess: Boolean -> handleChangeResponse(this, isSuccess) },
                                    { error: Error -> handleChangeError(this, error) })
    }

    override fun checkCurrentPassword() {
        // Stays true through the whole chain and is cleared by the terminal handlers, the success
        // path or the abort button, not here.
        isLoading = true
        val data = CheckAuthData(Settings.getInstance().accountSettings().getEmail(), currentPassword)
        ConnectionUtils.getConnectionManager().getRegisterConnection().checkAuth(data,
                                     { isValid, info, invitations ->
                                         handleAuthResult(this, isValid, info, invitations)
                                     },
                                     { error: Error -> handleAuthError(this, error) })
    }

    /**
     * Called only after the current password was accepted; isLoading is still true from
     * checkCurrentPassword.
     */
    fun checkUserKeys() {
        ConnectionUtils.getConnectionManager().getAccountConnection().getKeyInfo(
            { keyInfo: UserKeyInfo? -> handleKeyInfo(this, keyInfo) },
            { error: Error -> handleKeyError(this, error) })
    }

    private fun showChangeError() {
        // Posted through GUIUtils.runOnUiThread because it is reached from inside the change
        // callback. isLoading is left true until the user picks retry or abort.
        GUIUtils.runOnUiThread { showRetryDialog(this) }
    }

    companion object {

        /**
         * Handles the result of [.doChange]
         *
         * @param onSuccess True if the password change was successful
         */
        private fun handleChangeResponse(
            model: AccountPasswordChangeUIModel,
            onSuccess: Boolean
        ) {
            // On success, keys are refreshed only when an encryption private key is held locally,
            // before loading is cleared and the toast is posted.
            if (onSuccess) {
                val user: UserInformation = userInformation
                if (user.getEncryptionPrivateKey() != null) {
                    user.refreshKeys()
                }
                model.isLoading = false
                model.showSuccessMessage()
            } else {
                // A false result leads to the retry dialog, whereas the error callback clears
                // loading and shows the error directly.
                model.showChangeError()
            }
        }

        /**
         * Handles the error of [.doChange]
         *
         * @param error The error
         */
        private fun handleChangeError(
            model: AccountPasswordChangeUIModel,
            error: Error
        ) {
            model.isLoading = false
            model.showError(error)
        }

        /**
         * Handles the result of [.checkCurrentPassword]
         * @param showSuccess True if password was correct
         * @param userInfo The user info
         * @param invitations User invitations
         */
        private fun handleAuthResult(
            model: AccountPasswordChangeUIModel,
            showSuccess: Boolean,
            userInfo: UserInfo?,
            invitations: List<*>?
        ) {
            // A valid current password moves on to the key check; an invalid one ends the chain
            // here with loading cleared.
            if (showSuccess) {
                model.checkUserKeys()
            } else {
                model.isLoading = false
                model.showIncorrectPasswordError()
            }
        }

        /**
         * Handles the error of [.checkCurrentPassword]
         * @param error The error
         */
        private fun handleAuthError(
            model: AccountPasswordChangeUIModel,
            error: Error
        ) {
            model.isLoading = false
            // An auth_failed code from the server is shown as a wrong current password rather than
            // as a general error; every other code goes to showError.
            if (error.errorCode == "auth_failed") {
                model.showIncorrectPasswordError()
            } else {
                model.showError(error)
            }
        }

        /**
         * Handles the result of [.checkUserKeys]
         *
         * @param keyInfo The key info with the private key
         */
        private fun handleKeyInfo(model: AccountPasswordChangeUIModel, keyInfo: UserKeyInfo?) {
            // The private key is decrypted with the new password, not the current one. A non-null
            // result means the new password would open the key, so the change is refused with the
            // must-be-different dialog.
            if (CryptoUtils.decryptKey(
                    keyInfo?.privateKey, CryptoUtils.KeyType.PRIVATE_KEY,
                    model.password
                ) != null
            ) {
                model.isLoading = false
                model.showMustBeDifferentError()
            } else {
                model.doChange()
            }
        }

        /**
         * Handles the error of [.checkUserKeys]
         *
         * @param error The error
         */
        private fun handleKeyError(model: AccountPasswordChangeUIModel, error: Error) {
            model.isLoading = false
            model.showError(error)
        }

        /**
         * Shows the dialog asking the user to retry or cancel the operation.
         */
        private fun showRetryDialog(model: AccountPasswordChangeUIModel) {
            // Not cancelable, so the user must choose retry or abort, and that choice decides
            // whether isLoading is cleared.
            model.context.createDialogBuilder()
                .setTitle(R.string.error)
                .setMessage(R.string.dialog_account_password_change_error)
                .setPositiveButton(
                    R.string.retry
                ) { _, _ -> onRetryClicked(model) }
                .setNegativeButton(
                    R.string.abort
                ) { _, _ -> onAbortClicked(model) }
                .setCancelable(false)
                .show()
        }

        /**
         * What happens, if the user clicks retry, when shown the error dialog.
         */
        private fun onRetryClicked(model: AccountPasswordChangeUIModel) {
            // Retry restarts from checkCurrentPassword, so the current password and the keys are
            // checked again before the change is sent again.
            model.checkCurrentPassword()
        }

        /**
         * What happens, if the user clicks abort, when shown the error dialog.
         */
        private fun onAbortClicked(model: AccountPasswordChangeUIModel) {
            // Abort only clears loading; the typed passwords stay in the model.
            model.isLoading = false
        }
    }

}
