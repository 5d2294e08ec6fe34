/*
 * Helpers for settings tests that walk the real UI. logIn goes from StartActivity through the
 * e-mail and password pages to a built MainActivity. openSettings goes from that activity through
 * the drawer to the settings activity, and openPage opens one overview row. pick answers a choice
 * sheet. Each helper builds the next activity by hand from the intent its predecessor started, so
 * they are called in that order, and waiting is done by polling with waitFor.
 */
package de.zennolin.messenger.preferences

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.MainActivity
import de.weldetia.zennolin.customs.drawer.UserProfileDrawerItem
import de.weldetia.zennolin.databinding.FragmentLoginMainBinding
import de.weldetia.zennolin.databinding.FragmentLoginStartBinding
import de.weldetia.zennolin.start.StartActivity
import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.StartTestSupport.currentFragment
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.weldetia.zennolin.start.login.main_page.LoginMainFragment
import de.zennolin.messenger.activities.TopBarActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Logs in from the start and reaches the settings the way a user does. */
object SettingsTestSupport {

    /** Logs [email] in with [password] from StartActivity; returns the main screen it opens. */
    fun logIn(email: String, password: String): MainActivity {
        val start = StartTestSupport.launch().get()
        // The current fragment's data binding gives typed access to the start page's fields.
        val startPage = DataBindingUtil.getBinding<FragmentLoginStartBinding>(currentFragment(start)!!.requireView())!!
        startPage.emailEditText.setText(email)
        // Pending bindings run before the click so the view state matches the typed text.
        startPage.executePendingBindings()
        startPage.nextButton.performClick()
        // Polled until the fragment swap to the password page has happened.
        waitFor("the login main page") { currentFragment(start) is LoginMainFragment }
        val page = DataBindingUtil.getBinding<FragmentLoginMainBinding>(currentFragment(start)!!.requireView())!!
        page.passwordEditText.setText(password)
        page.executePendingBindings()
        page.loginPasswordButton.performClick()
        // peek leaves the started intent queued, so the next line can still take it.
        waitFor("the main screen") { shadowOf(start).peekNextStartedActivity() != null }
        // Robolectric only records the started activity, so the main screen is built from its
        // intent; this fails if none was started.
        return Robolectric.buildActivity(MainActivity::class.java, shadowOf(start).nextStartedActivity).setup().get()
    }

    /** Opens the drawer and presses the own-user row's settings button; returns the settings screen. */
    fun openSettings(main: MainActivity): TopBarActivity {
        // false opens the drawer without animation, so it is open at once.
        main.binding.drawerLayout.openDrawer(GravityCompat.START, false)
        val slider = main.binding.slider
        val recycler: RecyclerView = slider.recyclerView
        waitFor("the own user's row") {
            // The drawer list is measured and laid out at a fixed 800x2000 on each poll, so its
            // rows get views that can be found by position.
            recycler.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
            recycler.layout(0, 0, 800, 2000)
            // single() throws unless the drawer has exactly one own-user item.
            val item = slider.itemAdapter.adapterItems.filterIsInstance<UserProfileDrawerItem>().single()
            // Waits for the item's user to be loaded as well as for its row view to exist.
            item.user != null && recycler.findViewHolderForAdapterPosition(slider.adapter.getPosition(item)) != null
        }
        val item = slider.itemAdapter.adapterItems.filterIsInstance<UserProfileDrawerItem>().single()
        recycler.findViewHolderForAdapterPosition(slider.adapter.getPosition(item))!!.itemView
            .findViewById<View>(R.id.sc_row_trailing_button).performClick()
        // The settings activity is built from the intent the row's button started.
        return Robolectric.buildActivity(TopBarActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    /** The overview's row with [title], pressed; returns the page it opens. */
    fun openPage(settings: TopBarActivity, title: String): androidx.fragment.app.Fragment {
        val overview = settings.getCurrentFragment() as MainPreferenceFragment
        // Rows are taken as the children of the root view's first child, so this relies on that
        // two-level layout.
        val rows = overview.requireView().let { root -> (0 until (root as android.view.ViewGroup).getChildAt(0).let { it as android.view.ViewGroup }.childCount).map { (root.getChildAt(0) as android.view.ViewGroup).getChildAt(it) } }
        // Clicks the first row whose visible texts include title; first throws if none does.
        rows.first { StartTestSupport.visibleTexts(it).contains(title) }.performClick()
        // An identity check: waits until the current fragment is a different instance from the
        // overview.
        waitFor("the page $title") { settings.getCurrentFragment() !== overview }
        return settings.getCurrentFragment()!!
    }

    /** Picks the choice [ordinal] in the sheet that the display page's row [row] opens. */
    fun pick(page: Fragment, row: Int, ordinal: Int) {
        page.requireView().findViewById<View>(row).performClick()
        // Idling lets the row's sheet dialog show before it is fetched.
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = ShadowDialog.getLatestDialog() as AlertDialog
        // Selects the choice at position ordinal in the sheet's list; the positive button then
        // confirms it.
        sheet.listView.performItemClick(null, ordinal, ordinal.toLong())
        sheet.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }
}
