package de.weldetia.zennolin.start.registration.check.password

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin.BR
import de.weldetia.zennolin.R
import de.weldetia.zennolin.globals.bindableWithId

/**
 * State of a registration page that checks the password (`fragment_register_password_check`):
 * the password's error, whether "next" may be pressed and a running check. Registration takes
 * the password on `CreateAccountFragment`, so no screen shows this page yet.
 */
class RegistrationPasswordCheckUIModel : BaseObservable() {
    private var _passwordErrorText: String? = null
    private var _nextButtonEnabled = false
    private var _hasProgress = false

    /** Where the page stands: typing, checking, or the password refused. */
    enum class State { INPUT, CHECKING, INVALID }

    @get:Bindable
    var passwordErrorText: String? by bindableWithId(BR.passwordErrorText, ::_passwordErrorText)

    @get:Bindable
    var nextButtonEnabled: Boolean by bindableWithId(BR.nextButtonEnabled, ::_nextButtonEnabled)

    @get:Bindable
    var hasProgress: Boolean by bindableWithId(BR.hasProgress, ::_hasProgress)

    /** "Next" is pressed once: not while the check runs, nor with an error shown. */
    val nextButtonEnabledWithProgress: Boolean
        @Bindable("nextButtonEnabled", "hasProgress", "passwordErrorText")
        get() = nextButtonEnabled && !hasProgress && passwordErrorText == null

    /** The button's text; none while the check's progress shows in it. */
    val nextButtonText: Int
        @Bindable("hasProgress") get() = if (hasProgress) 0 else R.string.next

    val state: State
        get() = when {
            hasProgress -> State.CHECKING
            passwordErrorText != null -> State.INVALID
            else -> State.INPUT
        }

    // The binding's names of the members above.
    val confirmButtonTextRes: Int get() = nextButtonText
    val isConfirmEnabled: Boolean get() = nextButtonEnabledWithProgress
    val inputLayoutText: String? get() = passwordErrorText
    val isLoading: Boolean get() = hasProgress
}
