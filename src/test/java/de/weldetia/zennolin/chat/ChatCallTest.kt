/*
 * Checks that an audio call started from the conversation screen's menu creates a ringing audio
 * call at the stub server, aimed at the conversation, and that declining on the call screen ends
 * it. Before anything opens, the device gets a microphone feature and RECORD_AUDIO, and the
 * company gets the VoIP permission. After the click, CallTestSupport runs the call service and
 * opens the call screen.
 */
package de.weldetia.zennolin.chat

import android.Manifest
import android.content.pm.PackageManager
import de.weldetia.stubs.server.calls
import de.weldetia.stubs.server.chats
import de.weldetia.zennolin.R
import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.weldetia.zennolin.utils.CompanyPermissionUtils
import de.weldetia.zennolin.voip.CallTestSupport
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A call started from the conversation screen's top bar. */
@RunWith(RobolectricTestRunner::class)
class ChatCallTest {
    private val store get() = StartTestSupport.server.store

    @Test
    fun audioCallFromTheConversationOpensTheCallScreenAndHangingUpEndsItAtTheServer() {
        val app = RuntimeEnvironment.getApplication()
        // a phone with a microphone the app may use
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true)
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val company = store.addCompany("Chat Call Inc").apply { permissions += CompanyPermissionUtils.PERMISSION_VOIP }
        val lena = store.addAccount("lena.chatcall@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        lena.encryptedPrivateKey = "stored key"
        val tom = store.addAccount("tom.chatcall@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        val conversation = store.chats.addConversation(listOf(lena, tom))

        val chat = ChatTest.openConversation(lena, tom, company)
        fun callItem() = shadowOf(chat).optionsMenu?.findItem(R.id.action_call)
        // The options menu is rebuilt on each poll until the call item turns visible, since its
        // visibility is read from the menu as last built.
        waitFor("the call action") { chat.invalidateOptionsMenu(); callItem()?.isVisible == true }
        shadowOf(chat).clickMenuItem(R.id.action_call)

        CallTestSupport.runCallService()
        val (screen, call) = CallTestSupport.openCallScreen()
        // Waits for both the server's call by Lena and the screen's view model holding a call, so
        // that the decline below acts on a loaded call.
        waitFor("the call at the server") { synchronized(store.calls) { store.calls.any { it.callerId == lena.id } } && call.viewModel!!.call != null }
        val started = synchronized(store.calls) { store.calls.single { it.callerId == lena.id } }
        // The call's target is the conversation's id, not Tom's account id.
        assertEquals(listOf("audio", "ringing", conversation.id), listOf(started.type, started.state, started.targetId))

        call.fabDecline.performClick()
        // started is the server's own call object, so each poll reads its current state.
        waitFor("the ended call") { started.state == "ended" }
        // The test ends only after the call screen has closed, via CallTestSupport.
        CallTestSupport.waitForClosed(screen)
    }
}
