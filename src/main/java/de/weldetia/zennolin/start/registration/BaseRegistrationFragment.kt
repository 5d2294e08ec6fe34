package de.weldetia.zennolin.start.registration

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel
import de.weldetia.zennolin.start.registration.models.RegistrationViewModel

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

    /** Called once the page's view exists. */
    open fun onViewCreated(savedInstanceState: Bundle?) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { readArguments(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewCreated(savedInstanceState)
    }

    /** Shows the next page, this one stays to come back to. */
    fun openFragment(bundle: FragmentCreationBundle) {
        showFragmentBundle(bundle, true)
    }
}
