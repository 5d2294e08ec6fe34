/*
 * Drives AuthRepository against the shared stub server after a fresh start for each test. answer
 * collects a repository flow on a worker thread while waitFor idles the main looper.
 * errorDuringUse gets a real server error, optionally after dropping the session from the store.
 * dialogFor passes an error to ComponentUtils.handleError, reads the dialog's texts and presses
 * its button. assertLoggedOutToStart checks that StartActivity was restarted as a new task and
 * that the login is gone in the app and on the server.
 */
package de.weldetia.zennolin.start.common.repos

import androidx.appcompat.app.AlertDialog
import android.content.Intent
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import de.weldetia.stubs.server.StubStore
import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.MainActivity
import de.weldetia.zennolin.chats.common.service.MessageService
import de.weldetia.zennolin.contacts.details.ContactDetailsTest.Companion.layOut
import de.weldetia.zennolin.databinding.RowUserSmallBinding
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.start.StartActivity
import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.weldetia.zennolin.utils.ComponentUtils
import de.weldetia.zennolin_api.APIConfig
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.params.messages.ConversationsData
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.zennolin.messenger.core.extensions.ownUserId
import de.zennolin.messenger.core.extensions.isUnset
import de.zennolin.messenger.preferences.SettingsTestSupport
import de.zennolin.messenger.settings.Settings

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The start-up checks, the session-expired and membership-ended dialog and the log out, against
 * the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class StartUpChecksTest {
    private companion object {
        const val EMAIL = "leo@example.org"
    }

    private lateinit var activity: StartActivity
    /**
     * Getters, so each use reads the server and the repository as they are at that moment.
     */
    private val store get() = StartTestSupport.server.store
    private val repos get() = AuthRepository.getOrCreate()

    /** The first answer that is not loading; the flow runs off the main thread. */
    private fun <T> answer(flow: Flow<Resource<T>>): Resource<T> {
        var result: Resource<T>? = null
        // The worker thread does the blocking, while waitFor keeps running the main looper until
        // the first non-loading answer is set.
        Thread { result = runBlocking { flow.first { !it.isLoading() } } }.start()
        waitFor("the server's answer") { result != null }
        return result!!
    }

    @Before
    fun setUp() {
        // Accounts persist on the shared server across tests, so this one is added only once.
        if (store.accountByEmail(EMAIL) == null) store.addAccount(EMAIL, "secret")
        activity = StartTestSupport.launch().get()
    }

    private fun logIn() {
        assertTrue(answer(repos.loginWithCredentials(EMAIL, "secret")).isSuccessful())
        assertTrue(APIConfig.isLoggedIn())
    }

    private fun assertLoggedOutToStart(sessionKey: String) {
        // peek leaves the intent in place, and the next line takes it.
        waitFor("StartActivity") { shadowOf(activity).peekNextStartedActivity() != null }
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(StartActivity::class.java.name, started.component!!.className)
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        assertFalse(APIConfig.isLoggedIn())
        assertTrue(ownUserId.isUnset())
        // The store is locked because the server's threads change sessions.
        assertFalse(synchronized(store) { store.sessions.containsKey(sessionKey) })
    }

    @Test
    fun noticesAndUpdateComeFromTheServer() {
        store.addNotice("Maintenance", "Tonight from 22:00")
        // The second argument is true, so the update is required, as checked below.
        store.update = StubStore.Update("9.9.9", true, "https://example.org/app")

        val notices = answer(repos.fetchNotices())
        assertTrue(notices.isSuccessful())
        // last() because notices added by earlier tests remain on the shared server.
        assertEquals("Maintenance", notices.data!!.last().title)
        val update = answer(repos.checkForUpdate())
        assertEquals("9.9.9", update.data!!.version)
        assertTrue(update.data!!.required)
    }

    /** A server error met while in use; the session ends on the server first when [expire] is set. */
    private fun errorDuringUse(expire: Boolean): Error {
        // Removing the client key's session makes the next call fail as it would for an expired
        // session.
        if (expire) synchronized(store) { store.sessions.remove(APIConfig.getClientKey()) }
        return (runBlocking { MessageService.fetchConversations(ConversationsData()) } as ApiErrorResponse).error
    }

    /** Hands [error] to the app's error handling, then the dialog's texts; its button is pressed. */
    private fun dialogFor(error: Error): List<String> {
        ComponentUtils.handleError(error)
        // The dialog is shown through the main looper, so the loop waits until it is showing.
        waitFor("the dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Not cancelable, so only its button can dismiss it.
        assertFalse(shadowOf(dialog).isCancelable)
        val texts = StartTestSupport.visibleTexts(dialog.window!!.decorView)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        return texts
    }

    @Test
    fun expiredSessionShowsTheDialogAndItsButtonLeadsBackToLogin() {
        logIn()
        val key = APIConfig.getClientKey()!!

        val texts = dialogFor(errorDuringUse(expire = true))

        assertEquals(activity.getString(R.string.title_session_expired), texts.first())
        // The server's error comes back in the dialog's text.
        assertTrue(activity.getString(R.string.server_short_app_auth_not_ok) in texts)
        assertLoggedOutToStart(key)
    }

    @Test
    fun endedMembershipShowsTheDialogAndLogsOutOnTheServer() {
        logIn()
        val key = APIConfig.getClientKey()!!

        // Built locally, so no server call is involved; code 403 with this key is enough for the
        // handling.
        val texts = dialogFor(Error(403, "no_valid_company_memberships", "No valid company membership"))

        assertTrue(activity.getString(R.string.server_short_no_valid_company_membership) in texts)
        assertLoggedOutToStart(key)
    }

    @Test
    fun aNewLoginEndsTheExpiredState() {
        logIn()
        dialogFor(errorDuringUse(expire = true))
        // The logout reset follows the button press, and waiting for it keeps the second login
        // from racing it.
        waitFor("the reset") { !APIConfig.isLoggedIn() }

        logIn()
        // After the new login, a plain 400 validation error must not be handled as a session
        // ending, so the call returns false.
        assertFalse(repos.handleServerError(activity, Error(400, "invalid_email", "email is not in a valid format")))
    }

    @Test
    fun logoutReturnsToStartWithTheSessionGone() {
        logIn()
        val key = APIConfig.getClientKey()!!

        // The same checks as for the dialog's button: the logout alone must restart StartActivity
        // and end the session on the server.
        repos.launchLogout(context = activity)

        assertLoggedOutToStart(key)
    }

    @Test
    fun theNextAccountWorksInItsOwnCompanyAfterALogout() {
        // Two companies, with one account in the first and two in the second. The second account
        // logs in after the first logs out.
        val first = store.addCompany("First")
        val second = store.addCompany("Second")
        store.addAccount("ada.next@example.org", "secret", firstName = "Ada", lastName = "First", company = first)
        val bo = store.addAccount("bo.next@example.org", "secret", firstName = "Bo", lastName = "Second", company = second)
        store.addAccount("cy.next@example.org", "secret", firstName = "Cy", lastName = "Second", company = second)
        val mainOfAda = SettingsTestSupport.logIn("ada.next@example.org", "secret")
        // The first account's company must be active before the logout, otherwise the switch
        // checked below would prove nothing.
        waitFor("Ada's company") { Settings.get().companySettings.activeCompanyId == first.id }
        repos.launchLogout(context = mainOfAda)
        // the logout starts StartActivity again; taken here with what Ada's screen started, so that Bo's login waits for its own main screen
        waitFor("StartActivity") { generateSequence { shadowOf(mainOfAda).nextStartedActivity }.any { it.component?.className == StartActivity::class.java.name } }

        val main = SettingsTestSupport.logIn("bo.next@example.org", "secret")
        main.selectDrawerIdentifierWithDefaults(MainActivity.DrawerIdentifier.USERS)
        // looked up each time: the tab is shown anew once the company is switched
        fun names() = main.findViewById<RecyclerView>(R.id.recycler_view).layOut().run {
            (0 until childCount).map { DataBindingUtil.getBinding<RowUserSmallBinding>(getChildAt(it))!!.name.text.toString() }
        }
        // Only the two accounts of the second company may be listed, and the first company's
        // account must be absent.
        waitFor("Bo's contacts") { names().size == 2 }
        assertEquals(listOf("Bo Second", "Cy Second"), names())
        // Both the active company id and its name must now be those of the second company.
        assertEquals(listOf(second.id, "Second"), Settings.get().companySettings.run { listOf(activeCompanyId, activeCompanyName) })
        // The current client key must map, on the server, to the second account's id.
        assertEquals(bo.id, synchronized(store) { store.sessions[APIConfig.getClientKey()] })
    }
}
