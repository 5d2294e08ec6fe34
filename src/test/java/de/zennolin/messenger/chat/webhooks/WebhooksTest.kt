/*
 * Manages a channel's webhooks from the chat screen under Robolectric and checks each step at the
 * server and in the list. The companion's openChannelInfo, also used by CollaboardsTest, sets up a
 * company with the "create_webhooks" permission and the given module, a manager account and a
 * channel. It then opens the main screen, the channel's chat and its info page. The add and edit
 * form runs in a TopBarActivity started for result. submitForm builds that activity, saves the
 * form and returns its result code to the chat screen. clickListItem picks the edit or delete
 * entry from the dialog list that a tapped row opens.
 */
package de.zennolin.messenger.chat.webhooks

import android.app.Activity
import android.os.Looper
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import de.weldetia.stubs.server.channels
import de.weldetia.stubs.server.webhooks
import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.ChatActivity
import de.weldetia.zennolin.contacts.details.ContactDetailsTest.Companion.layOut
import de.weldetia.zennolin.contacts.details.ContactDetailsTest.Companion.openMainScreen
import de.weldetia.zennolin.databinding.FragmentChatInfoBinding
import de.weldetia.zennolin.databinding.FragmentWebhookUpsertBinding
import de.weldetia.zennolin.databinding.FragmentWebhooksBinding
import de.weldetia.zennolin.fragments.main.ChatsTabTest.Companion.row
import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.StartTestSupport.visibleTexts
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.zennolin.messenger.activities.TopBarActivity
import de.zennolin.messenger.chat.webhooks.ui.upsert.WebhookUpsertFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A channel's webhooks, opened from the channel's information page by one of its managers. */
@RunWith(RobolectricTestRunner::class)
class WebhooksTest {
    private val store get() = StartTestSupport.server.store

    companion object {
        /**
         * It lives in the companion because openChannelInfo, which other test classes call, needs
         * it.
         */
        private fun settle() = shadowOf(Looper.getMainLooper()).idle()

        /**
         * Lena, a manager of the channel "[name] Channel" of a new company that has booked [module],
         * logs in and opens the channel's information page from the chats tab's channel row.
         */
        fun openChannelInfo(name: String, module: String): Pair<ChatActivity, FragmentChatInfoBinding> {
            val store = StartTestSupport.server.store
            // Names come from [name]: "Hooks", for example, gives the channel "Hooks Channel".
            // This keeps separate tests' data apart.
            val company = store.addCompany("$name Inc")
            company.permissions.add("create_webhooks")
            company.marketplaceModules.add(module)
            val lena = store.addAccount("lena.${name.lowercase()}@example.org", "secret", firstName = "Lena", lastName = "Lind", company = company)
            lena.encryptedPrivateKey = "stored key"
            store.channels.addChannel(company, "$name Channel", managers = listOf(lena))
            val main = openMainScreen(lena.email, company)
            // The main screen is polled until the chats tab shows the channel's row.
            waitFor("the channel") { main.row(0, "$name Channel") != null }
            main.row(0, "$name Channel")!!.performClick()
            // Tapping the row only records the intent, so ChatActivity is built from it here.
            val chat = Robolectric.buildActivity(ChatActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
            // Tapping clickArea opens the chat's information page.
            chat.findViewById<android.view.View>(R.id.clickArea).performClick()
            fun info() = chat.getCurrentFragment()?.view?.let { DataBindingUtil.getBinding<FragmentChatInfoBinding>(it) }
            // The bound chat name matching the channel shows that the current fragment is this
            // channel's info page.
            waitFor("the chat info") { settle(); info()?.executePendingBindings(); info()?.chatName?.text?.toString() == "$name Channel" }
            return chat to info()!!
        }
    }

    /** Lena opens the webhooks of her channel [name] from its information page. */
    private fun openWebhooks(name: String): ChatActivity {
        val (chat, info) = openChannelInfo(name, "webhook")
        waitFor("the webhooks row") { settle(); info.executePendingBindings(); info.webhooksRow.visibility == android.view.View.VISIBLE }
        info.webhooksRow.performClick()
        settle()
        return chat
    }

    private fun ChatActivity.list() = DataBindingUtil.getBinding<FragmentWebhooksBinding>(getCurrentFragment()!!.requireView())!!

    /**
     * Lays the list out and returns its attached row views in order.
     */
    private fun ChatActivity.shownRows() = list().recycler.layOut().let { l -> (0 until l.childCount).map(l::getChildAt) }

    /** Types [name] into the add or edit form the chat screen opened, saves it and hands its result back. */
    private fun ChatActivity.submitForm(name: String): FragmentWebhookUpsertBinding {
        // The intent is kept so the form's result can later be delivered against it.
        val started = shadowOf(this).nextStartedActivityForResult
        val topBar = Robolectric.buildActivity(TopBarActivity::class.java, started.intent).setup().get()
        val fragment = topBar.supportFragmentManager.fragments.filterIsInstance<WebhookUpsertFragment>().single()
        val form = DataBindingUtil.getBinding<FragmentWebhookUpsertBinding>(fragment.requireView())!!
        // Text is typed only once the form's view model state is no longer loading.
        waitFor("the form") { settle(); form.executePendingBindings(); fragment.viewModel().state.value.isLoading.not() }
        form.nameInput.setText(name)
        settle()
        form.fab.performClick()
        // Waiting ends on either outcome: a saved form finishes the activity, and a refused name
        // sets an error on tilName.
        waitFor("the form closed") { settle(); topBar.isFinishing || form.tilName.error != null }
        // Only a finished form returns its result code to the chat screen, as the system would.
        // The data is null.
        if (topBar.isFinishing) shadowOf(this).receiveResult(started.intent, shadowOf(topBar).resultCode, null)
        settle()
        return form
    }

    /**
     * The fragment's view model is reached by reflection, through its getViewModel method, which
     * is made accessible first.
     */
    private fun WebhookUpsertFragment.viewModel() =
        WebhookUpsertFragment::class.java.getDeclaredMethod("getViewModel").apply { isAccessible = true }.invoke(this)
            as de.zennolin.messenger.chat.webhooks.ui.upsert.WebhookUpsertViewModel

    /** Taps [title] in the menu or dialog list shown last. */
    private fun clickListItem(title: String) {
        val list: ListView = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // Entries are matched by toString(). first throws if no entry has that title.
        val position = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == title }
        // A null view is enough for performItemClick to call the list's item click listener with
        // that position and id.
        list.performItemClick(null, position, list.adapter.getItemId(position))
        settle()
    }

    @Test
    fun aManagerAddsEditsAndDeletesAChannelsWebhook() {
        val chat = openWebhooks("Hooks")
        val list = chat.list()
        waitFor("the empty list") { settle(); list.executePendingBindings(); list.placeholder.btnCreate.visibility == android.view.View.VISIBLE }

        list.placeholder.btnCreate.performClick()
        chat.submitForm("CI builds")
        // single() fails unless exactly one webhook with this name reached the server.
        val webhook = synchronized(store) { store.webhooks.webhooks.single { it.name == "CI builds" } }
        waitFor("the new webhook") { settle(); chat.shownRows().any { "CI builds" in visibleTexts(it) } }
        // One of the row's texts ends with the webhook's path, built from the token the server
        // gave it.
        assertTrue(chat.shownRows().flatMap { visibleTexts(it) }.any { it.endsWith("/webhooks/${webhook.token}") })

        chat.shownRows().first { "CI builds" in visibleTexts(it) }.performClick()
        clickListItem(chat.getString(R.string.webhook_edit))
        chat.submitForm("Nightly builds")
        // The entry read from the store before the edit now carries the new name, so the edit
        // changed that same webhook.
        assertEquals("Nightly builds", webhook.name)
        waitFor("the new name") { settle(); chat.shownRows().any { "Nightly builds" in visibleTexts(it) } }

        chat.shownRows().first { "Nightly builds" in visibleTexts(it) }.performClick()
        clickListItem(chat.getString(R.string.webhook_delete))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The list is polled after the delete is confirmed until no rows remain.
        waitFor("the webhook deleted") { settle(); chat.shownRows().isEmpty() }
        assertTrue(synchronized(store) { store.webhooks.webhooks.none { it.id == webhook.id } })
    }

    @Test
    fun anEmptyNameIsRefusedAndNothingIsAdded() {
        val chat = openWebhooks("Blank")
        val list = chat.list()
        waitFor("the empty list") { settle(); list.executePendingBindings(); list.placeholder.btnCreate.visibility == android.view.View.VISIBLE }
        list.placeholder.btnCreate.performClick()
        // A name of three spaces is blank and is refused, so the form stays open with the error.
        val form = chat.submitForm("   ")
        assertEquals(chat.getString(R.string.field_cannot_be_empty), form.tilName.error)
        // No webhook with a blank name reached the server.
        assertTrue(synchronized(store) { store.webhooks.webhooks.none { it.name.isBlank() } })
    }
}
