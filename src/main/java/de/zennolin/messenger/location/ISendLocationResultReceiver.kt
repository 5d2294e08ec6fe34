/*
 * Lets a screen pick a location in a separate activity and receive it as a SendLocationResult.
 * registerForLocationResult must run first, while the caller can still register, and stores the
 * launcher. startLocationSend then checks location access and launches the picker through that
 * launcher. The callback reads the location and message from the returned extras and passes one of
 * the two outcomes to deliverResult.
 */
package de.zennolin.messenger.location

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.BundleCompat
import de.weldetia.zennolin.utils.SystemUtils
import de.weldetia.zennolin_api.model.user.location.Location
import de.heinkingmedia.zennolin.stashlog.logException
import de.zennolin.messenger.chat.main.attachment.send_location.view.LocationSendFragmentMapbox

interface ISendLocationResultReceiver {

    var resultLauncher: ActivityResultLauncher<Intent>?

    fun deliverResult(result: SendLocationResult)

    /**
     * An IllegalStateException during registration is logged and reported as false, and
     * resultLauncher is then left unchanged.
     */
    fun registerForLocationResult(resultCaller: ActivityResultCaller) : Boolean {
        return try {
            resultLauncher = resultCaller.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                // Results that are not OK, and OK results without extras, produce no callback.
                // LocationError is delivered only when extras exist but hold no location.
                if (it.resultCode == Activity.RESULT_OK) {
                    val extras = it.data?.extras

                    if (extras != null) {
                        val location = BundleCompat.getParcelable(
                                extras,
                                "bundle_key_location",
                                Location::class.java
                        )
                        // A missing message becomes an empty string, so Success always carries a
                        // non-null message.
                        val message = extras.getString("bundle_key_location_message") ?: ""

                        if (location != null) {
                            deliverResult(SendLocationResult.Success(location, message))
                        } else {
                            deliverResult(SendLocationResult.LocationError())
                        }
                    }
                }
            }
            true
        } catch (e: IllegalStateException) {
            logException("Couldn't register for location result", e)
            false
        }
    }

    /**
     * Without location access, this only fires the permission request and returns false; the
     * screen that receives Android's answer resumes the send once access is granted.
     */
    fun startLocationSend(activity: Activity, withLiveLocation: Boolean): Boolean = if (!SystemUtils.canAccessLocation(activity)) {
        SystemUtils.requestLocationAccess(activity)
        false
    } else {
        // Without a registered launcher this returns false and launches nothing.
        resultLauncher?.let { launcher ->
            val intent = LocationSendFragmentMapbox.creator(withLiveLocation).asActivityIntent(activity, null, null)
            try {
                launcher.launch(intent!!)
                true
            } catch (e: IllegalStateException) {
                logException("Couldn't launch for location result", e)
                false
            }
        } ?: false
    }
}
