package de.weldetia.zennolin.interfaces.activity

import android.content.res.ColorStateList
import androidx.appcompat.widget.TooltipCompat
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import de.weldetia.zennolin.activities.BaseActivity
import de.weldetia.zennolin.interfaces.fragment.FloatingActionButtonInterface as FabFragment

/**
 * An activity with a floating action button that carries the action of the screen it shows
 * (interfaces.fragment.FloatingActionButtonInterface).
 */
interface FloatingActionButtonInterface {

    fun getFab(): FloatingActionButton?

    /** Where snackbars go, so that they push the button aside; null for the content view. */
    fun getCoordinatorLayout(): CoordinatorLayout?

    /** A click on the button reaches the screen shown, where it has a button action. */
    fun setupFab() {
        getFab()?.setOnClickListener { view ->
            ((this as? BaseActivity)?.getCurrentFragment() as? FabFragment)?.onFabClicked(view)
        }
    }

    /** Shows [fragment]'s icon, colour, tooltip and visibility on the button. */
    fun updateFabForFragment(fragment: FabFragment) {
        val fab = getFab() ?: return
        fab.setImageResource(fragment.getFabIcon())
        fragment.getFabColor().takeIf { it != 0 }?.let { fab.backgroundTintList = ColorStateList.valueOf(it) }
        TooltipCompat.setTooltipText(fab, fragment.getFabTooltip().takeIf { it != 0 }?.let { fab.context.getText(it) })
        fab.visibility = fragment.getFabVisibility()
    }
}
