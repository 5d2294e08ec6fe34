package de.weldetia.zennolin.push_notifications.registration

import android.content.Context
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import de.heinkingmedia.zennolin.stashlog.LogLevel
import de.weldetia.zennolin.coroutines.launchInBackground
import de.weldetia.zennolin.push_notifications.logging.PushLogger
import de.weldetia.zennolin_api.connection.PushConn
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.response.ApiSuccessResponse

/**
 * Registers this device for push: its Firebase token goes to the server, which pushes new
 * messages to it. A build without Firebase configuration (no google_app_id resource) registers
 * nothing.
 */
object PushRegistrationManager {
    private const val TAG = "PushRegistrationManager"
    private const val PUSH_SERVICE_FIREBASE = "fcm"

    @JvmStatic
    fun register(context: Context) {
        if (FirebaseApp.getApps(context).isEmpty() && FirebaseApp.initializeApp(context) == null) {
            PushLogger.logWithLevel(LogLevel.WARNING, TAG, "Firebase is not configured, no push registration.")
            return
        }
        FirebaseMessaging.getInstance().token
            .addOnSuccessListener { token ->
                launchInBackground {
                    when (val response = PushConn().register(PUSH_SERVICE_FIREBASE, token)) {
                        is ApiSuccessResponse -> PushLogger.log(TAG, "Push registered.")
                        is ApiErrorResponse -> PushLogger.logWithLevel(LogLevel.ERROR, TAG, "Push registration failed: ${response.error}")
                    }
                }
            }
            .addOnFailureListener { e ->
                PushLogger.logWithLevel(LogLevel.ERROR, TAG, "No push token: ${e.message}")
            }
    }
}
