/*
 * Hosts fragments in the start layout under the unlock theme. Pressing back moves the whole task
 * to the background instead of finishing, so this screen cannot be left by going back.
 */
package de.zennolin.messenger.activities

import androidx.appcompat.widget.Toolbar
import de.weldetia.zennolin.activities.FragmentActivity

class UnLockActivity : FragmentActivity() {

    private var toolbar: Toolbar? = null

    override fun getLayoutResource(): Int {
        return de.weldetia.zennolin.R.layout.activity_start
    }

    fun getToolbar(): Toolbar? {
        return toolbar
    }

    override fun getDefaultThemeRes(): Int {
        return getDefaultTheme().getUnlockThemeRes()
    }

    override fun getContainerId(): Int {
        return de.weldetia.zennolin.R.id.container
    }

    override fun onBackPressed() {
        // we don't actually want to go back at this point
        moveTaskToBack(true)
    }

}
