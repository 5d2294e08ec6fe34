/*
 * Drives live-location sharing end to end under Robolectric against the stub server's store.
 * shareLiveLocation sets up a two-member conversation, grants fine location, enables GPS in the
 * shadow LocationManager, opens the map page from the attachment menu, picks chip_15, feeds one
 * fix and sends. It then hands the map's result back to the chat screen and waits until the store
 * holds a live_location message and the app has asked for 10-second GPS updates. The tests advance
 * the main looper's clock to cause or outlast updates, read the stored place through
 * LocationRoutes, and watch the partner's TestDevice for object_changed events. The last test
 * posts the live location from the partner's session and checks that an open MapActivity moves its
 * marker when an update arrives.
 */
package de.weldetia.zennolin.chat

import android.Manifest
import android.app.Activity
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import de.weldetia.stubs.server.LocationRoutes
import de.weldetia.stubs.server.chats
import de.weldetia.stubs.server.messages
import de.weldetia.zennolin.R
import de.weldetia.zennolin.chat.ChatAttachmentTest.Companion.attach
import de.weldetia.zennolin.chat.ChatTest.Companion.chat
import de.weldetia.zennolin.chat.ChatTest.Companion.openConversation
import de.weldetia.zennolin.chat.ChatTest.Companion.shownTexts
import de.weldetia.zennolin.contacts.details.ContactDetailsTest.Companion.layOut
import de.weldetia.zennolin.contacts.details.ContactDetailsTest.Companion.visibleView
import de.zennolin.messenger.activities.MapActivity
import com.mapbox.geojson.Point
import com.mapbox.maps.MapView
import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.weldetia.zennolin.start.login.another_device.TestDevice
import de.zennolin.messenger.activities.TopBarActivity
import de.weldetia.zennolin.activities.ChatActivity
import de.weldetia.zennolin.databinding.ChatMessageBubbleIncludeBinding
import androidx.databinding.DataBindingUtil
import org.robolectric.shadows.ShadowLocationManager
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.double
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A live location sent into a conversation follows the device at the server, where its other member sees it move, until its time ends. */
@RunWith(RobolectricTestRunner::class)
class ChatLiveLocationTest {
    /**
     * A getter, so each use reads whatever store StartTestSupport's server holds at that moment.
     */
    private val store get() = StartTestSupport.server.store

    /**
     * Runs every task already due on the paused main looper; the waits call it inside their
     * conditions so callbacks the app posted actually run between checks.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Builds a GPS fix stamped with the current wall-clock time and the current elapsed-realtime
     * nanos, so each simulated fix carries fresh timestamps on both clocks.
     */
    private fun place(latitude: Double, longitude: Double) = Location(LocationManager.GPS_PROVIDER).also {
        it.latitude = latitude
        it.longitude = longitude
        it.time = System.currentTimeMillis()
        it.elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    }

    /** What a shared live location's test looks at. */
    private class Shared(val activity: ChatActivity, val tomsDevice: TestDevice, val messageId: Long, val locationManager: ShadowLocationManager)

    /** Lena shares her location for 15 minutes in her conversation with Tom. */
    private fun shareLiveLocation(name: String): Shared {
        /**
         * The company name and both emails carry name, so calls with different names create
         * distinct companies and accounts.
         */
        val company = store.addCompany("Live Location $name")
        val lena = store.addAccount("lena.$name@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        lena.encryptedPrivateKey = "stored key"
        val tom = store.addAccount("tom.$name@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        /**
         * The conversation exists in the store before the app opens it, so openConversation finds
         * it.
         */
        store.chats.addConversation(listOf(lena, tom))
        val app = RuntimeEnvironment.getApplication()
        /**
         * Fine location is granted before the attachment is picked, so choosing "Location" opens
         * the map page rather than a permission request.
         */
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = shadowOf(app.getSystemService(LocationManager::class.java))
        /**
         * GPS is enabled so the app can request that provider and simulateLocation has an active
         * provider to deliver fixes on.
         */
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        /**
         * The partner's session is opened before the share, so its device records the
         * object_changed events that follow.
         */
        val tomsDevice = TestDevice(store.openSession(tom), "toms-$name-device")

        val activity = openConversation(lena, tom, company)
        activity.attach(activity.getString(R.string.location))
        /**
         * generateSequence keeps taking started-for-result activities off the shadow's queue until
         * it yields null; first picks the one aimed at TopBarActivity, and throws
         * NoSuchElementException if none was started.
         */
        val mapIntent = generateSequence { shadowOf(activity).nextStartedActivityForResult }.map { it.intent }
            .first { it.component?.className == TopBarActivity::class.java.name }
        /**
         * setup takes the map page through create, start and resume so its views and location
         * request exist.
         */
        val map = Robolectric.buildActivity(TopBarActivity::class.java, mapIntent).setup().get()
        /**
         * Chooses the duration; the first test relies on it being 15 minutes by idling 16 minutes
         * to end the share.
         */
        map.findViewById<android.view.View>(R.id.chip_15).performClick()
        /**
         * One fix, then a settle, gives the page a place before send is pressed.
         */
        locationManager.simulateLocation(place(52.5163, 13.3777))
        settle()
        map.findViewById<android.view.View>(R.id.btn_send).performClick()
        /**
         * The page finishes on its own once it has set its result, so this polls instead of
         * assuming it happens within the click.
         */
        waitFor("the map's result") { settle(); map.isFinishing }
        /**
         * The two activities were built separately, so the map's result intent is handed to the
         * chat screen by hand, together with the intent that started the map page.
         */
        shadowOf(activity).receiveResult(mapIntent, Activity.RESULT_OK, shadowOf(map).resultIntent)
        /**
         * Reads store.messages under a lock on that list, as every read of it in these tests does.
         */
        waitFor("the live location at the server") { synchronized(store.messages) { store.messages.messages.any { it.senderId == lena.id && it.type == "live_location" } } }
        // her fixes are shared once the app has the send's answer, which may come after the server stored it
        waitFor("her fixes shared") { settle(); locationManager.getLocationRequests(LocationManager.GPS_PROVIDER).any { it.intervalMillis == 10_000L } }
        /**
         * The sender's newest message is the live location just stored; its id is what updates and
         * LocationRoutes are keyed by.
         */
        return Shared(activity, tomsDevice, synchronized(store.messages) { store.messages.messages.last { it.senderId == lena.id }.id }, locationManager)
    }

    /**
     * Reads the latitude the store keeps for the message; if there is no location or no latitude,
     * the cast throws instead of returning null.
     */
    private fun latitudeAtServer(messageId: Long) = (LocationRoutes.of(store, messageId)?.get("latitude") as JsonPrimitive).double

    /**
     * Matches any shown text that starts with what, so text that goes on past it still counts.
     */
    private fun Shared.bubbleShows(what: String) {
        val chat = activity.chat()
        // The list is laid out each round because its rows only exist after layout.
        waitFor("\"$what\" in the bubble") { chat.messages.layOut(); settle(); chat.shownTexts().any { it.startsWith(what) } }
    }

    @Test
    fun liveLocationIsUpdatedAtTheServerUntilItEnds() {
        val shared = shareLiveLocation("moving")

        // she moves: the server keeps her new place, Tom is told, her bubble says until when it is live
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        // The clock was moved 11 seconds ahead first, past the 10-second request interval, so this
        // fix comes after the one the share started with.
        shared.locationManager.simulateLocation(place(52.52, 13.40))
        // The stored latitude changes from 52.5163 to 52.52 once the app has sent the fix.
        waitFor("the new place at the server") { settle(); latitudeAtServer(shared.messageId) == 52.52 }
        // The partner sees the move as an object_changed event of type live_location whose object
        // carries the new latitude.
        waitFor("the move at Tom's device") {
            shared.tomsDevice.receivedAll("object_changed").any { it.optString("type") == "live_location" && it.getJSONObject("object").optDouble("latitude") == 52.52 }
        }
        // The partner's device is closed once its checks are done.
        shared.tomsDevice.close()
        shared.bubbleShows(shared.activity.getString(R.string.live_location_until, ""))

        // after its 15 minutes her moves no longer go to the server
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(16))
        // This fix comes 16 minutes later, past the 15-minute duration chosen on the map page.
        shared.locationManager.simulateLocation(place(52.53, 13.41))
        settle()
        // The real-time sleep gives an upload that does not run on the main looper time to reach
        // the server before the check.
        Thread.sleep(500)
        settle()
        // A zero delta makes this an exact check: the stored latitude is still the last one sent
        // during the share.
        assertEquals(52.52, latitudeAtServer(shared.messageId), 0.0)
    }

    @Test
    fun liveLocationStoppedInTheBubbleEndsForTheOtherMember() {
        val shared = shareLiveLocation("stopping")
        val chat = shared.activity.chat()
        // Waits until the list has at least one laid-out row, the bubble just sent.
        waitFor("the bubble") { chat.messages.layOut(); settle(); chat.messages.childCount > 0 }
        // Takes the last row's data binding to press its stop button; the !! fails if that row has
        // no ChatMessageBubbleIncludeBinding.
        DataBindingUtil.getBinding<ChatMessageBubbleIncludeBinding>(chat.messages.getChildAt(chat.messages.childCount - 1))!!.liveLocationStopButton.performClick()

        // Stopping reaches the partner as a live_location object_changed event whose event is
        // "ended".
        waitFor("the end at Tom's device") {
            shared.tomsDevice.receivedAll("object_changed").any { it.optString("type") == "live_location" && it.optString("event") == "ended" }
        }
        shared.tomsDevice.close()
        // The bubble then shows the ended text.
        shared.bubbleShows(shared.activity.getString(R.string.live_location_ended))
    }

    @Test
    fun liveLocationMovingWhileTheMapIsOpenMovesItsMarker() {
        val company = store.addCompany("Live Map Inc")
        val lena = store.addAccount("lena.livemap@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        lena.encryptedPrivateKey = "stored key"
        val tom = store.addAccount("tom.livemap@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        val conversation = store.chats.addConversation(listOf(lena, tom))
        val toms = store.openSession(tom)
        // The posted location runs from now until now + 3_600_000 ms, so it is still live
        // throughout the test.
        val now = System.currentTimeMillis()
        // Posted through the server's route with the partner's session, so the server stores it as
        // a sent message.
        TestDevice.post("/message/send", mapOf("client_key" to toms, "chat_type" to "conversation", "chat_id" to conversation.id.toString(),
            "type" to "live_location", "location" to """{"latitude":50.9375,"longitude":6.9603,"start":$now,"end":${now + 3_600_000}}"""))
        // The partner's newest message is the live location just posted; its id is used for the
        // update below.
        val messageId = synchronized(store.messages) { store.messages.messages.last { it.senderId == tom.id }.id }

        // Lena opens the map from his bubble
        val activity = openConversation(lena, tom, company)
        val chat = activity.chat()
        val row = activity.getString(R.string.live_location)
        // The file list of the last bubble, where the live location row shows; null while there is
        // no row or binding yet.
        fun place() = chat.messages.getChildAt(chat.messages.childCount - 1)?.let { DataBindingUtil.getBinding<ChatMessageBubbleIncludeBinding>(it) }?.rvFiles
        waitFor("Tom's live location in the chat") { chat.messages.layOut(); settle(); place()?.shownTexts()?.contains(row) == true }
        (visibleView(place()!!, row).parent.parent as android.view.View).performClick()
        // The click on the row started MapActivity; its intent builds the activity, and the map is
        // taken from its MapView.
        val map = Robolectric.buildActivity(MapActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
            .findViewById<MapView>(R.id.mapbox_map_binding).mapboxMap
        // Looks through every feature of every style source for the one whose id is the partner's
        // id; null while the style or that feature is missing.
        fun tomsMarker() = map.style?.sources?.values?.flatMap { it.features?.features().orEmpty() }?.firstOrNull { it.id() == tom.id.toString() }?.geometry() as? Point
        // The marker starts at the posted latitude.
        waitFor("Tom's marker") { settle(); tomsMarker()?.latitude() == 50.9375 }

        // Tom moves while her map is open
        TestDevice.post("/message/update_live_location", mapOf("client_key" to toms, "message_id" to messageId.toString(),
            "location" to """{"latitude":51.2277,"longitude":6.7735}"""))
        // Comparing a pair checks both coordinates of the moved marker at once.
        waitFor("Tom's marker moved") { settle(); tomsMarker()?.let { it.latitude() to it.longitude() } == 51.2277 to 6.7735 }
    }
}
