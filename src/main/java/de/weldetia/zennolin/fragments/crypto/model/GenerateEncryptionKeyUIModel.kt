/*
 * Runs the flow that turns an entered encryption password into a newly generated and uploaded key
 * pair, both for first setup and for resetting an existing pair. A click fetches the account's
 * bcrypt password hash from the server and checks the entered password against it. Only a
 * non-matching password leads on to generation, and when a pair already exists the user must
 * confirm a reset first. Generation runs on a thread pool, and the upload result either finishes
 * through the activity callbacks or offers a retry with the same key pair. Dialogs are posted to
 * the UI thread, and every isLoading change re-evaluates the confirm button and the progress
 * indicator.
 */
package de.weldetia.zennolin.fragments.crypto.model

import android.content.Context
import android.content.DialogInterface
import androidx.databinding.Bindable
import at.favre.lib.crypto.bcrypt.BCrypt
import de.weldetia.zennolin.R
import de.weldetia.zennolin.fragments.crypto.ui.GenerateEncryptionKeyFragment
import de.weldetia.zennolin.globals.ThreadPoolManager
import de.weldetia.zennolin.model.PasswordPolicyUIModel
import de.weldetia.zennolin.model.enums.PasswordType
import de.weldetia.zennolin.utils.ComponentUtils
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin.utils.GUIUtils
import de.weldetia.zennolin.utils.encryption.UserKeyUtils
import de.weldetia.zennolin_api.APIUtils.CryptoUtils
import de.weldetia.zennolin_api.model.connection.Error
import de.zennolin.messenger.core.extensions.ui.materialAlertDialogBuilder
import de.zennolin.messenger.core.extensions.userInformation
import java.security.KeyPair

class GenerateEncryptionKeyUIModel(
    override val context: Context,
    val activityCallbacks: GenerateEncryptionKeyFragment.ActivityCallbacks
) : PasswordPolicyUIModel(
    context,
    PasswordType.ENCRYPTION,
    !userInformation.isNeedToGenerateKeyPair
) {
    /**
     * Set only by onHashReceived right before verifyPassword reads it; reading it earlier throws
     * because it is lateinit.
     */
    lateinit var hash: String

    /**
     * Success callback of getPasswordHash; it continues the flow begun in onGenerateClicked.
     */
    private fun onHashReceived(hash: String) {
        this.hash = hash
        verifyPassword()
    }

    /**
     * Clearing isLoading here re-enables the confirm button before the error is reported.
     */
    private fun onHashError(error: Error) {
        isLoading = false
        showError(error)
    }

    private fun showError(error: Error) {
        ComponentUtils.handleError(error)
        GUIUtils.showErrorDialog(context, error)
    }

    // The encryption password must not match the password hash fetched from the server
    private fun verifyPassword() {
        // Uses version 2Y verification; a match means the user reused the account password, so the
        // flow stops with a warning and nothing is generated or uploaded.
        if (BCrypt.verifyer(BCrypt.Version.VERSION_2Y)
                .verify(password.toCharArray(), hash.toCharArray()).verified
        ) {
            isLoading = false
            postDifferentPasswordWarning()
        } else if (!userInformation.isNeedToGenerateKeyPair) {
            postForgottenPasswordDialog()
        } else {
            generateKeyPairAsync()
        }
    }

    private fun postForgottenPasswordDialog() {
        GUIUtils.runOnUiThread { showForgottenPasswordDialog(this) }
    }

    /**
     * The dialog is not cancelable, so the user must pick reset, which starts generation, or
     * cancel, which only clears the loading state.
     */
    private fun showForgottenPasswordDialog(model: GenerateEncryptionKeyUIModel) {
        with(model) {
            context.materialAlertDialogBuilder()
                .setTitle(R.string.encryption_generate_forgotten_dialog_title)
                .setMessage(R.string.encryption_generate_forgotten_dialog_decription)
                .setPositiveButton(R.string.reset) { dialogInterface, _ ->
                    onResetConfirmed(
                        model,
                        dialogInterface
                    )
                }
                .setNegativeButton(R.string.cancel) { dialogInterface, _ ->
                    onResetCancelled(
                        model,
                        dialogInterface
                    )
                }
                .setCancelable(false)
                .show()
        }
    }

    private fun onResetConfirmed(model: GenerateEncryptionKeyUIModel, dialogInterface: DialogInterface) {
        model.generateKeyPairAsync()
    }


    private fun onResetCancelled(model: GenerateEncryptionKeyUIModel, dialogInterface: DialogInterface) {
        model.isLoading = false
    }

    /**
     * The failed key pair is kept in the lambda so that a retry uploads the same pair instead of
     * generating a new one.
     */
    private fun postUploadKeyPairError(keyPair: KeyPair) {
        GUIUtils.runOnUiThread { showUploadKeyPairError(this, keyPair) }
    }

    private fun showUploadKeyPairError(model: GenerateEncryptionKeyUIModel, keyPair: KeyPair) {
        with(model) {
            context.materialAlertDialogBuilder()
                .setTitle(R.string.error)
                .setMessage(R.string.dialog_upload_key_pair_error)
                .setPositiveButton(R.string.retry) { dialogInterface, _ ->
                    onUploadRetry(
                        model,
                        keyPair,
                        dialogInterface
                    )
                }
                .setNegativeButton(R.string.abort) { dialogInterface, _ ->
                    onUploadAbort(
                        model,
                        dialogInterface
                    )
                }
                .setCancelable(false)
                .show()
        }
    }

    private fun onUploadRetry(
        model: GenerateEncryptionKeyUIModel,
        keyPair: KeyPair,
        dialogInterface: DialogInterface
    ) {
        model.uploadKeyPair(keyPair)
    }

    private fun onUploadAbort(model: GenerateEncryptionKeyUIModel, dialogInterface: DialogInterface) {
        model.isLoading = false
    }

    private fun postDifferentPasswordWarning() {
        GUIUtils.runOnUiThread { showDifferentPasswordWarning(this) }
    }

    private fun showDifferentPasswordWarning(model: GenerateEncryptionKeyUIModel) {
        with(model) {
            context.materialAlertDialogBuilder()
                .setTitle(R.string.warning)
                .setMessage(R.string.dialog_encryption_password_must_be_different)
                .setPositiveButton(R.string.ok, null)
                .setCancelable(false)
                .show()
        }
    }

    /**
     * The guard skips a redundant setter call, since each write fires the button and progress
     * callbacks; on the path from onGenerateClicked the flag is already true.
     */
    private fun generateKeyPairAsync() {
        if (!isLoading) {
            isLoading = true
        }
        ThreadPoolManager.getExecutor().execute { generateKeyPair(this) }
    }

    private fun generateKeyPair(model: GenerateEncryptionKeyUIModel) {
        // Runs on an executor thread because generating a 4096-bit pair is slow; a null result
        // just clears the loading state and returns.
        val keyPair = CryptoUtils.generateKeyPair(4096)
        if (keyPair == null) {
            model.isLoading = false
            return
        }
        model.uploadKeyPair(keyPair)
    }

    private fun uploadKeyPair(keyPair: KeyPair) {
        if (!isLoading) {
            isLoading = true
        }

        UserKeyUtils.uploadKeyPair(
            keyPair.private,
            keyPair.public,
            password,
            !userInformation.isNeedToGenerateKeyPair
        ) { isSuccess ->
            onKeyPairUploaded(this, keyPair, isSuccess)
        }

    }

    /**
     * Runs in the upload callback; isLoading goes false on both outcomes, and a retry calls
     * uploadKeyPair, which sets it true again.
     */
    private fun onKeyPairUploaded(model: GenerateEncryptionKeyUIModel, keyPair: KeyPair, isSuccess: Boolean) {
        with(model) {
            isLoading = false
            if (isSuccess) {
                // Clearing the flag switches later hints and verifyPassword to the reset path.
                userInformation.isNeedToGenerateKeyPair = false
                activityCallbacks.onResetFinished()
            } else {
                this.postUploadKeyPairError(keyPair)
            }
        }
    }

    /**
     * Example: a password and confirmation both "Secret#9", judged strong enough while nothing is
     * loading, give true; an empty password or any ongoing work gives false.
     */
    fun getValidInput(): Boolean =
        password.isNotEmpty() && password == passwordConfirm && isPasswordStrongEnough && !isLoading

    fun getPasswordHint(): String =
        context.getString(if (userInformation.isNeedToGenerateKeyPair) R.string.hint_generate_encryption_password else R.string.hint_reset_encryption_password)

    fun getConfirmPasswordHint(): String =
        context.getString(if (userInformation.isNeedToGenerateKeyPair) R.string.hint_generate_encryption_password_confirm else R.string.hint_reset_encryption_password_confirm)

    /**
     * Can be written from the executor thread; this works because the activity callbacks are meant
     * for any thread.
     */
    override var isLoading: Boolean
        @Bindable get() = super.isLoading
        set(value) {
            super.isLoading = value

            updateConfirmButton()
            activityCallbacks.setProgress(isLoading)
        }

    override var password: String
        @Bindable get() = super.password
        set(value) {
            super.password = value

            updateConfirmButton()
        }

    override var passwordConfirm: String
        @Bindable get() = super.passwordConfirm
        set(value) {
            super.passwordConfirm = value

            updateConfirmButton()
        }

    fun updateConfirmButton() {
        activityCallbacks.setPositiveButtonEnabled(getValidInput())
    }

    /**
     * Sets loading before the request so that the button is disabled and a second click cannot
     * start a parallel run.
     */
    fun onGenerateClicked() {
        isLoading = true
        ConnectionUtils.getConnectionManager()
            .getAccountConnection()
            .getPasswordHash(::onHashReceived, ::onHashError)
    }
}
