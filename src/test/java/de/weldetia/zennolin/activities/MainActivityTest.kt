/*
 * Checks the main screen right after a login: what its drawer offers, which entry is selected, and
 * how the answer to its notification permission request is stored. The server field's initializer
 * starts a StubServer, adds an account, logs in through RetrofitClient and sets the client key.
 * Kotlin runs property initializers in declaration order, so the activity declared below is built
 * only once that session exists. Each test method gets a fresh instance, so every test has its own
 * server and activity. tearDown clears the key and stops the server.
 */
package de.weldetia.zennolin.activities

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.view.GravityCompat
import de.weldetia.stubs.server.StubServer
import de.weldetia.zennolin_api.APIConfig
import de.weldetia.zennolin_api.params.auth.LoginData
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import de.weldetia.zennolin_api.retrofit.RetrofitClient
import de.zennolin.messenger.settings.SettingsKeys
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    // The main screen opens after a login: the stand-in server holds the session its tab loads with.
    private val server = StubServer().start().apply {
        store.addAccount("anna@example.org", "secret")
        APIConfig.setApiUrl(baseUrl)
        val login = runBlocking { RetrofitClient.getAuthService().login(LoginData("anna@example.org", "secret")) }
        APIConfig.setClientKey((login as ApiSuccessResponse).body.clientID)
    }

    /**
     * setup() drives the activity through creation, start and resume, so the drawer is built and
     * the permission request has been made before any test method runs.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @After
    fun tearDown() {
        APIConfig.setClientKey(null)
        server.stop()
    }

    @Test
    fun mainScreenOpensWithItsDrawer() {
        // The !! fails the test if the toolbar has no navigation icon to open the drawer with.
        activity.binding.toolbar.navigationIcon!!
        // Passing false opens the drawer without animation, so isDrawerOpen is already true on the
        // next line.
        activity.binding.drawerLayout.openDrawer(GravityCompat.START, false)
        assertTrue(activity.binding.drawerLayout.isDrawerOpen(activity.binding.slider))
        // The drawer offers the own user's row and the tabs in the build (chats, contacts, files,
        // notifications) and shows the chats.
        assertEquals(5, activity.binding.slider.itemAdapter.adapterItemCount)
        assertEquals(MainActivity.DrawerIdentifier.CHATS, activity.selectedDrawerIdentifier)
    }

    @Test
    fun notificationPermissionAnswerIsStoredForItsRequestOnly() {
        // The activity asks for the permission during setup. The shadow records that request, so
        // the test can answer it with the same request code and permissions the activity used.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(MainActivity.NOTIFICATION_PERMISSION_REQUEST, request.requestCode)
        assertArrayEquals(arrayOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions)

        val stored = activity.getSharedPreferences(SettingsKeys.settingsNotification, Context.MODE_PRIVATE)
        val key = SettingsKeys.settingNotificationPermissionGranted
        // Calls the activity's result handler directly, as the system would once the user answers,
        // with the results passed as an IntArray.
        fun answer(code: Int, permissions: Array<String>, vararg results: Int) =
            activity.onRequestPermissionsResult(code, permissions, results)

        answer(request.requestCode, request.requestedPermissions, PackageManager.PERMISSION_GRANTED)
        assertTrue(stored.getBoolean(key, false))
        // A later denial overwrites the earlier grant, so the stored flag follows the last answer
        // that matches the request.
        answer(request.requestCode, request.requestedPermissions, PackageManager.PERMISSION_DENIED)
        assertFalse(stored.getBoolean(key, true))

        // Another request code, another permission and an interrupted request change nothing.
        answer(7, request.requestedPermissions, PackageManager.PERMISSION_GRANTED)
        answer(request.requestCode, arrayOf(Manifest.permission.CAMERA), PackageManager.PERMISSION_GRANTED)
        // An empty permission array with no results is how Android reports an interrupted request.
        answer(request.requestCode, emptyArray())
        // Reading with true as the default shows that the false stored by the denial is still in
        // place after all three non-matching answers.
        assertFalse(stored.getBoolean(key, true))
    }
}
