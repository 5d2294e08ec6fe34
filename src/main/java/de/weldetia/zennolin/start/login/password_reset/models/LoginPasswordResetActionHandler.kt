/*
 * Handles the submit action of the password-reset screen. The click listener validates the entered
 * address, then either checks that the address exists or requests a reset email, depending on the
 * model's layout type, and shows a confirmation dialog on success. The editor-action listener
 * sends IME send or Enter to that same click listener while submit is enabled. The text watcher
 * clears the error on every edit. All state lives in the shared UI model, and stop() stops that
 * model's spam timer.
 */
package de.weldetia.zennolin.start.login.password_reset.models

import android.app.Activity
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import de.weldetia.zennolin.R
import de.weldetia.zennolin.start.common.view_model.AuthViewModelInterface
import de.weldetia.zennolin.start.login.models.SpamTimerCache
import de.weldetia.zennolin.start.login.models.SpamTimerKey
import de.weldetia.zennolin.start.login.models.defaultSpamTimeout
import de.weldetia.zennolin.start.login.password_reset.LoginPasswordResetFragment
import de.weldetia.zennolin.utils.InputValidationUtils
import de.heinkingmedia.zennolin.stashlog.logError
import de.zennolin.messenger.core.extensions.isTrue
import de.zennolin.messenger.core.extensions.observeResource
import de.zennolin.messenger.core.extensions.toHtmlSpanned
import de.zennolin.messenger.core.extensions.ui.createTextWatcher
import de.zennolin.messenger.core.extensions.ui.hideKeyboardFromActivity
import de.zennolin.messenger.core.extensions.ui.materialAlertDialogBuilder

class LoginPasswordResetActionHandler(
    private val activity: Activity?,
    private val viewModel: AuthViewModelInterface,
    private val model: LoginPasswordResetUIModel
) : LoginPasswordResetFragment.HandlerInterface {
    /**
     * Validation runs before the activity null check, so an invalid address still shows an error
     * when no activity is present. With no activity, a valid click ends after clearing the error
     * and before loading is set.
     */
    override val clickListener = View.OnClickListener { view ->
        val emailAddress = model.getEmailAddress()

        if (!InputValidationUtils.isValidEmail(emailAddress)) {
            model.setErrorText(view.context.getString(R.string.login_error_email))
            return@OnClickListener
        } else {
            // Clears an earlier error once the address passes validation.
            model.setErrorText("")
        }

        val safeActivity = activity ?: return@OnClickListener
        // Loading is set before either request. The existence-check branch updates it from every
        // emitted result, while the reset branch leaves it to showSuccessDialog.
        model.setLoading(true)

        if (model.getLayoutType() == LoginPasswordResetFragment.LayoutType.RESENT_EMAIL_VALIDATION) {
            // The dialog appears only when the result succeeded and its data is true. A successful
            // result carrying false goes to showError, the same as an error result.
            viewModel.checkEmailExists(emailAddress).observeResource { result ->
                model.setLoading(result.isLoading())
                if (result.isSuccess()) {
                    if (result.data.isTrue()) {
                        showSuccessDialog(safeActivity)
                    } else {
                        result.showError(safeActivity)
                    }
                } else if (result.isError()) {
                    result.showError(safeActivity)
                }
            }
        } else if (model.getLayoutType() == LoginPasswordResetFragment.LayoutType.RESET_PASSWORD) {
            // The timeout is stored under the reset-request key and the model's timer is started
            // before the request is made, so the throttle applies whatever the request returns.
            SpamTimerCache.put(SpamTimerKey.RESET_PASSWORD_REQUEST.getKey(), defaultSpamTimeout())
            model.startSpamTimer()

            viewModel.requestPasswordReset(emailAddress).observeResource { result ->
                if (result.isLoading()) return@observeResource
                showSuccessDialog(safeActivity)
            }
        } else {
            logError("Unknown layout type, can't handle button event.")
        }
    }

    private fun showSuccessDialog(activity: Activity) {
        // Clears loading here because the reset branch never updates it from its results.
        model.setLoading(false)

        activity.hideKeyboardFromActivity()

        activity.materialAlertDialogBuilder()
            .setMessage(activity.getString(R.string.login_email_sent_success, model.getEmailAddress()).toHtmlSpanned())
            .setTitle(R.string.login_email_sent_title)
            .setPositiveButton(R.string.close, null)
            .setNegativeButton(R.string.login_back_to_login) { _, _ -> activity.onBackPressed() }
            .setOnDismissListener {
                // Dismissing the dialog clears the input and sets requestAlreadySent, which
                // switches the button text to the request-again string.
                model.setInputText("")
                model.requestAlreadySent = true
            }
            .show()
    }

    override val editorActionListener: TextView.OnEditorActionListener =
        TextView.OnEditorActionListener { view, actionId, keyEvent ->
            if (model.isSubmitEnabled() && (actionId == EditorInfo.IME_ACTION_SEND || keyEvent?.keyCode == KeyEvent.KEYCODE_ENTER)) {
                // Returning true consumes the action. Returning false lets default handling run
                // when submit is disabled or another action arrives.
                clickListener.onClick(view)
                return@OnEditorActionListener true
            } else {
                return@OnEditorActionListener false
            }
        }

    override val textWatcher: TextWatcher = createTextWatcher(onTextChanged = { _, _, _, _ -> model.setErrorText("") })

    override fun stop() {
        // Stops only the model's timer; the timeout already stored in SpamTimerCache stays in
        // place.
        model.stopSpamTimer()
    }
}
