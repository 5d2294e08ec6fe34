package de.weldetia.zennolin.start.registration.companies

import android.view.View

/** The clicks of the registration's companies page. */
interface IRegistrationCompaniesActionHandler {
    val onLoginClick: View.OnClickListener
    val onConfirmClick: View.OnClickListener
    val onShowAllClick: View.OnClickListener
}
