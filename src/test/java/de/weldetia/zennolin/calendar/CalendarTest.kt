/*
 * Drives the calendar screens under Robolectric against the server that StartTestSupport holds:
 * creating, editing and answering events, opening invited channels, colouring an invalid end, and
 * showing kept or repeating events on the right days. Each test fills the server's store with a
 * company that has create_events, its accounts and often an event, then logs in through
 * AuthRepository and switches to that company in MainActivity. Screens opened for a result are
 * built by hand from the intent the shadow recorded, and their results go back through the
 * caller's activity result registry. Loads run off the test thread, so every check polls with
 * waitFor, and the store is read under its own lock.
 */
package de.weldetia.zennolin.calendar

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import de.weldetia.stubs.server.EventRoutes
import de.weldetia.stubs.server.StubAnswer
import de.weldetia.stubs.server.StubEvent
import de.weldetia.stubs.server.channels
import de.weldetia.stubs.server.messages
import de.weldetia.stubs.server.events
import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.CalendarActivity
import de.weldetia.zennolin.activities.ChatActivity
import de.weldetia.zennolin.chat.ChatTest.Companion.chat
import de.weldetia.zennolin.chat.ChatTest.Companion.shownTexts
import de.weldetia.zennolin.activities.MainActivity
import de.weldetia.zennolin.calendar.ui.fragments.month.CalendarMonthFragment
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.socket.Socket
import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.login.another_device.TestDevice
import de.weldetia.zennolin.start.StartTestSupport.visibleTexts
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.weldetia.zennolin.start.common.repos.AuthRepository
import de.weldetia.zennolin.utils.CompanyPermissionUtils
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** The calendar (CalendarActivity, a top bar screen named by its "targetFragment" extra) against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class CalendarTest {
    /**
     * The Robolectric application, used to build the calendar's intent and to resolve the danger
     * colour.
     */
    private val context = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use reads the store of whatever server StartTestSupport holds at that
     * moment.
     */
    private val store get() = StartTestSupport.server.store

    /** [email] logged in from the start, its company chosen in the main screen's drawer. */
    private fun logIn(email: String, companyId: Long) {
        StartTestSupport.launch()
        var login: Resource<*>? = null
        // The login flow is collected on a thread of its own until its first non-loading value.
        // This leaves the test thread free to poll, and the result comes back through the login
        // variable.
        Thread { login = runBlocking { AuthRepository.getOrCreate().loginWithCredentials(email, "secret").first { !it.isLoading() } } }.start()
        waitFor("the login") { login != null }
        // Only a finished, successful login lets the test go on, so a failed login fails here
        // rather than in a later wait.
        assertTrue(login!!.isSuccessful())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Makes the given company active in the main screen. The wait below ends once
        // canCreateEvents turns true, since the calendar's add button depends on it.
        main.switchCompany(companyId)
        waitFor("the company's permissions") { CompanyPermissionUtils.canCreateEvents() }
    }

    /**
     * The month fragment is passed by class in the targetFragment extra. setup() runs the screen
     * up to resume, so its views can be read at once.
     */
    private fun openCalendar(): CalendarActivity = Robolectric.buildActivity(
        CalendarActivity::class.java,
        Intent(context, CalendarActivity::class.java).putExtra("targetFragment", CalendarMonthFragment::class.java)
    ).setup().get()

    /** Shows the screen [from] started for its result, lets [act] use it, and hands its result back. */
    private fun <T : Activity> answerStarted(from: AppCompatActivity, type: Class<T>, act: (T) -> Unit) {
        // Takes the launch the shadow recorded for a result. The assertion fails if a different
        // screen was started, or if the intent names no component.
        val started = shadowOf(from).nextStartedActivityForResult
        assertEquals(type.name, started.intent.component?.className)
        // Robolectric does not start the screen on its own, so it is built from the recorded
        // intent, and its controller is kept so its state can be read after it finishes.
        val controller = Robolectric.buildActivity(type, started.intent).setup()
        act(controller.get())
        // The screen sets its result when it finishes, so the test waits for finishing before
        // reading the result from its shadow.
        waitFor("the screen's result") { controller.get().isFinishing }
        val shadow = shadowOf(controller.get())
        // by request code: the two dialogs' intents are alike, which receiveResult can't tell apart
        from.activityResultRegistry.dispatchResult(started.requestCode, shadow.resultCode, shadow.resultIntent)
    }

    /**
     * Collects every CompoundButton in the tree, depth first, such as the check boxes of the user
     * picker and the radio buttons of the choice dialogs.
     */
    private fun boxes(v: android.view.View): List<android.widget.CompoundButton> = when (v) {
        is android.widget.CompoundButton -> listOf(v)
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { boxes(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Flattens the tree into a list with each view before its children, so a text can be found
     * anywhere on a screen.
     */
    private fun views(v: android.view.View): List<android.view.View> =
        listOf(v) + ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** Taps the event [name] on the calendar's day and shows the details it opens. */
    /** Picks [year], [month], [day] in the calendar's month view, as a tap on that day does. */
    private fun showDay(calendar: CalendarActivity, year: Int, month: Int, day: Int) {
        // CalendarView keeps its date listener in private fields, so reflection reaches it in two
        // steps. First it takes the view's delegate, then the listener field from the delegate's
        // class or the nearest superclass that declares it.
        val view = calendar.findViewById<android.widget.CalendarView>(R.id.calendar_view)
        val delegate = android.widget.CalendarView::class.java.getDeclaredField("mDelegate").apply { isAccessible = true }.get(view)
        val listener = generateSequence<Class<*>>(delegate.javaClass) { it.superclass }
            .mapNotNull { runCatching { it.getDeclaredField("mOnDateChangeListener") }.getOrNull() }.first()
            .apply { isAccessible = true }.get(delegate) as android.widget.CalendarView.OnDateChangeListener
        // Calls the listener as a tap on that day would. The month is zero-based, as in
        // java.util.Calendar, so March is 2.
        listener.onSelectedDayChange(view, year, month, day)
    }

    /**
     * Splits a Calendar into the three fields the listener takes, keeping Calendar's zero-based
     * month.
     */
    private fun showDay(calendar: CalendarActivity, day: java.util.Calendar) =
        showDay(calendar, day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH), day.get(java.util.Calendar.DAY_OF_MONTH))

    /** Invites Ben Berg through the user picker of the event [dialog], confirming the pick. */
    private fun inviteBen(dialog: FullscreenTopbarDialog) {
        // The members row opens the user picker as another FullscreenTopbarDialog started for a
        // result. answerStarted returns the picker's confirmed selection to the form.
        dialog.findViewById<TextView>(R.id.members).performClick()
        answerStarted(dialog, FullscreenTopbarDialog::class.java) { picker ->
            waitFor("the company's users") { visibleTexts(picker.window.decorView).contains("Ben Berg") }
            // single fails unless exactly one box on the picker carries that user's name.
            boxes(picker.window.decorView).single { it.text == "Ben Berg" }.performClick()
            picker.findViewById<Button>(R.id.picker_done).performClick()
        }
        // The form shows the invitee count only after it has handled the picker's result, so one
        // picked user must read as 1 member.
        waitFor("the invitee") { visibleTexts(dialog.window.decorView).contains("1 member") }
    }

    private fun openDetails(calendar: CalendarActivity, name: String): FullscreenTopbarDialog {
        // Waits for the day's list to show the event, then taps the one text view starting with
        // its name. The details open for a result and are built from the recorded intent.
        waitFor("the event on its day") { visibleTexts(calendar.window.decorView).any { it.startsWith(name) } }
        views(calendar.window.decorView).filterIsInstance<TextView>().single { it.text.startsWith(name) }.performClick()
        val started = shadowOf(calendar).nextStartedActivityForResult
        return Robolectric.buildActivity(FullscreenTopbarDialog::class.java, started.intent).setup().get()
    }

    /** The login's socket stays with this test. */
    @After
    fun tearDown() = Socket.disconnect()

    @Test
    fun createdEventWithAnInviteeShowsOnItsDay() {
        // Each test gives its company the create_events permission before logging in, and logIn
        // waits until the app reports it.
        val company = store.addCompany("Calendar Co").apply { permissions.add("create_events") }
        store.addAccount("anna.cal@example.org", "secret", firstName = "Anna", company = company)
        val ben = store.addAccount("ben.cal@example.org", "secret", firstName = "Ben", lastName = "Berg", company = company)
        logIn("anna.cal@example.org", company.id)

        val calendar = openCalendar()
        val fab = calendar.findViewById<android.view.View>(R.id.calendar_fab)
        assertEquals(android.view.View.VISIBLE, fab.visibility)
        // The add button opens the empty event form for a result, which answerStarted handles.
        fab.performClick()
        answerStarted(calendar, FullscreenTopbarDialog::class.java) { dialog ->
            dialog.findViewById<EditText>(R.id.name_input).setText("Planning")
            // the type and repeat rows open their choices; a choice closes its dialog
            fun choose(row: Int, choice: String) {
                dialog.findViewById<TextView>(row).performClick()
                // Each row's choices show as an AlertDialog, and getLatestDialog returns the one
                // the tap just opened.
                val choices = ShadowAlertDialog.getLatestDialog() as AlertDialog
                // The dialog checks its current choice after it opens, and the test waits for that
                // before picking another choice.
                waitFor("the checked choice") { choices.findViewById<android.widget.RadioGroup>(R.id.radio_group).checkedRadioButtonId != -1 }
                // If the choice is missing, the visible texts form the failure message, showing
                // what the dialog offered.
                visibleTexts(choices.window!!.decorView).let { assertTrue(it.toString(), choice in it) }
                boxes(choices.window!!.decorView).single { it.text == choice }.performClick()
                waitFor("the dialog closed") { !choices.isShowing }
            }
            choose(R.id.event_type, "Company")
            // Switching to Company first checks that the row shows the chosen type. The type is
            // then set back to Personal before saving.
            waitFor("the type") { visibleTexts(dialog.window.decorView).contains("Company") }
            choose(R.id.event_type, "Personal")
            choose(R.id.repeat, "Weekly")
            // repeating until nine days from today: the next week's day is in, the one after isn't
            dialog.findViewById<TextView>(R.id.until).performClick()
            val untilPicker = org.robolectric.shadows.ShadowDialog.getLatestDialog() as android.app.DatePickerDialog
            // Nine days on from today: the start is today or tomorrow, so one week after it (day 7
            // or 8) falls before the until and two weeks after it (day 14 or 15) falls after.
            val until = java.util.Calendar.getInstance().apply { add(java.util.Calendar.DAY_OF_YEAR, 9) }
            untilPicker.updateDate(until.get(java.util.Calendar.YEAR), until.get(java.util.Calendar.MONTH), until.get(java.util.Calendar.DAY_OF_MONTH))
            untilPicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            inviteBen(dialog)
            // Creating asks for confirmation in an alert, and its positive button sends the event
            // to the server and ends the form.
            dialog.findViewById<Button>(R.id.create_button).performClick()
            (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }

        // Every read of the store in this class takes the store's own lock.
        waitFor("the event at the server") { synchronized(store) { store.events.any { it.name == "Planning" } } }
        val event = synchronized(store) { store.events.single { it.name == "Planning" } }
        // A start that is a multiple of 60000 ms is a whole minute: 12:00:00.000 passes, 12:00:30
        // would not.
        assertEquals("starts on the hour picked, no seconds", 0L, event.start % 60_000)
        // made late in the day, the event starts at the next full hour: the next day, which the user picks
        val day = java.util.Calendar.getInstance().apply { timeInMillis = event.start }
        // The calendar opens on today, so another day is picked only when the start was moved to
        // tomorrow.
        if (day.get(java.util.Calendar.DAY_OF_YEAR) != java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_YEAR)) showDay(calendar, day)
        waitFor("the event on its day") { visibleTexts(calendar.window.decorView).any { it.startsWith("Planning") } }
        // apply moves day itself, so the next call adds seven more days to the date already moved:
        // first start plus 7 days, then start plus 14.
        showDay(calendar, day.apply { add(java.util.Calendar.DAY_OF_YEAR, 7) })
        waitFor("the event a week on, before its until") { visibleTexts(calendar.window.decorView).any { it.startsWith("Planning") } }
        showDay(calendar, day.apply { add(java.util.Calendar.DAY_OF_YEAR, 7) })
        waitFor("no event two weeks on, after its until") { "No events on this day" in visibleTexts(calendar.window.decorView) }
        // 86400000 ms is one day, so the until must lie from one week after the start up to just
        // before two weeks after it, where the nine days picked above fall.
        assertTrue("the until kept at the server", event.repeatEnd!! in event.start + 7 * 86_400_000L until event.start + 14 * 86_400_000L)
        // Only the one user picked in inviteBen is invited, and the owner is not among the
        // invites.
        assertEquals(listOf(ben.id), event.invites.keys.toList())
        assertEquals("weekly", event.repeat)
        assertEquals(store.accountByEmail("anna.cal@example.org")!!.id, event.ownerId)
    }

    @Test
    fun closingTheUserPickerWithoutConfirmingKeepsTheInvitedUsers() {
        val company = store.addCompany("Picker Co").apply { permissions.add("create_events") }
        store.addAccount("anna.pick@example.org", "secret", firstName = "Anna", company = company)
        store.addAccount("ben.pick@example.org", "secret", firstName = "Ben", lastName = "Berg", company = company)
        logIn("anna.pick@example.org", company.id)

        val calendar = openCalendar()
        calendar.findViewById<android.view.View>(R.id.calendar_fab).performClick()
        answerStarted(calendar, FullscreenTopbarDialog::class.java) { dialog ->
            inviteBen(dialog)
            // opened again and left by going back, without confirming
            dialog.findViewById<TextView>(R.id.members).performClick()
            // Going back finishes the picker without the confirm button, so the form gets no
            // confirmed selection.
            answerStarted(dialog, FullscreenTopbarDialog::class.java) { it.onBackPressedDispatcher.onBackPressed() }
            // Runs the queued main-thread work, so any handling of the picker's result is done
            // before the count is read.
            shadowOf(android.os.Looper.getMainLooper()).idle()
            assertTrue(visibleTexts(dialog.window.decorView).contains("1 member"))
            // Finishing the form by hand ends answerStarted's wait for its result, since nothing
            // is saved here.
            dialog.finish()
        }
    }

    @Test
    fun anInviteeAcceptsInTheEventsDetails() {
        val company = store.addCompany("Details Co").apply { permissions.add("create_events") }
        val olga = store.addAccount("olga.cal@example.org", "secret", firstName = "Olga", lastName = "Ort", company = company)
        val paul = store.addAccount("paul.cal@example.org", "secret", firstName = "Paul", lastName = "Pohl", company = company)
        // Noon today puts the event on the day the calendar opens with, away from either midnight.
        val noon = java.util.Calendar.getInstance().apply { set(java.util.Calendar.HOUR_OF_DAY, 12); set(java.util.Calendar.MINUTE, 0) }.timeInMillis
        // invites maps an invited account's ID to a pair whose second part is that invitee's
        // answer. Here it is empty, meaning no answer has been given yet.
        store.events.add(StubEvent(90001, olga.id, company.id, "Review", "", "Room 2", "personal", false, noon, noon + 3_600_000, "none")
            .apply { invites[paul.id] = Pair(90002L, "") })
        logIn("paul.cal@example.org", company.id)

        val details = openDetails(openCalendar(), "Review")
        waitFor("the details with the owner and the invitee") {
            visibleTexts(details.window.decorView).containsAll(listOf("Review", "Room 2", "Olga Ort", "Paul Pohl"))
        }
        val participate = details.findViewById<Button>(R.id.participate_button)
        assertTrue(participate.isEnabled)
        // Participating asks for confirmation, and the positive button sends the answer.
        participate.performClick()
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // The answer is polled in the store until the invite's second part reads accepted.
        waitFor("the answer at the server") { synchronized(store) { store.events.single { it.id == 90001L }.invites[paul.id] }?.second == "accepted" }
        // The button is disabled once the details show the answer, so it cannot be sent twice.
        waitFor("the details showing it") { !details.findViewById<Button>(R.id.participate_button).isEnabled }
    }

    @Test
    fun anInvitedChannelOfTheEventOpensItsChat() {
        val company = store.addCompany("Channel Events Co").apply { permissions.add("create_events") }
        val vera = store.addAccount("vera.cal@example.org", "secret", firstName = "Vera", lastName = "Voss", company = company)
        // The only manager writes a message in the channel, so the chat opened from the event has
        // a text to wait for.
        val team = store.channels.addChannel(company, "Team", managers = listOf(vera))
        store.messages.add("channel", team.id, vera.id, "Agenda first", false, "")
        val noon = java.util.Calendar.getInstance().apply { set(java.util.Calendar.HOUR_OF_DAY, 12); set(java.util.Calendar.MINUTE, 0) }.timeInMillis
        // The event invites the channel through channelInvites instead of inviting accounts.
        store.events.add(StubEvent(90021, vera.id, company.id, "Standup", "", "", "channel", false, noon, noon + 3_600_000, "none")
            .apply { channelInvites[team.id] = 90022L })
        logIn("vera.cal@example.org", company.id)

        val details = openDetails(openCalendar(), "Standup")
        waitFor("the invited channel") { visibleTexts(details.window.decorView).contains("Team") }
        val name = views(details.window.decorView).filterIsInstance<TextView>().single { it.text.toString() == "Team" }
        // The name's own text view may have no click listener, so the walk goes up the parents to
        // the first view that has one, such as its row, and clicks it.
        generateSequence<android.view.View>(name) { it.parent as? android.view.View }.first { it.hasOnClickListeners() }.performClick()
        var started: Intent? = null
        // nextStartedActivity takes the recorded launch off the shadow, so the first non-null
        // intent is kept in started.
        waitFor("the channel's chat") { started = shadowOf(details).nextStartedActivity; started != null }
        assertEquals(ChatActivity::class.java.name, started!!.component?.className)
        val chat = Robolectric.buildActivity(ChatActivity::class.java, started).setup().get().chat()
        waitFor("the channel's message") { "Agenda first" in chat.shownTexts() }
    }

    @Test
    fun aManagerOfEveryInvitedChannelWhoIsNotTheOwnerSeesTheEditItem() {
        val company = store.addCompany("Managed Events Co").apply { permissions.add("create_events") }
        val otto = store.addAccount("otto.cal@example.org", "secret", firstName = "Otto", lastName = "Ott", company = company)
        val wim = store.addAccount("wim.cal@example.org", "secret", firstName = "Wim", lastName = "Wolf", company = company)
        // Both accounts manage the only invited channel, but the event belongs to the first
        // account. Logging in as the second makes the user a manager of every invited channel
        // without being the owner.
        val board = store.channels.addChannel(company, "Board", managers = listOf(otto, wim))
        val noon = java.util.Calendar.getInstance().apply { set(java.util.Calendar.HOUR_OF_DAY, 12); set(java.util.Calendar.MINUTE, 0) }.timeInMillis
        store.events.add(StubEvent(90051, otto.id, company.id, "Budget", "", "", "channel", false, noon, noon + 3_600_000, "none")
            .apply { channelInvites[board.id] = 90052L })
        logIn("wim.cal@example.org", company.id)

        val details = openDetails(openCalendar(), "Budget")
        waitFor("the invited channel") { visibleTexts(details.window.decorView).contains("Board") }
        // The menu may be built or updated after the details load, so the edit item's visibility
        // is polled. optionsMenu may still be null, which the safe calls treat as not yet visible.
        waitFor("the edit item") { shadowOf(details).optionsMenu?.findItem(R.id.item_edit)?.isVisible == true }
    }

    @Test
    fun theOwnerSeesAnInviteesAnswerLive() {
        val company = store.addCompany("Answers Co").apply { permissions.add("create_events") }
        val rita = store.addAccount("rita.cal@example.org", "secret", firstName = "Rita", lastName = "Rau", company = company)
        val sven = store.addAccount("sven.cal@example.org", "secret", firstName = "Sven", lastName = "Stahl", company = company)
        val noon = java.util.Calendar.getInstance().apply { set(java.util.Calendar.HOUR_OF_DAY, 12); set(java.util.Calendar.MINUTE, 0) }.timeInMillis
        store.events.add(StubEvent(90011, rita.id, company.id, "Retro", "", "", "personal", false, noon, noon + 3_600_000, "none")
            .apply { invites[sven.id] = Pair(90012L, "") })
        logIn("rita.cal@example.org", company.id)
        val details = openDetails(openCalendar(), "Retro")
        waitFor("the invitee") { visibleTexts(details.window.decorView).contains("Sven Stahl") }
        // the owner is no invitee: nothing to answer
        assertEquals(android.view.View.GONE, details.findViewById<Button>(R.id.participate_button).visibility)

        // The invitee's answer is sent from another device with a session the store opens for that
        // account. The owner's open details must show it without the test touching that screen.
        TestDevice.post("/event/respond", mapOf("client_key" to store.openSession(sven), "event_id" to "90011", "status" to "declined"))
        waitFor("the declined invitation") {
            // The declined state is recognised by the drawable resource an image view was created
            // from, not by any text.
            views(details.window.decorView).filterIsInstance<androidx.appcompat.widget.AppCompatImageView>()
                .any { it.drawable?.let { d -> shadowOf(d).createdFromResId } == R.drawable.participate_reject }
        }
    }

    @Test
    fun theOwnerEditsAnEventWhichShowsItsNewNameAndTimeInItsDetailsAndOnItsDay() {
        val company = store.addCompany("Edit Co").apply { permissions.add("create_events") }
        val uma = store.addAccount("uma.cal@example.org", "secret", firstName = "Uma", lastName = "Ulm", company = company)
        val vera = store.addAccount("vera.edit@example.org", "secret", firstName = "Vera", lastName = "Voss", company = company)
        val noon = java.util.Calendar.getInstance().apply { set(java.util.Calendar.HOUR_OF_DAY, 12); set(java.util.Calendar.MINUTE, 0) }.timeInMillis
        store.events.add(StubEvent(90031, uma.id, company.id, "Sync", "", "", "personal", false, noon, noon + 3_600_000, "none")
            .apply { invites[vera.id] = Pair(90032L, "") })
        logIn("uma.cal@example.org", company.id)
        val calendar = openCalendar()
        val details = openDetails(calendar, "Sync")
        waitFor("the details") { visibleTexts(details.window.decorView).containsAll(listOf("Sync", "Vera Voss")) }

        // The edit item opens the same form for a result, filled with the event's current values.
        shadowOf(details).clickMenuItem(R.id.item_edit)
        answerStarted(details, FullscreenTopbarDialog::class.java) { edit ->
            val name = edit.findViewById<EditText>(R.id.name_input)
            assertEquals("Sync", name.text.toString())
            name.setText("Sync moved")
            edit.findViewById<TextView>(R.id.start_time).performClick()
            // The start time row opens a TimePickerDialog, and updateTime(15, 0) sets the start to
            // 15:00.
            val picker = ShadowAlertDialog.getLatestDialog() as android.app.TimePickerDialog
            picker.updateTime(15, 0)
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            edit.findViewById<Button>(R.id.create_button).performClick()
            (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }

        waitFor("the change at the server") { synchronized(store) { store.events.single { it.id == 90031L }.name } == "Sync moved" }
        val event = synchronized(store) { store.events.single { it.id == 90031L } }
        val start = java.util.Calendar.getInstance().apply { timeInMillis = event.start }
        assertEquals(15, start.get(java.util.Calendar.HOUR_OF_DAY))
        // The one-hour length is kept: a start moved from 12:00 to 15:00 ends at 16:00.
        assertEquals(event.start + 3_600_000, event.end)
        assertEquals(listOf(vera.id), event.invites.keys.toList())
        waitFor("the details showing it") { visibleTexts(details.window.decorView).contains("Sync moved") }
        // The day's row must show both the new name and the new start time.
        waitFor("the day showing it") { visibleTexts(calendar.window.decorView).any { it.startsWith("Sync moved") && "15:00" in it } }
    }

    @Test
    fun anEndMovedBeforeTheStartShowsInTheDangerColourAndBackInTheTextColourOnceValid() {
        val company = store.addCompany("End Co").apply { permissions.add("create_events") }
        store.addAccount("eva.cal@example.org", "secret", firstName = "Eva", company = company)
        logIn("eva.cal@example.org", company.id)
        val calendar = openCalendar()
        calendar.findViewById<android.view.View>(R.id.calendar_fab).performClick()
        // The form is built directly from the recorded intent instead of through answerStarted,
        // because it is never saved and no result is handed back.
        val form = Robolectric.buildActivity(FullscreenTopbarDialog::class.java, shadowOf(calendar).nextStartedActivityForResult.intent).setup().get()
        val endDate = form.findViewById<TextView>(R.id.end_date)
        val endTime = form.findViewById<TextView>(R.id.end_time)
        // The end fields are filled after the form opens, so their colour is read only once they
        // show text.
        waitFor("the form's end") { endDate.text.isNotEmpty() }
        val textColour = endDate.currentTextColor
        val danger = context.getColor(R.color.danger)
        // The first colour must be opaque enough to see and differ from the danger colour, or the
        // two waits below could not tell the states apart.
        assertTrue("the end shows in a colour of its own", android.graphics.Color.alpha(textColour) != 0 && textColour != danger)
        // picks the end's date [days] from the one it has
        fun moveEnd(days: Int) {
            endDate.performClick()
            val picker = ShadowAlertDialog.getLatestDialog() as android.app.DatePickerDialog
            // Reads the date the picker shows now, so each move is relative to the end's present
            // date.
            val day = picker.datePicker.let { java.util.Calendar.getInstance().apply { set(it.year, it.month, it.dayOfMonth) } }
            day.add(java.util.Calendar.DAY_OF_YEAR, days)
            picker.updateDate(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH), day.get(java.util.Calendar.DAY_OF_MONTH))
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        // the end is an hour after the start: a day earlier it is before the start
        moveEnd(-1)
        waitFor("the end in the danger colour") { endDate.currentTextColor == danger && endTime.currentTextColor == danger }
        // One day forward restores the first end, an hour after the start, and both end fields
        // must get their first colour back.
        moveEnd(1)
        waitFor("the end in the text colour") { endDate.currentTextColor == textColour && endTime.currentTextColor == textColour }
    }

    @Test
    fun anEditedEventWithNoOtherEventNearItSavesWithoutTheOverlapQuestion() {
        val company = store.addCompany("Rename Co").apply { permissions.add("create_events") }
        val ida = store.addAccount("ida.cal@example.org", "secret", firstName = "Ida", lastName = "Imm", company = company)
        val noon = java.util.Calendar.getInstance().apply { set(java.util.Calendar.HOUR_OF_DAY, 12); set(java.util.Calendar.MINUTE, 0) }.timeInMillis
        // This is the only event in the store, so nothing can overlap the saved one.
        store.events.add(StubEvent(90071, ida.id, company.id, "Lunch", "", "", "personal", false, noon, noon + 3_600_000, "none"))
        logIn("ida.cal@example.org", company.id)
        val details = openDetails(openCalendar(), "Lunch")
        waitFor("the edit item") { shadowOf(details).optionsMenu?.findItem(R.id.item_edit)?.isVisible == true }

        shadowOf(details).clickMenuItem(R.id.item_edit)
        answerStarted(details, FullscreenTopbarDialog::class.java) { edit ->
            edit.findViewById<EditText>(R.id.name_input).setText("Team lunch")
            edit.findViewById<Button>(R.id.create_button).performClick()
            // The first alert is the usual save confirmation.
            val confirm = ShadowAlertDialog.getLatestDialog() as AlertDialog
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // Ends either when the form closes or when another dialog replaces the confirmation,
            // such as an overlap question.
            waitFor("the form closed or a question") { edit.isFinishing || ShadowAlertDialog.getLatestDialog() !== confirm }
            // If a dialog appeared instead, its visible texts become the failure message.
            assertTrue(visibleTexts(ShadowAlertDialog.getLatestDialog().window!!.decorView).toString(), edit.isFinishing)
        }
        waitFor("the change at the server") { synchronized(store) { store.events.single { it.id == 90071L }.name } == "Team lunch" }
    }

    @Test
    fun theDaysEventsKeptInTheTableShowWhileTheServerFails() {
        val company = store.addCompany("Kept Co").apply { permissions.add("create_events") }
        val tara = store.addAccount("tara.cal@example.org", "secret", firstName = "Tara", lastName = "Tell", company = company)
        val noon = java.util.Calendar.getInstance().apply { set(java.util.Calendar.HOUR_OF_DAY, 12); set(java.util.Calendar.MINUTE, 0) }.timeInMillis
        store.events.add(StubEvent(90021, tara.id, company.id, "Standup", "", "", "personal", false, noon, noon + 1_800_000, "none"))
        logIn("tara.cal@example.org", company.id)
        val first = openCalendar()
        // The first opening loads the day's events while the server still answers.
        waitFor("the event on its day") { visibleTexts(first.window.decorView).any { it.startsWith("Standup") } }

        // the calendar opened again while the server's event list fails shows the kept event
        whileTheEventListFails {
            // This opening runs while the event list fails, so the event can only come from what
            // the app kept from the first opening.
            val again = openCalendar()
            waitFor("the kept event") { visibleTexts(again.window.decorView).any { it.startsWith("Standup") } }
        }
    }

    @Test
    fun aWeeklyEventKeptInTheTableShowsAWeekOnWhileTheServerFails() {
        val company = store.addCompany("Kept Weekly Co").apply { permissions.add("create_events") }
        val wendy = store.addAccount("wendy.cal@example.org", "secret", firstName = "Wendy", lastName = "Weber", company = company)
        val noon = java.util.Calendar.getInstance().apply { set(java.util.Calendar.HOUR_OF_DAY, 12); set(java.util.Calendar.MINUTE, 0) }
        store.events.add(StubEvent(90091, wendy.id, company.id, "Jour fixe", "", "", "personal", false, noon.timeInMillis, noon.timeInMillis + 1_800_000, "weekly"))
        logIn("wendy.cal@example.org", company.id)
        val calendar = openCalendar()
        waitFor("the event on its day") { visibleTexts(calendar.window.decorView).any { it.startsWith("Jour fixe") } }

        whileTheEventListFails {
            // clone leaves noon as it is for the later step. The next day must not show the weekly
            // event, so the event is not just shown on every day.
            showDay(calendar, (noon.clone() as java.util.Calendar).apply { add(java.util.Calendar.DAY_OF_MONTH, 1) })
            waitFor("the next day without it") { visibleTexts(calendar.window.decorView).none { it.startsWith("Jour fixe") } }
            // This time noon itself moves seven days on, which the cloned date above did not
            // affect.
            showDay(calendar, noon.apply { add(java.util.Calendar.DAY_OF_MONTH, 7) })
            waitFor("the kept event a week on") { visibleTexts(calendar.window.decorView).any { it.startsWith("Jour fixe") } }
        }
    }

    /**
     * Answers the event range route with a 503 error while block runs. It registers the event
     * routes again afterwards, even if block throws, so later tests get a working list.
     */
    private fun whileTheEventListFails(block: () -> Unit) {
        val server = StartTestSupport.server
        server.route("/event/get_range") { StubAnswer.error(503, "unavailable", "The server is down") }
        try {
            block()
        } finally {
            EventRoutes.register(server)
        }
    }

    @Test
    fun aYearlyEventShowsOnItsDateInAYearOfAnotherLength() {
        val company = store.addCompany("Yearly Co").apply { permissions.add("create_events") }
        val yara = store.addAccount("yara.cal@example.org", "secret", firstName = "Yara", lastName = "Yilmaz", company = company)
        // first on 1 March of a leap year (its 61st day), then each year on 1 March
        val first = java.util.Calendar.getInstance().apply { set(2024, java.util.Calendar.MARCH, 1, 12, 0, 0); set(java.util.Calendar.MILLISECOND, 0) }.timeInMillis
        store.events.add(StubEvent(90061, yara.id, company.id, "Anniversary", "", "", "personal", false, first, first + 3_600_000, "yearly"))
        logIn("yara.cal@example.org", company.id)
        val calendar = openCalendar()

        // 2026 has no 29 February, so 1 March is its 60th day (31 + 28 + 1), not the 61st as in
        // 2024. A repeat by day of year would land on 2 March.
        showDay(calendar, 2026, java.util.Calendar.MARCH, 1)
        waitFor("the event on 1 March 2026") { visibleTexts(calendar.window.decorView).any { it.startsWith("Anniversary") } }
    }

    @Test
    fun aWeeklyEventRunningPastMidnightShowsOnTheDayItRunsInto() {
        val company = store.addCompany("Late Co").apply { permissions.add("create_events") }
        val nina = store.addAccount("nina.cal@example.org", "secret", firstName = "Nina", lastName = "Nord", company = company)
        // first on Monday 5 January 2026 from 22:00 to 02:00 on Tuesday, then each Monday
        val first = java.util.Calendar.getInstance().apply { set(2026, java.util.Calendar.JANUARY, 5, 22, 0, 0); set(java.util.Calendar.MILLISECOND, 0) }.timeInMillis
        // 4 × 3600000 ms is four hours, so the event runs from 22:00 to 02:00 on the next day.
        store.events.add(StubEvent(90081, nina.id, company.id, "Night shift", "", "", "personal", false, first, first + 4 * 3_600_000, "weekly"))
        logIn("nina.cal@example.org", company.id)
        val calendar = openCalendar()

        // 13 January is the Tuesday after the second Monday, 12 January. The second run crosses
        // midnight into it, so the event must show on that Tuesday.
        showDay(calendar, 2026, java.util.Calendar.JANUARY, 13)
        waitFor("the event on Tuesday 13 January 2026") { visibleTexts(calendar.window.decorView).any { it.startsWith("Night shift") } }
    }
}
