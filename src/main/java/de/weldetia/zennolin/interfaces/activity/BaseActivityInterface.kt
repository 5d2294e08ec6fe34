package de.weldetia.zennolin.interfaces.activity

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.Fragment

import de.weldetia.zennolin.model.FragmentCreationBundle

/**
 * What screens ask of the activity that hosts them.
 */
interface BaseActivityInterface {

    /** Shows the screen here when this activity hosts it, else starts its host activity. */
    fun launchFragmentBundle(bundle: FragmentCreationBundle)

    /** Shows [fragment] in this activity's container, back leading to the screen shown before. */
    fun showFragment(fragment: Fragment)

    /** Starts the host activity of [bundle] with the intent [flags] (e.g. no animation). */
    fun launchFragmentBundleWithFlags(bundle: FragmentCreationBundle, flags: Int)

    /**
     * Starts [activityClass]; without [addToHistory] this activity ends, with [clearHistory] the
     * new one starts a new task in place of the old ones.
     */
    fun startActivityWithHistory(activityClass: Class<out Activity>, addToHistory: Boolean, clearHistory: Boolean)

    /** Starts [activityClass] showing the screen [fragmentClass] (named by its "targetFragment" extra). */
    fun startFragmentActivity(activityClass: Class<out Activity>, fragmentClass: Class<out Fragment>)

    /** Starts [activityClass] with [arguments] as its extras (e.g. the screen it shows, "targetFragment"). */
    fun openActivity(activityClass: Class<out Activity>, arguments: Bundle)

    /** Starts [activityClass] with the screen of [bundle] above it: back from the screen leads to it. */
    fun startActivitiesWithBackStack(activityClass: Class<out Activity>, bundle: FragmentCreationBundle)
}
