/*
 * Tests conversation listing through the app's MessageService and Retrofit client against a local
 * StubServer. Each test gets a fresh server, points APIConfig at it and clears the client key, so
 * requests stay unauthenticated until a login's clientID is set as the key. One test checks the
 * refusal, the membership filter and the shape of the listed single and group chats. The other
 * checks that an archived chat keeps its archive flag and last message through a Parcel round
 * trip.
 */
package de.weldetia.zennolin.chats

import android.os.Parcel
import de.weldetia.stubs.server.StubServer
import de.weldetia.stubs.server.chats
import de.weldetia.stubs.server.messages
import de.weldetia.zennolin.chats.common.service.MessageService
import de.weldetia.zennolin_api.APIConfig
import de.weldetia.zennolin_api.model.messages.Conversation
import de.weldetia.zennolin_api.params.auth.LoginData
import de.weldetia.zennolin_api.params.messages.ConversationsData
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import de.weldetia.zennolin_api.retrofit.RetrofitClient
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Runs with the plain Application class instead of the manifest's application class.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChatListTest {
    /**
     * JUnit creates a new test instance for each test, so every test gets its own empty server.
     */
    private val server = StubServer()

    @Before
    fun setUp() {
        server.start()
        APIConfig.setApiUrl(server.baseUrl)
        // Clears any key an earlier test left behind, so the first request here goes out
        // unauthenticated.
        APIConfig.setClientKey(null)
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun conversationListHoldsTheLoggedInAccountsChats() = runBlocking {
        val anna = server.store.addAccount("anna@example.org", "secret", firstName = "Anna")
        val ben = server.store.addAccount("ben@example.org", "secret", firstName = "Ben", lastName = "Berg")
        val cara = server.store.addAccount("cara@example.org", "secret", firstName = "Cara")
        val chat = server.store.chats.addConversation(listOf(anna, ben))
        val team = server.store.chats.addConversation(listOf(anna, ben, cara), name = "Team")
        // Anna is not a member of this chat, so it must not appear in her list.
        server.store.chats.addConversation(listOf(ben, cara))

        val refused = MessageService.fetchConversations(ConversationsData()) as ApiErrorResponse
        // Without a client key the server refuses the request with app_auth_not_ok.
        assertEquals("app_auth_not_ok", refused.error.shortMessage)

        val login = (RetrofitClient.getAuthService().login(LoginData("anna@example.org", "secret")) as ApiSuccessResponse).body
        // The login's clientID becomes the key for every following call.
        APIConfig.setClientKey(login.clientID)
        val list = (MessageService.fetchConversations(ConversationsData().apply { excludeArchive() }) as ApiSuccessResponse).body

        // Only Anna's two chats appear, in the order they were added to the store.
        assertEquals(listOf(chat.id, team.id), list.map { it.id })
        val single = list[0]
        // A single chat is named after the partner, built from first and last name, here "Ben
        // Berg".
        assertEquals("Ben Berg", single.name)
        assertFalse(single.isGroupChat)
        assertEquals(ben.id, single.partnerId)
        assertTrue(list[1].isGroupChat)
        assertEquals("Team", list[1].name)
        // Member IDs come back in the order the members were given, with Anna included.
        assertEquals(listOf(anna.id, ben.id, cara.id), list[1].memberIDs)
    }

    @Test
    fun anArchivedChatKeepsItsLastMessageThroughAParcel() = runBlocking {
        val anna = server.store.addAccount("anna@example.org", "secret", firstName = "Anna")
        val ben = server.store.addAccount("ben@example.org", "secret", firstName = "Ben")
        val chat = server.store.chats.addConversation(listOf(anna, ben))
        val hello = server.store.messages.add("conversation", chat.id, ben.id, "Hello", false, "")
        // The archive key combines account, chat type and chat id, so the chat is archived for
        // Anna only.
        server.store.chats.archived.add(server.store.chats.key(anna.id, "conversation", chat.id))
        val login = (RetrofitClient.getAuthService().login(LoginData("anna@example.org", "secret")) as ApiSuccessResponse).body
        APIConfig.setClientKey(login.clientID)
        // Without excludeArchive the archived chat is still listed, and single() fails unless it
        // is the only one.
        val listed = (MessageService.fetchConversations(ConversationsData()) as ApiSuccessResponse).body.single()

        // setDataPosition(0) rewinds the parcel; without it, the CREATOR would start reading at
        // the end of the written data.
        val parcel = Parcel.obtain().apply { listed.writeToParcel(this, 0); setDataPosition(0) }
        val restored = Conversation.CREATOR.createFromParcel(parcel)
        // Both the archive flag and the last message's id must survive the write and read.
        assertTrue(restored.isArchived)
        assertEquals(hello.id, restored.lastMessage?.id)
    }
}
