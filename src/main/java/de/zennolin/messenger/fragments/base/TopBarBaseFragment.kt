package de.zennolin.messenger.fragments.base

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.view.MenuHost
import androidx.lifecycle.LifecycleOwner
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment
import de.weldetia.zennolin.interfaces.activity.FragmentActivityInterface
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.zennolin.messenger.interfaces.activities.ActionBarInterface
import de.zennolin.messenger.interfaces.fragments.AppBarFragment
import de.zennolin.messenger.ui_models.AppBarModel

/**
 * A screen shown under the top bar of its host (TopBarActivity): once its view exists it reads its
 * arguments, sets up its views and observers when the arguments are complete, and shows its app bar
 * model (title and the like) in the host's top bar.
 */
abstract class TopBarBaseFragment : BaseFragment(), AppBarFragment {

    override val appBarModel = AppBarModel()

    /** Fills the top bar's model for this screen. */
    open fun configureAppBar(appBarModel: AppBarModel, context: Context) {}

    /** Reads the screen's arguments, before [hasRequiredArguments] is asked. */
    protected open fun readArguments(arguments: Bundle) {}

    /** Without its required arguments the screen sets nothing up. */
    protected open fun hasRequiredArguments(): Boolean = true

    protected open fun setupViews(view: View, context: Context) {}

    protected open fun observeData(owner: LifecycleOwner) {}

    /** Adds the screen's menu items to its host's top bar. */
    protected open fun setupMenu(menuHost: MenuHost) {}

    /** Sets up the screen's own bar in its host (a chat's title bar), before [setupViews]. */
    open fun setupActionbar(activityInterface: FragmentActivityInterface) {}

    /** Starts the screen's work once its views are set up; [isInitialized] tells that it ran. */
    protected open fun initialize(savedInstanceState: Bundle?) {}

    @JvmField
    protected var isInitialized = false

    /** Whether the screen brings its own bar ([setupActionbar]) and handles the keyboard itself. */
    open fun usesCustomActionbar(): Boolean = false

    open fun usesKeyboardHandling(): Boolean = false

    /** The screen's progress indicator, shown while it loads ([setLoading]). */
    @JvmField
    protected var progressBar: View? = null

    open fun setLoading(loading: Boolean) {
        activity?.runOnUiThread { progressBar?.visibility = if (loading) View.VISIBLE else View.GONE }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let { readArguments(it) }
        if (hasRequiredArguments()) {
            (activity as? FragmentActivityInterface)?.let { setupActionbar(it) }
            setupViews(view, view.context)
            initialize(savedInstanceState)
            isInitialized = true
            observeData(viewLifecycleOwner)
            (activity as? MenuHost)?.let { setupMenu(it) }
        }
        bindAppBar(appBarModel, view.context)
    }

    override fun bindAppBar(appBarModel: AppBarModel, context: Context) {
        configureAppBar(appBarModel, context)
        (activity as? ActionBarInterface)?.updateAppBar(appBarModel)
    }

    /** Shows the screen of [bundle], this one kept on the back stack unless [addToBackStack] is false. */
    fun openFragment(bundle: FragmentCreationBundle, addToBackStack: Boolean = true) {
        showFragmentBundle(bundle, addToBackStack)
    }

    /** Goes back from this screen: to the one before it, or out of the host when it is the first. */
    fun closeFragment() {
        if (parentFragmentManager.backStackEntryCount > 0) {
            parentFragmentManager.popBackStack()
        } else {
            activity?.finish()
        }
    }
}
