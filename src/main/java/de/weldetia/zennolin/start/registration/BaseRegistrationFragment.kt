package de.weldetia.zennolin.start.registration

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LifecycleOwner
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel
import de.weldetia.zennolin.start.registration.models.RegistrationViewModel
import de.zennolin.messenger.core.extensions.unsetInt

/**
 * Base of the registration's pages: they share one [RegistrationViewModel] in their activity,
 * read their arguments when created and show a header.
 */
abstract class BaseRegistrationFragment : BaseFragment() {

    /** The page's place in the registration. */
    abstract val stepNumber: Int

    val registrationViewModel: RegistrationViewModel by activityViewModels()

    val safeContext: Context
        get() = requireContext()

    abstract fun getHeaderModel(): LoginHeaderUIModel

    open fun readArguments(arguments: Bundle) {}

    /** The resource id a page uses for "no resource". */
    open fun getUnsetResId(): Int = unsetInt()

    /** Called once the page's view exists, in this order. */
    open fun onFragmentCreated(savedInstanceState: Bundle?) {}

    open fun onViewCreated(view: View, context: Context) {}

    /** Observes the page's data for as long as [lifecycleOwner] (the view) lives. */
    open fun observeData(lifecycleOwner: LifecycleOwner) {}

    open fun onViewCreated(savedInstanceState: Bundle?) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { readArguments(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onFragmentCreated(savedInstanceState)
        onViewCreated(view, view.context)
        observeData(viewLifecycleOwner)
        onViewCreated(savedInstanceState)
    }

    /** Shows the next page, this one stays to come back to. */
    fun openFragment(bundle: FragmentCreationBundle) {
        showFragmentBundle(bundle, true)
    }
}
