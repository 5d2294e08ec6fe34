/*
 * Adds a collaboard from a channel's information page under Robolectric and checks the server's
 * store and the chat's list. openAddForm reuses WebhooksTest.openChannelInfo with the "collaboard"
 * module, taps the collaboards row and waits for the list's first load to finish. It then builds
 * the add form's TopBarActivity by hand from the intent the placeholder's create button started.
 * submit fills name and link and taps submit. settle idles the main looper so posted work runs
 * before each check, and store reads hold the store's lock.
 */
package de.zennolin.messenger.chat.collaboard

import android.os.Looper
import androidx.databinding.DataBindingUtil
import de.weldetia.stubs.server.collaboards
import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.ChatActivity
import de.weldetia.zennolin.contacts.details.ContactDetailsTest.Companion.layOut
import de.weldetia.zennolin.databinding.FragmentCollaboardBinding
import de.weldetia.zennolin.databinding.FragmentCollaboardsListBinding
import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.StartTestSupport.visibleTexts
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.zennolin.messenger.activities.TopBarActivity
import de.zennolin.messenger.chat.collaboard.ui.add.CollaboardFragment
import de.zennolin.messenger.chat.webhooks.WebhooksTest.Companion.openChannelInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A chat's collaboards, opened from the channel's information page. */
@RunWith(RobolectricTestRunner::class)
class CollaboardsTest {
    /**
     * A getter, so each use reads StartTestSupport's current server.
     */
    private val store get() = StartTestSupport.server.store

    private fun settle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lena opens the collaboards of her channel [name] and from there the form to add one (in its own screen). */
    private fun openAddForm(name: String): Triple<ChatActivity, TopBarActivity, FragmentCollaboardBinding> {
        val (chat, info) = openChannelInfo(name, "collaboard")
        // The looper is idled and bindings executed on each poll until the row is visible.
        waitFor("the collaboards row") { settle(); info.executePendingBindings(); info.collaboardsRow.visibility == android.view.View.VISIBLE }
        info.collaboardsRow.performClick()
        settle()
        val list = chat.list()
        // the list's first load done (its spinner gone): a load answered before the new board would replace it
        waitFor("the empty list") { settle(); list.executePendingBindings(); !list.swipeRefreshLayout.isRefreshing && list.placeholderView.btnCreate.visibility == android.view.View.VISIBLE }
        list.placeholderView.btnCreate.performClick()
        // Robolectric records the activity the tap started without launching it, so it is built
        // here from that intent.
        val topBar = Robolectric.buildActivity(TopBarActivity::class.java, shadowOf(chat).nextStartedActivity).setup().get()
        // single() requires exactly one CollaboardFragment in the new activity; its binding is the
        // form.
        val form = topBar.supportFragmentManager.fragments.filterIsInstance<CollaboardFragment>().single().binding
        settle()
        return Triple(chat, topBar, form)
    }

    /**
     * This reads the binding of whichever fragment is current in the chat screen, so it is valid
     * only while the collaboards list is shown.
     */
    private fun ChatActivity.list() = DataBindingUtil.getBinding<FragmentCollaboardsListBinding>(getCurrentFragment()!!.requireView())!!

    private fun FragmentCollaboardBinding.submit(name: String, link: String) {
        // Pending bindings are executed first, so the form's views are bound before text is typed.
        executePendingBindings()
        collaboardNameTextInputEditText.setText(name)
        collaboardLinkTextInputEditText.setText(link)
        submitButton.performClick()
        settle()
    }

    @Test
    fun aBoardAddedFromTheChatsCollaboardsIsListed() {
        val (chat, topBar, form) = openAddForm("Boards")
        form.submit("Sprint board", "https://boards.example.org/b/42")
        // The board reaches the server asynchronously, so the test polls under the store's lock.
        waitFor("the board at the server") { settle(); synchronized(store) { store.collaboards.boards.any { it.name == "Sprint board" } } }
        assertEquals("https://boards.example.org/b/42", synchronized(store) { store.collaboards.boards.single { it.name == "Sprint board" } }.link)
        // The form's activity finishes after the board is accepted.
        waitFor("the form closed") { settle(); topBar.isFinishing }
        val rows = chat.list().recyclerView
        // layOut makes the rows exist, and visibleTexts collects each row's texts to find the new
        // name.
        waitFor("the board listed") { settle(); rows.layOut().let { l -> (0 until l.childCount).any { "Sprint board" in visibleTexts(l.getChildAt(it)) } } }
    }

    @Test
    fun aLinkThatIsNoWebLinkIsRefusedAndNothingIsAdded() {
        val (chat, _, form) = openAddForm("Nolink")
        form.submit("Sketches", "not a link")
        // The refusal shows up as an error on the link field.
        waitFor("the link's error") { settle(); form.collaboardLinkInputLayout.error != null }
        assertEquals(chat.getString(R.string.collaboard_invalid_web_url), form.collaboardLinkInputLayout.error.toString())
        // Nothing named "Sketches" reached the server.
        assertTrue(synchronized(store) { store.collaboards.boards.none { it.name == "Sketches" } })
    }
}
