/*
 * Checks, under Robolectric, how a login fills ChatDataManager and the Room conversation table.
 * The first test shows that only the chats the account belongs to are loaded, and that logout
 * clears the list together with the saved drafts. The second shows that getChat fetches a chat the
 * loaded list lacks. Accounts and conversations are put into StartTestSupport's server store
 * before the app acts. Login, loading and clearing run off the test thread, so every result is
 * polled with waitFor rather than read at once.
 */
package de.weldetia.zennolin.dataholder

import com.google.common.eventbus.Subscribe
import de.weldetia.stubs.server.chats
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.repository_room.BaseRepository
import de.weldetia.zennolin.room.encrypted.entities.Conversation_Room
import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.weldetia.zennolin.start.common.repos.AuthRepository
import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.model.enums.ChatType
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The chat list that a login loads into DataHolder's ChatDataManager and the Room table. */
@RunWith(RobolectricTestRunner::class)
class DataHolderTest {
    /**
     * A getter, so each use reaches whatever store StartTestSupport.server holds at that moment.
     */
    private val store get() = StartTestSupport.server.store

    /**
     * Reuses the account already stored under email, so a rerun against the same store adds no
     * duplicate. On reuse the names passed here are ignored. New accounts get the password
     * "secret" that logIn sends.
     */
    private fun account(email: String, first: String, last: String = "") =
        store.accountByEmail(email) ?: store.addAccount(email, "secret", firstName = first, lastName = last)

    /**
     * Takes the first emission of the DAO's flow, which is the table as it stands now. Sorting by
     * chatId fixes the order, whatever order the DAO returns.
     */
    private fun stored(): List<Conversation_Room> =
        runBlocking { BaseRepository.database().conversationDao().getAll().first() }.sortedBy { it.chatId }

    private fun logIn(email: String) {
        // Written by the worker thread and polled by waitFor on the test thread; null means the
        // login has not finished yet.
        var login: Resource<*>? = null
        // The worker blocks until the flow gives its first Resource that is no longer loading,
        // which is the login's final result.
        Thread { login = runBlocking { AuthRepository.getOrCreate().loginWithCredentials(email, "secret").first { !it.isLoading() } } }.start()
        waitFor("the login") { login != null }
        assertTrue(login!!.isSuccessful())
    }

    @Test
    fun loginLoadsTheChatListAndLogoutClearsIt() {
        // Anna is in chat and team but not in the third conversation, between Ben and Cara, so
        // exactly two rows are expected for her below.
        val anna = account("anna.data@example.org", "Anna")
        val ben = account("ben.data@example.org", "Ben", "Berg")
        val cara = account("cara.data@example.org", "Cara")
        val chat = store.chats.addConversation(listOf(anna, ben))
        val team = store.chats.addConversation(listOf(anna, ben, cara), name = "Team")
        store.chats.addConversation(listOf(ben, cara))
        // The activity is kept because launchLogout needs it as its context.
        val activity = StartTestSupport.launch().get()

        logIn(anna.email)

        waitFor("the stored chat list") { stored().size == 2 }
        // The destructuring relies on stored() sorting by chatId: single is the two-person chat
        // and group is "Team".
        val (single, group) = stored()
        assertEquals(listOf(chat.id, team.id), listOf(single.chatId, group.chatId))
        // The unnamed two-person chat is stored under the other member's full name, "Ben" plus
        // "Berg".
        assertEquals("Ben Berg", single.name)
        assertEquals("Team", group.name)
        assertEquals(listOf(anna.id, ben.id, cara.id), group.memberIds)
        // The in-memory list holds the same two ids. It is sorted because this test does not fix
        // the array's order.
        assertEquals(listOf(chat.id, team.id), ChatDataManager.getConversationsArray().map { it.idPrimitive }.sorted())
        // the text she typed in the chat with Ben and left unsent, as the chat screen keeps it
        MessageDraftsDataManager.saveDraft(ChatType.CONVERSATION, chat.id, "See you, Ben")

        AuthRepository.getOrCreate().launchLogout(context = activity)
        // The table, the in-memory list and the draft are each checked after logout. The table and
        // the draft are polled, since they are not cleared at once.
        waitFor("the cleared chat list") { stored().isEmpty() }
        assertTrue(ChatDataManager.getConversationsArray().isEmpty())
        waitFor("the dropped draft") { MessageDraftsDataManager.getDraft(ChatType.CONVERSATION, chat.id) == null }
    }

    @Test
    fun aChatMissingFromTheListIsFetchedFromTheServer() {
        val dora = account("dora.data@example.org", "Dora")
        val emil = account("emil.data@example.org", "Emil")
        StartTestSupport.launch()
        // Collects ChatsUpdatedEvent posts, which tell the test that the login's chat list load
        // has finished.
        val loads = ArrayList<ChatDataManager.ChatsUpdatedEvent>()
        // An anonymous object with a @Subscribe method receives every event of its parameter type
        // from the Guava EventBus.
        val listener = object {
            @Subscribe
            fun onLoaded(event: ChatDataManager.ChatsUpdatedEvent) = loads.add(event)
        }
        ChatDataManager.eventBus.register(listener)
        logIn(dora.email)
        waitFor("the loaded chat list") { loads.isNotEmpty() }
        // Unregistered once the load is seen, so later updates no longer add to loads.
        ChatDataManager.eventBus.unregister(listener)
        // Dora has no conversations at login, so the loaded list leaves the table empty.
        assertTrue(stored().isEmpty())

        // Added under the store's lock now that the logged-in app can reach the same store. Dora
        // belongs only to "Later"; the second conversation is between Emil and Fritz.
        val later = synchronized(store) { store.chats.addConversation(listOf(dora, emil), name = "Later") }
        val others = synchronized(store) { store.chats.addConversation(listOf(emil, account("fritz.data@example.org", "Fritz"))) }
        val found = ArrayList<BaseChat?>()
        // getChat answers through a callback, so the two answers are collected and waited for
        // together.
        ChatDataManager.getChat(later.id, ChatType.CONVERSATION) { found.add(it) }
        ChatDataManager.getChat(others.id, ChatType.CONVERSATION) { found.add(it) }
        waitFor("both answers") { found.size == 2 }

        // Only one answer is non-null, the chat Dora is in. It alone is written to the table and
        // to the in-memory list.
        assertEquals("Later", found.filterNotNull().single().name)
        assertEquals(listOf(later.id), stored().map { it.chatId })
        assertEquals("Later", ChatDataManager.getConversation(later.id)!!.name)
    }
}
