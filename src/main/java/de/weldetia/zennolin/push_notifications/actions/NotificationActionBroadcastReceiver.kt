/*
 * Handles notification action broadcasts by waiting until app initialization has run, then copying
 * the tag, id and action from the intent into this receiver's own fields. It then dispatches to
 * handleAction or handleMissingAction from NotificationAction, so subclasses can read tag, id and
 * action inside those callbacks.
 */
package de.weldetia.zennolin.push_notifications.actions

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import de.weldetia.zennolin.push_notifications.logging.PushLogger
import de.heinkingmedia.zennolin.stashlog.LogLevel
import de.zennolin.messenger.core.extensions.unsetInt
import de.zennolin.messenger.ui_helpers.AppInitHelper

abstract class NotificationActionBroadcastReceiver : BroadcastReceiver(),
    NotificationAction {

    override var action: String? = null
    override var tag: String = ""
    override var id: Int = unsetInt()

    private fun handleNotificationIntent(
        intent: Intent,
        intentReceiver: NotificationActionBroadcastReceiver,
        context: Context
    ) {
        val bundle = intent.extras

        // Without extras nothing is read or dispatched, so tag, id and action keep whatever values
        // they held before.
        if (bundle == null) {
            PushLogger.logWithLevel(LogLevel.ERROR, intentReceiver.logTag(), "Bundle was null, return.")
            return
        }

        intentReceiver.tag = bundle.getString(
            "notification_tag",
            ""
        )
        // Bundle.getInt returns 0 for an absent key, so a missing id becomes 0 rather than
        // unsetInt().
        intentReceiver.id = bundle.getInt("notification_id")
        intentReceiver.action = intent.getStringExtra("action")

        // A missing action does not stop processing; it is routed to handleMissingAction with tag
        // and id already set.
        if (intentReceiver.action != null) {
            intentReceiver.handleAction(context, intent)
        } else {
            intentReceiver.handleMissingAction(context)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        AppInitHelper.runAfterInit {
            handleNotificationIntent(intent, this, context)
        }
    }
}
