package de.weldetia.zennolin.fragments.main

import android.content.DialogInterface
import android.view.View
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import de.weldetia.stubs.server.ChatRoutes
import de.weldetia.stubs.server.StubAnswer
import de.weldetia.stubs.server.StubStore
import de.weldetia.stubs.server.channels
import de.weldetia.stubs.server.chats
import de.weldetia.stubs.server.messages
import de.weldetia.zennolin.activities.ChatActivity
import de.weldetia.zennolin.activities.MainActivity
import de.weldetia.zennolin.adapter.RecyclerViewPagerAdapter
import de.weldetia.zennolin.contacts.details.ContactDetailsTest.Companion.layOut
import de.weldetia.zennolin.contacts.details.ContactDetailsTest.Companion.openMainScreen
import de.weldetia.zennolin.databinding.FragmentChatsOverviewBinding
import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.StartTestSupport.visibleTexts
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.weldetia.zennolin.start.login.another_device.TestDevice
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The chats tab, the main screen's first tab, after a login from the start. */
@RunWith(RobolectricTestRunner::class)
class ChatsTabTest {
    private val store get() = StartTestSupport.server.store

    private class Setup(val main: MainActivity, val lena: StubStore.Account, val tom: StubStore.Account, val company: StubStore.Company)

    /** Lena and Tom (Tom [tag]) of a new company, all named for [tag] (earlier tests' chats may stay listed); Lena logs in. */
    private fun logIn(tag: String, seed: (StubStore.Account, StubStore.Account, StubStore.Company) -> Unit): Setup {
        val company = store.addCompany("Chats $tag")
        val lena = store.addAccount("lena.chatstab-${tag.lowercase()}@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        lena.encryptedPrivateKey = "stored key"
        val tom = store.addAccount("tom.chatstab-${tag.lowercase()}@example.org", "secret", firstName = "Tom", lastName = tag, company = company)
        seed(lena, tom, company)
        return Setup(openMainScreen(lena.email, company), lena, tom, company)
    }

    companion object {
        /**
         * The rows of the tab's page [position] (0 channels, 1 conversations), each with its shown texts
         * (less the hair spaces a last message ends with).
         */
        fun MainActivity.rows(position: Int): List<Pair<View, List<String>>> {
            val binding = DataBindingUtil.getBinding<FragmentChatsOverviewBinding>((getCurrentFragment() as ChatsFragment).requireView())!!
            val list = (binding.viewPager.adapter as RecyclerViewPagerAdapter).getRecyclerView(position) ?: return emptyList()
            return list.layOut().let { (0 until it.childCount).map { i -> it.getChildAt(i).let { row -> row to visibleTexts(row).map { text -> text.trimEnd('\u200A') } } } }
        }

        /** The row of page [position] named [name] that shows all of [texts]. */
        fun MainActivity.row(position: Int, name: String, vararg texts: String): View? =
            rows(position).firstOrNull { (_, shown) -> name in shown && shown.containsAll(texts.toList()) }?.first

        /** Clicks the item [title] of the shown popup menu. */
        fun clickPopupItem(title: String) {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
            @Suppress("UNCHECKED_CAST")
            val views = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<View>
            val list = views.asReversed().firstNotNullOf { findList(it) }
            val position = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == title }
            list.performItemClick(null, position, list.adapter.getItemId(position))
        }

        private fun findList(view: View): ListView? = when (view) {
            is ListView -> view
            is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findList(view.getChildAt(it)) }
            else -> null
        }
    }

    @Test
    fun listsTheChatsWithTheirLastMessageLiveAndOpensOne() {
        var conversation: de.weldetia.stubs.server.ChatState.Conversation? = null
        var seededAt = 0L
        val setup = logIn("Listed") { lena, tom, company ->
            conversation = store.chats.addConversation(listOf(lena, tom))
            seededAt = store.messages.add("conversation", conversation!!.id, tom.id, "See you at noon", false, "").microTime.toLong()
            val kitchen = store.channels.addChannel(company, "Kitchen Listed", managers = listOf(lena, tom))
            store.messages.add("channel", kitchen.id, tom.id, "Coffee is ready", false, "")
        }
        val main = setup.main
        assertTrue(main.getCurrentFragment() is ChatsFragment)
        waitFor("the channel with its last message") { main.row(0, "Kitchen Listed", "Coffee is ready", "1") != null }
        waitFor("the conversation with its last message") { main.row(1, "Tom Listed", "See you at noon", "1") != null }

        // Tom's new message arrives live (over the app's socket), with the unread count; the app
        // orders messages by the whole seconds the server gives, so it is sent a second later
        waitFor("the app's socket") { StartTestSupport.server.socket.isRegistered(setup.lena.id) }
        // the app's own conversation loads (login, each chats tab) are in: one answered after the
        // message but taken before its live update would count it twice
        val loaded = ChatDataManager.getConversationsFromServer()
        waitFor("the app's conversation loads") { loaded.isCompleted }
        // the server's answer to the app's conversation list, taken before the message
        val listedBefore = TestDevice.post("/conversation/get", mapOf("client_key" to store.openSession(setup.lena), "exclude_archive" to "1")).getJSONObject("payload")
        while (System.currentTimeMillis() / 1000 <= seededAt) Thread.sleep(20)
        TestDevice.post("/message/send", mapOf(
            "client_key" to store.openSession(setup.tom), "chat_type" to "conversation", "chat_id" to conversation!!.id.toString(), "text" to "Lunch?"
        ))
        waitFor("the new message") { main.row(1, "Tom Listed", "Lunch?", "2") != null }

        // a conversation list the server answered before the message but the app takes after it
        // leaves the message and its unread count
        StartTestSupport.server.route("/conversation/get") { StubAnswer.ok(Json.parseToJsonElement(listedBefore.toString()).jsonObject) }
        try {
            val late = ChatDataManager.getConversationsFromServer()
            waitFor("the list answered before the message") { late.isCompleted }
        } finally {
            ChatRoutes.register(StartTestSupport.server)
        }
        assertEquals(2, ChatDataManager.getConversation(conversation!!.id)!!.unreadCount)
        waitFor("the new message kept") { main.row(1, "Tom Listed", "Lunch?", "2") != null }

        // a tap opens the conversation
        main.row(1, "Tom Listed", "Lunch?")!!.performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, started.component?.className)
        assertEquals(conversation!!.id, started.getBundleExtra("fragment_creation_arguments")!!.getLong("key_chat_id"))
    }

    @Test
    fun aChannelIsLeftFromItsRowsMenu() {
        var bakery: de.weldetia.stubs.server.ChannelState.Channel? = null
        val setup = logIn("Leaving") { lena, tom, company -> bakery = store.channels.addChannel(company, "Bakery Leaving", managers = listOf(lena, tom)) }
        val main = setup.main
        waitFor("the channel") { main.row(0, "Bakery Leaving") != null }
        val loaded = ChatDataManager.updateChannels(de.weldetia.zennolin.dataholder.DataHolder.CallSource.UI)
        waitFor("the app's channel loads") { loaded.isCompleted }

        // a channel load the server answers before the leave, taken by the app after it (held up
        // at the Channels table), lists the left channel no more
        val listed = TestDevice.post("/channels/subscripted", mapOf("client_key" to store.openSession(setup.lena))).getJSONObject("payload")
        val asked = java.util.concurrent.CountDownLatch(1)
        StartTestSupport.server.route("/channels/subscripted") { asked.countDown(); StubAnswer.ok(Json.parseToJsonElement(listed.toString()).jsonObject) }
        val release = java.util.concurrent.CountDownLatch(1)
        val tableHeld = java.util.concurrent.CountDownLatch(1)
        val holder = Thread { de.weldetia.zennolin.room.encrypted.EncryptedRoomDatabase.getInstance().runInTransaction { tableHeld.countDown(); release.await(60, java.util.concurrent.TimeUnit.SECONDS) } }.apply { start() }
        val late = try {
            tableHeld.await()
            ChatDataManager.updateChannels(de.weldetia.zennolin.dataholder.DataHolder.CallSource.UI).also { check(asked.await(30, java.util.concurrent.TimeUnit.SECONDS)) }
        } finally {
            de.weldetia.stubs.server.ChannelRoutes.register(StartTestSupport.server)
        }
        main.row(0, "Bakery Leaving")!!.performLongClick()
        clickPopupItem("Leave channel")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the channel left") { synchronized(store.channels) { setup.lena.id !in bakery!!.members } }
        // the leave's answer taken by the app (its row may already go)
        repeat(50) { if (main.row(0, "Bakery Leaving") != null) { shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(20) } }
        release.countDown()
        holder.join()
        waitFor("the late load taken") { late.isCompleted }
        waitFor("the row gone") { main.row(0, "Bakery Leaving") == null }
        assertEquals(null, ChatDataManager.getChannel(bakery!!.id))
    }

    @Test
    fun aConversationMutedAndUnmutedFromItsRowOffersMuteAgain() {
        var conversation: de.weldetia.stubs.server.ChatState.Conversation? = null
        val setup = logIn("Muting") { lena, tom, _ -> conversation = store.chats.addConversation(listOf(lena, tom)) }
        val main = setup.main
        waitFor("the conversation") { main.row(1, "Tom Muting") != null }
        main.row(1, "Tom Muting")!!.performLongClick()
        clickPopupItem("Mute")
        clickPopupItem("1 hour")
        waitFor("muted at the server") { synchronized(store.chats) { store.chats.key(setup.lena.id, "conversation", conversation!!.id) in store.chats.mutedUntil } }
        // the newest popup window's list holds the row menu opened last
        fun menuOffers(title: String): Boolean {
            main.row(1, "Tom Muting")!!.performLongClick()
            shadowOf(android.os.Looper.getMainLooper()).idle()
            val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
            @Suppress("UNCHECKED_CAST")
            val list = (global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<View>).asReversed().firstNotNullOf { findList(it) }
            return (0 until list.adapter.count).any { list.adapter.getItem(it).toString() == title }
        }
        waitFor("the row's menu offers unmuting") { menuOffers("Turn notifications on") }

        // notifications on again: the list fetched anew clears the mute, the menu offers muting
        clickPopupItem("Turn notifications on")
        waitFor("unmuted at the server") { synchronized(store.chats) { store.chats.key(setup.lena.id, "conversation", conversation!!.id) !in store.chats.mutedUntil } }
        waitFor("the toast") { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == main.getString(de.weldetia.zennolin.R.string.info_noti_sound_on) }
        waitFor("the row's menu offers muting again") { menuOffers("Mute") }
    }

    @Test
    fun aConversationWithNoUnreadMessageShowsItsDate() {
        var sentAt = 0.0
        val setup = logIn("Dated") { lena, tom, _ ->
            val conversation = store.chats.addConversation(listOf(lena, tom))
            sentAt = store.messages.add("conversation", conversation.id, lena.id, "Sent by me", false, "").microTime
        }
        val date = de.weldetia.zennolin.utils.DateUtils.formatChatDate(setup.main, java.util.Date((sentAt * 1000).toLong()))
        waitFor("the row with its date") { setup.main.row(1, "Tom Dated", "Sent by me", date) != null }
    }
}
