package de.weldetia.zennolin.start.registration.check.email

import android.text.TextWatcher
import android.view.View
import android.widget.TextView

/** The listeners the e-mail check page binds to its views. */
interface IRegistrationEmailCheckActionHandler {
    fun getLoginClickListener(): View.OnClickListener
    fun getSubmitClickListener(): View.OnClickListener
    fun getEditorActionListener(): TextView.OnEditorActionListener
    fun getPasteTextWatcher(): TextWatcher
    fun getEmailTextWatcher(): TextWatcher
}
