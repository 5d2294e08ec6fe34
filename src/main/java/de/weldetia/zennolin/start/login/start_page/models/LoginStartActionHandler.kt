/*
 * Wires the login start screen's email field and buttons to authentication and navigation. Each
 * listener writes state into the shared LoginStartUIModel, which the view binds to. Typing enables
 * Next and clears the error. Next, or the keyboard's Next action, turns on progress and asks the
 * view model for the email's login methods. It then shows an error or opens the main login screen
 * with those methods. The Register button opens the registration key check, and the QR button
 * opens a QR code bottom sheet.
 */
package de.weldetia.zennolin.start.login.start_page.models

import android.content.Intent
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.ViewModelProvider

import de.weldetia.zennolin.R
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment
import de.weldetia.zennolin.interfaces.activity.BaseActivityInterface
import de.weldetia.zennolin.start.common.view_model.AuthViewModelInterface
import de.weldetia.zennolin.start.login.models.LoginViewModel
import de.weldetia.zennolin.start.login.start_page.QRCodeBottomSheetDialog
import de.weldetia.zennolin.utils.ui.NavigationUtils
import de.weldetia.zennolin.utils.ui.NavigationUtilsInterface
import de.heinkingmedia.zennolin.stashlog.logIfNull
import de.zennolin.messenger.core.extensions.isTrue
import de.zennolin.messenger.core.extensions.ui.createTextWatcher
import de.zennolin.messenger.core.extensions.ui.hideKeyboardFromFragment

class LoginStartActionHandler(
    private val fragment: BaseFragment,
    val viewModel: AuthViewModelInterface,
    private val model: LoginStartUIModel,
    private val registrationLauncher: ActivityResultLauncher<Intent>? = null,
    private val activity: BaseActivityInterface? = fragment.activity as? BaseActivityInterface,
    private val navigationUtils: NavigationUtilsInterface = NavigationUtils
) : LoginStartActionHandlerInterface {

    override val nextClickListener: View.OnClickListener = View.OnClickListener {
        model.hasProgress = true

        // The email comes from the activity-scoped LoginViewModel, not from the text field; with
        // no activity attached an empty string is sent.
        val email = fragment.activity?.let { ViewModelProvider(it).get(LoginViewModel::class.java).email } ?: ""
        // The observer is tied to the view lifecycle, so results stop arriving once the view is
        // destroyed; each click starts its own fetch and observer.
        viewModel.fetchLoginMethods(email, null).observe(fragment.viewLifecycleOwner) {
            if (it.isLoading)
                // Loading states are skipped, so progress stays on until an error or data result
                // arrives.
                return@observe

            if (it.isError) {
                val message = it.message
                fragment.context?.let { context ->
                    // an invalid e-mail format gets a localized message
                    model.emailErrorText = if (message == "email is not in a valid format") {
                        context.getString(R.string.login_error_email)
                    } else it.errorText(context)
                }
                // Next stays disabled after an error until the text changes again, because the
                // text watcher re-enables it.
                model.nextButtonEnabled = false
            } else {
                // Only a result with login methods leads on; none leaves the user here with
                // progress cleared.
                val availableLoginMethods = it.data()
                if (availableLoginMethods != null) {
                    fragment.hideKeyboardFromFragment()
                    navigationUtils.openLoginMain(fragment, availableLoginMethods.toList())
                }
            }
            // Reached after both errors and data results, so progress is cleared in either case.
            model.hasProgress = false
        }
    }

    override val textWatcher: TextWatcher = createTextWatcher(
        onTextChanged = { text, _, _, _ ->
            model.nextButtonEnabled = (text?.isNotBlank()).isTrue()
            model.emailErrorText = null
        }
    )

    override val qrClickListener: View.OnClickListener = View.OnClickListener {
        QRCodeBottomSheetDialog
            .newInstance()
            .show(fragment.childFragmentManager, QRCodeBottomSheetDialog::class.java.name)
    }

    override val registerClickListener: View.OnClickListener = View.OnClickListener {
        // logs and aborts if there is no activity
        if (activity.logIfNull(LoginStartActionHandler::class.java.simpleName, "activity"))
            return@OnClickListener

        // With a launcher, registration starts for a result from the clicked view's context;
        // without one it is opened through the activity.
        registrationLauncher?.let { launcher ->
            navigationUtils.launchRegistrationKeyCheck(it.context, launcher, null)
        } ?: navigationUtils.openRegistrationKeyCheck(activity, null)
    }

    override val editorActionListener: TextView.OnEditorActionListener =
        TextView.OnEditorActionListener { v: TextView?, actionId: Int, _: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                // Matches isSubmitEnabled, so the keyboard cannot start a second fetch while one
                // is running.
                if (model.nextButtonEnabled && !model.hasProgress)
                    nextClickListener.onClick(v)
                // Reports the Next action as handled even when nothing was started; other actions
                // return false and keep their default handling.
                return@OnEditorActionListener true
            }
            false
        }
}
