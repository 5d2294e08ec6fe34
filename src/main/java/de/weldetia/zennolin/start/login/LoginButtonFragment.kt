/*
 * Shows a one-button page through FragmentLoginButtonBinding. onCreateView inflates the layout and
 * keeps the binding. onViewCreated sets the subclass's click listener on the button, and
 * updateViews copies the title, description, error and button text into the views. onViewCreated
 * does not call updateViews, so a subclass calls it once the view exists, as
 * AnotherDeviceErrorFragment does.
 */
package de.weldetia.zennolin.start.login

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import de.weldetia.zennolin.databinding.FragmentLoginButtonBinding
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment
import de.weldetia.zennolin.model.FragmentCreationBundle

/**
 * A login page with a title, a description, an error text and one button; subclasses give the
 * texts and what the button does.
 */
abstract class LoginButtonFragment : BaseFragment() {

    interface ActionHandler {
        val clickListener: View.OnClickListener
    }

    abstract val actionHandler: ActionHandler

    @get:StringRes
    abstract var titleRes: Int

    @get:StringRes
    abstract val buttonTextRes: Int

    /**
     * Null hides the description view in updateViews; any other value shows it.
     */
    open val description: String? = null

    private var errorText: String? = null

    private var binding: FragmentLoginButtonBinding? = null

    /**
     * Stores the text and then redraws. Before the view exists, only the text is kept, and it
     * appears on the next updateViews.
     */
    open fun setErrorText(value: String?) {
        errorText = value
        updateViews()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FragmentLoginButtonBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Passes the view's context to the overload, so subclasses hook in without handling the
        // saved state.
        onViewCreated(view, view.context)
    }

    open fun onViewCreated(view: View, context: Context) {
        // The listener is read once here, so later changes to actionHandler do not reach the
        // button.
        binding?.button?.setOnClickListener(actionHandler.clickListener)
    }

    /** Shows the current title, description, error and button text. */
    fun updateViews() {
        // Returns before onCreateView, so calling this early has no effect.
        val binding = binding ?: return
        binding.title.setText(titleRes)
        binding.description.text = description
        binding.description.visibility = if (description == null) View.GONE else View.VISIBLE
        binding.errorText.text = errorText
        binding.errorText.visibility = if (errorText == null) View.GONE else View.VISIBLE
        binding.button.setText(buttonTextRes)
    }

    /** Replaces this page by [bundle]'s. */
    fun replaceFragment(bundle: FragmentCreationBundle, addToBackStack: Boolean) {
        showFragmentBundle(bundle, addToBackStack)
    }
}
