package de.zennolin.messenger.interfaces.activities

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import de.zennolin.messenger.ui_models.AppBarModel

/**
 * An activity with a top bar (TopBarActivityBase): its toolbar, and the app bar model of the
 * screen it shows.
 */
interface ActionBarInterface {

    fun getToolbar(): Toolbar

    /** Shows [model] (title and the like) in the top bar. */
    fun updateAppBar(model: AppBarModel)
}

/**
 * The toolbar, once it is the activity's action bar, shows the up arrow; its click goes back.
 */
fun setupActionBar(activity: ActionBarInterface) {
    (activity as? AppCompatActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
}
