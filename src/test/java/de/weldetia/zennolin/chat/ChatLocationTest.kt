/*
 * Tests one-off location messages: sending the device's place with a caption from the map page,
 * the page's searching text before a fix arrives, asking for the location permission, and opening
 * a received location on MapActivity. Each test creates its own company, accounts and conversation
 * in the stub server's store, then drives the app through Robolectric shadows: the shadow
 * LocationManager for fixes, shadow activities for started intents and results, and ShadowDialog
 * for dialogs. Results are read from the partner's TestDevice notifications, the chat's shown
 * texts, or the map's style sources and camera.
 */
package de.weldetia.zennolin.chat

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.content.pm.PackageManager
import android.os.Looper
import android.os.SystemClock
import android.widget.EditText
import de.weldetia.stubs.server.chats
import de.weldetia.zennolin.R
import de.weldetia.zennolin.chat.ChatAttachmentTest.Companion.attach
import de.weldetia.zennolin.chat.ChatTest.Companion.chat
import de.weldetia.zennolin.chat.ChatTest.Companion.openConversation
import de.weldetia.zennolin.chat.ChatTest.Companion.shownTexts
import de.weldetia.zennolin.contacts.details.ContactDetailsTest.Companion.layOut
import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.StartTestSupport.visibleTexts
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.zennolin.messenger.activities.TopBarActivity
import de.zennolin.messenger.chat.main.attachment.send_location.view.LocationSendFragmentMapbox
import de.zennolin.messenger.activities.MapActivity
import de.weldetia.zennolin.contacts.details.ContactDetailsTest.Companion.visibleView
import com.mapbox.geojson.Point
import com.mapbox.maps.MapView
import com.mapbox.maps.RenderedQueryGeometry
import com.mapbox.maps.RenderedQueryOptions
import de.weldetia.zennolin.start.login.another_device.TestDevice
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.enums.ContentType
import de.weldetia.zennolin_api.model.messages.Message
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The device's location sent into a conversation (the attachment menu's "Location", the map screen) reaches its other member. */
@RunWith(RobolectricTestRunner::class)
class ChatLocationTest {
    /**
     * A getter, so each use reads the store StartTestSupport's server holds at that moment.
     */
    private val store get() = StartTestSupport.server.store

    /**
     * Runs the tasks already due on the paused main looper so the app's posted callbacks take
     * effect.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun currentLocationIsSentAndReachesTheOtherMember() {
        val company = store.addCompany("Location Inc")
        val lena = store.addAccount("lena.location@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        lena.encryptedPrivateKey = "stored key"
        val tom = store.addAccount("tom.location@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        val conversation = store.chats.addConversation(listOf(lena, tom))
        val app = RuntimeEnvironment.getApplication()
        // Fine location is granted up front, so picking "Location" opens the map page directly.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = shadowOf(app.getSystemService(LocationManager::class.java))
        // GPS is enabled so the page can request that provider and receive the simulated fix.
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)

        // The partner's session is opened before the send, so its device receives the "notified"
        // event.
        val tomsDevice = TestDevice(store.openSession(tom), "toms-location-device")
        val activity = openConversation(lena, tom, company)
        activity.attach(activity.getString(R.string.location))
        // Drains started-for-result activities until the one for TopBarActivity; other started
        // activities are skipped.
        val mapIntent = generateSequence { shadowOf(activity).nextStartedActivityForResult }.map { it.intent }
            .first { it.component?.className == TopBarActivity::class.java.name }
        val map = Robolectric.buildActivity(TopBarActivity::class.java, mapIntent).setup().get()
        // The fix carries both current timestamps, wall clock and elapsed realtime.
        locationManager.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 52.5163
            longitude = 13.3777
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
        // Lets the page take in the fix before the caption is typed and send is pressed.
        settle()
        // The caption typed here becomes the message's text, checked below.
        map.findViewById<EditText>(R.id.et_message).setText("At the gate")
        map.findViewById<android.view.View>(R.id.btn_send).performClick()
        // The page finishes only after it has set its result, so this polls.
        waitFor("the map's result") { settle(); map.isFinishing }
        // The activities were built separately, so the result is delivered to the chat screen by
        // hand.
        shadowOf(activity).receiveResult(mapIntent, Activity.RESULT_OK, shadowOf(map).resultIntent)

        // Tom gets it as a location message
        waitFor("the location at Tom's device") { tomsDevice.received("notified") != null }
        // The partner's device is closed once the event it waited for has arrived.
        tomsDevice.close()
        // Rebuilds the app's Message model from the event's raw message JSON, so the checks below
        // see the fields as the app parses them.
        val received = Message(ServerJsonObject(tomsDevice.received("notified")!!.getJSONObject("message").toString()))
        // One list comparison reports every mismatched field at once: caption, LOCATION type,
        // sender, conversation id and both coordinates.
        assertEquals(listOf<Any?>("At the gate", ContentType.LOCATION, lena.id, conversation.id, 52.5163, 13.3777),
            listOf(received.text, received.contentType, received.senderId, received.chatId, received.location?.latitude, received.location?.longitude))
        val chat = activity.chat()
        // The sender's own bubble must show the caption and the shared-location label.
        val bubble = listOf("At the gate", activity.getString(R.string.shared_location))
        waitFor("the location in the chat") { chat.messages.layOut(); settle(); chat.shownTexts().containsAll(bubble) }
    }

    @Test
    fun locationPageSaysItSearchesUntilTheLocationComes() {
        val company = store.addCompany("Location Search Inc")
        val lena = store.addAccount("lena.locsearch@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        lena.encryptedPrivateKey = "stored key"
        val tom = store.addAccount("tom.locsearch@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        store.chats.addConversation(listOf(lena, tom))
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = shadowOf(app.getSystemService(LocationManager::class.java))
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)

        val activity = openConversation(lena, tom, company)
        activity.attach(activity.getString(R.string.location))
        val mapIntent = generateSequence { shadowOf(activity).nextStartedActivityForResult }.map { it.intent }
            .first { it.component?.className == TopBarActivity::class.java.name }
        val map = Robolectric.buildActivity(TopBarActivity::class.java, mapIntent).setup().get()
        // The searching text should show before any fix and disappear once one arrives.
        val searching = map.getString(R.string.searching_location)
        // no place yet: the page says it is looking for one
        waitFor("the search shown") { settle(); searching in visibleTexts(map.window.decorView) }
        // The first fix is fed only after the searching text has been seen.
        locationManager.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 52.5163
            longitude = 13.3777
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
        // the place has come: the search is no longer shown
        waitFor("the search gone") { settle(); searching !in visibleTexts(map.window.decorView) }
    }

    @Test
    fun locationAskedForTheFirstTimeOpensTheLocationPageOnceGranted() {
        val company = store.addCompany("Location Ask Inc")
        val lena = store.addAccount("lena.locask@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        lena.encryptedPrivateKey = "stored key"
        val tom = store.addAccount("tom.locask@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        store.chats.addConversation(listOf(lena, tom))
        val app = RuntimeEnvironment.getApplication()
        // Both location permissions are denied, so picking "Location" must ask for them first.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

        val activity = openConversation(lena, tom, company)
        activity.attach(activity.getString(R.string.location))
        // Android asks the user first
        fun locationPages() = generateSequence { shadowOf(activity).nextStartedActivityForResult }
            .count { it.intent.getStringExtra("fragment_creation_class") == LocationSendFragmentMapbox::class.java.name }
        // Counting drains the shadow's queue, so each call sees only pages started since the
        // previous call; none yet, since the request is still open.
        assertEquals(0, locationPages())
        // The !! fails if the app made no permission request.
        val asked = shadowOf(activity).lastRequestedPermission!!
        // Fine location is the first permission asked for.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions.first())
        // denied for good (Android won't ask again): the settings dialog, no location page
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        // Lets the denial's dialog be shown before it is looked up.
        settle()
        // After a denial the latest dialog's message is the text pointing to the settings.
        assertEquals(activity.getString(R.string.permission_denied_settings),
            ShadowDialog.getLatestDialog().findViewById<android.widget.TextView>(android.R.id.message).text.toString())
        // The denial starts no location page.
        assertEquals(0, locationPages())
        // asked again, the user allows it
        activity.attach(activity.getString(R.string.location))
        // The shadow grant comes before the result, so later permission checks by the app also
        // pass.
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        // IntArray(size) is all zeros and PERMISSION_GRANTED is 0, so every asked permission is
        // reported granted.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        settle()
        // Exactly one location page opens after the grant.
        assertEquals(1, locationPages())
    }

    @Test
    fun tappedLocationOpensTheMapWithItsPlace() {
        val company = store.addCompany("Place Inc")
        val lena = store.addAccount("lena.place@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        lena.encryptedPrivateKey = "stored key"
        val tom = store.addAccount("tom.place@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        // The conversation's id is needed for the partner's post below.
        val conversation = store.chats.addConversation(listOf(lena, tom))
        // Tom shares a place from his device
        TestDevice.post("/message/send", mapOf("client_key" to store.openSession(tom), "chat_type" to "conversation",
            "chat_id" to conversation.id.toString(), "text" to "Meet here", "type" to "location",
            "location" to """{"latitude":53.5511,"longitude":9.9937}"""))

        // The screen is opened after the post, so the location comes with the chat's messages.
        val activity = openConversation(lena, tom, company)
        val chat = activity.chat()
        val row = activity.getString(R.string.shared_location)
        // Waits until a laid-out row shows the shared-location label.
        waitFor("the location in the chat") { chat.messages.layOut(); settle(); row in chat.shownTexts() }
        (visibleView(chat.messages, row).parent.parent as android.view.View).performClick()

        // The tap on the row started this activity, and it must be MapActivity.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(MapActivity::class.java.name, intent.component?.className)
        // setup takes the map screen through create, start and resume.
        val mapActivity = Robolectric.buildActivity(MapActivity::class.java, intent).setup().get()
        settle()
        val map = mapActivity.findViewById<MapView>(R.id.mapbox_map_binding).mapboxMap
        // fromLngLat takes longitude first: 9.9937 is the longitude, 53.5511 the latitude.
        val place = Point.fromLngLat(9.9937, 53.5511)
        // Waits until some style source holds a feature, so the marker has been added before the
        // query.
        waitFor("the place on the map") { settle(); map.style?.sources?.values?.any { it.features?.features()?.isNotEmpty() == true } == true }
        // Filled by the query's callback with the ids of the features it found.
        var shown: List<String>? = null
        // Asks the MARKER_LAYER_ID layer which features are rendered at the place's pixel.
        map.queryRenderedFeatures(RenderedQueryGeometry.valueOf(map.pixelForCoordinate(place)), RenderedQueryOptions(listOf("MARKER_LAYER_ID"), null)) {
            shown = it.value?.map { found -> found.feature.id()!! }
        }
        // Only the partner's marker, keyed by his account id, sits at that place.
        assertEquals(listOf(tom.id.toString()), shown)
        // The camera is centred on the place, latitude 53.5511 and longitude 9.9937.
        assertEquals(listOf(53.5511, 9.9937), listOf(map.cameraState.center.latitude(), map.cameraState.center.longitude()))
    }
}
