/*
 * Follows deep links through the activities that receive them: ExternalUriNavigationActivity for
 * browser intents and DeepLinkNavigationActivity for notification actions. Each stores the parsed
 * target with App, starts the next activity and finishes itself. StartActivity then acts on the
 * stored link: it shows an error toast, approves a login request or opens the password reset page
 * against a StubServer started by that test. clearLink runs after every test because App holds the
 * stored link across activities.
 */
package de.weldetia.zennolin.deep_link

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.databinding.DataBindingUtil
import de.weldetia.zennolin.activities.MainActivity
import de.weldetia.zennolin.databinding.FragmentLoginCreateAccountBinding
import de.weldetia.zennolin.deep_link.model.OpenDrawerItem
import de.weldetia.zennolin.deep_link.model.OpenRegistration
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.push_notifications.actions.activities.DeepLinkNavigationActivity
import de.weldetia.zennolin.push_notifications.actions.activities.ExternalUriNavigationActivity
import de.weldetia.stubs.server.StubServer
import de.weldetia.stubs.server.StubStore
import de.weldetia.zennolin.start.StartActivity
import de.weldetia.zennolin.start.registration.create_account.CreateAccountFragment
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.weldetia.zennolin_api.APIConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {
    private val context = RuntimeEnvironment.getApplication()

    @After
    fun clearLink() = App.clearDeepLink()

    /** Opens [link] as the browser hands it to the app; gives the activity the app starts with. */
    private fun openFromBrowser(link: String): Intent? {
        // setup() takes the receiving activity through its creation, which is where it handles the
        // link.
        val activity = Robolectric.buildActivity(
            ExternalUriNavigationActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))
        ).setup().get()
        // The receiving activity must finish as soon as it has passed the link on.
        assertTrue(activity.isFinishing)
        // Taking nextStartedActivity removes the intent from the queue, so each call sees only the
        // activity this link started.
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun registerLinkOpensTheAppWithItsKey() {
        val next = openFromBrowser("https://app.example/register?key=KEY-1")!!
        assertEquals(OpenRegistration("KEY-1"), App.findDeepLink())
        assertEquals(StartActivity::class.java.name, next.component?.className)
    }

    @Test
    fun unknownTargetShowsTheLinkErrorAndForeignLinkOpensNoScreen() {
        // The invalid link still starts the app. StartActivity then shows error_uri_deeplink and
        // drops the stored link.
        openFromBrowser("zennolin://open/calendar?id=1")!!
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        // The toast is shown through the main looper, so the looper is drained before the toast
        // text is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(start.getString(de.weldetia.zennolin.R.string.error_uri_deeplink), ShadowToast.getTextOfLatestToast())
        assertNull(App.findDeepLink())

        // A link that is none of the app's goes back out to the browser.
        val foreign = openFromBrowser("https://other.example/register?key=K")!!
        assertEquals(Intent.ACTION_VIEW, foreign.action)
        assertEquals(Uri.parse("https://other.example/register?key=K"), foreign.data)
        assertNull(App.findDeepLink())
    }

    @Test
    fun notificationActionDismissesItsNotificationAndOpensItsLink() {
        val manager = context.getSystemService(NotificationManager::class.java)
        // A notification is posted under tag "chat" and id 3 first, so the test can see the action
        // cancel it. It needs a channel to post into.
        manager.createNotificationChannel(NotificationChannel("test", "test", NotificationManager.IMPORTANCE_DEFAULT))
        manager.notify("chat", 3, NotificationCompat.Builder(context, "test").setSmallIcon(android.R.drawable.ic_dialog_info).build())
        val link = OpenDrawerItem(MainActivity.DrawerIdentifier.NOTIFICATIONS)
        // The extras name the link to open and the tag and id of the notification to dismiss.
        val intent = Intent(context, DeepLinkNavigationActivity::class.java)
            .putExtra("deeplink_action", link)
            .putExtra("notification_tag", "chat")
            .putExtra("notification_id", 3)
            .putExtra("action", "open")

        val activity = Robolectric.buildActivity(DeepLinkNavigationActivity::class.java, intent).setup().get()

        assertEquals(link, App.findDeepLink())
        // No active notifications are left, so the tagged one was cancelled.
        assertEquals(0, shadowOf(manager).size())
        assertEquals(StartActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun loginRequestLinkLetsTheWaitingDeviceIn() {
        val server = StubServer().start()
        try {
            val account = server.store.addAccount("anna@example.org", "secret")
            APIConfig.setApiUrl(server.baseUrl)
            // The client key is set from a session of Anna's, so the approval is made in her name.
            APIConfig.setClientKey(server.store.openSession(account))
            // A pending request for device D1 with secret S1 under Anna's account, matching the
            // link that follows.
            val request = StubStore.AuthRequest("R1", "S1", account.id, "D1", null, "email")
            server.store.authRequests.add(request)

            openFromBrowser("https://app.example/login/auth_request?device_id=D1&auth_secret=S1")
            // StartActivity acts on the stored link; the approval shows up in the store as status
            // "verified".
            Robolectric.buildActivity(StartActivity::class.java).setup()
            waitFor("the approval") { request.status == "verified" }

            // A secret the server doesn't know gives its error.
            openFromBrowser("https://app.example/login/auth_request?device_id=D1&auth_secret=S2")
            Robolectric.buildActivity(StartActivity::class.java).setup()
            // The toast text comes from the server's error answer.
            waitFor("the error") { ShadowToast.getTextOfLatestToast() == "The login request does not exist (any more)" }
        } finally {
            // Runs even when an assertion fails, so the client key and the server do not carry
            // into other tests.
            APIConfig.setClientKey(null)
            server.stop()
        }
    }

    @Test
    fun passwordResetLinkOpensTheResetPage() {
        val server = StubServer().start()
        try {
            val account = server.store.addAccount("anna@example.org", "secret")
            // Token T1 is stored for Anna's account, so the reset link below is accepted.
            server.store.resetTokens["T1"] = account.id
            APIConfig.setApiUrl(server.baseUrl)

            openFromBrowser("https://app.example/login/reset?email=anna@example.org&token=T1")
            val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
            waitFor("the reset page") { shadowOf(start).peekNextStartedActivity() != null }
            val next = shadowOf(start).nextStartedActivity
            // The reset page is StartActivity again, with CreateAccountFragment named in the
            // fragment_creation_class extra.
            assertEquals(CreateAccountFragment::class.java.name, next.getStringExtra("fragment_creation_class"))

            // the new password set there becomes the account's
            val page = Robolectric.buildActivity(StartActivity::class.java, next).setup().get()
            waitFor("the reset page's fields") { page.getCurrentFragment() is CreateAccountFragment }
            val fields = DataBindingUtil.getBinding<FragmentLoginCreateAccountBinding>(page.getCurrentFragment()!!.requireView())!!
            fields.passwordInput.setText("n3w-pa55word")
            fields.passwordConfirmationInput.setText("n3w-pa55word")
            fields.submitButton.performClick()
            // The submit reaches the server, where the stored account's password becomes the new
            // one.
            waitFor("the new password") { account.password == "n3w-pa55word" }
        } finally {
            server.stop()
        }
    }
}
