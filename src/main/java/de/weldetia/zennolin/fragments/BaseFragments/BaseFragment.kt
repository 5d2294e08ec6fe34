package de.weldetia.zennolin.fragments.BaseFragments

import androidx.fragment.app.Fragment

import de.weldetia.zennolin.activities.BaseActivity
import de.weldetia.zennolin.model.FragmentCreationBundle

/**
 * Base of the app's screens.
 */
abstract class BaseFragment : Fragment() {

    /** While false, the activity ignores back presses (see BaseActivity.observeBackStackUnlock). */
    var isBackPressEnabled: Boolean = true

    /** A screen may veto going back, e.g. while it has unsaved input. */
    open fun canGoBack(): Boolean = true

    /** Closes this screen: back to the one before it in its activity, else the activity ends. */
    fun finishFragment() {
        val activity = activity ?: return
        if (parentFragmentManager.backStackEntryCount > 0) parentFragmentManager.popBackStack() else activity.finish()
    }

    /**
     * Shows the screen in this fragment's activity when it hosts the screen, else starts its host
     * activity; [addToBackStack] keeps this screen to come back to.
     */
    fun showFragmentBundle(bundle: FragmentCreationBundle, addToBackStack: Boolean) {
        val activity = activity ?: return
        if (activity is BaseActivity && bundle.activityClass.isInstance(activity)) {
            activity.openFragmentBundle(bundle, addToBackStack)
        } else {
            startActivity(bundle.asActivityIntent(activity, null, null))
        }
    }

    companion object {
        /** The tag of the screens' log lines. */
        const val TAG = "BaseFragment"

        /** The app's context, for work that outlives a screen. */
        @JvmStatic
        fun getStaticContext(): android.content.Context = de.weldetia.zennolin.globals.App.getContext()

        /** The app's settings. */
        @JvmStatic
        fun getSettings(): de.zennolin.messenger.settings.Settings = de.zennolin.messenger.settings.Settings.getInstance()
    }
}
