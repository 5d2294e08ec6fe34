package de.weldetia.zennolin.cloud

import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.MainActivity
import de.weldetia.zennolin.cloud.CloudTabTest.Companion.logIn
import de.weldetia.zennolin.cloud.CloudTabTest.Companion.shownTitles
import de.weldetia.zennolin.cloud.ui.fragments.BaseCloudOverviewFragment
import de.weldetia.zennolin.cloud.ui.fragments.ShareLinkInfoFragment
import de.weldetia.zennolin.room.encrypted.entities.ShareLink_Room
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog
import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A file's share link: made from its screen over the files tab, shown, then deleted. */
@RunWith(RobolectricTestRunner::class)
class ShareLinkTest {
    private val store get() = StartTestSupport.server.store

    @Test
    fun shareLinkIsCreatedShownAndDeleted() {
        val carla = store.addAccount("carla.sharelink@example.org", "secret")
        val file = store.cloud.addFile(carla, "plan.txt", "the plan".toByteArray())
        StartTestSupport.launch()
        logIn(carla.email)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.selectDrawerIdentifierWithDefaults(MainActivity.DrawerIdentifier.FILES)
        val list = main.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor("the file") { list.shownTitles() == listOf("plan.txt") }

        // opened from the files tab as ShareCloudFragment (not in the build yet) opens it
        (main.getCurrentFragment() as BaseCloudOverviewFragment).showFragmentBundle(ShareLinkInfoFragment.createFragmentBundle(ShareLink_Room(), file.id, false), true)
        shadowOf(Looper.getMainLooper()).idle()
        // The main screen asked for permissions first; the share link screen opens after.
        val dialogIntent = generateSequence { shadowOf(main).nextStartedActivity }
            .first { it.component?.className == FullscreenTopbarDialog::class.java.name && it.action == null }
        val screen = Robolectric.buildActivity(FullscreenTopbarDialog::class.java, dialogIntent).setup().get()

        screen.findViewById<Button>(R.id.btn_create_link).performClick()
        waitFor("the link on the server") { store.cloud.shareLinks[file.id] != null }
        val url = store.cloud.shareLinks.getValue(file.id).url
        waitFor("the link shown") { screen.findViewById<TextView>(R.id.tv_link_url).text.toString() == url }

        screen.findViewById<Button>(R.id.btn_delete_link).performClick()
        waitFor("the screen closed") { screen.isFinishing }
        assertTrue(store.cloud.shareLinks[file.id] == null)
        assertEquals("plan.txt", store.cloud.files.single { it.id == file.id }.name)
    }
}
