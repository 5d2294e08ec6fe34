package de.weldetia.zennolin.start.login.another_device.new_device

import android.content.Context
import android.view.View

import de.weldetia.zennolin.R
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.start.StartActivity
import de.weldetia.zennolin.start.login.LoginButtonFragment
import de.weldetia.zennolin.utils.ServerErrorUtils
import de.weldetia.zennolin_api.model.connection.Error

/**
 * The login by approval from another device failed: shows the server's error and leads back to
 * the login page before it.
 */
class AnotherDeviceErrorFragment : LoginButtonFragment() {

    override val actionHandler: ActionHandler by lazy { ActionHandler() }

    override var titleRes: Int = R.string.login_another_device_error_title

    override val buttonTextRes: Int = R.string.login_back_to_login

    override val description: String?
        get() = arguments?.getString(ERROR_TEXT_KEY)

    inner class ActionHandler : LoginButtonFragment.ActionHandler {
        override val clickListener: View.OnClickListener = View.OnClickListener {
            parentFragmentManager.popBackStack()
        }
    }

    override fun onViewCreated(view: View, context: Context) {
        super.onViewCreated(view, context)
        updateViews()
    }

    companion object {
        private const val ERROR_TEXT_KEY = "error_text"

        /** The error's text is translated here, with [context], and handed on in the bundle. */
        fun createBundle(error: Error, context: Context): FragmentCreationBundle {
            return FragmentCreationBundle.Builder(AnotherDeviceErrorFragment::class.java, StartActivity::class.java)
                .putString(ERROR_TEXT_KEY, ServerErrorUtils.getTranslatedError(error, context))
                .build()
        }
    }
}
