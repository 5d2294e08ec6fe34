/*
 * Drives the poll feature through a conversation: the multi-step editor started from the chat's
 * attachment menu, and the poll screen opened from the poll's line in the chat. Robolectric does
 * not link separately built activities, so started() and dialogOf() pick the next launched intent
 * and build that screen by hand. closeInto then hands the finished dialog's result back to its
 * opener. Polls are also created and voted on through TestDevice posts, and the tests check the
 * stub store's questions, answers and vote sets. settle() idles the main looper between steps so
 * that posted UI work runs before the next check.
 */
package de.weldetia.zennolin.polls

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import de.weldetia.zennolin.activities.TopbarProgressActivity
import de.weldetia.zennolin.activities.ChatActivity
import de.weldetia.zennolin.databinding.FragmentEditPollAnswerTextBinding
import de.weldetia.zennolin.databinding.FragmentEditPollQuestionBinding
import de.weldetia.zennolin.databinding.PollsBaseDataFragmentBinding
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog
import de.weldetia.zennolin.fragments.polls.edit.PollsEditQuestionsFragment
import org.robolectric.shadows.ShadowDialog
import android.view.View
import android.widget.CheckBox
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import de.weldetia.stubs.server.chats
import de.weldetia.stubs.server.polls
import de.weldetia.zennolin.R
import de.weldetia.zennolin.chat.ChatAttachmentTest.Companion.attach
import de.weldetia.zennolin.chat.ChatTest.Companion.openConversation
import de.weldetia.zennolin.contacts.details.ContactDetailsTest.Companion.layOut
import de.weldetia.zennolin.contacts.details.ContactDetailsTest.Companion.visibleView
import de.weldetia.zennolin.databinding.FragmentChatBinding
import de.weldetia.zennolin.databinding.FragmentPollDetailsBinding
import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.StartTestSupport.visibleTexts
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.weldetia.zennolin.start.login.another_device.TestDevice
import de.zennolin.messenger.activities.TopBarActivity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import de.weldetia.zennolin.fragments.polls.edit.PollsEditBaseDataFragment
import de.weldetia.zennolin_api.model.enums.ChatType
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Polls in a conversation: creating one in the editor, taking part from the chat's poll line, and the results. */
@RunWith(RobolectricTestRunner::class)
class PollTest {
    private val store get() = StartTestSupport.server.store

    private fun settle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Only children that the RecyclerView has laid out are read, so rows scrolled out of view add
     * no texts.
     */
    private fun RecyclerView.texts() = layOut().let { list -> (0 until list.childCount).flatMap { visibleTexts(list.getChildAt(it)) } }

    /** The intent by which [host] started a [type] (others it started before are passed over). */
    private fun started(host: Activity, type: Class<*>): Intent {
        var found: Intent? = null
        waitFor(type.simpleName) {
            settle()
            // The break inside the elvis ends the loop once the queue is empty. Intents of other
            // types are taken off the queue and dropped, and a match found on an earlier try stays
            // in found, so later tries exit at once.
            while (found == null) found = (shadowOf(host).nextStartedActivity ?: break).takeIf { it.component?.className == type.name }
            found != null
        }
        return found!!
    }

    /** The dialog [host] opened (for a result), shown. */
    private fun dialogOf(host: Activity): Pair<FullscreenTopbarDialog, Int> {
        // the screens started before it are listed too: the newest is the dialog once it is started
        waitFor("the dialog") { settle(); shadowOf(host).peekNextStartedActivityForResult()?.intent?.component?.className == FullscreenTopbarDialog::class.java.name }
        val request = shadowOf(host).nextStartedActivityForResult
        return Robolectric.buildActivity(FullscreenTopbarDialog::class.java, request.intent).setup().get() to request.requestCode
    }

    /** Hands the closed [dialog]'s result to [host], which opened it with the request code [request]. */
    private fun closeInto(dialog: FullscreenTopbarDialog, host: Activity, request: Int) {
        settle()
        // The dialog must have finished itself, or its result code and intent would not be final
        // yet.
        assertTrue(dialog.isFinishing)
        // Robolectric does not deliver the result between separately built activities, so the test
        // hands it to the opener here.
        shadowOf(host).callOnActivityResult(request, shadowOf(dialog).resultCode, shadowOf(dialog).resultIntent)
        settle()
    }

    /** In the question editor [question] (opened by [host]): adds the answer [text]. */
    private fun addAnswer(question: FullscreenTopbarDialog, text: String) {
        visibleView(editorRows(question), question.getString(R.string.poll_add_answer)).performClick()
        val (answer, request) = dialogOf(question)
        val fields = DataBindingUtil.getBinding<FragmentEditPollAnswerTextBinding>(answer.getCurrentFragment()!!.requireView())!!
        fields.tvSubject.setText(text)
        // Lets the typed subject reach whatever observes the field before continue reads it.
        settle()
        fields.btnProgressContinue.performClick()
        closeInto(answer, question, request)
    }

    /** The question editor's rows, laid out. */
    private fun editorRows(question: FullscreenTopbarDialog): RecyclerView =
        DataBindingUtil.getBinding<FragmentEditPollQuestionBinding>(question.getCurrentFragment()!!.requireView())!!.recyclerView.layOut()

    /** The question editor's field of the question's name. */
    private fun nameField(question: FullscreenTopbarDialog): EditText = editorRows(question).findViewById(R.id.tv_subject)

    /** From the questions step: a text question [name] with [answers]. */
    private fun addQuestion(editor: Activity, name: String, answers: List<String>) {
        visibleView(editor.window.decorView, editor.getString(R.string.poll_add_text_question)).performClick()
        val (question, request) = dialogOf(editor)
        nameField(question).setText(name)
        answers.forEach { addAnswer(question, it) }
        val done = DataBindingUtil.getBinding<FragmentEditPollQuestionBinding>(question.getCurrentFragment()!!.requireView())!!.btnProgressContinue
        done.performClick()
        closeInto(question, editor, request)
    }

    @Test
    fun pollWithTwoQuestionsIsCreatedInTheConversationAndAnotherAccountVotes() {
        val company = store.addCompany("Create Poll Inc")
        val lena = store.addAccount("lena.create@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        lena.encryptedPrivateKey = "stored key"
        val tom = store.addAccount("tom.create@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        val conversation = store.chats.addConversation(listOf(lena, tom))

        val chatActivity = openConversation(lena, tom, company)
        // the editor opens from the chat input's attachment menu
        chatActivity.attach(chatActivity.getString(R.string.poll))
        // started() skips any other screens the chat launched before the editor and builds the
        // editor from its intent.
        val editor = Robolectric.buildActivity(TopbarProgressActivity::class.java, started(chatActivity, TopbarProgressActivity::class.java)).setup().get()
        settle()
        val baseData = DataBindingUtil.getBinding<PollsBaseDataFragmentBinding>(editor.getCurrentFragment()!!.requireView())!!
        baseData.titleInput.setText("Team lunch")
        settle()
        // Continue moves the editor from the title step to the questions step. The wait below
        // checks for that fragment, not for a timer.
        editor.findViewById<Button>(R.id.btn_progress_continue).performClick()
        waitFor("the questions step") { settle(); editor.getCurrentFragment() is PollsEditQuestionsFragment }

        // a question without answers is refused, with the editor's reason
        visibleView(editor.window.decorView, editor.getString(R.string.poll_add_text_question)).performClick()
        val (question, request) = dialogOf(editor)
        nameField(question).setText("Where?")
        fun done() = DataBindingUtil.getBinding<FragmentEditPollQuestionBinding>(question.getCurrentFragment()!!.requireView())!!.btnProgressContinue
        // Continue with a name but no answers must open an alert with the answer-count message and
        // leave the question dialog open.
        done().performClick()
        settle()
        val refusal = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(editor.getString(R.string.poll_create_question_check_answer_count_failed_dialog_message),
            refusal.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The refused question dialog is still open, so the answers can be added to it and it can
        // be continued again.
        assertTrue(!question.isFinishing)
        refusal.dismiss()
        addAnswer(question, "Pizza")
        addAnswer(question, "Sushi")
        done().performClick()
        closeInto(question, editor, request)
        addQuestion(editor, "Dessert?", listOf("Ice", "Cake"))
        assertTrue(visibleTexts(editor.window.decorView).containsAll(listOf("Where?", "Dessert?")))
        editor.findViewById<Button>(R.id.btn_progress_continue).performClick()
        // The last continue sends the poll, so the test waits until the store holds a poll for
        // this conversation.
        waitFor("the poll at the server") { settle(); synchronized(store.polls) { store.polls.any { it.chatId == conversation.id } } }
        val poll = synchronized(store.polls) { store.polls.first { it.chatId == conversation.id } }
        // The question order and each question's answer order must match the order they were added
        // in.
        assertEquals(listOf("Where?" to listOf("Pizza", "Sushi"), "Dessert?" to listOf("Ice", "Cake")),
            poll.questions.map { q -> q.name to q.answers.map { it.text } })
        waitFor("the editor closed") { settle(); editor.isFinishing }

        // the chat shows it; Tom votes
        val chat = DataBindingUtil.getBinding<FragmentChatBinding>(chatActivity.getCurrentFragment()!!.requireView())!!
        waitFor("the poll's line") { settle(); chat.messages.texts().any { "You invited to the poll \"Team lunch\"" in it } }
        // Tom votes for "Cake" in question index 1 (Dessert?) with his own session key. After the
        // post the answer's vote set holds only his id.
        TestDevice.post("/poll/vote", mapOf("client_key" to store.openSession(tom), "question_id" to poll.questions[1].id.toString(),
            "answer_ids" to poll.questions[1].answers.first { it.text == "Cake" }.id.toString()))
        assertEquals(setOf(tom.id), poll.questions[1].answers.first { it.text == "Cake" }.votes)
        chatActivity.finish()
        settle()
    }

    @Test
    fun pollOfTheConversationIsAnsweredFromItsLineAndTheResultsCountTheVotes() {
        val company = store.addCompany("Vote Inc")
        val lena = store.addAccount("lena.vote@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        lena.encryptedPrivateKey = "stored key"
        val tom = store.addAccount("tom.vote@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        val conversation = store.chats.addConversation(listOf(lena, tom))
        val tomKey = store.openSession(tom)
        // Question 0 allows one answer; question 1 sets no answer_limit.
        val questions = JSONArray()
            .put(JSONObject().put("name", "Where?").put("type", "text").put("answer_limit", 1)
                .put("answers", JSONArray().put(JSONObject().put("answer_text", "Pizza")).put(JSONObject().put("answer_text", "Sushi"))))
            .put(JSONObject().put("name", "Dessert?").put("type", "text")
                .put("answers", JSONArray().put(JSONObject().put("answer_text", "Ice")).put(JSONObject().put("answer_text", "Cake"))))
        // The poll is created by Tom through the server, so Lena's chat shows it as Tom's
        // invitation, not her own.
        TestDevice.post("/poll/create", mapOf(
            "client_key" to tomKey, "company_id" to company.id.toString(), "chat_type" to "conversation", "chat_id" to conversation.id.toString(),
            "name" to "Team lunch", "questions" to questions.toString()
        ))
        // last() takes the newest poll of this conversation.
        val poll = synchronized(store.polls) { store.polls.last { it.chatId == conversation.id } }
        fun answerId(q: Int, text: String) = poll.questions[q].answers.first { it.text == text }.id.toString()
        // Tom votes "Pizza" before Lena opens the poll, so the results later show one vote for
        // Pizza.
        TestDevice.post("/poll/vote", mapOf("client_key" to tomKey, "question_id" to poll.questions[0].id.toString(), "answer_ids" to answerId(0, "Pizza")))

        val chatActivity = openConversation(lena, tom, company)
        val screen = openPollFromItsLine(chatActivity, "Tom Tamm invited to the poll \"Team lunch\"")
        val details = DataBindingUtil.getBinding<FragmentPollDetailsBinding>(screen.getCurrentFragment()!!.requireView())!!
        // Each laid-out row of the details list is taken as a CheckBox; a row of another type
        // would fail the cast.
        fun boxes() = details.recyclerView.layOut().let { list -> (0 until list.childCount).map { list.getChildAt(it) as CheckBox } }
        fun choose(text: String) = boxes().first { it.text == text }.performClick()

        waitFor("the first question") { settle(); boxes().map { it.text } == listOf("Pizza", "Sushi") }
        choose("Sushi")
        settle()
        details.btnNext.performClick()
        waitFor("the second question") { settle(); boxes().map { it.text } == listOf("Ice", "Cake") }
        choose("Cake")
        settle()
        // Runs pending data binding now, so the button shows its last-question label before it is
        // read.
        details.executePendingBindings()
        assertEquals(screen.getString(R.string.poll_send_answers), details.btnNext.text.toString())
        details.btnNext.performClick()
        // No settle here: the wait only checks the store, under its lock, until every question has
        // an answer with Lena's vote.
        waitFor("the votes at the server") { synchronized(store) { poll.questions.all { q -> q.answers.any { lena.id in it.votes } } } }
        // In question 0, Sushi holds only Lena's vote, while Pizza keeps Tom's earlier vote.
        assertEquals(setOf(lena.id), poll.questions[0].answers.first { it.text == "Sushi" }.votes)

        // the results: Tom's vote and Lena's
        waitFor("the results") { settle(); screen.findViewById<RecyclerView>(R.id.recyclerView)?.texts()?.contains("Pizza") == true }
        val results = screen.findViewById<RecyclerView>(R.id.recyclerView).texts()
        // "1 vote" is the count line expected for a single vote.
        assertTrue(results.toString(), results.containsAll(listOf("Where?", "Pizza", "1 vote", "Sushi")))

        // who chose an answer: the answer's details header, then its voter
        val rows = screen.findViewById<RecyclerView>(R.id.recyclerView).layOut()
        (0 until rows.childCount).map { rows.getChildAt(it) }.first { "Pizza" in visibleTexts(it) }.performClick()
        waitFor("the voters of Pizza") {
            settle()
            // The voters screen must show exactly the answer's header and then its one voter, in
            // that order.
            screen.getCurrentFragment()?.view?.let { visibleTexts(it) } == listOf("Pizza", "Tom Tamm")
        }
        screen.finish()
        chatActivity.finish()
        settle()
    }

    @Test
    fun aQuestionWithALimitOfTwoRefusesAThirdAnswer() {
        val company = store.addCompany("Limit Inc")
        val lena = store.addAccount("lena.limit@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
        lena.encryptedPrivateKey = "stored key"
        val tom = store.addAccount("tom.limit@example.org", "secret", firstName = "Tom", lastName = "Tamm", company = company)
        val conversation = store.chats.addConversation(listOf(lena, tom))
        // A single text question with three answers and answer_limit 2.
        val answers = JSONArray(listOf("Ice", "Cake", "Fruit").map { JSONObject().put("answer_text", it) })
        val question = JSONObject().put("name", "Dessert?").put("type", "text").put("answer_limit", 2).put("answers", answers)
        TestDevice.post("/poll/create", mapOf(
            "client_key" to store.openSession(tom), "company_id" to company.id.toString(), "chat_type" to "conversation",
            "chat_id" to conversation.id.toString(), "name" to "Dessert", "questions" to JSONArray().put(question).toString()
        ))

        val chatActivity = openConversation(lena, tom, company)
        val screen = openPollFromItsLine(chatActivity, "Tom Tamm invited to the poll \"Dessert\"")
        val details = DataBindingUtil.getBinding<FragmentPollDetailsBinding>(screen.getCurrentFragment()!!.requireView())!!
        fun boxes() = details.recyclerView.layOut().let { list -> (0 until list.childCount).map { list.getChildAt(it) as CheckBox } }
        waitFor("the question") { settle(); boxes().map { it.text } == listOf("Ice", "Cake", "Fruit") }

        // boxes() is read again before each click, and the looper is settled after it, so each
        // click acts on the current rows.
        listOf("Ice", "Cake", "Fruit").forEach { text -> boxes().first { it.text == text }.performClick(); settle() }
        // With a limit of 2, Ice and Cake stay checked and the click on Fruit leaves it unchecked.
        assertEquals(listOf("Ice", "Cake"), boxes().filter { it.isChecked }.map { it.text.toString() })
        screen.finish()
        chatActivity.finish()
        settle()
    }

    private fun openPollFromItsLine(chatActivity: ChatActivity, line: String): TopBarActivity {
        val chat = DataBindingUtil.getBinding<FragmentChatBinding>(chatActivity.getCurrentFragment()!!.requireView())!!
        waitFor("the poll's line") { settle(); chat.messages.texts().any { line in it } }
        // The first message row containing the line is found by its full text and clicked.
        visibleView(chat.messages, chat.messages.texts().first { line in it }).performClick()
        // Only waits for some started activity, then builds it as a TopBarActivity from the next
        // started intent, whatever screen it names.
        waitFor("the poll screen") { shadowOf(chatActivity).peekNextStartedActivity() != null }
        return Robolectric.buildActivity(TopBarActivity::class.java, shadowOf(chatActivity).nextStartedActivity).setup().get()
    }
}
