package de.weldetia.zennolin.voip

import android.Manifest
import android.app.KeyguardManager
import android.content.ComponentName
import android.os.Looper
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import de.weldetia.zennolin.databinding.ActivityCallBinding
import de.weldetia.zennolin.start.StartTestSupport.waitFor
import de.weldetia.zennolin.voip.service.VoIPService
import de.weldetia.zennolin.voip.ui.activity.CallActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Android's part of a call: the started call service runs, the call screen it opens binds to it. */
object CallTestSupport {
    private val app get() = RuntimeEnvironment.getApplication()

    /** Runs the call service the app started and lets the screens bind to it. */
    fun runCallService(): VoIPService {
        waitFor("the call service") { shadowOf(app).peekNextStartedService()?.component?.className == VoIPService::class.java.name }
        val service = Robolectric.buildService(VoIPService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1).get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, VoIPService::class.java), service.onBind(null))
        return service
    }

    /** Ends the service's call as the call screen's hang-up does, and waits until it has ended. */
    fun hangUp(service: VoIPService) {
        val callbacks = (service.onBind(null) as VoIPService.LocalBinder).getActivityCallbacks()
        val model = callbacks.getCallViewModel()!!
        waitFor("the call at the server") { model.call != null }
        callbacks.endCall()
        waitFor("the ended call") { model.isCallEnded }
    }

    /** The call screen the service opened, with the microphone allowed, and its views. */
    fun openCallScreen(): Pair<CallActivity, ActivityCallBinding> {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // a locked phone: the screen shows over the lock screen and asks to dismiss it
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setKeyguardLocked(true)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(CallActivity::class.java.name, intent.component?.className)
        val screen = Robolectric.buildActivity(CallActivity::class.java, intent).setup().get()
        fun binding() = screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)?.let { DataBindingUtil.getBinding<ActivityCallBinding>(it) }
        waitFor("the call screen") { binding() != null }
        return screen to binding()!!.also { it.executePendingBindings() }
    }

    /** The call screen closes a second after the call ended. */
    fun waitForClosed(screen: CallActivity) = waitFor("the call screen to close") {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        screen.isFinishing
    }
}
