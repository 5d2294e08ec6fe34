/*
 * Tests an incoming audio call on the logged-in user's device. CallRoutes.ring has the server ring
 * Lena from Tom; runCallService runs the VoIPService the app started; openCallScreen builds the
 * CallActivity it launched. Each test presses decline or accept, then checks the server call's
 * state and the screen's view model and views. lenaAndTom builds fresh accounts, a company and a
 * conversation, and its name argument keeps the e-mail addresses distinct in the shared store.
 */
package de.weldetia.zennolin.voip

import android.content.res.ColorStateList
import android.view.View
import de.weldetia.stubs.server.CallRoutes
import de.weldetia.stubs.server.StubStore
import de.weldetia.stubs.server.chats
import de.weldetia.zennolin.R
import de.weldetia.zennolin.contacts.details.ContactDetailsTest
import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.weldetia.zennolin.voip.CallTestSupport.openCallScreen
import de.weldetia.zennolin.voip.CallTestSupport.runCallService
import de.weldetia.zennolin.voip.CallTestSupport.waitForClosed
import de.weldetia.zennolin_api.model.voip.CallStatus
import de.zennolin.messenger.core.extensions.ui.resolveColor
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A call another account starts rings at the logged-in user, who declines or accepts it. */
@RunWith(RobolectricTestRunner::class)
class CallTest {
    private val server = StartTestSupport.server
    private val store = server.store

    /** Lena on the main screen, with her socket open; Tom, who calls her, and their conversation. */
    private fun lenaAndTom(name: String): Triple<StubStore.Account, StubStore.Account, Long> {
        // The name goes into the company and both addresses, so each test adds different accounts
        // to the same store.
        val company = store.addCompany("$name Inc")
        val lena = store.addAccount("lena.$name@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        lena.encryptedPrivateKey = "stored key"
        val tom = store.addAccount("tom.$name@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        val chat = store.chats.addConversation(listOf(lena, tom))
        // Opens the main screen as Lena, then waits for her socket registration, because signals
        // below are sent to lena.id over server.socket.
        ContactDetailsTest.openMainScreen(lena.email, company)
        waitFor("the socket") { server.socket.isRegistered(lena.id) }
        return Triple(lena, tom, chat.id)
    }

    @Test
    fun anIncomingCallRingsAndCanBeDeclined() {
        val (_, tom, chatId) = lenaAndTom("ring")

        // ring returns the server's call object, whose state is polled below.
        val call = CallRoutes.ring(server, tom, chatId, "audio")
        runCallService()
        val (screen, binding) = openCallScreen()
        val model = binding.viewModel!!
        assertEquals("Tom Tamm", binding.tvName.text.toString())
        // While the call is WAITING, the accept button is shown.
        assertEquals(View.VISIBLE, binding.fabAccept.visibility)
        assertEquals(CallStatus.WAITING, model.callStatus)

        binding.fabDecline.performClick()
        // Decline reaches the server first; the screen closes after that, and the model ends in
        // DECLINED.
        waitFor("the declined call") { call.state == "declined" }
        waitForClosed(screen)
        assertEquals(CallStatus.DECLINED, model.callStatus)
    }

    @Test
    fun anAcceptedCallConnectsMutesAndHangingUpEndsItAtTheServer() {
        val (lena, tom, chatId) = lenaAndTom("accept")

        val call = CallRoutes.ring(server, tom, chatId, "audio")
        runCallService()
        val (screen, binding) = openCallScreen()
        binding.fabAccept.performClick()
        waitFor("the accepted call") { call.state == "accepted" }
        // Tom's device offers its connection; the server passes its signals on
        val offer = mapOf("call_id" to JsonPrimitive(call.id), "device_id" to JsonPrimitive("tom-device"), "type" to JsonPrimitive("offer"), "data" to JsonPrimitive("v=0"))
        // Emits an offer from "tom-device" to Lena's socket as rtc_signal; the wait below expects
        // the call to count as in progress after it.
        server.socket.emit(lena.id, "rtc_signal", JsonObject(offer))
        val model = binding.viewModel!!
        waitFor("the running call") { model.isCallInProgress }
        // Flushes bindings so the button visibility and enabled state reflect the running call.
        binding.executePendingBindings()
        assertEquals(View.GONE, binding.fabAccept.visibility)
        assertTrue(binding.btnMicrophone.isEnabled)

        binding.btnMicrophone.performClick()
        binding.executePendingBindings()
        // A muted microphone shows the tonal background tint, resolved from the call screen's
        // theme.
        assertEquals(ColorStateList.valueOf(resolveColor(screen, R.attr.buttonIconTonalBackground)), binding.btnMicrophone.backgroundTintList)

        // During a running call, fabDecline hangs up: the server's state becomes "ended" and the
        // model's status is ON_HOLD once the screen has closed.
        binding.fabDecline.performClick()
        waitFor("the ended call") { call.state == "ended" }
        waitForClosed(screen)
        assertEquals(CallStatus.ON_HOLD, model.callStatus)
    }
}
