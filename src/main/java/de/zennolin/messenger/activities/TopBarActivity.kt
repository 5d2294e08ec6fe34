package de.zennolin.messenger.activities

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import de.weldetia.zennolin.databinding.ActivityTopbarBinding
import de.weldetia.zennolin.model.FragmentCreationBundle
import java.util.function.Consumer
import de.zennolin.messenger.ui_models.AppBarModel

/**
 * The toolbar and app bar model both go through binding, so they work only after setContentLayout
 * has run.
 */
open class TopBarActivity : TopBarActivityBase<ActivityTopbarBinding>() {

    override fun getLayoutResource(): Int {
        return de.weldetia.zennolin.R.layout.activity_topbar
    }

    override fun getToolbar(): Toolbar {
        return binding.toolBar
    }

    override fun getDefaultThemeRes(): Int {
        return getDefaultTheme().getTopBarThemeRes()
    }

    override fun getContainerId(): Int {
        return de.weldetia.zennolin.R.id.container
    }

    override fun updateAppBar(model: AppBarModel) {
        binding.appBarModel = model
    }

    /**
     * The permissions the shown screen asked for on this activity (SystemPermissionUtils, e.g. the
     * privacy page's location) are answered to that screen.
     */
    @Suppress("DEPRECATION")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        getCurrentFragment()?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Routes that name the screen by its class in the "targetFragment" extra (NavigationUtils.
     * openAbout), its arguments in "params" (the chat's map), open it here too.
     */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun processTargetExtras(callback: Consumer<Boolean>) {
        val target = intent.getSerializableExtra("targetFragment") as? Class<out Fragment>
            ?: return super.processTargetExtras(callback)
        openFragmentBundle(FragmentCreationBundle.Builder(target, javaClass).putArguments(intent.getBundleExtra("params") ?: android.os.Bundle()).build(), false)
        callback.accept(true)
    }
}
