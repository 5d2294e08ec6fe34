package de.weldetia.zennolin.interfaces.activity

import de.weldetia.zennolin.model.FragmentCreationBundle

/**
 * What screens ask of the activity that hosts them.
 */
interface BaseActivityInterface {

    /** Shows the screen here when this activity hosts it, else starts its host activity. */
    fun launchFragmentBundle(bundle: FragmentCreationBundle)
}
