/*
 * Checks the chat info page and what it leads to, for conversations, channels and broadcast lists,
 * against the stub server's store. Most tests seed a company and accounts, open a chat screen
 * through openInfo, openChannelInfo, channelInfo, a deep link or a bundle, and then tap rows of
 * the FragmentChatInfoBinding. Results are checked in two places: the store's collections, read
 * under their locks, and the page's rows after executePendingBindings. Server calls and screen
 * updates are awaited with waitFor loops that drain the main looper with settle.
 */
package de.weldetia.zennolin.chat.chat_info

import android.os.Looper
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import de.weldetia.stubs.server.StubStore
import de.weldetia.stubs.server.CloudStore
import de.weldetia.zennolin.cloud.CloudTabTest.Companion.shownTitles
import de.weldetia.zennolin.cloud.ui.fragments.BaseCloudOverviewFragment
import de.weldetia.stubs.server.broadcasts
import de.weldetia.stubs.server.chats
import de.weldetia.stubs.server.channels
import de.weldetia.stubs.server.messages
import de.weldetia.stubs.server.ChannelState
import de.weldetia.stubs.server.ChatInfoRoutes
import de.weldetia.stubs.server.StubAnswer
import de.weldetia.zennolin.model.enums.SortBy
import de.zennolin.messenger.settings.Settings
import de.zennolin.messenger.preferences.SettingsTestSupport
import kotlinx.serialization.json.JsonArray
import de.weldetia.zennolin.deep_link.model.OpenChannelMembershipRequests
import de.weldetia.zennolin.push_notifications.actions.activities.DeepLinkNavigationActivity
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.ChatActivity
import de.weldetia.zennolin.chat.ChatTest.Companion.openConversation
import de.weldetia.zennolin.chat.ChatTest.Companion.shownTexts
import de.weldetia.zennolin.chat.ChatTest.Companion.chat
import de.weldetia.zennolin.chat.fragments.ChatFragment
import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.chat.chat_info.members.ChatMembersFragment
import de.weldetia.zennolin.activities.MainActivity
import de.weldetia.zennolin.contacts.details.ContactDetailsTest.Companion.layOut
import de.weldetia.zennolin.fragments.main.ChatsTabTest.Companion.clickPopupItem
import de.weldetia.zennolin.fragments.main.ChatsTabTest.Companion.row
import de.weldetia.zennolin.contacts.details.ContactDetailsTest.Companion.openMainScreen
import de.weldetia.zennolin.push_notifications.actions.activities.ExternalUriNavigationActivity
import de.weldetia.zennolin.globals.App
import de.zennolin.messenger.chat.webhooks.WebhooksTest.Companion.openChannelInfo
import de.weldetia.zennolin.databinding.FragmentChatInfoBinding
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog
import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.StartTestSupport.visibleTexts
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.zennolin.messenger.core.ui.components.SCTextInputDialog
import com.mapbox.geojson.Point
import com.mapbox.maps.MapView
import com.mapbox.maps.RenderedQueryGeometry
import com.mapbox.maps.RenderedQueryOptions
import de.weldetia.zennolin.start.login.another_device.TestDevice
import de.zennolin.messenger.activities.MapActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** A conversation's information page, opened from the conversation screen's title. */
@RunWith(RobolectricTestRunner::class)
class ChatInfoTest {
    private val store get() = StartTestSupport.server.store

    private fun settle() = shadowOf(Looper.getMainLooper()).idle()

    /** The conversation of [me] with [partner] and its information page, opened by tapping the title. */
    /** The chat info page shown in [this] chat screen, if it is. */
    private fun ChatActivity.info() = getCurrentFragment()?.view?.let { DataBindingUtil.getBinding<FragmentChatInfoBinding>(it) }

    /** Presses the input dialog's OK. */
    private fun SCTextInputDialog.confirm() = (dialog as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()

    /**
     * Opens the conversation, taps the title, and waits until the info page shows a name, so the
     * returned binding is already filled.
     */
    private fun openInfo(me: StubStore.Account, partner: StubStore.Account, company: StubStore.Company): Pair<ChatActivity, FragmentChatInfoBinding> {
        val chat = openConversation(me, partner, company)
        chat.findViewById<android.view.View>(R.id.clickArea).performClick()
        settle()
        waitFor("the chat info") { settle(); chat.info()?.chatName?.text?.isNotEmpty() == true }
        return chat to chat.info()!!
    }

    @Test
    fun mapShowsTheMembersSharedLocationsAndSelectingOneNamesItsUser() {
        val company = store.addCompany("Map Inc")
        val lena = store.addAccount("lena.map@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        lena.encryptedPrivateKey = "stored key"
        val tom = store.addAccount("tom.map@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        val conversation = store.chats.addConversation(listOf(lena, tom))
        // Posts a location message straight to the server's send route with a session of member,
        // as another device would; the location travels as JSON in a form field.
        fun share(member: StubStore.Account, latitude: Double, longitude: Double) = TestDevice.post("/message/send", mapOf(
            "client_key" to store.openSession(member), "chat_type" to "conversation", "chat_id" to conversation.id.toString(),
            "type" to "location", "location" to """{"latitude":$latitude,"longitude":$longitude}"""))
        share(tom, 53.5511, 9.9937)
        share(lena, 52.5200, 13.4050)
        // Tom shares twice; only his newest place should show on the map.
        share(tom, 48.1372, 11.5756) // Tom's newest

        val (chat, info) = openInfo(lena, tom, company)
        info.mapRow.performClick()
        val intent = shadowOf(chat).nextStartedActivity
        assertEquals(MapActivity::class.java.name, intent.component?.className)
        val mapActivity = Robolectric.buildActivity(MapActivity::class.java, intent).setup().get()
        val map = mapActivity.findViewById<MapView>(R.id.mapbox_map_binding).mapboxMap
        // Collects every feature of every style source as its id paired with latitude and
        // longitude.
        fun places() = map.style?.sources?.values?.flatMap { it.features?.features().orEmpty() }.orEmpty()
            .map { it.id() to (it.geometry() as Point).let { p -> p.latitude() to p.longitude() } }.toSet()
        // Exactly two entries, one per member keyed by account id, with Tom at his newest place.
        waitFor("the members' places") { settle(); places() == setOf(tom.id.toString() to (48.1372 to 11.5756), lena.id.toString() to (52.52 to 13.405)) }

        // a tap on Tom's marker selects it: its info window names him
        val munich = Point.fromLngLat(11.5756, 48.1372)
        // Calls each registered click listener directly with the coordinate, as a tap there would.
        map.mapClickListeners.toList().forEach { it.onMapClick(munich) }
        var window: String? = null
        waitFor("Tom's info window") {
            settle()
            // Queries the info window layer at the point's pixel; the callback keeps the
            // info_window property of the single feature found.
            map.queryRenderedFeatures(RenderedQueryGeometry.valueOf(map.pixelForCoordinate(munich)), RenderedQueryOptions(listOf("info_window_layer_id"), null)) {
                window = it.value?.singleOrNull()?.feature?.getStringProperty("info_window")
            }
            // The window counts only once its image has been added to the style as well.
            window != null && map.style?.images?.containsKey(window) == true
        }
        // The window's key carries the user's full name and id.
        assertEquals("info-window_Tom Tamm_${tom.id}", window)
    }

    @Test
    fun titleOpensTheInfoWhoseMembersArePagedAndOpenTheirDetails() {
        val company = store.addCompany("Info Inc")
        val lena = store.addAccount("lena.info@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        lena.encryptedPrivateKey = "stored key"
        val tom = store.addAccount("tom.info@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        store.chats.addConversation(listOf(lena, tom))

        val (chat, info) = openInfo(lena, tom, company)
        assertEquals("Tom Tamm", info.chatName.text.toString())
        assertEquals("2", info.memberCount.text.toString())

        info.membersRow.performClick()
        settle()
        val members = chat.getCurrentFragment() as ChatMembersFragment
        val list = members.requireView() as RecyclerView
        fun shown() = list.shownTexts()
        waitFor("the members") { settle(); shown().containsAll(listOf("Lena Lind", "Tom Tamm")) }

        // layOut binds the rows; the first row whose visible texts contain Tom's name is his.
        val tomRow = list.layOut().let { l -> (0 until l.childCount).map(l::getChildAt).first { "Tom Tamm" in visibleTexts(it) } }
        tomRow.performClick()
        val details = shadowOf(chat).nextStartedActivity
        // The details open in a new activity, which creates the fragment named in this extra.
        assertEquals("de.weldetia.zennolin.contacts.details.ContactDetailsFragment", details.getStringExtra("fragment_creation_class"))
    }

    @Test
    fun membersSortedByLastNameAskTheServerForTheLastNameFirst() {
        val company = store.addCompany("Sort Inc")
        val lena = store.addAccount("lena.sort@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        lena.encryptedPrivateKey = "stored key"
        val tom = store.addAccount("tom.sort@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        store.chats.addConversation(listOf(lena, tom))
        val (_, info) = openInfo(lena, tom, company)
        // back on the main screen, Lena picks sorting by last name on the display page
        val display = SettingsTestSupport.openPage(SettingsTestSupport.openSettings(Robolectric.buildActivity(MainActivity::class.java).setup().get()), "Display")
        settle()
        // Picks the sort option by its enum ordinal among the row's choices.
        SettingsTestSupport.pick(display, R.id.row_sort_by, SortBy.LAST_NAME.ordinal)
        waitFor("the stored sort-by") { settle(); Settings.get().accountSettings().sortBy == SortBy.LAST_NAME }

        val sorting = java.util.concurrent.ConcurrentLinkedQueue<String>()
        // Swaps the members route for one that records the sorting parameter in a thread-safe
        // queue and answers with no users.
        StartTestSupport.server.route("/chat/members") { sorting.add(it.param("sorting").orEmpty()); StubAnswer.ok(mapOf("users" to JsonArray(emptyList()))) }
        try {
            info.membersRow.performClick()
            waitFor("the members asked for") { settle(); sorting.isNotEmpty() }
        } finally {
            // Registers ChatInfoRoutes again in finally, so later tests get the usual members
            // route even if the wait fails.
            ChatInfoRoutes.register(StartTestSupport.server)
        }
        // Last name first, with the first name breaking ties, both ascending.
        assertEquals("last_name_asc,first_name_asc", sorting.peek())
    }

    @Test
    fun renameRefusesAnEmptyNameAndUnmuteTurnsTheNotificationsOn() {
        val company = store.addCompany("Rename Inc")
        val lena = store.addAccount("lena.rename@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        lena.encryptedPrivateKey = "stored key"
        val tom = store.addAccount("tom.rename@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        val conversation = store.chats.addConversation(listOf(lena, tom))
        val muted = store.chats.key(lena.id, "conversation", conversation.id)
        // Muted until an hour from now: 3,600,000 ms.
        store.chats.mutedUntil[muted] = System.currentTimeMillis() + 3_600_000

        val (chat, info) = openInfo(lena, tom, company)
        // the page may show the chat as it was opened before the server's answer (with its mute) is in
        waitFor("muted") { settle(); info.executePendingBindings(); info.notificationsRow.text.toString() == chat.getString(R.string.chat_info_unmute) }
        // While muted, the row offers unmute, and a tap unmutes directly, with no duration popup.
        info.notificationsRow.performClick()
        waitFor("unmuted") { settle(); info.executePendingBindings(); info.notificationsRow.text.toString() == chat.getString(R.string.chat_info_mute) }
        assertEquals(chat.getString(R.string.info_noti_sound_on), ShadowToast.getTextOfLatestToast())
        // Unmuting removes the store's entry entirely.
        assertTrue(synchronized(store.chats) { muted !in store.chats.mutedUntil })

        info.editRow.performClick()
        settle()
        // The rename dialog is a child fragment of the page.
        val dialog = chat.getCurrentFragment()!!.childFragmentManager.fragments.filterIsInstance<SCTextInputDialog>().single()
        val root = dialog.dialog!!.window!!.decorView
        val input = root.findViewById<TextInputEditText>(R.id.sc_text_input)

        // A name of only spaces counts as empty.
        input.setText("   ")
        dialog.confirm()
        settle()
        assertEquals(chat.getString(R.string.rename_conversation_name_empty_error), root.findViewById<TextInputLayout>(R.id.sc_text_input_layout).error)
        // The stored name is still empty after the refused attempt.
        assertEquals("", conversation.name)

        input.setText("Project team")
        dialog.confirm()
        waitFor("the new name") { settle(); info.executePendingBindings(); info.chatName.text.toString() == "Project team" }
        assertEquals("Project team", conversation.name)
        // Once the name is accepted, the dialog is gone or no longer showing.
        assertTrue(dialog.dialog == null || !dialog.dialog!!.isShowing)
    }

    @Test
    fun muteAsksForHowLongAndMutesTheChatForThatTime() {
        val company = store.addCompany("Mute Inc")
        val lena = store.addAccount("lena.mute@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        lena.encryptedPrivateKey = "stored key"
        val tom = store.addAccount("tom.mute@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        val conversation = store.chats.addConversation(listOf(lena, tom))
        val muted = store.chats.key(lena.id, "conversation", conversation.id)

        val (chat, info) = openInfo(lena, tom, company)
        assertEquals(chat.getString(R.string.chat_info_mute), info.notificationsRow.text.toString())
        info.notificationsRow.performClick()
        // clickPopupItem picks the duration from the popup the tap opened.
        clickPopupItem(chat.getString(R.string.mute_one_hour))
        waitFor("muted at the server") { settle(); synchronized(store.chats) { muted in store.chats.mutedUntil } }
        // Between 3,500,000 and 3,600,000 ms left: one hour, less the time that passed since the
        // request.
        assertTrue(synchronized(store.chats) { store.chats.mutedUntil[muted]!! } - System.currentTimeMillis() in 3_500_000..3_600_000)
        waitFor("the row to unmute") { settle(); info.executePendingBindings(); info.notificationsRow.text.toString() == chat.getString(R.string.chat_info_unmute) }
    }

    @Test
    fun aChannelIsMutedFromItsPage() {
        val (chat, info) = openChannelInfo("InfoMute", "none")
        val channel = synchronized(store.channels) { store.channels.channels.single { it.name == "InfoMute Channel" } }
        info.notificationsRow.performClick()
        clickPopupItem(chat.getString(R.string.mute_one_hour))
        // Store keys end with the chat type and id, so the channel's entry is found without
        // knowing the account part.
        waitFor("muted at the server") { settle(); synchronized(store.chats) { store.chats.mutedUntil.keys.any { it.endsWith(":channel:${channel.id}") } } }
        // the answer (the muted channel) shows at once, not with a later channel load
        val answered = System.currentTimeMillis() + 10_000
        fun row() = info.run { settle(); executePendingBindings(); notificationsRow.text.toString() }
        // Polls for up to ten seconds with 20 ms sleeps instead of using waitFor.
        while (row() != chat.getString(R.string.chat_info_unmute) && System.currentTimeMillis() < answered) Thread.sleep(20)
        assertEquals(chat.getString(R.string.chat_info_unmute), row())
        // The app's local channel data is muted as well.
        assertTrue(ChatDataManager.getChannel(channel.id)!!.isMuted)
    }

    @Test
    fun favouriteRowPinsAndUnpinsTheChat() {
        val company = store.addCompany("Info Pin Inc")
        val lena = store.addAccount("lena.infopin@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        lena.encryptedPrivateKey = "stored key"
        val tom = store.addAccount("tom.infopin@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        // The key names this account's view of the conversation; favorites holds keys of that
        // form.
        val pinned = store.chats.key(lena.id, "conversation", store.chats.addConversation(listOf(lena, tom)).id)

        val (chat, info) = openInfo(lena, tom, company)
        // Waits until the row's title equals the given string resource.
        fun row(title: Int) = waitFor("the row to ${chat.getString(title)}") { settle(); info.executePendingBindings(); info.favoriteRow.text.toString() == chat.getString(title) }
        row(R.string.nav_item_set_favorite)
        info.favoriteRow.performClick()
        waitFor("pinned at the server") { settle(); synchronized(store.chats) { pinned in store.chats.favorites } }
        row(R.string.nav_item_remove_set_favorite)
        info.favoriteRow.performClick()
        waitFor("unpinned at the server") { settle(); synchronized(store.chats) { pinned !in store.chats.favorites } }
        row(R.string.nav_item_set_favorite)
    }

    @Test
    fun aConversationIsArchivedFromItsInfoPage() {
        val company = store.addCompany("Info Archive Inc")
        val lena = store.addAccount("lena.infoarchive@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        lena.encryptedPrivateKey = "stored key"
        val tom = store.addAccount("tom.infoarchive@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        val conversation = store.chats.addConversation(listOf(lena, tom))

        val (chat, info) = openInfo(lena, tom, company)
        info.archiveRow.performClick()
        // The store is polled with no settle until the archive call has arrived.
        waitFor("archived at the server") { synchronized(store.chats) { store.chats.key(lena.id, "conversation", conversation.id) in store.chats.archived } }
        // After archiving, the chat screen starts the main screen.
        waitFor("the main screen") { settle(); shadowOf(chat).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name }
        assertEquals(chat.getString(R.string.archive_conversation_action_success), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun filesRowOpensTheConversationsStorage() {
        val company = store.addCompany("Info Files Inc")
        val lena = store.addAccount("lena.infofiles@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        lena.encryptedPrivateKey = "stored key"
        val tom = store.addAccount("tom.infofiles@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        val conversation = store.chats.addConversation(listOf(lena, tom))
        store.cloud.add { CloudStore.StubFile(it, "plan.pdf", false, 0, "conversation", conversation.id, tom.id, "%PDF".toByteArray()) }
        // Lena's own file, outside the chat, must not be listed.
        store.cloud.addFile(lena, "own.txt", "not the chat's".toByteArray())

        val (chat, info) = openInfo(lena, tom, company)
        assertEquals(android.view.View.VISIBLE, info.filesRow.visibility)
        info.filesRow.performClick()
        settle()
        val list = (chat.getCurrentFragment() as BaseCloudOverviewFragment).requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Equality: only the conversation's file may be listed.
        waitFor("the chat's files") { settle(); list.shownTitles() == listOf("plan.pdf") }
    }

    @Test
    fun aChannelIsLeftFromItsInfoPage() {
        val (chat, info) = openChannelInfo("InfoLeave", "none")
        val channel = synchronized(store.channels) { store.channels.channels.single { it.name == "InfoLeave Channel" } }
        info.leaveRow.performClick()
        settle()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the channel left") { synchronized(store.channels) { channel.members.isEmpty() } }
        waitFor("the main screen") { settle(); shadowOf(chat).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name }
    }

    /**
     * Collects every CompoundButton under v, depth first in child order; the user picker's
     * checkboxes are found this way.
     */
    private fun boxes(v: android.view.View): List<android.widget.CompoundButton> = when (v) {
        is android.widget.CompoundButton -> listOf(v)
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { boxes(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun broadcastInfoFromItsLinkAddsReceiversAndRenamesOnlyToANonEmptyName() {
        val company = store.addCompany("Broadcast Inc")
        val lena = store.addAccount("lena.broadcast@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        lena.encryptedPrivateKey = "stored key"
        val tom = store.addAccount("tom.broadcast@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        val ida = store.addAccount("ida.broadcast@example.org", "secret", firstName = "Ida", lastName = "Iversen", company = company)
        val max = store.addAccount("max.broadcast@example.org", "secret", firstName = "Max", lastName = "Moor", company = company)
        // Lena owns the list with Tom and Ida as receivers; Max is left to be added.
        val list = store.broadcasts.addBroadcast(lena, "News", listOf(tom, ida))

        openMainScreen(lena.email, company)
        // The link activity handles the URI; the chat screen is then taken from the next activity
        // the newly built main screen starts.
        Robolectric.buildActivity(
            ExternalUriNavigationActivity::class.java,
            android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("zennolin://open/chat_info?id=${list.id}&chat_type=broadcast"))
        ).setup()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        val chat = Robolectric.buildActivity(ChatActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        waitFor("the broadcast list") { settle(); chat.info()?.chatName?.text?.toString() == "News" }
        val info = chat.info()!!
        // A broadcast labels its members as receivers; the count is its two receivers.
        assertEquals(listOf(chat.getString(R.string.receivers), "2"), listOf(info.membersLabel.text.toString(), info.memberCount.text.toString()))

        info.editRow.performClick()
        settle()
        val dialog = chat.getCurrentFragment()!!.childFragmentManager.fragments.filterIsInstance<SCTextInputDialog>().single()
        val root = dialog.dialog!!.window!!.decorView
        // An empty name is refused with the broadcast's own error text.
        root.findViewById<TextInputEditText>(R.id.sc_text_input).setText("")
        dialog.confirm()
        settle()
        assertEquals(chat.getString(R.string.rename_broadcast_name_empty_error), root.findViewById<TextInputLayout>(R.id.sc_text_input_layout).error)
        root.findViewById<TextInputEditText>(R.id.sc_text_input).setText("Weekly news")
        dialog.confirm()
        waitFor("the new name") { settle(); info.executePendingBindings(); info.chatName.text.toString() == "Weekly news" }
        assertEquals("Weekly news", list.name)

        // a receiver is added from the user picker
        info.inviteRow.performClick()
        // The picker is started for a result; its request code is kept so the answer can be
        // dispatched.
        val started = shadowOf(chat).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(FullscreenTopbarDialog::class.java, started.intent).setup().get()
        waitFor("the company's users") { visibleTexts(picker.window.decorView).contains("Max Moor") }
        boxes(picker.window.decorView).single { it.text == "Max Moor" }.performClick()
        picker.findViewById<android.widget.Button>(R.id.picker_done).performClick()
        waitFor("the picker's result") { picker.isFinishing }
        // Delivers the picker's result through the activity result registry by request code, as
        // the system would.
        chat.activityResultRegistry.dispatchResult(started.requestCode, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        waitFor("the new receiver") { settle(); info.executePendingBindings(); info.memberCount.text.toString() == "3" }
        // Max is appended after the existing receivers, in order.
        assertEquals(listOf(tom.id, ida.id, max.id), list.receiverIds)

        info.membersRow.performClick()
        settle()
        val receivers = (chat.getCurrentFragment() as ChatMembersFragment).requireView() as RecyclerView
        // The members page of a broadcast lists all three receivers.
        waitFor("the receivers") { settle(); receivers.layOut().childCount == 3 }
        // The deep link has been consumed: none is left pending.
        assertNull(App.findDeepLink())
    }

    /** No screen of the build opens a broadcast list's chat (README): the chat screen is opened on the list's bundle. */
    @Test
    fun aBroadcastListsMessagesLoadInItsChatScreen() {
        val company = store.addCompany("Broadcast News Inc")
        val lena = store.addAccount("lena.news@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        lena.encryptedPrivateKey = "stored key"
        val tom = store.addAccount("tom.news@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        val list = store.broadcasts.addBroadcast(lena, "News", listOf(tom))
        store.messages.add("broadcast", list.id, lena.id, "Office closed on Friday", false, "")

        val main = openMainScreen(lena.email, company)
        // Builds the chat screen's intent from the bundle for the list's type and id.
        val intent = ChatFragment.createBundleForChatType(ChatType.BROADCAST, list.id).asActivityIntent(main, null, null)
        val chat = Robolectric.buildActivity(ChatActivity::class.java, intent).setup().get().chat()
        waitFor("the list's message") { settle(); "Office closed on Friday" in chat.shownTexts() }
    }

    @Test
    fun aManagerInvitesAUserToTheChannelFromItsInfoPage() {
        val (chat, info) = openChannelInfo("ChanInvite", "none")
        val channel = synchronized(store.channels) { store.channels.channels.single { it.name == "ChanInvite Channel" } }
        // The channel's company, so the new account can join it.
        val company = synchronized(store) { store.companies.single { it.id == channel.companyId } }
        val max = store.addAccount("max.chaninvite@example.org", "secret", firstName = "Max", lastName = "Moor", company = company)

        info.inviteRow.performClick()
        val started = shadowOf(chat).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(FullscreenTopbarDialog::class.java, started.intent).setup().get()
        waitFor("the company's users") { visibleTexts(picker.window.decorView).contains("Max Moor") }
        boxes(picker.window.decorView).single { it.text == "Max Moor" }.performClick()
        picker.findViewById<android.widget.Button>(R.id.picker_done).performClick()
        waitFor("the picker's result") { picker.isFinishing }
        chat.activityResultRegistry.dispatchResult(started.requestCode, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        waitFor("the invitation") { settle(); synchronized(store.channels) { channel.isMember(max.id) } }
        val lena = synchronized(store) { store.accounts.single { it.email == "lena.chaninvite@example.org" } }
        // invitedBy records the inviter, keyed by channel id and user id.
        assertEquals(lena.id, synchronized(store.channels) { store.channels.invitedBy[channel.id to max.id] })
        waitFor("the toast") { settle(); ShadowToast.getTextOfLatestToast() == chat.getString(R.string.info_invite_member_success) }
    }

    /** Tom, a member, opens the information page of the channel [name] from the chats tab of [main]. */
    private fun channelInfo(main: MainActivity, name: String): Pair<ChatActivity, FragmentChatInfoBinding> {
        // Waits for the row in the first tab of the chats list.
        waitFor("the channel") { main.row(0, name) != null }
        main.row(0, name)!!.performClick()
        val chat = Robolectric.buildActivity(ChatActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        chat.findViewById<android.view.View>(R.id.clickArea).performClick()
        // Waits for the name so that two channels opened one after another aren't confused.
        waitFor("the chat info") { settle(); chat.info()?.executePendingBindings(); chat.info()?.chatName?.text?.toString() == name }
        return chat to chat.info()!!
    }

    @Test
    fun aMemberInvitesOnlyWhereAllMembersMayAndPicksFromTheUsersNotInTheChannel() {
        val company = store.addCompany("Invite Rights Inc")
        val lena = store.addAccount("lena.inviterights@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        val tom = store.addAccount("tom.inviterights@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        val ida = store.addAccount("ida.inviterights@example.org", "secret", firstName = "Ida", lastName = "Iversen", company = company)
        val max = store.addAccount("max.inviterights@example.org", "secret", firstName = "Max", lastName = "Moor", company = company)
        tom.encryptedPrivateKey = "stored key"
        val closed = store.channels.addChannel(company, "Managers Invite", managers = listOf(lena))
        // Only this channel sets inviteable to all; the other keeps the default.
        val open = store.channels.addChannel(company, "Members Invite", managers = listOf(lena), inviteable = "all")
        // Tom joins both channels, with the channel's creation time as both member timestamps.
        listOf(closed, open).forEach { it.members[tom.id] = ChannelState.Member(it.created, it.created, false) }
        // Max is already in the open channel.
        open.members[max.id] = ChannelState.Member(open.created, open.created, false)

        val main = openMainScreen(tom.email, company)
        val (_, managersOnly) = channelInfo(main, "Managers Invite")
        // Tom isn't a manager of the closed channel, so its page shows no invite row.
        assertEquals(android.view.View.GONE, managersOnly.inviteRow.visibility)

        val (chat, info) = channelInfo(main, "Members Invite")
        assertEquals(android.view.View.VISIBLE, info.inviteRow.visibility)
        info.inviteRow.performClick()
        val started = shadowOf(chat).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(FullscreenTopbarDialog::class.java, started.intent).setup().get()
        waitFor("the users to invite") { visibleTexts(picker.window.decorView).contains("Ida Iversen") }
        // Lena and Max are in the channel already
        assertEquals(listOf("Ida Iversen"), boxes(picker.window.decorView).map { it.text.toString() })
        boxes(picker.window.decorView).single().performClick()
        picker.findViewById<android.widget.Button>(R.id.picker_done).performClick()
        waitFor("the picker's result") { picker.isFinishing }
        chat.activityResultRegistry.dispatchResult(started.requestCode, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        waitFor("the invitation") { settle(); synchronized(store.channels) { open.isMember(ida.id) } }
        // Tom is recorded as the inviter.
        assertEquals(tom.id, synchronized(store.channels) { store.channels.invitedBy[open.id to ida.id] })
    }

    @Test
    fun membershipRequestsLinkOfANotificationListsTheChannelsWaitingRequests() {
        val company = store.addCompany("Requests Inc")
        val lena = store.addAccount("lena.requests@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        lena.encryptedPrivateKey = "stored key"
        val tom = store.addAccount("tom.requests@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        val ida = store.addAccount("ida.requests@example.org", "secret", firstName = "Ida", lastName = "Iversen", company = company)
        val channel = store.channels.addChannel(company, "Requests Channel", type = "closed", managers = listOf(lena))
        channel.members[ida.id] = ChannelState.Member(1L, 1L, false)
        // Tom's entry has null as its second value, unlike Ida's; the test expects him as the
        // waiting request.
        channel.members[tom.id] = ChannelState.Member(2L, null, false)

        val first = openMainScreen(lena.email, company)
        waitFor("the channel") { first.row(0, "Requests Channel") != null }
        // The link a notification would carry, naming the channel and its type.
        val link = OpenChannelMembershipRequests(channel.id, ChatType.CHANNEL)
        Robolectric.buildActivity(
            DeepLinkNavigationActivity::class.java,
            android.content.Intent(first, DeepLinkNavigationActivity::class.java).putExtra("deeplink_action", link)
        ).setup()
        // The main screen built after the link starts the chat screen that opens on the members
        // page.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("the members screen") { settle(); shadowOf(main).peekNextStartedActivity() != null }
        val chat = Robolectric.buildActivity(ChatActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val list = (chat.getCurrentFragment() as ChatMembersFragment).requireView() as RecyclerView
        fun shown() = list.shownTexts()
        waitFor("the request") { settle(); "Tom Tamm" in shown() }
        // Keeps only the rows naming the three accounts: Tom, the requester, must be alone,
        // without Ida or Lena.
        assertEquals(listOf("Tom Tamm"), shown().filter { it.endsWith("Tamm") || it.endsWith("Iversen") || it.endsWith("Lind") })
        assertNull(App.findDeepLink())
    }
}
