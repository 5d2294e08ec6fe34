package de.weldetia.zennolin.start.login.start_page.models

import android.text.TextWatcher
import android.view.View
import android.widget.TextView

/**
 * The handlers the login start page binds to its views.
 */
interface LoginStartActionHandlerInterface {
    val nextClickListener: View.OnClickListener
    val textWatcher: TextWatcher
    val qrClickListener: View.OnClickListener
    val registerClickListener: View.OnClickListener
    val editorActionListener: TextView.OnEditorActionListener
}
