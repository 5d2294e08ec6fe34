package de.weldetia.zennolin.start.common.repos

import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.weldetia.zennolin.start.common.view_model.AuthViewModel
import de.zennolin.messenger.settings.Settings

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The server's notices through the start's view model: each one shows once. */
@RunWith(RobolectricTestRunner::class)
class NoticesTest {

    /** The titles of the notices the view model hands on. */
    private fun noticeTitles(): List<String> {
        val notices = AuthViewModel().loadNotices()
        var titles: List<String>? = null
        notices.observeForever { if (it.isSuccessful()) titles = it.data!!.map { notice -> notice.title } }
        waitFor("the notices") { titles != null }
        return titles!!
    }

    @Test
    fun aNoticeShownOnceIsNotShownAgainAtTheNextStart() {
        val store = StartTestSupport.server.store
        StartTestSupport.launch()
        store.addNotice("Maintenance tonight", "From 22:00")
        assertEquals(listOf("Maintenance tonight"), noticeTitles().filter { it.startsWith("Maintenance t") })

        // The next start reads the settings again from storage.
        Settings.initialize(RuntimeEnvironment.getApplication())
        StartTestSupport.launch()
        store.addNotice("Maintenance tomorrow", "From 23:00")
        assertEquals(listOf("Maintenance tomorrow"), noticeTitles().filter { it.startsWith("Maintenance t") })
    }
}
