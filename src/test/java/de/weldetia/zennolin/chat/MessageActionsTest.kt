/*
 * Drives the action mode that a long-press on a message opens, and checks delete, like, translate,
 * answer, message info, deep links and notifications against a stub server. `act` finds the
 * message's text view by walking the view tree, long-presses it, and clicks the action either as a
 * shown button or through the context bar's menu. `openInfo` builds the info screen from the
 * intent that `act` makes the chat start, and `infoBinding` reads the data binding of that
 * screen's current fragment. Each test first fills the server store, opens the conversation and
 * waits for it to be shown, then acts and waits both for the store's change and for the screen.
 * `chatOpenedBy` follows a link through the navigation and start screens to the chat.
 */
package de.weldetia.zennolin.chat

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import de.weldetia.stubs.server.chats
import de.weldetia.stubs.server.messages
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.ChatActivity
import de.weldetia.zennolin.chat.adapter.ChatAdapter
import de.weldetia.zennolin.chat.ui_models.ChatMessageModel
import de.weldetia.zennolin.databinding.FragmentMessageInfoBinding
import de.weldetia.zennolin.databinding.ChatMessageStatusBinding
import de.zennolin.messenger.settings.Settings
import de.zennolin.messenger.activities.TopBarActivity
import de.zennolin.messenger.activities.MapActivity
import com.mapbox.maps.MapView
import de.zennolin.messenger.messages.info.MessageInfoFragment
import de.weldetia.zennolin.chat.ChatTest.Companion.chat
import de.weldetia.zennolin.chat.ChatTest.Companion.openConversation
import de.weldetia.zennolin.chat.ChatTest.Companion.shownTexts
import de.weldetia.zennolin.contacts.details.ContactDetailsTest.Companion.layOut
import de.weldetia.zennolin.contacts.details.ContactDetailsTest.Companion.visibleView
import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.StartTestSupport.visibleTexts
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.weldetia.zennolin.start.login.another_device.TestDevice
import android.app.NotificationManager
import de.weldetia.zennolin.activities.MainActivity
import de.weldetia.zennolin.contacts.details.ContactDetailsTest.Companion.openMainScreen
import de.weldetia.zennolin.deep_link.model.OpenChat
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.push_notifications.actions.activities.DeepLinkNavigationActivity
import de.weldetia.zennolin.push_notifications.actions.activities.ExternalUriNavigationActivity
import de.weldetia.zennolin.push_notifications.model.NotificationModelNewMessage
import de.weldetia.zennolin.start.StartActivity
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.enums.SendState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import androidx.test.platform.app.InstrumentationRegistry
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The actions on a message of the conversation screen (long-press: the action mode). */
@RunWith(RobolectricTestRunner::class)
class MessageActionsTest {
    /**
     * A getter, so the store is read from the current server at each use, not captured when the
     * test object is built.
     */
    private val store get() = StartTestSupport.server.store

    /**
     * Runs every task queued on the main looper, so the app's posted UI work is done before the
     * next check.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idle()

    /** Long-presses the shown message [text] and picks the action [action] the action mode shows (as a button, else in its overflow). */
    fun ChatActivity.act(text: String, action: String) {
        val list = chat().messages.layOut()
        // Trailing hair spaces are trimmed before comparing, so a text the list pads still matches
        // the plain message text.
        val row = (0 until list.childCount).map(list::getChildAt).first { row -> visibleTexts(row).any { it.trimEnd('\u200A') == text } }
        // Depth-first search of the row for the first TextView whose trimmed text equals the
        // message; the long-press goes to that view, not to the row itself.
        fun find(view: View): View? = if (view is android.widget.TextView && view.text.toString().trimEnd('\u200A') == text) view
        else (view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(row)!!.performLongClick()
        settle()
        // If the action's title is visible anywhere in the window, its view is clicked; otherwise
        // the context bar's menu must exist, and the first visible item with that exact title is
        // invoked by its id.
        if (action in visibleTexts(window.decorView)) visibleView(window.decorView, action).performClick()
        else actionModeMenu(window.decorView)!!.run { performIdentifierAction((0 until size()).map(::getItem).first { it.title == action && it.isVisible }.itemId, 0) }
        settle()
    }

    /**
     * Matches only an ActionMenuView whose parent is the context bar, so the toolbar's own menu is
     * never taken for the action mode's menu.
     */
    private fun actionModeMenu(view: View): android.view.Menu? =
        if (view is androidx.appcompat.widget.ActionMenuView && view.parent is androidx.appcompat.widget.ActionBarContextView) view.menu
        else (view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { actionModeMenu(g.getChildAt(it)) } }

    @Test
    fun deleteForAllRemovesTheMessageOnBothSides() {
        val company = store.addCompany("Delete Act Inc")
        val lena = store.addAccount("lena.delete@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        lena.encryptedPrivateKey = "stored key"
        val tom = store.addAccount("tom.delete@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        val conversation = store.chats.addConversation(listOf(lena, tom))
        val mine = store.messages.add("conversation", conversation.id, lena.id, "Wrong chat, sorry", false, "")
        val tomsDevice = TestDevice(store.openSession(tom), "tom-delete-device")

        val activity = openConversation(lena, tom, company)
        waitFor("the message") { "Wrong chat, sorry" in activity.chat().shownTexts() }
        activity.act("Wrong chat, sorry", "Delete")
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // `deletedAt` on the stored message is set by the server thread, hence the lock while
        // reading it.
        waitFor("deleted at the server") { synchronized(store.messages) { mine.deletedAt != null } }
        waitFor("gone from the screen") { settle(); "Wrong chat, sorry" !in activity.chat().shownTexts() }
        // Tom's side: his session is told, and the server gives him the message without its text
        waitFor("Tom told") { tomsDevice.received("object_changed")?.optString("event") == "deleted" }
        // Tom's fresh session asks for the message by id; the server still returns it, but with
        // empty text.
        val forTom = TestDevice.post("/message/get", mapOf("client_key" to store.openSession(tom), "message_ids" to mine.id.toString()))
            .getJSONObject("payload").getJSONArray("messages").getJSONObject(0)
        assertEquals("", forTom.getString("text"))
        tomsDevice.close()
    }

    @Test
    fun likeAndUnlikeFromTheActionModeCountOnce() {
        val company = store.addCompany("Like Act Inc")
        val lena = store.addAccount("lena.like@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        lena.encryptedPrivateKey = "stored key"
        val tom = store.addAccount("tom.like@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        val conversation = store.chats.addConversation(listOf(lena, tom))
        val news = store.messages.add("conversation", conversation.id, tom.id, "Cake in the kitchen", false, "")

        var activity = openConversation(lena, tom, company)
        waitFor("Tom's message") { "Cake in the kitchen" in activity.chat().shownTexts() }
        waitFor("the app's socket") { StartTestSupport.server.socket.isRegistered(lena.id) }
        // `likes` is null while the adapter has no chat message model for the id, so the waits
        // below simply keep trying.
        fun likes() = (activity.chat().messages.adapter as ChatAdapter).findByMessageId(news.id).let { it as? ChatMessageModel }?.likes
        // act takes only what the action mode shows: "Unlike" once she likes it, "Like" once she doesn't
        fun tap(action: String, count: Int) {
            activity.act("Cake in the kitchen", action)
            // For a count of 1 this waits until Lena is among the likers, for 0 until she is not.
            waitFor("$action at the server") { synchronized(store.messages) { (lena.id in news.likedBy) == (count == 1) } }
            waitFor("$count shown") { settle(); likes() == count }
            // the call's answer and the socket's change have both arrived by now
            repeat(10) { Thread.sleep(100); settle() }
            assertEquals(count, likes())
        }
        tap("Like", 1)
        tap("Unlike", 0)
        tap("Like", 1)
        // the chat opened again knows her like
        with(InstrumentationRegistry.getInstrumentation()) { callActivityOnPause(activity); callActivityOnStop(activity); callActivityOnDestroy(activity) }
        activity = Robolectric.buildActivity(ChatActivity::class.java, activity.intent).setup().get()
        waitFor("Tom's message again") { "Cake in the kitchen" in activity.chat().shownTexts() }
        tap("Unlike", 0)
        tap("Like", 1)
    }

    /** The translated marks of the shown messages' status views. */
    private fun ChatActivity.translationMarks(): List<Int> {
        // Collects the visibility of the translation icon of every status binding found under the
        // view, depth first; views without such a binding add nothing.
        fun marks(view: View): List<Int> = listOfNotNull(
            (DataBindingUtil.getBinding<androidx.databinding.ViewDataBinding>(view) as? ChatMessageStatusBinding)?.translationIcon?.visibility
        ) + ((view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { marks(g.getChildAt(it)) } } ?: emptyList())
        return marks(chat().messages.layOut())
    }

    @Test
    fun translateShowsTheTranslationUntilTheOriginalIsAskedFor() {
        // The company gets the translate permission before Lena logs in, so it is part of the
        // permissions she receives.
        val company = store.addCompany("Translate Act Inc").apply { permissions += "translate_messages" }
        val lena = store.addAccount("lena.translate@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        lena.encryptedPrivateKey = "stored key"
        val tom = store.addAccount("tom.translate@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        val conversation = store.chats.addConversation(listOf(lena, tom))
        store.messages.add("conversation", conversation.id, tom.id, "Guten Morgen", false, "")

        val activity = openConversation(lena, tom, company)
        waitFor("Tom's message") { "Guten Morgen" in activity.chat().shownTexts() }
        // The action mode is only used once the app's settings hold exactly the company's
        // permissions.
        waitFor("the company's permissions") { Settings.get().permissionSettings.permissions == company.permissions }
        // Before any action no status view shows the translation mark; an empty list also passes.
        assertTrue(View.VISIBLE !in activity.translationMarks())
        activity.act("Guten Morgen", "Translate")
        waitFor("the translation shown") { settle(); View.VISIBLE in activity.translationMarks() }
        activity.act("Guten Morgen", "Show original")
        waitFor("the original shown") { settle(); View.VISIBLE !in activity.translationMarks() }
    }

    @Test
    fun answerShowsTheQuotedMessage() {
        val company = store.addCompany("Answer Act Inc")
        val lena = store.addAccount("lena.answer@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        lena.encryptedPrivateKey = "stored key"
        val tom = store.addAccount("tom.answer@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        val conversation = store.chats.addConversation(listOf(lena, tom))
        val question = store.messages.add("conversation", conversation.id, tom.id, "Lunch at noon?", false, "")

        val activity = openConversation(lena, tom, company)
        val chat = activity.chat()
        waitFor("Tom's question") { "Lunch at noon?" in chat.shownTexts() }
        // Choosing Answer marks the question as the message being replied to; the text typed next
        // is sent with it.
        activity.act("Lunch at noon?", "Answer")
        chat.messageInput.setText("Yes, see you")
        settle()
        chat.send.performClick()

        waitFor("the answer at the server") { synchronized(store.messages) { store.messages.messages.any { it.chatId == conversation.id && it.text == "Yes, see you" } } }
        // The last stored message in the chat is the answer, and its `replyTo` must be the
        // question's id.
        assertEquals(question.id, synchronized(store.messages) { store.messages.messages.last { it.chatId == conversation.id }.replyTo })
        // the sent message shows the one it answers
        waitFor("the quote in the answer") {
            settle()
            val list = chat.messages.layOut()
            (0 until list.childCount).map { visibleTexts(list.getChildAt(it)).map { t -> t.trimEnd('\u200A') } }
                .any { "Yes, see you" in it && "Lunch at noon?" in it }
        }
    }

    @Test
    fun messageInfoListsWhoHasSeenAndLikedIt() {
        val company = store.addCompany("Info Act Inc")
        val lena = store.addAccount("lena.infoseen@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        lena.encryptedPrivateKey = "stored key"
        val tom = store.addAccount("tom.infoseen@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        val conversation = store.chats.addConversation(listOf(lena, tom))

        val activity = openConversation(lena, tom, company)
        val chat = activity.chat()
        chat.messageInput.setText("Who reads this?")
        settle()
        chat.send.performClick()
        waitFor("the message at the server") { synchronized(store.messages) { store.messages.messages.any { it.chatId == conversation.id && it.text == "Who reads this?" } } }
        val sent = synchronized(store.messages) { store.messages.messages.last { it.chatId == conversation.id } }
        // Waits until the app itself has marked the message as transmitted, so Tom's changes below
        // apply to a message the app already knows as sent.
        waitFor("sent") { settle(); (chat.messages.adapter as ChatAdapter).findByMessageId(sent.id)?.sendState == SendState.TRANSMITTED }
        // Tom reads and likes it on his device; each change reaches the app over its socket
        waitFor("the app's socket") { StartTestSupport.server.socket.isRegistered(lena.id) }
        val tomsKey = store.openSession(tom)
        // The read is posted with Tom's own session, so the server records it for him and passes
        // the change on over Lena's socket.
        TestDevice.post("/message/read", mapOf("client_key" to tomsKey, "message_id" to sent.id.toString()))
        // the read arrives first: each change carries the whole message as the server had it
        waitFor("the read shown") { settle(); (chat.messages.adapter as ChatAdapter).findByMessageId(sent.id)?.sendState in setOf(SendState.READ, SendState.DELIVERED) }
        TestDevice.post("/message/like", mapOf("client_key" to tomsKey, "message_id" to sent.id.toString()))
        waitFor("the like shown") { settle(); (chat.messages.adapter as ChatAdapter).findByMessageId(sent.id).let { it as? ChatMessageModel }?.likes == 1 }

        // The message must already be shown as read and liked, so the info screen opens on final
        // counts.
        val info = activity.openInfo("Who reads this?")
        fun binding() = info.infoBinding()
        waitFor("seen by one, liked by one") {
            // Pending bindings are run before reading, because the counts reach the views only
            // through data binding.
            settle(); binding().executePendingBindings()
            visibleTexts(binding().rowSeens) == listOf("1") && visibleTexts(binding().rowLikes) == listOf("1")
        }
        // The title comes from the support action bar if there is one, else from the activity's
        // title.
        assertEquals(info.getString(R.string.message_info_title), info.supportActionBar?.title ?: info.title)

        binding().rowSeens.performClick()
        waitFor("who has seen it") { settle(); "Tom Tamm" in info.findViewById<RecyclerView>(R.id.message_seens).shownTexts() }
        // Back leaves the seen list and returns to the info fragment; `binding` is read again from
        // the current fragment, so it finds the likes row there.
        info.onBackPressedDispatcher.onBackPressed()
        settle()
        binding().rowLikes.performClick()
        waitFor("who likes it") { settle(); "Tom Tamm" in info.findViewById<RecyclerView>(R.id.message_likes).shownTexts() }
    }

    @Test
    fun messageInfoOfALiveLocationOpensTheChatsMapWithItsSenderSelected() {
        val company = store.addCompany("Live Act Inc")
        val lena = store.addAccount("lena.infolive@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        lena.encryptedPrivateKey = "stored key"
        val tom = store.addAccount("tom.infolive@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        val conversation = store.chats.addConversation(listOf(lena, tom))
        // Both locations are sent through the server's send endpoint; the live one runs from now
        // until 3,600,000 ms (one hour) later, so it is still live while the test runs.
        val now = System.currentTimeMillis()
        TestDevice.post("/message/send", mapOf("client_key" to store.openSession(lena), "chat_type" to "conversation",
            "chat_id" to conversation.id.toString(), "type" to "location", "location" to """{"latitude":52.52,"longitude":13.405}"""))
        TestDevice.post("/message/send", mapOf("client_key" to store.openSession(tom), "chat_type" to "conversation",
            "chat_id" to conversation.id.toString(), "text" to "On my way", "type" to "live_location",
            "location" to """{"latitude":50.9375,"longitude":6.9603,"start":$now,"end":${now + 3_600_000}}"""))

        val activity = openConversation(lena, tom, company)
        // The list is laid out inside the wait, because new rows only have views after a layout
        // pass.
        waitFor("Tom's live location") { activity.chat().messages.layOut(); settle(); "On my way" in activity.chat().shownTexts() }
        val info = activity.openInfo("On my way")
        // The location row is only shown for a location message, and becomes visible once the
        // pending bindings have run.
        waitFor("the location row") { settle(); info.infoBinding().executePendingBindings(); info.infoBinding().rowLocation.visibility == View.VISIBLE }
        info.infoBinding().rowLocation.performClick()
        val intent = shadowOf(info).nextStartedActivity
        assertEquals(MapActivity::class.java.name, intent.component?.className)
        val map = Robolectric.buildActivity(MapActivity::class.java, intent).setup().get().findViewById<MapView>(R.id.mapbox_map_binding).mapboxMap
        // Gathers the features of every source of the map's style; the list is empty while the
        // style or its sources are not loaded yet.
        fun places() = map.style?.sources?.values?.flatMap { it.features?.features().orEmpty() }.orEmpty()
        // the live location shows among the chat's places, its sender's selected
        waitFor("the chat's places") { settle(); places().size == 2 }
        // Each place is keyed by its sender's id: Tom's live location is selected and Lena's plain
        // location is not.
        assertEquals(setOf(tom.id.toString() to true, lena.id.toString() to false), places().map { it.id() to it.getBooleanProperty("selected") }.toSet())
    }

    /** Opens the info screen of the shown message [text] from the action mode. */
    fun ChatActivity.openInfo(text: String): TopBarActivity {
        // The info action starts the screen through an intent; started screens are taken from the
        // queue until the first TopBarActivity, and the ones after it stay queued.
        act(text, "Info")
        var started: android.content.Intent? = null
        waitFor("the info screen started") {
            settle()
            started = generateSequence { shadowOf(this).nextStartedActivity }.firstOrNull { it.component?.className == TopBarActivity::class.java.name }
            started != null
        }
        return Robolectric.buildActivity(TopBarActivity::class.java, started).setup().get()
    }

    /**
     * Both `!!` fail if the top bar screen has no current fragment, or if that fragment's view has
     * no info binding.
     */
    private fun TopBarActivity.infoBinding() = DataBindingUtil.getBinding<FragmentMessageInfoBinding>(getCurrentFragment()!!.requireView())!!

    @Test
    fun ownLikeIsTakenBackFromTheLikesList() {
        val company = store.addCompany("Unlike Act Inc")
        val lena = store.addAccount("lena.unlike@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        lena.encryptedPrivateKey = "stored key"
        val tom = store.addAccount("tom.unlike@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        val conversation = store.chats.addConversation(listOf(lena, tom))
        val news = store.messages.add("conversation", conversation.id, tom.id, "Release is out", false, "")
        // Lena liked it on another of her devices
        TestDevice.post("/message/like", mapOf("client_key" to store.openSession(lena), "message_id" to news.id.toString()))

        val activity = openConversation(lena, tom, company)
        waitFor("Tom's message liked") { settle(); (activity.chat().messages.adapter as ChatAdapter).findByMessageId(news.id).let { it as? ChatMessageModel }?.likes == 1 }
        val info = activity.openInfo("Release is out")
        waitFor("liked by one") { settle(); info.infoBinding().executePendingBindings(); visibleTexts(info.infoBinding().rowLikes) == listOf("1") }
        info.infoBinding().rowLikes.performClick()
        val likes = { info.findViewById<RecyclerView>(R.id.message_likes) }
        // Her own like is listed with a hint that tapping it takes the like back.
        waitFor("her own like") { settle(); likes().shownTexts() == listOf("Lena Lind", info.getString(R.string.message_likes_tap_to_unlike)) }

        // Row 0 is Lena's like; tapping it asks the server to remove her from the likers.
        likes().getChildAt(0).performClick()
        waitFor("taken back at the server") { synchronized(store.messages) { lena.id !in news.likedBy } }
        // With no like left the list closes back to the info fragment, and the toast tells that
        // none remain.
        waitFor("the list closed") { settle(); info.getCurrentFragment() is MessageInfoFragment }
        assertEquals(info.getString(R.string.message_likes_no_remaining), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aFailedRefreshOfTheMessageInfoEndsItsSpinner() {
        val company = store.addCompany("Refresh Act Inc")
        val lena = store.addAccount("lena.inforefresh@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        lena.encryptedPrivateKey = "stored key"
        val tom = store.addAccount("tom.inforefresh@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        val conversation = store.chats.addConversation(listOf(lena, tom))
        val party = store.messages.add("conversation", conversation.id, tom.id, "Party on Friday", false, "")

        val activity = openConversation(lena, tom, company)
        waitFor("Tom's message") { activity.chat().messages.layOut(); settle(); "Party on Friday" in activity.chat().shownTexts() }
        val info = activity.openInfo("Party on Friday")
        waitFor("the info") { settle(); info.getCurrentFragment() is MessageInfoFragment }
        // the message is gone at the server, so Lena's pull to refresh fails
        synchronized(store.messages) { store.messages.messages.remove(party) }
        // The spinner is set by hand and `onRefresh` called directly, as a swipe would do, so the
        // test needs no gesture.
        info.infoBinding().swipeRefresh.isRefreshing = true
        (info.getCurrentFragment() as MessageInfoFragment).onRefresh()
        waitFor("the spinner ended") { settle(); !info.infoBinding().swipeRefresh.isRefreshing }
    }

    /** The chat screen that [link] (a started navigation activity's intent) leads to through the start. */
    fun chatOpenedBy(link: android.content.Intent): ChatActivity {
        // The link goes to the navigation screen, which starts the start screen, which in turn
        // starts the main screen and the chat.
        val navigation = Robolectric.buildActivity(ExternalUriNavigationActivity::class.java, link).setup().get()
        val start = Robolectric.buildActivity(StartActivity::class.java, shadowOf(navigation).nextStartedActivity).setup().get()
        waitFor("the chat started") { shadowOf(start).peekNextStartedActivity() != null }
        // Keyed by class name; if two started intents share a class the later one is kept, and
        // intents without a component end up under a null key.
        val started = generateSequence { shadowOf(start).nextStartedActivity }.associateBy { it.component?.className }
        assertTrue(started.keys.toString(), MainActivity::class.java.name in started) // back leads to the main screen
        return Robolectric.buildActivity(ChatActivity::class.java, started[ChatActivity::class.java.name]).setup().get()
    }

    @Test
    fun chatLinkAndMessageNotificationOpenTheChat() {
        val company = store.addCompany("Link Act Inc")
        val lena = store.addAccount("lena.link@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        lena.encryptedPrivateKey = "stored key"
        val tom = store.addAccount("tom.link@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        val conversation = store.chats.addConversation(listOf(lena, tom))
        store.messages.add("conversation", conversation.id, tom.id, "See the link", false, "")
        // Lena is logged in with the main screen open before the link arrives, so the start screen
        // can go straight to the chat.
        openMainScreen(lena.email, company)

        // The link carries the conversation's id as its `id` query parameter.
        val link = android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("zennolin://open/conversation?id=${conversation.id}"))
        val chat = chatOpenedBy(link)
        waitFor("the linked chat") { "See the link" in chat.chat().shownTexts() }
        chat.finish()
        // closed as the system does it (Robolectric's finish leaves the screen resumed, and an open chat reads what arrives)
        with(InstrumentationRegistry.getInstrumentation()) { callActivityOnPause(chat); callActivityOnStop(chat); callActivityOnDestroy(chat) }

        // Tom writes; the notification of his message opens its chat
        TestDevice.post("/message/send", mapOf(
            "client_key" to store.openSession(tom), "chat_type" to "conversation", "chat_id" to conversation.id.toString(), "text" to "Ping"
        ))
        val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))
        // The notification is looked up by a tag built from the chat id (for id 7,
        // "chat_conversation_7") and the new-message id; it is only posted once Lena's chat screen
        // is closed.
        waitFor("the notification") { notifications.getNotification("chat_conversation_${conversation.id}", NotificationModelNewMessage.ID) != null }
        val tapped = shadowOf(notifications.getNotification("chat_conversation_${conversation.id}", NotificationModelNewMessage.ID).contentIntent).savedIntent
        val navigation = Robolectric.buildActivity(DeepLinkNavigationActivity::class.java, tapped).setup().get()
        // Setting up the navigation screen stores the deep link to Tom's conversation in the app,
        // and the start screen then reads it.
        assertEquals(OpenChat(conversation.id, ChatType.CONVERSATION), App.findDeepLink())
        val start = Robolectric.buildActivity(StartActivity::class.java, shadowOf(navigation).nextStartedActivity).setup().get()
        waitFor("the chat started") { shadowOf(start).peekNextStartedActivity() != null }
        // The first screen the start screen started is taken as the chat; its intent holds the
        // conversation from the notification.
        val fromNotification = Robolectric.buildActivity(ChatActivity::class.java, shadowOf(start).nextStartedActivity).setup().get()
        waitFor("Tom's message") { "Ping" in fromNotification.chat().shownTexts() }
    }
}
