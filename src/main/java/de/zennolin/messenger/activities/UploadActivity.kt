/*
 * Waits for app initialization, then hands the incoming send intent to handleActionSendIntent; if
 * the app was already initialized, it clears that state and restarts the app. onStop stores the
 * restart request as the initialized flag and finishes when onShareResult asked for it.
 */
package de.zennolin.messenger.activities

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import de.weldetia.zennolin.controller.handleActionSendIntent
import de.weldetia.zennolin.controller.ShareResultHandler
import de.weldetia.zennolin.customs.theme.DefaultTheme
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.interfaces.ActivityLifecycleHandler
import de.zennolin.messenger.settings.Settings
import de.zennolin.messenger.settings.ThemeSettings
import de.zennolin.messenger.ui_helpers.AppInitHelper

/**
 * Nimmt per Intent von anderen Programmen geteilte Inhalte entgegen. [onShareResult] verarbeitet das Ergebnis
 * und beendet die Activity.
 */
class UploadActivity : TopBarActivity() {

    private var finishRequested = false
    private var restartRequested = false

    private val themeSettings: ThemeSettings = Settings.getInstance().getThemeSettings()

    /**
     * Never set to true here, so the base onCreate does not send this activity to MainActivity
     * even when no fragment was started.
     */
    private var mainRedirect = false


    override fun getDefaultTheme(): DefaultTheme {
        return themeSettings.getTheme()
    }

    override fun shouldRedirectToMain(): Boolean {
        return mainRedirect
    }

    override fun isSlidrEnabled() = false

    fun needsAppRestart(savedInstanceState: Bundle?): Boolean {
        return false
    }

    /**
     * A null result skips the handler, but the activity still finishes, and it is finished again
     * in onStop.
     */
    fun onShareResult( resultData: Intent?) {
        resultData?.let {
            ShareResultHandler.handleResult(this, it)
        }
        finishRequested = true
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setAnimated(false)

        super.onCreate(savedInstanceState)
        AppInitHelper.runAfterInit { processSharedIntent() }
    }

    private fun processSharedIntent() {
        val intent = intent
        handleActionSendIntent(intent, this)
        if (App.isInitialized()) {
            restartRequested = true
            App.updateInitialized(false)
            ActivityLifecycleHandler.restartApp(this)
        }
    }

    /**
     * Returning false keeps the options menu from being shown.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        return false
    }

    override fun onResume() {
        super.onResume()
        getToolbar().setTitle(de.weldetia.zennolin.R.string.share)
    }

    override fun onStop() {
        super.onStop()
        // Example: after a restart request the initialized flag becomes true; otherwise it is
        // reset to false.
        App.updateInitialized(restartRequested)
        if (finishRequested) finish()
        finishRequested = false
    }
}
