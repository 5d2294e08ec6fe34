/*
 * Model for pushes that were dropped before they reached the device: one fixed notice in the other
 * channel, whose open action shows the chat list. Because its tag and id are constant, a second
 * drop replaces the first notice instead of adding one. The discarded value carries no data and is
 * not read here.
 */
package de.weldetia.zennolin.push_notifications.model

import android.content.Context
import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.MainActivity
import de.weldetia.zennolin.deep_link.model.DeepLink
import de.weldetia.zennolin.deep_link.model.OpenDrawerItem
import de.weldetia.zennolin.push_notifications.model.firebase_messages.DiscardedModel
import de.weldetia.zennolin.push_notifications.utils.NotificationUtils

/** Pushes were dropped before they reached the device: the user is asked to open the app. */
class NotificationModelDiscardedFirebaseMessages(val discarded: DiscardedModel) : BaseNotificationModel() {
    override val tag: String = "discarded_messages"
    /**
     * In the shown code, id 2 differs from the new-message ID 1 and the socket service's 3.
     */
    override val id: Int = 2
    override val channelId: String = NotificationUtils.CHANNEL_OTHER
    override val deepLink: DeepLink = OpenDrawerItem(MainActivity.DrawerIdentifier.CHATS)

    override fun getTitle(context: Context): String = context.getString(R.string.push_discarded_title)

    override fun getText(context: Context): String = context.getString(R.string.push_discarded_text)
}
