/*
 * Registers this device for push. It checks that Firebase is set up, fetches the Firebase
 * messaging token, stores it in the push settings and sends it to the server under the service
 * name "fcm" from a coroutine started by launchInBackground. The public register passes no
 * listener, while activatePush first turns push on in the notification settings and then reports
 * the outcome to its listener. Each failure path is logged through PushLogger.
 */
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
import de.zennolin.messenger.core.extensions.notificationSettings
import de.zennolin.messenger.core.extensions.pushSettings

/**
 * Registers this device for push: its Firebase token goes to the server, which pushes new
 * messages to it. A build without Firebase configuration (no google_app_id resource) registers
 * nothing.
 */
object PushRegistrationManager {
    private const val TAG = "PushRegistrationManager"
    private const val PUSH_SERVICE_FIREBASE = "fcm"

    @JvmStatic
    fun register(context: Context) = register(context, null)

    /** Turns push on and registers this device, telling [listener] how that ended. */
    @JvmStatic
    fun activatePush(context: Context, listener: OnPushActivationListener) {
        // Push is enabled before registering, so it stays enabled even if the registration fails.
        notificationSettings().setPushEnabled(true)
        register(context, listener)
    }

    private fun register(context: Context, listener: OnPushActivationListener?) {
        // getApps is empty when Firebase was not started automatically. initializeApp then returns
        // null when the build has no Firebase options, which ends the registration here.
        if (FirebaseApp.getApps(context).isEmpty() && FirebaseApp.initializeApp(context) == null) {
            PushLogger.logWithLevel(LogLevel.WARNING, TAG, "Firebase is not configured, no push registration.")
            listener?.onPushActivationFailed(IllegalStateException("Firebase is not configured"))
            return
        }
        // The token task completes asynchronously. The token is stored locally before the server
        // call, so it stays stored even if that call fails.
        FirebaseMessaging.getInstance().token
            .addOnSuccessListener { token ->
                pushSettings().setPushToken(token)
                launchInBackground {
                    // The listener hears success on ApiSuccessResponse, and on ApiErrorResponse it
                    // gets the server error wrapped in an IllegalStateException.
                    when (val response = PushConn().register(PUSH_SERVICE_FIREBASE, token)) {
                        is ApiSuccessResponse -> PushLogger.log(TAG, "Push registered.").also { listener?.onPushActivated() }
                        is ApiErrorResponse -> PushLogger.logWithLevel(LogLevel.ERROR, TAG, "Push registration failed: ${response.error}")
                            .also { listener?.onPushActivationFailed(IllegalStateException(response.error.toString())) }
                    }
                }
            }
            .addOnFailureListener { e ->
                PushLogger.logWithLevel(LogLevel.ERROR, TAG, "No push token: ${e.message}")
                listener?.onPushActivationFailed(e)
            }
    }
}
