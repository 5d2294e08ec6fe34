/*
 * Handles the activity's permission result for the notification request code. It checks that the
 * first permission is POST_NOTIFICATIONS, stores whether it was granted in the current settings,
 * and returns true only then. Empty arrays, any other code or another permission are logged and
 * return false.
 */
package de.zennolin.messenger.core.system.permissions

import android.Manifest
import de.heinkingmedia.zennolin.stashlog.logWarning
import de.zennolin.messenger.core.extensions.currentSettings

class MainActivityPermissionResultHandler : PermissionResultHandler {

    private fun saveNotificationPermission(granted: Int) {
        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so granted >= 0 stores true for
        // granted and false for denied.
        currentSettings().setNotificationPermissionGranted(granted >= 0)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ): Boolean {
        if (permissions.isEmpty() || grantResults.isEmpty()) {
            logWarning(message = "No permissions or no results granted.")
            return false
        }

        when (requestCode) {
            1994 -> {
                // Only the first entry is read; further permissions in the same result are
                // ignored.
                val permission = permissions[0]
                val result = grantResults[0]

                if (permission != Manifest.permission.POST_NOTIFICATIONS) {
                    logWarning(message = "Wrong permission type $permission")
                    return false
                }

                saveNotificationPermission(result)
                return true
            }
            else -> {
                logWarning(message = "Unexpected request code received: $requestCode.")
                return false
            }
        }
    }
}
