/*
 * Handles VIEW intents carrying a URI. URIs the deep-link model recognizes are opened inside the
 * app, and every other URI falls back to the browser.
 */
package de.weldetia.zennolin.push_notifications.actions.activities

import android.content.Intent
import de.weldetia.zennolin.deep_link.DeepLinkHandler
import de.weldetia.zennolin.deep_link.model.DeepLink
import de.weldetia.zennolin.deep_link.model.UnhandledUrlFail
import de.weldetia.zennolin.deep_link.model.toDeepLink
import de.heinkingmedia.zennolin.stashlog.logInfo

class ExternalUriNavigationActivity : NavigationActionActivity() {

    override fun parseDeepLink(intent: Intent): DeepLink? {
        // Any action other than ACTION_VIEW, or a null data URI, yields null. This still triggers
        // the browser fallback whenever intent.data is set.
        val uri = intent.takeIf { it.action == Intent.ACTION_VIEW }?.data?.toDeepLink(this)
        return if (uri is UnhandledUrlFail) {
            logInfo(this, "Unhandled Uri, trying to open it externally")
            null
        } else {
            uri
        }
    }

    override fun onActionResult(actionLaunched: Boolean) {
        if (!actionLaunched) {
            intent.data?.let {
                DeepLinkHandler.openInBrowser(this, it)
            }
        }
    }

}
