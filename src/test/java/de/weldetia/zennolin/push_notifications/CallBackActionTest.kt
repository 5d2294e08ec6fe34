/*
 * Checks that the call-back action of a missed-call notification starts a call to the chat named
 * in the Call and clears the notification, both from a broadcast and from an activity.
 * loggedInChatWith logs Anna in on a worker thread and loads her chat list, so the chat id in the
 * Call is known on the device. After each action, CallTestSupport.runCallService runs the call
 * service. The test then waits until the stub server records a call for that chat and VOIPManager
 * holds the same call id, and finally hangs up. A Call to a chat id missing from the local list
 * must leave the server's calls and the notification as they were.
 */
package de.weldetia.zennolin.push_notifications

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import de.weldetia.stubs.server.calls
import de.weldetia.stubs.server.chats
import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.push_notifications.actions.ActionCallBack
import de.weldetia.zennolin.push_notifications.actions.activities.VoIPCallBackActionActivity
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.weldetia.zennolin.start.common.repos.AuthRepository
import de.weldetia.zennolin.voip.CallTestSupport
import de.weldetia.zennolin.voip.manager.VOIPManager
import de.weldetia.zennolin_api.model.voip.Call
import de.weldetia.zennolin_api.model.voip.CallTarget
import de.weldetia.zennolin_api.model.voip.CallType
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The call-back action of a missed-call notification calls the caller's chat back through the server. */
@RunWith(RobolectricTestRunner::class)
class CallBackActionTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * A shadow of the system NotificationManager, read for the count of posted notifications.
     */
    private val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
    private val store get() = StartTestSupport.server.store

    /** Anna logged in, with her chat list loaded; her conversation with [partner]. */
    private fun loggedInChatWith(partner: String): Long {
        // Anna's account is reused if the store already has it. The partner is added as a new
        // account on each call.
        val anna = store.accountByEmail("anna.voip@example.org") ?: store.addAccount("anna.voip@example.org", "secret", firstName = "Anna")
        val chat = store.chats.addConversation(listOf(anna, store.addAccount(partner, "secret", firstName = "Ben")))
        StartTestSupport.launch()
        var login: Resource<*>? = null
        // The login flow is collected on a separate thread with runBlocking until its first value
        // that is no longer loading. waitFor then polls for that value from the test thread.
        Thread { login = runBlocking { AuthRepository.getOrCreate().loginWithCredentials(anna.email, "secret").first { !it.isLoading() } } }.start()
        waitFor("the login") { login != null }
        assertTrue(login!!.isSuccessful())
        // Fetches the conversations, then waits until the chat is known locally. The call-back
        // looks up the chat from the Call's target id.
        ChatDataManager.getConversationsFromServer()
        waitFor("the chat list") { ChatDataManager.getConversation(chat.id) != null }
        return chat.id
    }

    /** The missed-call notification as shown (tag, id). */
    private fun showMissedCall(tag: String, id: Int) = context.getSystemService(NotificationManager::class.java)
        .notify(tag, id, Notification.Builder(context, "other").setSmallIcon(android.R.drawable.sym_call_missed).build())

    /**
     * The notification type 3 and the notification id are passed along with the Call as extras.
     * The id lets the action clear the matching notification.
     */
    private fun callBack(id: Int, call: Call) = context.sendBroadcast(
        Intent(context, ActionCallBack::class.java).setAction("de.weldetia.zennolin.ACTION_VOIP_CALL_BACK")
            .putExtra("notification_id", id).putExtra("notification_type", 3).putExtra("extras_call", call)
    )

    @Test
    fun callBackStartsTheCallInTheCallersChatAndDismissesTheNotification() {
        val chatId = loggedInChatWith("ben.voip@example.org")
        showMissedCall("missed_call", 5)

        // A video call back to the conversation; the 77 is the missed call's own id and is not
        // checked against anything later.
        callBack(5, Call(77, CallType.VIDEO, CallTarget.CONVERSATION, chatId))
        val service = CallTestSupport.runCallService()
        waitFor("the video call") { synchronized(store.calls) { store.calls.any { it.targetId == chatId } } }
        val video = synchronized(store.calls) { store.calls.single { it.targetId == chatId } }
        // The server's call must be a video call to a conversation, placed by Anna.
        assertEquals(listOf("video", "conversation", "anna.voip@example.org"), listOf(video.type, video.target, store.accountById(video.callerId)?.email))
        // The device must hold the very call the server created, matched by id.
        waitFor("the kept call") { VOIPManager.getInstance().currentCall?.id == video.id }
        // Notification 5 has been cleared by the action, so none is left.
        assertEquals(0, notifications.size())
        CallTestSupport.hangUp(service)

        // The same action from the notification's activity: an audio call.
        showMissedCall("missed_call", 6)
        val action = Robolectric.buildActivity(
            VoIPCallBackActionActivity::class.java,
            Intent(context, VoIPCallBackActionActivity::class.java).putExtra("action", "de.zennolin.messenger.ACTION_VOIP_CALL_BACK")
                .putExtra("notification_tag", "missed_call").putExtra("notification_id", 6)
                .putExtra("extras_call", Call(78, CallType.AUDIO, CallTarget.CONVERSATION, chatId))
        ).setup().get()
        // The action activity finishes right away and only starts the call.
        assertTrue(action.isFinishing)
        val audio = CallTestSupport.runCallService()
        // This is the second call to the chat, after the video call above, so the count is 2 and
        // the newest call is audio.
        waitFor("the audio call") { synchronized(store.calls) { store.calls.count { it.targetId == chatId } } == 2 }
        assertEquals("audio", synchronized(store.calls) { store.calls.last { it.targetId == chatId } }.type)
        assertEquals(0, notifications.size())
        CallTestSupport.hangUp(audio)
    }

    @Test
    fun callBackToAChatNotKnownHereStartsNoCallAndKeepsTheNotification() {
        loggedInChatWith("cara.voip@example.org")
        showMissedCall("missed_call", 7)
        // Counts the server's calls before the action, so the test can check that no new one
        // appears.
        val before = synchronized(store.calls) { store.calls.size }

        // Chat id 999_999 is not in Anna's loaded chat list.
        callBack(7, Call(79, CallType.AUDIO, CallTarget.CONVERSATION, 999_999))
        // Idles the main looper so the broadcast's work on it has run before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle()

        assertEquals(before, synchronized(store.calls) { store.calls.size })
        // The missed-call notification is left in place when no call is started.
        assertEquals(1, notifications.size())
    }
}
