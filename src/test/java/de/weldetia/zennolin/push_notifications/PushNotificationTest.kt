/*
 * Checks how the app turns pushes into notifications and removes them again. On the Firebase path,
 * the test finds the messaging service by its manifest action, calls onMessageReceived with
 * hand-built RemoteMessages and reads the shadow NotificationManager by tag and id. A tap is
 * replayed by feeding the notification's saved content intent to DeepLinkNavigationActivity. On
 * the socket path, a login with outside push turned off must start SocketPushService, and the
 * server's socket events must cancel a notification once its message is read elsewhere or deleted.
 * The tests share App's deep-link state, cleared after each one, and StartTestSupport's single
 * server.
 */
package de.weldetia.zennolin.push_notifications

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import com.google.firebase.messaging.RemoteMessage
import de.weldetia.zennolin.deep_link.model.OpenChat
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.push_notifications.actions.activities.DeepLinkNavigationActivity
import de.weldetia.zennolin.push_notifications.firebase.ZennolinFirebaseMessagingService
import de.weldetia.zennolin.push_notifications.model.NotificationModelNewMessage
import de.weldetia.zennolin.start.StartActivity
import android.content.Context
import de.weldetia.zennolin.push_notifications.socket.SocketPushService
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.socket.Socket
import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.weldetia.stubs.server.chats
import de.weldetia.stubs.server.messages
import de.weldetia.zennolin.contacts.details.ContactDetailsTest.Companion.openMainScreen
import de.weldetia.zennolin.start.login.another_device.TestDevice
import de.weldetia.zennolin.start.common.repos.AuthRepository
import de.weldetia.zennolin_api.APIConfig
import de.weldetia.zennolin_api.model.user.IUserInfo
import de.zennolin.messenger.settings.Settings
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {
    /**
     * The Robolectric application. notifications is the shadow of its NotificationManager, which
     * lets the tests read posted notifications by tag and id.
     */
    private val context = RuntimeEnvironment.getApplication()
    private val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))

    /**
     * The tap test stores an OpenChat in App, so it is cleared after every test so that no later
     * test finds a link it did not set.
     */
    @After
    fun clearLink() = App.clearDeepLink()

    /** The service as Firebase finds it: by its action, in the manifest. */
    private fun messagingService(): ZennolinFirebaseMessagingService {
        // The query resolves against the manifest Robolectric loaded. single() fails when no
        // service, or more than one, answers the action.
        val found = context.packageManager.queryIntentServices(
            Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.packageName), 0
        )
        assertEquals(ZennolinFirebaseMessagingService::class.java.name, found.single().serviceInfo.name)
        // create() runs onCreate before any message is handed in, as the system would.
        return Robolectric.buildService(ZennolinFirebaseMessagingService::class.java).create().get()
    }

    @Test
    fun pushedMessageShowsItsNotificationWhoseActionOpensTheChat() {
        // type "channel" with chat_id "7" is expected to produce the tag "chat_channel_7" below
        // and, once tapped, OpenChat(7, CHANNEL).
        messagingService().onMessageReceived(
            RemoteMessage.Builder("server@fcm.googleapis.com")
                .addData("type", "channel").addData("chat_id", "7").addData("message_id", "42").build()
        )

        // Null if nothing was posted under this tag and id, so the next line would then fail.
        val shown = notifications.getNotification("chat_channel_7", NotificationModelNewMessage.ID)
        assertEquals("New message", shown.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("You have a new message in a channel.", shown.extras.getString(Notification.EXTRA_TEXT))

        // Tapped: the action dismisses the notification and opens the chat through the start.
        val tapped = shadowOf(shown.contentIntent).savedIntent
        // setup() runs create, start and resume, so the action's work is done before the three
        // checks: the link stored, the notification cancelled and StartActivity started.
        val action = Robolectric.buildActivity(DeepLinkNavigationActivity::class.java, tapped).setup().get()
        assertEquals(OpenChat(7, ChatType.CHANNEL), App.findDeepLink())
        assertEquals(0, notifications.size())
        assertEquals(StartActivity::class.java.name, shadowOf(action).nextStartedActivity.component?.className)
    }

    @Test
    fun messageWithoutDataShowsNothingAndDroppedMessagesAreNoticed() {
        val service = messagingService()
        // A message with no data entries must post nothing.
        service.onMessageReceived(RemoteMessage.Builder("server@fcm.googleapis.com").build())
        assertEquals(0, notifications.size())

        // FCM calls onDeletedMessages when pending messages were dropped. The app then posts its
        // own notice under tag "discarded_messages" with id 2.
        service.onDeletedMessages()
        assertNotNull(notifications.getNotification("discarded_messages", 2))
    }

    @Test
    fun whereTheServerAllowsNoOutsidePushTheLoginKeepsTheSocketInTheSocketPushService() {
        // Turned off before the login, so that the login chooses socket pushing rather than an
        // outside push service.
        context.getSharedPreferences("settings_notification", Context.MODE_PRIVATE).edit()
            .putBoolean("setting_external_push_services", false).commit()
        val server = StartTestSupport.server
        val account = server.store.addAccount("noa@example.org", "secret")
        Settings.getInstance().getLoginInformation().setApiUrl(server.baseUrl)
        APIConfig.setSocketUrl(server.socketUrl)
        try {
            var login: Resource<IUserInfo>? = null
            // The flow is collected on its own thread so that waitFor can keep idling the main
            // looper meanwhile. login is written there and polled here every 20 ms, for up to 30
            // s.
            Thread {
                login = runBlocking { AuthRepository.getOrCreate().loginWithCredentials("noa@example.org", "secret").first { !it.isLoading() } }
            }.start()
            waitFor("the login") { login != null }
            assertTrue(login!!.isSuccessful())

            // Takes the first service the app started. It must be SocketPushService, which shows
            // the login started it.
            val started = shadowOf(context).nextStartedService
            assertEquals(SocketPushService::class.java.name, started.component?.className)
            // Robolectric does not run started services by itself. The captured intent is
            // delivered to a built service with flags 0 and start id 1.
            val service = Robolectric.buildService(SocketPushService::class.java, started).create().startCommand(0, 1).get()
            // The server counts the account as registered only once the service's socket has
            // connected with the session key.
            waitFor("the socket") { server.socket.isRegistered(account.id) }
            // Non-null only if the service called startForeground.
            assertNotNull(shadowOf(service).lastForegroundNotification)
        } finally {
            // Socket and the socket URL in APIConfig are process-wide, so they are reset so that
            // later tests in this JVM do not reuse this connection.
            Socket.disconnect()
            APIConfig.setSocketUrl(null)
        }
    }

    @Test
    fun messageNotificationGoesWhenTheMessageIsReadOnAnotherDeviceOrDeleted() {
        // Two accounts in one company with a conversation between them. The main screen is opened
        // as the first, receiving account.
        val store = StartTestSupport.server.store
        val company = store.addCompany("Read Elsewhere Inc")
        val mia = store.addAccount("mia.readelsewhere@example.org", "secret", firstName = "Mia", lastName = "Moor", company = company)
        mia.encryptedPrivateKey = "stored key"
        val ben = store.addAccount("ben.readelsewhere@example.org", "secret", firstName = "Ben", lastName = "Berg", company = company)
        val conversation = store.chats.addConversation(listOf(mia, ben))
        openMainScreen(mia.email, company)
        // the app's socket connects in the background after the login: a message sent before it is
        // registered is told to no session of Mia's, and no notification comes
        waitFor("the app's socket") { StartTestSupport.server.socket.isRegistered(mia.id) }
        // The same "chat_<type>_<id>" tag form as in the first test.
        val tag = "chat_conversation_${conversation.id}"
        // Posts a message from the second account through the server's HTTP endpoint and waits for
        // this device's notification. It then returns the server's id for the message, taking the
        // newest one with that text; store.messages is locked because the server's threads write
        // it.
        fun bensMessage(text: String): Long {
            TestDevice.post("/message/send", mapOf(
                "client_key" to store.openSession(ben), "chat_type" to "conversation", "chat_id" to conversation.id.toString(), "text" to text
            ))
            waitFor("the notification of $text") { notifications.getNotification(tag, NotificationModelNewMessage.ID) != null }
            return synchronized(store.messages) { store.messages.messages.last { it.chatId == conversation.id && it.text == text }.id }
        }

        try {
            // Mia reads Ben's message on her other device: the socket tells this one, whose notification goes
            TestDevice.post("/message/read", mapOf("client_key" to store.openSession(mia), "message_id" to bensMessage("Read me").toString()))
            waitFor("the notification gone after the read") { notifications.getNotification(tag, NotificationModelNewMessage.ID) == null }

            // Ben deletes his next message: its notification goes too
            TestDevice.post("/message/delete", mapOf("client_key" to store.openSession(ben), "message_id" to bensMessage("Delete me").toString()))
            waitFor("the notification gone after the delete") { notifications.getNotification(tag, NotificationModelNewMessage.ID) == null }
        } finally {
            // Closes the app's socket so that the next test starts without it.
            Socket.disconnect()
        }
    }
}
