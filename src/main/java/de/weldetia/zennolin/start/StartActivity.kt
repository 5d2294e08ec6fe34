package de.weldetia.zennolin.start

import android.os.Bundle

import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.BaseActivity
import de.weldetia.zennolin.interfaces.activity.FragmentActivityInterface
import de.weldetia.zennolin.start.login.start_page.LoginStartFragment

/**
 * The launcher: runs the login and registration screens (package start). It opens on the screen
 * its intent names, else on the login start page.
 */
class StartActivity : BaseActivity(), FragmentActivityInterface {

    override fun getContainerId(): Int = R.id.container

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start)
        // A recreated activity gets its screens back from the fragment manager.
        if (savedInstanceState == null) {
            processTargetExtras { started ->
                if (!started) openFragmentBundle(LoginStartFragment.createBundle(), false)
            }
        }
    }
}
