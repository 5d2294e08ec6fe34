/*
 * Adds the id of the notification to delete to the parameters that the ConnectionData base builds.
 */
package de.weldetia.zennolin_api.params.notification

import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.ConnectionData

/** Names the notification to delete. */
class NotificationDeleteData(val notificationId: Long) : ConnectionData() {
    override fun buildParams(): ParamsMapBuilder = super.buildParams().put("notification_id", notificationId)
}
