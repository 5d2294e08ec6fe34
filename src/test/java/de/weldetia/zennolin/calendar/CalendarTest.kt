package de.weldetia.zennolin.calendar

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import de.weldetia.stubs.server.events
import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.CalendarActivity
import de.weldetia.zennolin.activities.MainActivity
import de.weldetia.zennolin.calendar.ui.fragments.month.CalendarMonthFragment
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.start.StartTestSupport
import de.weldetia.zennolin.start.StartTestSupport.visibleTexts
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.weldetia.zennolin.start.common.repos.AuthRepository
import de.weldetia.zennolin.utils.CompanyPermissionUtils
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
    private val context = RuntimeEnvironment.getApplication()
    private val store get() = StartTestSupport.server.store

    /** [email] logged in from the start, its company chosen in the main screen's drawer. */
    private fun logIn(email: String, companyId: Long) {
        StartTestSupport.launch()
        var login: Resource<*>? = null
        Thread { login = runBlocking { AuthRepository.getOrCreate().loginWithCredentials(email, "secret").first { !it.isLoading() } } }.start()
        waitFor("the login") { login != null }
        assertTrue(login!!.isSuccessful())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.switchCompany(companyId)
        waitFor("the company's permissions") { CompanyPermissionUtils.canCreateEvents() }
    }

    private fun openCalendar(): CalendarActivity = Robolectric.buildActivity(
        CalendarActivity::class.java,
        Intent(context, CalendarActivity::class.java).putExtra("targetFragment", CalendarMonthFragment::class.java)
    ).setup().get()

    /** Shows the screen [from] started for its result, lets [act] use it, and hands its result back. */
    private fun <T : Activity> answerStarted(from: AppCompatActivity, type: Class<T>, act: (T) -> Unit) {
        val started = shadowOf(from).nextStartedActivityForResult
        assertEquals(type.name, started.intent.component?.className)
        val controller = Robolectric.buildActivity(type, started.intent).setup()
        act(controller.get())
        waitFor("the screen's result") { controller.get().isFinishing }
        val shadow = shadowOf(controller.get())
        // by request code: the two dialogs' intents are alike, which receiveResult can't tell apart
        from.activityResultRegistry.dispatchResult(started.requestCode, shadow.resultCode, shadow.resultIntent)
    }

    @Test
    fun createdEventWithAnInviteeShowsOnItsDay() {
        val company = store.addCompany("Calendar Co").apply { permissions.add("create_events") }
        store.addAccount("anna.cal@example.org", "secret", firstName = "Anna", company = company)
        val ben = store.addAccount("ben.cal@example.org", "secret", firstName = "Ben", lastName = "Berg", company = company)
        logIn("anna.cal@example.org", company.id)

        val calendar = openCalendar()
        val fab = calendar.findViewById<android.view.View>(R.id.calendar_fab)
        assertEquals(android.view.View.VISIBLE, fab.visibility)
        fab.performClick()
        answerStarted(calendar, FullscreenTopbarDialog::class.java) { dialog ->
            dialog.findViewById<EditText>(R.id.name_input).setText("Planning")
            dialog.findViewById<TextView>(R.id.members).performClick()
            answerStarted(dialog, FullscreenTopbarDialog::class.java) { picker ->
                waitFor("the company's users") { visibleTexts(picker.window.decorView).contains("Ben Berg") }
                fun boxes(v: android.view.View): List<CheckBox> = when (v) {
                    is CheckBox -> listOf(v)
                    is android.view.ViewGroup -> (0 until v.childCount).flatMap { boxes(v.getChildAt(it)) }
                    else -> emptyList()
                }
                boxes(picker.window.decorView).single { it.text == "Ben Berg" }.performClick()
                picker.findViewById<Button>(R.id.picker_done).performClick()
            }
            waitFor("the invitee") { visibleTexts(dialog.window.decorView).contains("1 member") }
            dialog.findViewById<Button>(R.id.create_button).performClick()
            (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }

        waitFor("the event on its day") { visibleTexts(calendar.window.decorView).any { it.startsWith("Planning") } }
        val event = store.events.single { it.name == "Planning" }
        assertEquals(listOf(ben.id), event.invites.keys.toList())
        assertEquals(store.accountByEmail("anna.cal@example.org")!!.id, event.ownerId)
    }
}
