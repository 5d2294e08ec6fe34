package de.weldetia.zennolin.push_notifications.model

import android.content.Context
import de.weldetia.zennolin.deep_link.model.DeepLink

/**
 * A notification the app shows: the tag and id it stands under (a later one under the same pair
 * replaces it), its channel, its texts and the link its open action leads to.
 */
abstract class BaseNotificationModel {
    abstract val tag: String
    abstract val id: Int
    abstract val channelId: String
    abstract val deepLink: DeepLink

    abstract fun getTitle(context: Context): String

    abstract fun getText(context: Context): String
}
