/*
 * Base for invisible trampoline activities. onCreate suppresses transitions, asks the subclass for
 * a deep link, stores it as pending in DeepLinkHandler and starts the app UI. It then reports the
 * outcome and finishes immediately. Subclasses implement parseDeepLink and may override
 * onActionResult, which runs before finish.
 */
package de.weldetia.zennolin.push_notifications.actions.activities

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import de.weldetia.zennolin.activities.MainActivity
import de.weldetia.zennolin.deep_link.DeepLinkHandler
import de.weldetia.zennolin.deep_link.model.DeepLink
import de.weldetia.zennolin.deep_link.model.InvalidParametersFail
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.start.StartActivity
import de.heinkingmedia.zennolin.stashlog.logDebug
import de.heinkingmedia.zennolin.stashlog.logWarn

abstract class NavigationActionActivity : Activity() {

    private fun openDeepLink(deepLink: DeepLink) {
        // A fail result is still stored as the pending deep link; only a warning is logged for it.
        if (deepLink is InvalidParametersFail) {
            logWarn(this, "Invalid parameters for deep link creation. Missing url parameters?")
        }
        logDebug(this, "Processing deeplink")
        DeepLinkHandler.setPendingDeepLink(deepLink)

        val app = App

        // When isPendingRestart is true, MainActivity is started from this activity's context.
        // Otherwise StartActivity is started from the application context, and
        // FLAG_ACTIVITY_NEW_TASK is required there because that context is not an activity.
        val intentToStart = if (app.isPendingRestart()) {
            logDebug(this, "Open MainActivity")
            Intent(this, MainActivity::class.java).addFlags(
                Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_NO_ANIMATION or Intent.FLAG_ACTIVITY_CLEAR_TASK
            )
        } else {
            logDebug(this, "Starting app via StartActivity")
            Intent(app.requireContext(), StartActivity::class.java).setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION
            )
        }
        startActivity(intentToStart)
    }

    override fun finish() {
        super.finish()
        // From API 34 onward, onCreate already registered zero-duration open and close
        // transitions, so the deprecated call is only needed on older versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overridePendingTransition(0, 0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(OVERRIDE_TRANSITION_OPEN, 0, 0)
            overrideActivityTransition(OVERRIDE_TRANSITION_CLOSE, 0, 0)
        } else {
            overridePendingTransition(0, 0)
        }
        val deepLink = parseDeepLink(intent)
        deepLink?.let {
            openDeepLink(it)
        }
        // This runs for both outcomes, so subclasses can react to a null link, for example with a
        // browser fallback.
        onActionResult(deepLink != null)
        finish()
    }

    protected abstract fun parseDeepLink(intent: Intent): DeepLink?

    protected open fun onActionResult(actionLaunched: Boolean) {
        // Overwrite if necessary
    }

}
