package de.zennolin.messenger.core.ui.components

import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.os.bundleOf
import androidx.core.widget.doAfterTextChanged
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import de.weldetia.zennolin.R
import de.zennolin.messenger.core.extensions.ui.createMaterialAlertDialogBuilder
import de.zennolin.messenger.core.extensions.ui.positiveButton

/**
 * A dialog that asks for one line of text. Its settings travel in the arguments, so a recreated
 * dialog shows the same; the confirm listener does not, and callers set it again after recreation
 * (found by the tag they showed it with).
 *
 * The positive button hands the typed text to the confirm listener; with autoDismiss the dialog
 * then closes, otherwise it stays open for the caller's [setError], [setLoading] or [dismiss].
 * With inputRequired the positive button is enabled only while the text is not blank.
 */
class SCTextInputDialog : AppCompatDialogFragment() {

    class Builder(
        private var title: String? = null,
        private var hint: String? = null,
        private var startText: String? = null,
        private var autoSelect: Boolean = false,
        private var inputRequired: Boolean = false,
        private var autoDismiss: Boolean = true,
        private var cancelable: Boolean = true,
        private var positiveText: String? = null,
        private var negativeText: String? = null,
        private var inputType: Int = InputType.TYPE_CLASS_TEXT,
        private var passwordInput: Boolean = false,
        private var neutralText: String? = null
    ) {
        fun setTitle(title: String?) = apply { this.title = title }
        fun setHint(hint: String?) = apply { this.hint = hint }
        fun setInputType(inputType: Int) = apply { this.inputType = inputType }
        fun setPasswordInput(passwordInput: Boolean) = apply { this.passwordInput = passwordInput }
        fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }
        fun setPositiveButtonText(text: String?) = apply { positiveText = text }
        fun setNegativeButtonText(text: String?) = apply { negativeText = text }
        fun setNeutralButtonText(text: String?) = apply { neutralText = text }

        fun build() = SCTextInputDialog().apply {
            arguments = bundleOf(
                TITLE to title, HINT to hint, START_TEXT to startText, AUTO_SELECT to autoSelect,
                INPUT_REQUIRED to inputRequired, AUTO_DISMISS to autoDismiss,
                POSITIVE to positiveText, NEGATIVE to negativeText, NEUTRAL to neutralText,
                INPUT_TYPE to if (passwordInput) inputType or InputType.TYPE_TEXT_VARIATION_PASSWORD else inputType
            )
            isCancelable = cancelable
        }
    }

    private var onConfirm: ((SCTextInputDialog, String) -> Unit)? = null
    private lateinit var inputLayout: TextInputLayout
    private lateinit var input: TextInputEditText
    private lateinit var progress: ProgressBar

    /** The text typed so far. */
    val inputText: String get() = input.text?.toString().orEmpty()

    fun setOnConfirmListener(listener: (SCTextInputDialog, String) -> Unit) {
        onConfirm = listener
    }

    private var onNeutral: ((SCTextInputDialog) -> Unit)? = null

    /** The neutral button (shown where the builder gave its text) hands the dialog to [listener]. */
    fun setOnNeutralListener(listener: (SCTextInputDialog) -> Unit) {
        onNeutral = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_sc_text_input, null)
        inputLayout = view.findViewById(R.id.sc_text_input_layout)
        input = view.findViewById(R.id.sc_text_input)
        progress = view.findViewById(R.id.sc_text_input_progress)
        inputLayout.hint = args.getString(HINT)
        input.inputType = args.getInt(INPUT_TYPE)
        if (savedInstanceState == null) {
            input.setText(args.getString(START_TEXT))
            if (args.getBoolean(AUTO_SELECT)) input.selectAll()
        }
        val dialog = requireContext().createMaterialAlertDialogBuilder()
            .setTitle(args.getString(TITLE))
            .setView(view)
            .setPositiveButton(args.getString(POSITIVE) ?: getString(R.string.ok), null)
            .setNegativeButton(args.getString(NEGATIVE) ?: getString(android.R.string.cancel), null)
            .apply { args.getString(NEUTRAL)?.let { setNeutralButton(it) { _, _ -> onNeutral?.invoke(this@SCTextInputDialog) } } }
            .create()
        dialog.setOnShowListener {
            // Set here instead of through the builder, so that a click doesn't close the dialog
            // before the listener has had its say.
            dialog.positiveButton().setOnClickListener { confirm() }
            updatePositiveButton()
        }
        input.doAfterTextChanged {
            setError(null)
            updatePositiveButton()
        }
        return dialog
    }

    private fun confirm() {
        onConfirm?.invoke(this, inputText)
        if (requireArguments().getBoolean(AUTO_DISMISS)) dismiss()
    }

    private fun updatePositiveButton() {
        val button = (dialog as? AlertDialog)?.positiveButton() ?: return
        button.isEnabled = progress.visibility != View.VISIBLE &&
            (!requireArguments().getBoolean(INPUT_REQUIRED) || inputText.isNotBlank())
    }

    /** Shows [message] under the input field; null clears it. */
    fun setError(message: String?) {
        inputLayout.error = message
    }

    /** While loading, a progress bar shows and the field and the positive button are disabled. */
    fun setLoading(loading: Boolean) {
        progress.visibility = if (loading) View.VISIBLE else View.INVISIBLE
        input.isEnabled = !loading
        updatePositiveButton()
    }

    /** The view under which errors show, e.g. to anchor a snackbar. */
    fun getErrorView(): View = inputLayout

    private companion object {
        const val TITLE = "title"
        const val HINT = "hint"
        const val START_TEXT = "start_text"
        const val AUTO_SELECT = "auto_select"
        const val INPUT_REQUIRED = "input_required"
        const val AUTO_DISMISS = "auto_dismiss"
        const val POSITIVE = "positive"
        const val NEGATIVE = "negative"
        const val NEUTRAL = "neutral"
        const val INPUT_TYPE = "input_type"
    }
}
