package de.weldetia.zennolin.dataholder

import android.os.Looper
import androidx.databinding.DataBindingUtil
import de.weldetia.stubs.server.chats
import de.weldetia.stubs.server.messages
import de.weldetia.zennolin.databinding.FragmentLoginMainBinding
import de.weldetia.zennolin.databinding.FragmentLoginStartBinding
import de.weldetia.zennolin.start.StartActivity
import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.StartTestSupport.currentFragment
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.weldetia.zennolin.start.login.main_page.LoginMainFragment
import de.weldetia.zennolin_api.model.enums.ChatType
import de.zennolin.messenger.messages.repository.MessageRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The account's messages, after a login from the start, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class MessageDataTest {
    private val store get() = StartTestSupport.server.store

    private fun settle() = shadowOf(Looper.getMainLooper()).idle()

    /** Logs [email] in with its password; gives the screen the login opens next. */
    private fun logIn(email: String, password: String): StartActivity {
        val start = StartTestSupport.launch().get()
        val startPage = DataBindingUtil.getBinding<FragmentLoginStartBinding>(currentFragment(start)!!.requireView())!!
        startPage.emailEditText.setText(email)
        settle()
        startPage.executePendingBindings()
        startPage.nextButton.performClick()
        waitFor("the login main page") { currentFragment(start) is LoginMainFragment }
        val page = DataBindingUtil.getBinding<FragmentLoginMainBinding>(currentFragment(start)!!.requireView())!!
        page.passwordEditText.setText(password)
        settle()
        page.executePendingBindings()
        page.loginPasswordButton.performClick()
        waitFor("the next screen") { shadowOf(start).peekNextStartedActivity() != null }
        return start
    }

    @Test
    fun messagesOfAChatLoadPageByPageNewestFirst() {
        val mia = store.addAccount("mia.pages@example.org", "secret").apply { encryptedPrivateKey = "stored key" }
        val noah = store.addAccount("noah.pages@example.org", "secret")
        val conversation = store.chats.addConversation(listOf(mia, noah))
        val sent = (1..30).map { store.messages.add("conversation", conversation.id, noah.id, "Message $it", false, "") }
        logIn(mia.email, "secret")

        fun page(offset: Int) = runBlocking {
            MessageRepository.loadOldMessages(ChatType.CONVERSATION, conversation.id, offset = offset).first { !it.isLoading }
        }
        val first = page(0)
        assertTrue(first.isSuccess)
        assertEquals(sent.reversed().take(MessageRepository.DEFAULT_PAGE_SIZE).map { it.id }, first.data!!.map { it.idPrimitive })
        assertEquals("Message 30", first.data!!.first().text)
        assertEquals(sent.take(5).reversed().map { it.id }, page(MessageRepository.DEFAULT_PAGE_SIZE).data!!.map { it.idPrimitive })
    }
}
