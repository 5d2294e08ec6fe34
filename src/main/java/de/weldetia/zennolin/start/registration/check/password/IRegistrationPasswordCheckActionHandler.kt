package de.weldetia.zennolin.start.registration.check.password

import android.text.TextWatcher
import android.view.View
import android.widget.TextView

/** The listeners the password check page (`fragment_register_password_check`) binds to its views. */
interface IRegistrationPasswordCheckActionHandler {
    val textWatcher: TextWatcher?
    val imeActionListener: TextView.OnEditorActionListener?
    val confirmAction: View.OnClickListener?
    val loginInsteadAction: View.OnClickListener?
    val showMoreAction: View.OnClickListener?
}
