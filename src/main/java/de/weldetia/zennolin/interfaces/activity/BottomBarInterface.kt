package de.weldetia.zennolin.interfaces.activity

import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment

/**
 * An activity with a floating action button and a bottom bar: the fragment shown in the bar sits
 * in [getBottomBarContainer], and snackbars go to [getCoordinator].
 */
interface BottomBarInterface : FloatingActionButtonInterface {

    fun getBottomBarFragment(): BaseFragment?

    fun setBottomBarFragment(fragment: BaseFragment?)

    fun getBottomBarContainer(): ViewGroup

    fun getCoordinator(): CoordinatorLayout

    override fun getCoordinatorLayout(): CoordinatorLayout? = getCoordinator()
}
