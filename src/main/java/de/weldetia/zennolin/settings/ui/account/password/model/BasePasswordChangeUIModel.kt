/*
 * Holds the state and behaviour shared by both password change models: the current password, the
 * rule for when submitting is allowed, and the texts and message resources each subclass fills in.
 * Subclasses implement checkCurrentPassword as the entry point of their check chain. They report
 * outcomes through the show methods here, each of which posts its dialog or toast to the UI
 * thread. The key-pair upload failure dialog offers a retry that re-enters that same entry point.
 */
package de.weldetia.zennolin.settings.ui.account.password.model

import android.content.Context
import android.content.DialogInterface
import androidx.annotation.AnyThread
import androidx.databinding.Bindable
import de.weldetia.zennolin.BR
import de.weldetia.zennolin.R
import de.weldetia.zennolin.model.PasswordPolicyUIModel
import de.weldetia.zennolin.model.enums.PasswordType
import de.weldetia.zennolin.utils.ComponentUtils
import de.weldetia.zennolin.utils.GUIUtils
import de.weldetia.zennolin_api.model.connection.Error
import de.zennolin.messenger.core.extensions.ui.createDialogBuilder
import de.zennolin.messenger.core.extensions.ui.showToast

/**
 * UIModel for holding data of the password change page.
 */
abstract class  BasePasswordChangeUIModel(override val context: Context, override val passwordType: PasswordType) : PasswordPolicyUIModel(context, passwordType, true) {

    abstract val confirmPasswordHint: String

    abstract val newPasswordHint: String

    abstract val buttonTextRes: Int

    abstract val incorrectPasswordMessageRes: Int

    abstract val mustBeDifferentMessageRes: Int

    open val isSubmitEnabled: Boolean
        /**
         * Requires a non-blank current password, matching new and confirm fields, a strong enough
         * new password and no check in progress. For example, a current password of only spaces
         * fails at once, because isBlank treats whitespace as blank; confirm "ab" against new "ab
         * " fails on equality.
         */
        @Bindable
        get() = !currentPassword.isBlank() && passwordConfirm == password && isPasswordStrongEnough && !isLoading

    abstract val successMessageRes: Int

    abstract val description: String

    abstract val warningText: String

    abstract val warningTextVisibility: Int

    abstract val currentPasswordHint: String

    @Bindable
    var currentPassword: String = ""
        set(value) {
            field = value
            // Notifies the hasKey binding property, so anything bound to it re-evaluates as the
            // user types the current password.
            notifyPropertyChanged(BR.hasKey)
        }

    /**
     * Start checking the [.getCurrentPassword].
     */
    abstract fun checkCurrentPassword()

    @AnyThread
    fun showError(error: Error) {
        // The error is passed both to the shared component handler and to a user-visible error
        // display.
        ComponentUtils.handleError(error)
        GUIUtils.showError(context, error)
    }

    fun showKeyPairUploadError() {
        GUIUtils.runOnUiThread { showKeyPairUploadErrorDialog(this) }
    }

    @AnyThread
    fun showSuccessMessage() {
        GUIUtils.runOnUiThread { showSuccessToast(this) }
    }

    @AnyThread
    fun showMustBeDifferentError() {
        GUIUtils.runOnUiThread { showMustBeDifferentDialog(this) }
    }

    fun showIncorrectPasswordError() {
        GUIUtils.runOnUiThread { showIncorrectPasswordDialog(this) }
    }


    companion object {
        /**
         * Displays an error dialog that the key pair could not be uploaded.
         */
        private fun showKeyPairUploadErrorDialog(model: BasePasswordChangeUIModel) {
            model.context.createDialogBuilder()
                .setTitle(R.string.error)
                .setMessage(R.string.dialog_upload_key_pair_error)
                .setPositiveButton(R.string.retry) { _: DialogInterface?, _: Int ->
                    onKeyErrorRetry(
                        model
                    )
                }
                .setNegativeButton(R.string.abort) { _: DialogInterface?, _: Int ->
                    onKeyErrorAbort(
                        model
                    )
                }
                .setCancelable(false)
                .show()
        }

        /**
         * What happens on retry button press on error notification.
         */
        private fun onKeyErrorRetry(model: BasePasswordChangeUIModel) {
            // Retry reruns the subclass's whole check, starting from the current password, not
            // just the failed upload.
            model.checkCurrentPassword()
        }

        /**
         * What happens on abort button press on error notification.
         */
        private fun onKeyErrorAbort(model: BasePasswordChangeUIModel) {
            model.isLoading = false
        }

        /**
         * Displays a toast message about success of changing the password.
         */
        private fun showSuccessToast(model: BasePasswordChangeUIModel) {
            model.context.showToast(model.successMessageRes)
        }

        /**
         * Displays an information that the new password must be different from the current one.
         */
        private fun showMustBeDifferentDialog(model: BasePasswordChangeUIModel) {
            model.context.createDialogBuilder()
                .setTitle(R.string.warning)
                .setMessage(model.mustBeDifferentMessageRes)
                .setPositiveButton(R.string.ok, null)
                .setCancelable(false)
                .show()
        }

        /**
         * Displays an information that the current password is incorrect.
         */
        private fun showIncorrectPasswordDialog(model: BasePasswordChangeUIModel) {
            // Unlike the other dialogs, this one is cancelable and its OK button only dismisses
            // it, since every shown caller clears isLoading before showing it.
            model.context.createDialogBuilder()
                .setTitle(R.string.warning)
                .setMessage(model.incorrectPasswordMessageRes)
                .setPositiveButton(R.string.ok, null)
                .show()
        }
    }
}
