/*
 * Adds a floating button in code to the top bar activity's container and lets the shown fragment
 * give it its action. The button starts hidden and is set up by setupFab once it is stored in fab.
 * Each time a fragment's view is created, a fragment that offers a button action configures the
 * button through updateFabForFragment, and the button is then raised above the new view.
 */
package de.weldetia.zennolin.activities

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import de.weldetia.zennolin.R
import de.weldetia.zennolin.interfaces.activity.FloatingActionButtonInterface
import de.zennolin.messenger.activities.TopBarActivity
import de.weldetia.zennolin.interfaces.fragment.FloatingActionButtonInterface as FabFragment

/**
 * The calendar's host: a top bar screen (the calendar view named by the "targetFragment" extra)
 * with a floating button that carries the shown view's action (creating an event).
 */
class CalendarActivity : TopBarActivity(), FloatingActionButtonInterface {

    private var fab: FloatingActionButton? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val button = FloatingActionButton(this).apply {
            id = R.id.calendar_fab
            visibility = View.GONE
        }
        // Converts 16 dp to pixels; at density 2.0 this gives a 32 px margin on every side.
        val margin = (16 * resources.displayMetrics.density).toInt()
        findViewById<FrameLayout>(getContainerId()).addView(button, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.END
        ).apply { setMargins(margin, margin, margin, margin) })
        // Must be assigned before setupFab, which reads the button through getFab.
        fab = button
        setupFab()
        // Passing false limits the callbacks to this manager's fragments and leaves out their
        // child fragments.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                (f as? FabFragment)?.let { updateFabForFragment(it) }
                // A replaced fragment's view is added to the same FrameLayout after the button,
                // and later children draw on top, so without this the page would cover the button.
                button.bringToFront()
            }
        }, false)
    }

    override fun getFab(): FloatingActionButton? = fab

    /**
     * Returns null because the button sits in a plain FrameLayout, not a coordinator layout.
     */
    override fun getCoordinatorLayout(): CoordinatorLayout? = null
}
