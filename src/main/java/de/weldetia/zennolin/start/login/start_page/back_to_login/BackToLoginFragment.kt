/*
 * Shows a success screen after account creation, with one button that leads back to the login
 * start page. The fragment supplies its title, description and button text to LoginButtonFragment,
 * and the nested ActionHandler provides the click listener that swaps in LoginStartFragment.
 */
package de.weldetia.zennolin.start.login.start_page.back_to_login

import android.content.Context
import android.view.View

import de.weldetia.zennolin.R
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.start.StartActivity
import de.weldetia.zennolin.start.login.LoginButtonFragment
import de.weldetia.zennolin.start.login.start_page.LoginStartFragment

/**
 * Fragment to inform the user that the registration was successful and to lead back to LoginStartFragment.
 */
class BackToLoginFragment : LoginButtonFragment() {

    /**
     * Created lazily on first access, because the inner handler calls this fragment's
     * replaceFragment.
     */
    override val actionHandler: ActionHandler by lazy { ActionHandler() }

    override var titleRes: Int = R.string.registration_create_account_success_title
    /**
     * This screen has no error text, so the call does nothing.
     */
    override fun setErrorText(value: String?) {}
    override val buttonTextRes: Int = R.string.back_to_login

    override val description: String?
        get() = getString(R.string.registration_create_account_success_description)


    inner class ActionHandler : LoginButtonFragment.ActionHandler {
        override val clickListener: View.OnClickListener = View.OnClickListener {
            replaceFragment(LoginStartFragment.createBundle(), false)
        }
    }

    override fun onViewCreated(view: View, context: Context) {
        super.onViewCreated(view, context)

        // Runs only after super.onViewCreated, so the base view setup is done first.
        updateViews()
    }

    companion object {

        fun createBundle(): FragmentCreationBundle {
            // The fragment is hosted by StartActivity and needs no arguments.
            return FragmentCreationBundle.Builder(BackToLoginFragment::class.java, StartActivity::class.java)
                .build()
        }
    }

}
