package de.zennolin.messenger.ui_helpers

import android.content.Context
import android.os.Handler
import android.os.Looper
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin_api.APIConfig
import de.zennolin.messenger.settings.Settings

/**
 * The app's start-up work (App.onCreate). Work that needs a started app waits in runAfterInit
 * until initialize has finished, then runs on the main thread.
 */
object AppInitHelper {

    private val pending = ArrayList<() -> Unit>()
    private var initialized = false

    @JvmStatic
    fun initialize(context: Context) {
        Settings.initialize(context)
        Settings.getInstance().getThemeSettings().applyDarkMode()
        // The API layer talks to the server that the settings name.
        APIConfig.setApiUrl(Settings.getInstance().getLoginInformation().getApiUrl())
        APIConfig.setDeviceId(Settings.getInstance().getLoginInformation().getDeviceId())
        val waiting = synchronized(this) {
            initialized = true
            App.updateInitializing(false)
            pending.toList().also { pending.clear() }
        }
        waiting.forEach { runOnMain(it) }
    }

    /** Back to the cold-start state: work handed in from now on waits for the next initialize. */
    @JvmStatic
    fun reset(context: Context) {
        synchronized(this) {
            initialized = false
            pending.clear()
        }
    }

    @JvmStatic
    fun runAfterInit(block: () -> Unit) {
        val runNow = synchronized(this) {
            if (!initialized) pending.add(block)
            initialized
        }
        if (runNow) runOnMain(block)
    }

    private fun runOnMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block()
        else Handler(Looper.getMainLooper()).post(block)
    }
}
