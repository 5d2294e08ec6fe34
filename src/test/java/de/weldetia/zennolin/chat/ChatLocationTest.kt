package de.weldetia.zennolin.chat

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.widget.EditText
import de.weldetia.stubs.server.chats
import de.weldetia.stubs.server.locations
import de.weldetia.stubs.server.messages
import de.weldetia.zennolin.R
import de.weldetia.zennolin.chat.ChatAttachmentTest.Companion.attach
import de.weldetia.zennolin.chat.ChatTest.Companion.chat
import de.weldetia.zennolin.chat.ChatTest.Companion.openConversation
import de.weldetia.zennolin.chat.ChatTest.Companion.shownTexts
import de.weldetia.zennolin.contacts.details.ContactDetailsTest.Companion.layOut
import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.zennolin.messenger.activities.TopBarActivity
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The device's location sent into a conversation: the attachment menu's "Location", the map screen. */
@RunWith(RobolectricTestRunner::class)
class ChatLocationTest {
    private val store get() = StartTestSupport.server.store

    private fun settle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun currentLocationIsSentIntoTheConversation() {
        val company = store.addCompany("Location Inc")
        val lena = store.addAccount("lena.location@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        lena.encryptedPrivateKey = "stored key"
        val tom = store.addAccount("tom.location@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        val conversation = store.chats.addConversation(listOf(lena, tom))
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = shadowOf(app.getSystemService(LocationManager::class.java))
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)

        val activity = openConversation(lena, tom, company)
        activity.attach(activity.getString(R.string.location))
        val mapIntent = generateSequence { shadowOf(activity).nextStartedActivityForResult }.map { it.intent }
            .first { it.component?.className == TopBarActivity::class.java.name }
        val map = Robolectric.buildActivity(TopBarActivity::class.java, mapIntent).setup().get()
        locationManager.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 52.5163
            longitude = 13.3777
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
        settle()
        map.findViewById<EditText>(R.id.et_message).setText("At the gate")
        map.findViewById<android.view.View>(R.id.btn_send).performClick()
        waitFor("the map's result") { settle(); map.isFinishing }
        shadowOf(activity).receiveResult(mapIntent, Activity.RESULT_OK, shadowOf(map).resultIntent)

        waitFor("the location at the server") { store.messages.messages.any { it.chatId == conversation.id } }
        val sent = store.messages.messages.single { it.chatId == conversation.id }
        val place = store.locations.byMessage.getValue(sent.id)
        assertEquals(listOf("At the gate", "location", lena.id, "52.5163", "13.3777"),
            listOf(sent.text, sent.type, sent.senderId, place.getValue("latitude").jsonPrimitive.content, place.getValue("longitude").jsonPrimitive.content))
        val chat = activity.chat()
        val bubble = listOf("At the gate", activity.getString(R.string.shared_location))
        waitFor("the location in the chat") { chat.messages.layOut(); settle(); chat.shownTexts().containsAll(bubble) }
    }
}
