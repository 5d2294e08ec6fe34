/*
 * UI model for the password-reset screen. It extends the email UI model with a layout type and a
 * bindable flag recording that a request was sent. The button text is derived from the loading
 * state, the layout type and that flag, and it is declared dependent on "requestAlreadySent" and
 * "loading" so data binding refreshes it when either changes.
 */
package de.weldetia.zennolin.start.login.password_reset.models

import androidx.databinding.Bindable
import de.weldetia.zennolin.R
import de.weldetia.zennolin.globals.delegatedBindable
import de.weldetia.zennolin.start.login.models.LoginEmailUIModel
import de.weldetia.zennolin.start.login.models.SpamTimerKey
import de.weldetia.zennolin.start.login.password_reset.LoginPasswordResetFragment
import de.zennolin.messenger.core.extensions.unsetInt

class LoginPasswordResetUIModel(
    emailAddress: String,
    layoutType: LoginPasswordResetFragment.LayoutType = LoginPasswordResetFragment.LayoutType.RESET_PASSWORD,
    timerKey: SpamTimerKey
) : LoginEmailUIModel(emailAddress, timerKey = timerKey) {

    /**
     * Backing field that delegatedBindable reads and writes for requestAlreadySent.
     */
    private var _requestAlreadySent: Boolean = false

    /**
     * Not bindable, so setLayoutType alone does not refresh requestButtonText.
     */
    private var layoutType: LoginPasswordResetFragment.LayoutType = layoutType

    fun getLayoutType(): LoginPasswordResetFragment.LayoutType {
        return layoutType
    }

    fun setLayoutType(layoutType: LoginPasswordResetFragment.LayoutType) {
        this.layoutType = layoutType
    }

    @get:Bindable
    var requestAlreadySent: Boolean by delegatedBindable(::_requestAlreadySent)

    @get:Bindable("requestAlreadySent", "loading")
    val requestButtonText: Int
        get() = if (isLoading()) {
            // While loading, returns unsetInt() rather than a string resource.
            unsetInt()
        } else {
            // The resent-validation layout always shows the request-again text. The reset layout
            // shows it only after the handler's dialog dismissal sets requestAlreadySent.
            if (layoutType == LoginPasswordResetFragment.LayoutType.RESENT_EMAIL_VALIDATION || requestAlreadySent) {
                R.string.login_request_email_again
            } else {
                R.string.login_request_pw_reset_email
            }
        }
}
