/*
 * Base for fragment-hosting activities whose layout is inflated through data binding and which use
 * a toolbar as the support action bar. onCreate first lets the parent create the activity. When no
 * fragment was started and shouldRedirectToMain allows it, it then hands off to MainActivity
 * without animation. Afterwards it attaches Slidr, installs the toolbar, routes the navigation
 * icon to back, observes back-stack unlocking and configures the action bar. The binding is
 * created in setContentLayout and released in onDestroy.
 */
package de.zennolin.messenger.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.r0adkll.slidr.model.SlidrInterface
import de.weldetia.zennolin.activities.FragmentActivity
import de.weldetia.zennolin.activities.MainActivity
import de.weldetia.zennolin.interfaces.activity.SlidrActivityInterface
import de.heinkingmedia.zennolin.stashlog.LogUtils
import de.zennolin.messenger.interfaces.activities.ActionBarInterface
import de.zennolin.messenger.interfaces.activities.setupActionBar

abstract class TopBarActivityBase<VB : ViewDataBinding> : FragmentActivity(), ActionBarInterface, SlidrActivityInterface {

    /**
     * Filled from attachSlidr in onCreate; it is null before that.
     */
    private var slidrInterface: SlidrInterface? = null
    protected var className = javaClass.simpleName
    /**
     * Fixed to true; subclasses change the redirect only by overriding shouldRedirectToMain.
     */
    private val redirectToMainIfNotStarted = true
    private var animated = true

    protected fun isAnimated(): Boolean {
        return animated
    }

    protected fun setAnimated(value: Boolean) {
        animated = value
    }

    override fun getSlidrInterface(): SlidrInterface? {
        return slidrInterface
    }

    override fun isSlidrEnabled() = false

    /**
     * Assigned only in setContentLayout; reading it earlier, as TopBarActivity's getToolbar or
     * onDestroy do, throws because it is lateinit.
     */
    lateinit var binding: VB

    override fun setContentLayout(layoutId: Int) {
        binding = DataBindingUtil.setContentView(this, layoutId)
    }

    override fun getContainerId(): Int = de.weldetia.zennolin.R.id.container

    open fun onNavIconClicked(view: View) {
        onBackPressed()
        overridePendingTransition(0, 0)
    }

    override fun finish() {
        super.finish()
        // customTransition is cleared after use, so only the next finish skips the closing
        // animation.
        if (customTransition) {
            overridePendingTransition(0, 0)
            customTransition = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!startedFragment) {
            LogUtils.logMessage(className, "fragment not started")
            if (shouldRedirectToMain()) {
                redirectToMain()
            }
        }
        slidrInterface = attachSlidr()
        setupToolbar()
        getToolbar().setNavigationOnClickListener { view -> onNavIconClicked(view) }
        observeBackStackUnlock()
        setupActionBar(this)
    }

    protected open fun shouldRedirectToMain() = redirectToMainIfNotStarted

    private fun redirectToMain() {
        window.setWindowAnimations(0)
        val startIntent = Intent(this@TopBarActivityBase, MainActivity::class.java)
        startActivity(startIntent)
        overridePendingTransition(0, 0)
        finish()
    }

    open fun setupToolbar() {
        getToolbar().setContentInsetsAbsolute(0, 0)
        setSupportActionBar(getToolbar())
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.unbind()
    }
}
