package de.weldetia.zennolin.activities

import android.os.Bundle

import androidx.annotation.StyleRes
import android.app.Activity
import android.content.Intent

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import java.util.function.Consumer

import de.weldetia.zennolin.customs.theme.DefaultTheme
import de.weldetia.zennolin.deep_link.DeepLinkHandler
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.interfaces.activity.BaseActivityInterface
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.zennolin.messenger.core.extensions.themeSettings

/**
 * Base of the app's activities: shows screens (FragmentCreationBundle) in its fragment container
 * and starts their host activity when it is another one.
 */
abstract class BaseActivity : AppCompatActivity(), BaseActivityInterface {

    /** The id of the view that holds the screens. */
    abstract fun getContainerId(): Int

    /** The app's theme; each kind of screen takes its style from it (getDefaultThemeRes). */
    open fun getDefaultTheme(): DefaultTheme = themeSettings().getTheme()

    @StyleRes
    open fun getDefaultThemeRes(): Int = getDefaultTheme().getThemeRes()

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(getDefaultThemeRes())
        super.onCreate(savedInstanceState)
    }

    fun getCurrentFragment(): Fragment? = supportFragmentManager.findFragmentById(getContainerId())

    /**
     * A link that opened the app (DeepLinkHandler.setPendingDeepLink) is handled by the screen
     * that comes up; one that needs a login stays pending until a screen after the login.
     */
    override fun onResume() {
        super.onResume()
        App.findDeepLink()?.let { DeepLinkHandler.handleDeepLink(this, it) }
    }

    override fun launchFragmentBundle(bundle: FragmentCreationBundle) {
        if (bundle.activityClass.isInstance(this)) {
            openFragmentBundle(bundle, true)
        } else {
            startActivity(bundle.asActivityIntent(this, null, null))
        }
    }

    override fun showFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(getContainerId(), fragment, fragment.javaClass.name)
            .addToBackStack(fragment.javaClass.name)
            .commit()
    }

    override fun launchFragmentBundleWithFlags(bundle: FragmentCreationBundle, flags: Int) {
        startActivity(bundle.asActivityIntent(this, null, flags))
    }

    override fun startActivitiesWithBackStack(activityClass: Class<out Activity>, bundle: FragmentCreationBundle) {
        startActivities(arrayOf(Intent(this, activityClass), bundle.asActivityIntent(this, null, null)))
    }

    /** Shows the screen in this activity's container, on the back stack when [addToBackStack]. */
    open fun openFragmentBundle(bundle: FragmentCreationBundle, addToBackStack: Boolean) {
        val transaction = supportFragmentManager.beginTransaction()
            .replace(getContainerId(), bundle.createFragment(), bundle.fragmentClass.name)
        if (addToBackStack) transaction.addToBackStack(bundle.fragmentClass.name)
        transaction.commit()
    }

    /**
     * A screen may switch back presses off while it is shown; once the back stack changes, the
     * screen then shown has them on again.
     */
    fun observeBackStackUnlock() {
        supportFragmentManager.addOnBackStackChangedListener {
            (getCurrentFragment() as? BaseFragment)?.isBackPressEnabled = true
        }
    }

    /**
     * Shows the screen that the starting intent names (made by asActivityIntent); tells [callback]
     * whether there was one.
     */
    open fun processTargetExtras(callback: Consumer<Boolean>) {
        val bundle = FragmentCreationBundle.fromIntent(intent, javaClass)
        bundle?.let { openFragmentBundle(it, false) }
        callback.accept(bundle != null)
    }

    override fun startActivityWithHistory(activityClass: Class<out Activity>, addToHistory: Boolean, clearHistory: Boolean) {
        val intent = Intent(this, activityClass)
        if (clearHistory) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        if (!addToHistory) finish()
    }

    override fun startFragmentActivity(activityClass: Class<out Activity>, fragmentClass: Class<out Fragment>) {
        startActivity(Intent(this, activityClass).putExtra("targetFragment", fragmentClass))
    }

    override fun openActivity(activityClass: Class<out Activity>, arguments: Bundle) {
        startActivity(Intent(this, activityClass).putExtras(arguments))
    }
}
