package de.weldetia.zennolin.fragments

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

import de.zennolin.messenger.core.extensions.ui.materialAlertDialogBuilder

/**
 * A dialog with a title, a message and a button over the screen, which is blurred behind it where
 * the system can (Android 12 and later). The texts come in the arguments ([createArgs],
 * [createArgsFromRes]); the button is set on the instance.
 */
class BlurredDialogFragment : DialogFragment() {

    /** The dialog's texts: a message given as text or as a resource, and the title's resource. */
    class Args(private val message: String?, @StringRes private val messageRes: Int, @StringRes private val titleRes: Int) {
        fun getBundle(): Bundle = bundleOf(MESSAGE to message, MESSAGE_RES to messageRes, TITLE_RES to titleRes)
    }

    private var positiveButton: ButtonDescriptionActionPair? = null

    fun setPositiveButton(button: ButtonDescriptionActionPair) {
        positiveButton = button
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val builder = requireContext().materialAlertDialogBuilder()
            .setTitle(args.getInt(TITLE_RES))
            .setMessage(args.getString(MESSAGE) ?: getString(args.getInt(MESSAGE_RES)))
        positiveButton?.let { button -> builder.setPositiveButton(button.description, button.action) }
        val dialog = builder.create()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            dialog.window?.let { window ->
                window.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND)
                window.attributes = window.attributes.apply { blurBehindRadius = BLUR_RADIUS }
            }
        }
        return dialog
    }

    companion object {
        private const val MESSAGE = "message"
        private const val MESSAGE_RES = "message_res"
        private const val TITLE_RES = "title_res"
        private const val BLUR_RADIUS = 24

        fun createArgs(message: String, @StringRes titleRes: Int) = Args(message, 0, titleRes)

        fun createArgsFromRes(@StringRes messageRes: Int, @StringRes titleRes: Int) = Args(null, messageRes, titleRes)
    }
}
