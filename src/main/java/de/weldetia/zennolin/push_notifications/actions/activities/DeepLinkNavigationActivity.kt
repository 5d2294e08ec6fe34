/*
 * Opens the deep link carried as a parcelable extra of a notification action. It reports the
 * outcome through the NotificationAction callbacks onActionLaunched or onActionNotLaunched.
 */
package de.weldetia.zennolin.push_notifications.actions.activities

import android.content.Intent
import androidx.annotation.VisibleForTesting
import androidx.core.content.IntentCompat
import de.weldetia.zennolin.deep_link.model.DeepLink
import de.weldetia.zennolin.push_notifications.actions.NotificationAction
import de.zennolin.messenger.core.extensions.unsetInt

class DeepLinkNavigationActivity : NavigationActionActivity(), NotificationAction {

    final override var action: String? = null
    final override var tag: String = ""
    final override var id: Int = unsetInt()

    override fun parseDeepLink(intent: Intent): DeepLink? {
        // readFromIntent runs before the extra lookup, so the NotificationAction state comes from
        // the same intent that onCreate is handling.
        readFromIntent(intent)

        return IntentCompat.getParcelableExtra(intent, "deeplink_action", DeepLink::class.java)
    }

    override fun onActionResult(actionLaunched: Boolean) {
        // actionLaunched is true whenever parseDeepLink returned a non-null link, and that
        // includes fail results such as InvalidParametersFail.
        if (actionLaunched) {
            onActionLaunched(this)
        } else {
            onActionNotLaunched(this)
        }
    }

    companion object {
        @JvmStatic
        @VisibleForTesting
        fun doNothingForTesting() {
            // Method only used for test cases
        }
    }

}
