package de.weldetia.zennolin.cloud

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.MainActivity
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.weldetia.zennolin.start.common.repos.AuthRepository
import de.zennolin.messenger.core.ui.row.SCRowIcon
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The main screen's files tab: the cloud folders and files of the logged-in account. */
@RunWith(RobolectricTestRunner::class)
class CloudTabTest {
    private val store get() = StartTestSupport.server.store

    companion object {
        fun logIn(email: String) {
            var login: Resource<*>? = null
            Thread { login = runBlocking { AuthRepository.getOrCreate().loginWithCredentials(email, "secret").first { !it.isLoading() } } }.start()
            waitFor("the login") { login != null }
            assertTrue(login!!.isSuccessful())
        }

        /** The titles of the rows the list shows, top down. */
        fun RecyclerView.shownTitles(): List<String> {
            measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
            layout(0, 0, 800, 2000)
            return (0 until childCount).map { (getChildAt(it) as SCRowIcon).title.toString() }
        }

        /** [email] logged in from the start; its files tab shows the only file [name], whose tap opens its info. */
        fun openFileInfo(email: String, name: String): FullscreenTopbarDialog {
            StartTestSupport.launch()
            logIn(email)
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            main.selectDrawerIdentifierWithDefaults(MainActivity.DrawerIdentifier.FILES)
            val list = main.findViewById<RecyclerView>(R.id.recycler_view)
            waitFor("the file") { list.shownTitles() == listOf(name) }
            list.getChildAt(0).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // The main screen asked for permissions first; the file's info opens after.
            val dialogIntent = generateSequence { shadowOf(main).nextStartedActivity }
                .first { it.component?.className == FullscreenTopbarDialog::class.java.name && it.action == null }
            val screen = Robolectric.buildActivity(FullscreenTopbarDialog::class.java, dialogIntent).setup().get()
            waitFor("the file's info") { screen.findViewById<TextView>(R.id.tv_file_name)?.text?.toString() == name }
            return screen
        }
    }

    @Test
    fun filesTabListsTheAccountsFoldersAndFilesAndOpensAFolder() {
        val anna = store.addAccount("anna.cloud@example.org", "secret")
        val ben = store.addAccount("ben.cloud@example.org", "secret")
        store.cloud.addFile(anna, "notes.txt", "hello".toByteArray())
        val docs = store.cloud.addFolder(anna, "Docs")
        store.cloud.addFile(anna, "report.pdf", "%PDF".toByteArray(), parentId = docs.id)
        store.cloud.addFile(ben, "ben.txt", "not anna's".toByteArray())
        StartTestSupport.launch()
        logIn(anna.email)

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.selectDrawerIdentifierWithDefaults(MainActivity.DrawerIdentifier.FILES)
        assertEquals("Files", main.binding.toolbar.title)
        val list = main.findViewById<RecyclerView>(R.id.recycler_view)
        // Folders first, then files; another account's files are not listed.
        waitFor("the root folder") { list.shownTitles() == listOf("Docs", "notes.txt") }
        // A folder's row says so, a file's row names its type; neither is on the device.
        assertEquals(listOf("Folder", "TXT"), (0 until list.childCount).map { (list.getChildAt(it) as SCRowIcon).description.toString() })
        assertTrue((0 until list.childCount).all { list.getChildAt(it).findViewById<View>(R.id.sc_row_trailing_icon).visibility != View.VISIBLE })

        list.getChildAt(0).performClick()
        // The opened folder's first row is the folder itself, going back.
        waitFor("the opened folder") { list.shownTitles() == listOf("Docs", "report.pdf") }
        assertEquals("Back", (list.getChildAt(0) as SCRowIcon).description.toString())

        list.getChildAt(0).performClick()
        waitFor("the root folder again") { list.shownTitles() == listOf("Docs", "notes.txt") }
    }
}
