package de.weldetia.zennolin.start

import android.app.Activity
import android.app.Application
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.test.platform.app.InstrumentationRegistry

import de.weldetia.stubs.server.StubServer
import de.weldetia.zennolin.globals.Config
import de.weldetia.zennolin.socket.Socket
import de.weldetia.zennolin_api.APIConfig
import de.zennolin.messenger.settings.Settings

import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

import java.io.File

/**
 * Runs the app as its start does: the stand-in server started and the app's server setting
 * pointed at it (API and socket address), no socket open yet, then StartActivity launched.
 */
object StartTestSupport {

    /** One stand-in server for the whole run: the app keeps its connection between tests. */
    val server: StubServer by lazy { StubServer().start() }

    /** The screens the app of a test opened; the start in a later test ends them. */
    private val opened = mutableListOf<Activity>()
    private var watched: Application? = null

    fun launch(): ActivityController<StartActivity> {
        // a start is a new process: no socket of an earlier test (and its device id) is open, and
        // no screen of it still observes the app's data
        Socket.disconnect()
        // set first: the screens ended below may still call the server (a chat screen resets its unread count)
        Settings.getInstance().getLoginInformation().setApiUrl(server.baseUrl)
        APIConfig.setSocketUrl(server.socketUrl)
        val app = RuntimeEnvironment.getApplication()
        // one process keeps its file provider's paths and Config's directories alike: the provider's
        // paths, read once, are those of Config (tests have a new files directory each)
        val files = Config.getTempDirectory().parentFile!!
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        FileProvider.getUriForFile(object : ContextWrapper(app) { override fun getFilesDir() = files }, app.packageName + ".fileprovider", File(files, "tmp/start"))
        opened.filter { it.application !== app && !it.isDestroyed }.asReversed().forEach { InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(it) }
        opened.retainAll { it.application === app }
        if (watched !== app) watched = app.apply { registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, state: android.os.Bundle?) { opened += activity }
            override fun onActivityStarted(activity: Activity) = Unit
            override fun onActivityResumed(activity: Activity) = Unit
            override fun onActivityPaused(activity: Activity) = Unit
            override fun onActivityStopped(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, state: android.os.Bundle) = Unit
            override fun onActivityDestroyed(activity: Activity) = Unit
        }) }
        return Robolectric.buildActivity(StartActivity::class.java).setup()
    }

    fun currentFragment(activity: StartActivity): Fragment? = activity.getCurrentFragment()

    /** Runs the main looper until [done] holds (server answers come from another thread; a loaded machine may take long). */
    fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** The texts the user sees: each shown text view's text, or an empty field's hint. */
    fun visibleTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        view is EditText && view.text.isEmpty() -> listOfNotNull(view.hint?.toString()?.let { "[$it]" })
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        else -> emptyList()
    }

    fun screenshot(view: View, file: File) {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
