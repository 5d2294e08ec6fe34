package de.weldetia.zennolin.start.registration.check.email

import androidx.databinding.BaseObservable

/**
 * State of the e-mail check page: the errors of both fields, whether "next" may be pressed, a
 * running server check and where the cursor of the confirmation field goes.
 */
class RegistrationEmailCheckUIModel(submitButtonIsEnabled: Boolean) : BaseObservable() {

    var submitButtonIsEnabled: Boolean = submitButtonIsEnabled
        set(value) { field = value; notifyChange() }

    var emailError: String? = null
        set(value) { field = value; notifyChange() }

    var emailConfirmationError: String? = null
        set(value) { field = value; notifyChange() }

    var isLoading: Boolean = false
        set(value) { field = value; notifyChange() }

    /** Where the confirmation field's cursor goes; -1 leaves it. */
    var cursorPosition: Int = -1
        set(value) { field = value; notifyChange() }
}
