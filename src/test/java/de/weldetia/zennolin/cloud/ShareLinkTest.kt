/*
 * Walks one share-link life cycle on a file's info dialog. It creates a link and checks that the
 * screen shows the URL the stub server stored. It goes back to see the info report the link as
 * active and reopens the link page. It then deletes the link, which returns to the info page and
 * removes the link but not the file. Every read of the store is done under synchronized(store),
 * and each server round trip is awaited with waitFor.
 */
package de.weldetia.zennolin.cloud

import android.view.View
import android.widget.Button
import android.widget.TextView
import de.weldetia.zennolin.R
import de.weldetia.zennolin.cloud.CloudTabTest.Companion.openFileInfo
import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A file's info, opened from the files tab, and its share link: made, shown, then deleted. */
@RunWith(RobolectricTestRunner::class)
class ShareLinkTest {
    /**
     * A getter, so each access reads the store of the current StartTestSupport server.
     */
    private val store get() = StartTestSupport.server.store

    @Test
    fun fileInfoShowsTheFileAndItsShareLinkIsCreatedShownAndDeleted() {
        val carla = store.addAccount("carla.sharelink@example.org", "secret")
        val file = store.cloud.addFile(carla, "plan.txt", "the plan".toByteArray())
        val screen = openFileInfo(carla.email, "plan.txt")
        fun text(id: Int) = screen.findViewById<TextView>(id)?.text?.toString()
        assertEquals("TXT", text(R.id.tv_file_type))
        // While the file has no link, the info page hides the link state entirely.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.tv_link_state).visibility)

        screen.findViewById<Button>(R.id.btn_link_info).performClick()
        waitFor("the share link screen") { screen.findViewById<Button>(R.id.btn_create_link)?.isShown == true }
        screen.findViewById<Button>(R.id.btn_create_link).performClick()
        waitFor("the link on the server") { synchronized(store) { store.cloud.shareLinks[file.id] != null } }
        // The URL is taken from the store, so the next wait proves the screen shows the server's
        // own link and not one made up locally.
        val url = synchronized(store) { store.cloud.shareLinks.getValue(file.id) }.url
        waitFor("the link shown") { text(R.id.tv_link_url) == url }

        // Back at the info, the file's link is active; its link info shows the link made.
        screen.onBackPressedDispatcher.onBackPressed()
        // Both the text and isShown are required: the label must change and become visible again.
        waitFor("the link's state") { text(R.id.tv_link_state) == "Link is activated" && screen.findViewById<View>(R.id.tv_link_state).isShown }
        screen.findViewById<Button>(R.id.btn_link_info).performClick()
        waitFor("the link shown again") { text(R.id.tv_link_url) == url }

        screen.findViewById<Button>(R.id.btn_delete_link).performClick()
        // Deleting returns to the info page, which is recognised by its file name.
        waitFor("back at the file's info") { text(R.id.tv_file_name) == "plan.txt" }
        assertTrue(synchronized(store) { store.cloud.shareLinks[file.id] } == null)
        // The file itself stays in the store under its name; only its link is gone.
        assertEquals("plan.txt", synchronized(store) { store.cloud.files.single { it.id == file.id } }.name)
    }
}
