/*
 * Holds process-wide application state in a companion object and runs the startup sequence when
 * the process starts. onCreate stores the application context that requireContext and Config later
 * read, installs an uncaught-exception handler, starts the init helper and the call and
 * live-location components, and hooks the activity and process lifecycle callbacks. Other code
 * reads and writes the companion flags (locked, foreground, backgrounded, initializing, deep link,
 * current activity) through its getters and update methods, none of which is synchronized. A crash
 * writes a log, marks the crash in settings and goes through restartApp, which resets state,
 * relaunches the start screen when the app is visible and ends the process.
 */
package de.weldetia.zennolin.globals

import de.zennolin.messenger.chat.main.attachment.live_location.LiveLocationRepository
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.StrictMode
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDex
import de.weldetia.zennolin.deep_link.model.DeepLink
import de.weldetia.zennolin.flavor_classes.FlavorApp
import de.weldetia.zennolin.globals.lifecycle.NotificationsEnableStateObserver
import de.weldetia.zennolin.interfaces.ActivityLifecycleHandler
import de.weldetia.zennolin.other.receiver.SystemEventReceiver
import de.weldetia.zennolin.start.StartActivity
import de.weldetia.zennolin.utils.SystemUtils
import de.weldetia.zennolin.voip.manager.VOIPManager
import de.heinkingmedia.zennolin.stashlog.LogUtils
import de.heinkingmedia.zennolin.stashlog.logDebug
import de.heinkingmedia.zennolin.stashlog.logError
import de.heinkingmedia.zennolin.stashlog.logInfo
import de.zennolin.messenger.activities.UnLockActivity
import de.zennolin.messenger.appconfig.AppRestrictions
import de.zennolin.messenger.settings.Settings
import de.zennolin.messenger.ui_helpers.AppInitHelper
import org.bouncycastle.jce.provider.BouncyCastleProvider
import org.jetbrains.annotations.TestOnly
import org.kodein.emoji.EmojiFinder
import org.matrix.olm.OlmManager
import java.lang.ref.WeakReference
import java.security.Security
import kotlin.system.exitProcess

class App : FlavorApp() {

    companion object {
        @JvmStatic
        var testOverride = false
            @TestOnly
            @JvmName("updateTestOverrideForTest") set

        /**
         * Same as updateDeepLink(null), after which hasDeepLink returns false.
         */
        fun clearDeepLink() {
            updateDeepLink(null)
        }

        @JvmStatic
        var mockMode = false
            @TestOnly
            @JvmName("updateMockModeForTest") set



        /**
         * Both buffer sizes come to 8 * 1024 = 8192 bytes.
         */
        const val copyBufferSize: Int = 8 * 1024
        const val readBufferSize: Int = 8 * 1024
        // Global Application Context
        // The link to this should be obtained via requireContext()
        @SuppressLint("StaticFieldLeak")
        private lateinit var context: Context


        /**
         * Starts true when the class loads and is set true again by resetState; only
         * updateInitializing can turn it false.
         */
        private var initializing: Boolean = true
        private var deepLink: DeepLink? = null

        // Current Activity Tracking
        private var currentWeakActivityRef: WeakReference<Activity>? = null

        // Security Encryption
        private var decryptionManager: DecryptionManager? = null

        // App State Timestamps
        private var pauseTimestamp: Long = 0
        private var startupTimestamp: Long = 0

        // App State Flags
        private var isBackgrounded: Boolean = false
        private var isAppInForeground: Boolean = false
        private var isSecureFlagEnabled: Boolean = false
        private var isPrivacyScreenEnabled: Boolean = false
        private var isAppLocked: Boolean = false
        private var isRestartPending: Boolean = false
        /** Set when a share from another app (UploadActivity) asked for the app's restart. */
        private var isInitialized: Boolean = false
        private var isTabletMode: Boolean = false


        // Debug and Development Tools
        private var isDebugLoggingEnabled: Boolean = false
        @JvmStatic
        var isServerTest: Boolean = false
            @TestOnly
            @JvmName("updateServerTestForTest") set



        // Thread Count Calculation
        @JvmField
        val threadCount: Int = Runtime.getRuntime().availableProcessors() + 1

        // Activity Management
        private val registeredActivityClasses: ArrayList<Class<out Activity>> = ArrayList()

        // Lazy-loaded Components
        private val emojiFinderDelegate = lazy { EmojiFinder() }
        /**
         * Unlike the emoji finder above, which is built on the first getEmojiFinder call, the Olm
         * manager is built as soon as the companion object is initialized.
         */
        private val olmEncryptionManager = OlmManager()

        /**
         * Security.addProvider does nothing when a provider of the same name is already installed,
         * so any existing "BC" provider is removed first; the new one is appended at the lowest
         * preference position, once per process.
         */
        init {
            Security.removeProvider("BC")
            Security.addProvider(BouncyCastleProvider())
        }

        @JvmStatic
        fun getStartTimeMillis(): Long { return startupTimestamp }
        /**
         * Both this and getContext return the lateinit field, so a call before onCreate has set it
         * throws UninitializedPropertyAccessException.
         */
        @JvmStatic
        fun requireContext(): Context { return context }
        @JvmStatic
        fun getContext(): Context { return context }
        /**
         * Null when nothing was stored, after clearActivity or resetState, or once the activity
         * has been garbage collected.
         */
        @JvmStatic
        fun getCurrentActivity(): Activity? { return currentWeakActivityRef?.get() }
        /**
         * Never creates a manager, so it stays null until findDecryptionManager or
         * updateDecryptionManager stores one.
         */
        @JvmStatic
        fun getDecryptionManager(): DecryptionManager? { return decryptionManager }
        /** The decryption manager, made at its first use. */
        @JvmStatic
        fun findDecryptionManager(): DecryptionManager = decryptionManager ?: DecryptionManager().also { decryptionManager = it }


        fun findDeepLink(): DeepLink? { return deepLink }
        fun getEmojiFinder(): EmojiFinder { return emojiFinderDelegate.value }
        @JvmStatic
        fun getOlmManager(): OlmManager { return olmEncryptionManager }
        fun getPauseTimestamp(): Long { return pauseTimestamp }
        @JvmStatic
        fun isPendingRestart(): Boolean { return isRestartPending }

        @JvmStatic
        fun isActivityRegistered(cls: Class<out Activity>): Boolean { return registeredActivityClasses.contains(cls) }
        fun isForeground(): Boolean { return isAppInForeground }
        @JvmStatic
        fun isDebugLogging(): Boolean { return isDebugLoggingEnabled }
        @JvmStatic
        fun isInitializing(): Boolean { return initializing }
        /**
         * True when the lock flag is set and locking is enabled in settings, or whenever the
         * current activity is an UnLockActivity, even with the flag false.
         */
        @JvmStatic
        fun isLockScreenVisible(): Boolean { return (isAppLocked && Settings.getInstance().getLockSettings().isLockEnabled()) || getCurrentActivity() is UnLockActivity }
        fun hasDeepLink(): Boolean { return findDeepLink() != null }
        @JvmStatic
        fun isBackgrounded(): Boolean { return isBackgrounded }
        @JvmStatic
        fun isTabletMode(): Boolean { return isTabletMode }
        @JvmStatic
        fun isSecureFlagEnabled(): Boolean { return isSecureFlagEnabled }
        @JvmStatic
        fun isPrivacyScreenEnabled(): Boolean { return isPrivacyScreenEnabled }

        @JvmStatic
        fun updateLocked(isLocked: Boolean) { isAppLocked = isLocked }
        @JvmStatic
        fun updateStartTimestamp(value: Long) { startupTimestamp = value }
        fun updateForeground(value: Boolean) { isAppInForeground = value }
        @JvmStatic
        fun updateInitializing(value: Boolean) { initializing = value }
        @JvmStatic
        fun isInitialized(): Boolean { return isInitialized }
        @JvmStatic
        fun updateInitialized(value: Boolean) { isInitialized = value }
        /**
         * Held weakly so that tracking the activity does not keep it alive after it is destroyed.
         */
        @JvmStatic
        fun updateCurrentActivity(currentActivity: Activity) { currentWeakActivityRef = WeakReference(currentActivity) }
        @JvmStatic
        fun updateDecryptionManager(manager: DecryptionManager?) { decryptionManager = manager }
        @JvmStatic
        fun updateBackgrounded(value: Boolean) { isBackgrounded = value }
        fun updateDeepLink(link: DeepLink?) { deepLink = link }
        @JvmStatic
        fun updateDebugLogging(value: Boolean) { isDebugLoggingEnabled = value }
        fun updatePauseTimestamp(value: Long) { pauseTimestamp = value }
        @JvmStatic
        fun updatePendingRestart(value: Boolean) { isRestartPending = value }
        @JvmStatic
        fun updateSecureFlag(value: Boolean) { isSecureFlagEnabled = value }
        @JvmStatic
        fun updatePrivacyScreen(value: Boolean) { isPrivacyScreenEnabled = value }
        @TestOnly
        @JvmStatic
        fun updateTabletMode(value: Boolean) { isTabletMode = value }

        /**
         * The contains check keeps each class at most once, so a single unregisterActivity call
         * removes it fully.
         */
        @JvmStatic
        fun registerActivity(activityClass: Class<out Activity>) {
            if (!registeredActivityClasses.contains(activityClass)) {
                registeredActivityClasses.add(activityClass)
            }
        }

        @JvmStatic
        fun unregisterActivity(activityClass: Class<out Activity>) {
            registeredActivityClasses.remove(activityClass)
        }

        /**
         * Clears only when the given activity is the one stored, so a late call from an older
         * activity does not erase a newer one.
         */
        @JvmStatic
        fun clearActivity(activityToClear: Activity) {
            if (currentWeakActivityRef != null && activityToClear == currentWeakActivityRef!!.get()) {
                currentWeakActivityRef = null
            }
        }
    }

    /**
     * The log file and the crash flag are written on the crashing thread, before restartApp ends
     * the process. A failed log write does not stop the flag or the restart.
     */
    private fun handleCrash(ex: Throwable) {
        // runCatching swallows any failure of the log write, so the crash flag and restart still
        // happen.
        runCatching { SystemUtils.writeExceptionToFile(requireContext(), Config.getErrorLogFile(), ex) }
        // Absturz in den Einstellungen vermerken
        Settings.getInstance().getAppSettings().setAppCrashed(true)

        // restartApp ends in exitProcess, so handleCrash never returns.
        restartApp()
    }

    private fun configureStrictMode() {
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder()
            .detectAll()
            .penaltyLog()
            .build())
        StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder()
            .detectLeakedSqlLiteObjects()
            .detectActivityLeaks()
            .detectLeakedSqlLiteObjects()
            .detectLeakedClosableObjects()
            .penaltyLog()
            .build())
    }

    /**
     * Replaces any earlier default handler for all threads without passing exceptions on to it; a
     * failure to install is only logged.
     */
    private fun installCrashHandler() {
        try {
            Thread.setDefaultUncaughtExceptionHandler { _, ex ->
                handleCrash(ex)
            }
        } catch (e: Exception) {
            logError("onCreate Thread exception - initUnhandledExceptionHandler"
                , e)
        }
    }

    private fun registerSystemEventReceiver() {
        // Registered as not exported, so broadcasts from other apps do not reach the receiver.
        ContextCompat.registerReceiver(requireContext(),
            SystemEventReceiver(),
            SystemEventReceiver.getIntentFilter(),
            ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    /**
     * The same handler instance receives both per-activity callbacks and process lifecycle events.
     */
    private fun registerLifecycleHandler() {
        val handler: ActivityLifecycleHandler = ActivityLifecycleHandler.getInstance()
        registerActivityLifecycleCallbacks(handler)
        val lifecycleOwner: LifecycleOwner = ProcessLifecycleOwner.get()
        lifecycleOwner.lifecycle.addObserver(handler)
    }

    private fun registerNotificationObserver() {
        // From API level 33 on, no observer is added.
        if (Build.VERSION.SDK_INT >= 33) return
        val observer = NotificationsEnableStateObserver(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(observer)
    }

    /**
     * The current activity is read before resetState because resetState clears the stored
     * reference; after that, StartActivity is launched in a fresh task only if the app is visible,
     * the old activity is finished, and the process exits with status 1.
     */
    fun restartApp() {
        logInfo("triggering rebirth")
        // Cache the current Activity
        val currentActivity = getCurrentActivity()
        // App State auf Kaltstart zurücksetzen
        resetState()
        if (ActivityLifecycleHandler.isAppVisible()) {
            val intent = Intent(requireContext(), StartActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
        // Any error from finish is ignored so that exitProcess is still reached.
        if (currentActivity != null && !currentActivity.isFinishing) {
            try {
                currentActivity.finish()
            } catch (_: Throwable) {
            }
        }
        exitProcess(1)
    }

    /**
     * Diese Methode setzt die App in den Kaltstart Zustand zurück
     */
    fun resetState() {
        // Resets the lifecycle handler, the lock flag, the initializing flag and the current
        // activity; other fields such as the deep link, pause timestamp and decryption manager
        // keep their values.
        ActivityLifecycleHandler.reset()
        updateLocked(false)
        initializing = true
        currentWeakActivityRef = null
        val ctx = applicationContext
        AppInitHelper.reset(ctx)
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Schon sehr früh im AppLifeCycle die Multidex Unterstützung aktivieren
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        // Must come first, because requireContext, the crash handler and Config's path fields all
        // read this context.
        context = applicationContext
        LogUtils.setLogLevel(1)
        LogUtils.setDebugMode(false)

        // Installed before the init helpers run, so uncaught exceptions thrown during the rest of
        // startup already go through handleCrash.
        installCrashHandler()

        AppInitHelper.initialize(applicationContext)
        // incoming calls come over the socket to the call manager
        VOIPManager.getInstance()
        // the own live locations sent are shared, and each one's changes told
        LiveLocationRepository.start()
        registerLifecycleHandler()

        registerNotificationObserver()
        registerSystemEventReceiver()
        AppRestrictions.loadRestrictions()
    }

    override fun onTerminate() {
        super.onTerminate()
        logDebug(">>>>>>> onTerminate")
    }
}
