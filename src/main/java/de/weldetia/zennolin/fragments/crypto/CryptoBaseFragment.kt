package de.weldetia.zennolin.fragments.crypto

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment

/**
 * Base of the pages of the key setup (CryptoActivity): the page reads its arguments, builds its
 * UI model once its view exists, and sets up the activity's title, button bar and warning when it
 * is attached.
 */
abstract class CryptoBaseFragment : BaseFragment() {

    /** Whether the user may leave the page with back. */
    open val isBackAllowed: Boolean
        get() = true

    /** Whether the page shows the activity's warning. */
    open val showsWarning: Boolean
        get() = false

    /** The page's arguments (the "params" of its creation bundle). */
    protected abstract fun readArguments(arguments: Bundle)

    protected abstract fun initUiModel(view: View, context: Context)

    @LayoutRes
    abstract fun getLayoutRes(): Int

    @StringRes
    abstract fun getTitleRes(): Int

    /** The text of a button that leads to this page. */
    @StringRes
    abstract fun getButtonTextRes(): Int

    open fun onAttachActivity(activity: AppCompatActivity) {
        activity.setTitle(getTitleRes())
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context as? AppCompatActivity)?.let { onAttachActivity(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { readArguments(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUiModel(view, view.context)
    }

    protected fun enableBackNavigation() {
        isBackPressEnabled = true
    }

    /** Back presses are ignored while the page is shown, and the activity offers no way up. */
    protected fun disableBackNavigation(activity: AppCompatActivity) {
        isBackPressEnabled = false
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(false)
    }
}
