/*
 * Declares the listeners bound by fragment_login_main; deviceClickListener is nullable in the
 * type, though LoginMainActionHandler always provides one.
 */
package de.weldetia.zennolin.start.login.main_page.models

import android.text.TextWatcher
import android.view.View
import android.widget.TextView

/**
 * Listeners that fragment_login_main binds to its buttons and password field.
 */
interface LoginMainActionHandlerInterface {
    val passwordClickListener: View.OnClickListener
    val emailClickListener: View.OnClickListener
    val deviceClickListener: View.OnClickListener?
    val oauthClickListener: View.OnClickListener
    val resetPasswordClickListener: View.OnClickListener
    val passwordEditorActionListener: TextView.OnEditorActionListener
    val passwordTextWatcher: TextWatcher
}
