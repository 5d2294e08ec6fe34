package de.weldetia.zennolin.interfaces.activity

import de.weldetia.zennolin.model.FragmentCreationBundle

/**
 * An activity that shows its screens in one fragment container (FragmentActivity).
 */
interface FragmentActivityInterface : BaseActivityInterface {

    /** Shows the screen in the container, on the back stack when [addToBackStack]. */
    fun openFragmentBundle(bundle: FragmentCreationBundle, addToBackStack: Boolean)
}
