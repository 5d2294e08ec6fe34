/*
 * Builds the page that asks for the password reset e-mail or for the validation e-mail again,
 * chosen by the LayoutType in its arguments. createBundle stores the type by its enum name, and
 * onViewCreated turns it back with valueOf. The UI model, the activity-scoped AuthViewModel and a
 * LoginPasswordResetActionHandler are wired together through the binding. The handler is kept so
 * that onDestroyView can stop it, and both layout types share the RESET_PASSWORD_REQUEST spam
 * timer.
 */
package de.weldetia.zennolin.start.login.password_reset

import android.os.Bundle
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.FragmentLoginPasswordResetBinding
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.start.StartActivity
import de.weldetia.zennolin.start.common.view_model.AuthViewModel
import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel
import de.weldetia.zennolin.start.login.models.SpamTimerKey
import de.weldetia.zennolin.start.login.password_reset.models.LoginPasswordResetActionHandler
import de.weldetia.zennolin.start.login.password_reset.models.LoginPasswordResetUIModel

/**
 * Asks the server to send an e-mail to the given address: a link to reset the password, or
 * ([LayoutType.RESENT_EMAIL_VALIDATION]) the validation e-mail again.
 */
class LoginPasswordResetFragment : BaseFragment() {

    /**
     * Chooses the header title here and is handed to the UI model for the rest of the layout.
     */
    enum class LayoutType {
        RESET_PASSWORD,
        RESENT_EMAIL_VALIDATION
    }

    interface HandlerInterface {
        val clickListener: View.OnClickListener
        val editorActionListener: TextView.OnEditorActionListener
        val textWatcher: TextWatcher
        /**
         * Called from onDestroyView before the view is torn down.
         */
        fun stop()
    }

    companion object {
        private const val IDENTIFICATION_KEY = "identification"
        private const val LAYOUT_TYPE_KEY = "layout_type"

        /**
         * The identification fills the page's address field; the type travels as its enum name.
         */
        fun createBundle(identification: String, layoutType: LayoutType): FragmentCreationBundle {
            return FragmentCreationBundle.Builder(LoginPasswordResetFragment::class.java, StartActivity::class.java)
                .putString(IDENTIFICATION_KEY, identification)
                .putString(LAYOUT_TYPE_KEY, layoutType.name)
                .build()
        }
    }

    private lateinit var binding: FragmentLoginPasswordResetBinding
    /**
     * Null until onViewCreated has run; onDestroyView then skips stop.
     */
    private var actionHandler: HandlerInterface? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentLoginPasswordResetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing type falls back to RESET_PASSWORD; a name that is not a constant makes valueOf
        // throw IllegalArgumentException.
        val layoutType = arguments?.getString(LAYOUT_TYPE_KEY)?.let { LayoutType.valueOf(it) } ?: LayoutType.RESET_PASSWORD
        // Both layout types use the same timer key, so sending one of the e-mails also blocks the
        // other for the wait.
        val uiModel = LoginPasswordResetUIModel(
            arguments?.getString(IDENTIFICATION_KEY).orEmpty(),
            layoutType,
            SpamTimerKey.RESET_PASSWORD_REQUEST
        )
        val authViewModel = ViewModelProvider(requireActivity())[AuthViewModel::class.java]
        // Each new view replaces the model held by the activity's AuthViewModel.
        authViewModel.passwordResetUIModel = uiModel
        val handler = LoginPasswordResetActionHandler(activity, authViewModel, uiModel)
        actionHandler = handler
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setHeaderModel(
            LoginHeaderUIModel(
                if (layoutType == LayoutType.RESET_PASSWORD) R.string.login_reset_password_title
                else R.string.login_resend_validation_title
            )
        )
        binding.setUiModel(uiModel)
        binding.setHandler(handler)
        // A timer of an earlier request still running keeps the button off until it ends.
        uiModel.startSpamTimer()
    }

    override fun onDestroyView() {
        actionHandler?.stop()
        super.onDestroyView()
    }
}
