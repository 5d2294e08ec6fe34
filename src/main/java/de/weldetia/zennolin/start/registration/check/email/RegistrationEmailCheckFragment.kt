/*
 * Runs the registration step that collects an email address and its confirmation, checks them
 * locally and then asks the registration view model whether the flow may continue. The fragment
 * lazily builds a UI model, a header model and an action handler from companion-object factories.
 * In onViewCreated it hands these, with the shared registration view model, to the data-binding
 * layout. Text watchers on the two fields clear errors and recompute whether submit is enabled,
 * and the confirmation watcher also tries to tell typing apart from pasting. Submitting runs
 * validation, then observes checkEmail and routes a true result to the accepted handler and a
 * false one to the rejected handler.
 */
package de.weldetia.zennolin.start.registration.check.email

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.FragmentRegisterEmailCheckBinding
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.start.StartActivity
import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel
import de.weldetia.zennolin.start.login.start_page.LoginStartFragment
import de.weldetia.zennolin.start.registration.BaseRegistrationFragment
import de.weldetia.zennolin.utils.ServerErrorUtils
import de.zennolin.messenger.core.extensions.toHtmlSpanned
import de.zennolin.messenger.core.extensions.ui.createTextWatcher

class RegistrationEmailCheckFragment : BaseRegistrationFragment() {

    companion object {
        /**
         * Argument key written by createBundle and read by readArguments; if the two disagree, the
         * flag falls back to false.
         */
        private const val PRE_DEFINED_USER_KEY = "pre_defined_user"

        /**
         * Builds the arguments for opening this step inside StartActivity; the boolean reaches
         * preDefinedUser through readArguments.
         */
        fun createBundle(isPreDefinedUser: Boolean): FragmentCreationBundle {
            return FragmentCreationBundle.Builder(
                RegistrationEmailCheckFragment::class.java,
                StartActivity::class.java
            ).putBoolean(PRE_DEFINED_USER_KEY, isPreDefinedUser).build()
        }

        /**
         * Submit starts enabled only when both view-model fields already hold non-blank text, for
         * example when the step is shown again with values still kept.
         */
        private fun buildModel(fragment: RegistrationEmailCheckFragment): RegistrationEmailCheckUIModel {
            return RegistrationEmailCheckUIModel(
                submitButtonIsEnabled = !fragment.registrationViewModel.email.isBlank() && !fragment.registrationViewModel.emailConfirmation.isBlank()
            )
        }

        private fun buildHeaderModel(fragment: RegistrationEmailCheckFragment): LoginHeaderUIModel {
            val registrationCond = fragment.registrationViewModel.registrationDataBundle

            // Chooses the description by whether an inviter exists; stays null when there is no
            // registration data bundle.
            val descriptionId: Int? = registrationCond?.let {
                if (it.isWithoutInviter) {
                    R.string.registration_email_check_description_no_inviter
                } else {
                    R.string.registration_email_check_description_with_inviter
                }
            }

            val name: String? = registrationCond?.let { it.firstName + " " + it.lastName }
            val previewName: String? = registrationCond?.companyName

            // descriptionId is non-null exactly when registrationCond is non-null, so the !! below
            // cannot fail in the else branch; the full name and company name fill the format
            // string and the result is parsed as HTML.
            val description = if (registrationCond == null) {
                null
            } else {
                fragment.getString(descriptionId!!, name, previewName).toHtmlSpanned()
            }

            return LoginHeaderUIModel(
                titleRes = R.string.registration_email_check_title,
                subTitle = description
            )
        }

        /**
         * The handler keeps the fragment reference, and its listeners and watchers are created
         * once, so every getter hands the binding the same instances.
         */
        private fun createActionHandler(fragment: RegistrationEmailCheckFragment) =
            object : IRegistrationEmailCheckActionHandler {
                private val submitClickListener = View.OnClickListener { onSubmitClicked(it) }
                private val loginClickListener = View.OnClickListener { onLoginClicked(it) }

                private val emailTextWatcher = createTextWatcher(
                    afterTextChanged = { onEmailTextAfter(it) },
                    onTextChanged = { sequence, start, count, after ->
                        onEmailTextChanged(
                            sequence,
                            start,
                            count,
                            after
                        )
                    }
                )

                private val pasteTextWatcher = createTextWatcher(
                    afterTextChanged = { onPasteTextAfter(it) },
                    onTextChanged = { sequence, start, count, after ->
                        onPasteTextChanged(
                            sequence,
                            start,
                            count,
                            after
                        )
                    }
                )

                private val editorActionListener = TextView.OnEditorActionListener { view, actionId, event ->
                    handleEditorAction(view, actionId, event)
                }

                // The keyboard's Done action behaves like a submit click only while submit is
                // enabled; returning false otherwise leaves the event to default editor handling.
                private fun handleEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                    if (actionId == EditorInfo.IME_ACTION_DONE && fragment.uiModel.submitButtonIsEnabled) {
                        getSubmitClickListener().onClick(v)
                        return true
                    }
                    return false
                }
                // Confirmation value captured when a paste is detected, written back in
                // onPasteTextAfter.
                private var pendingEmail: String = ""

                // Classifies the change by comparing the new text length with emailConfirmation in
                // the view model.
                private fun onPasteTextChanged(
                    sequence: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    sequence ?: return

                    // With a stored length of 10, a new length of 11 or 9 counts as one typed or
                    // deleted character and clears the error; 15 counts as a paste unless after is
                    // 2 and the text contains ". ".
                    if (sequence.length == fragment.registrationViewModel.emailConfirmation.length + 1 || sequence.length == fragment.registrationViewModel.emailConfirmation.length - 1) {
                        //user has entered a letter, no paste happened
                        fragment.uiModel.emailConfirmationError = null
                    } else if (sequence.length > fragment.registrationViewModel.emailConfirmation.length + 1 && !(after == 2 && sequence.contains(". "))) {
                        //paste happened, and the length of pasted string does not match the update of editText field
                        fragment.uiModel.emailConfirmationError = fragment.getString(R.string.error_email_pasted)
                        // Stores the view-model value as it is at detection time, so
                        // onPasteTextAfter puts that value back.
                        pendingEmail = fragment.registrationViewModel.emailConfirmation
                    } else if (sequence.length < (count - 1)) {
                        //deletion happened
                        fragment.uiModel.cursorPosition = sequence.length
                    }
                }

                // The paste case is recognised by comparing the shown error with the resource
                // text, so any other error leaves the confirmation alone; submit enablement is
                // then recomputed with the same rule as buildModel.
                private fun onPasteTextAfter(it: Editable?) {
                    //set pasted email that was temporary canceled
                    if (fragment.uiModel.emailConfirmationError == fragment.getString(R.string.error_email_pasted)) {
                        fragment.registrationViewModel.emailConfirmation = pendingEmail
                    }

                    fragment.uiModel.submitButtonIsEnabled =
                        !fragment.registrationViewModel.email.isBlank() &&
                                !fragment.registrationViewModel.emailConfirmation.isBlank()
                }

                private fun onEmailTextChanged(
                    sequence: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    // Any edit of the first address clears both errors, since a mismatch error on
                    // the confirmation depends on this field too.
                    fragment.uiModel.emailError = null
                    fragment.uiModel.emailConfirmationError = null
                }

                private fun onEmailTextAfter(it: Editable?) {
                    fragment.uiModel.submitButtonIsEnabled =
                        !fragment.registrationViewModel.email.isBlank() &&
                                !fragment.registrationViewModel.emailConfirmation.isBlank()
                }

                override fun getLoginClickListener(): View.OnClickListener =
                    loginClickListener

                override fun getSubmitClickListener(): View.OnClickListener =
                    submitClickListener

                override fun getEditorActionListener(): TextView.OnEditorActionListener {
                    return editorActionListener
                }

                override fun getPasteTextWatcher(): TextWatcher {
                    return pasteTextWatcher
                }

                override fun getEmailTextWatcher(): TextWatcher {
                    return emailTextWatcher
                }

                private fun onLoginClicked(view: View) {
                    fragment.openFragment(LoginStartFragment.createBundle())
                }

                // Both errors are assigned before any return so both fields can show a message at
                // once; a confirmation error returns immediately, an email error alone returns
                // below, and only when both are null does the server check start.
                private fun onSubmitClicked(view: View) {
                    val errorPair = fragment.registrationViewModel.validateEmails()

                    // error code 99: the field is empty
                    errorPair.first?.let {
                        // Code 99 maps to a local message; every other code is turned into text by
                        // ServerErrorUtils.
                        fragment.uiModel.emailError =
                            when (it.code) {
                                99 -> fragment.getString(R.string.field_cannot_be_empty)
                                else -> ServerErrorUtils.getErrorMessage(it)
                            }
                    }

                    // error code 123: the two addresses differ
                    errorPair.second?.let {
                        fragment.uiModel.emailConfirmationError =
                            when (it.code) {
                                99 -> fragment.getString(R.string.field_cannot_be_empty)
                                123 -> fragment.getString(R.string.error_email_not_equal)
                                else -> ServerErrorUtils.getErrorMessage(it)
                            }
                        return
                    }

                    if (errorPair.first != null) {
                        return
                    }

                    // Observing with viewLifecycleOwner ties the observer to the view; each submit
                    // click calls checkEmail again and adds a new observer.
                    fragment.registrationViewModel.checkEmail().observe(fragment.viewLifecycleOwner) { onRegistrationResult(it) }
                }

                // Loading sets the loading flag and any other state clears it; an error or null
                // data shows the error, true goes to the accepted handler with preDefinedUser, and
                // false goes to the rejected handler.
                private fun onRegistrationResult(resource: Resource<Boolean?>) {
                    when {
                        resource.isLoading() -> {
                            fragment.uiModel.isLoading = true
                        }
                        else -> {
                            fragment.uiModel.isLoading = false
                            val nextStepPermission = resource.data
                            if (resource.isError() || nextStepPermission == null) {
                                resource.showError(fragment.safeContext)
                            } else {
                                if (nextStepPermission) {
                                    fragment.registrationViewModel.handleEmailAccepted(fragment, fragment.preDefinedUser)
                                } else {
                                    fragment.registrationViewModel.handleEmailRejected(fragment)
                                }
                            }
                        }
                    }
                }
            }
    }

    /**
     * Position of this step reported to the registration base class.
     */
    override val stepNumber: Int = 2

    /**
     * Built on first access; buildHeaderModel calls getString, so the header must not be read
     * before the fragment has a context.
     */
    private val uiModel: RegistrationEmailCheckUIModel by lazy { buildModel(this) }
    val actionHandler: IRegistrationEmailCheckActionHandler by lazy { createActionHandler(this) }
    private val headerUIModel: LoginHeaderUIModel by lazy { buildHeaderModel(this) }

    /**
     * Defaults to false and is only changed in readArguments.
     */
    private var preDefinedUser = false

    override fun getHeaderModel(): LoginHeaderUIModel {
        return headerUIModel
    }

    override fun readArguments(arguments: Bundle) {
        super.readArguments(arguments)
        // A missing key yields false, matching the field's default.
        preDefinedUser = arguments.getBoolean(PRE_DEFINED_USER_KEY, false)
    }

    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentRegisterEmailCheckBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        this.binding = FragmentRegisterEmailCheckBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The layout reads the view model and UI model through binding expressions, so all five values
     * are set here before the views show any data.
     */
    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)

        // Gives the binding a lifecycle owner so LiveData used in the layout can update the views.
        binding.setLifecycleOwner(this)
        binding.setActionHandler(actionHandler)
        binding.setViewModel(registrationViewModel)
        binding.setUiModel(uiModel)
        binding.setHeaderModel(getHeaderModel())
    }
}
