package de.weldetia.zennolin.activities

import android.app.Application
import androidx.core.view.GravityCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MainActivityTest {

    @Test
    fun mainScreenOpensWithItsDrawer() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        activity.binding.toolbar.navigationIcon!!
        activity.binding.drawerLayout.openDrawer(GravityCompat.START, false)
        assertTrue(activity.binding.drawerLayout.isDrawerOpen(activity.binding.slider))
        // No tab has joined the build yet, so the drawer offers none and nothing is selected.
        assertEquals(0, activity.binding.slider.itemAdapter.adapterItemCount)
        assertEquals(MainActivity.DrawerIdentifier.UNKNOWN, activity.selectedDrawerIdentifier)
    }
}
