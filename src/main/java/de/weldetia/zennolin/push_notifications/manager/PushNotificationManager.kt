/*
 * Shows the app's pushed notifications and dismisses them on request. handleNotification takes the
 * model built from a push, and showNotification posts a system notification under the model's tag
 * and id with an open action. The Subscribe handlers, reached through eventBus, cancel
 * notifications when a chat is opened, a message is read or a message is deleted. The single
 * instance is created in the companion object and registers itself on its own bus when it is
 * built. The new-message tag rebuilt in onCancelNotificationForChat must match
 * NotificationModelNewMessage.tag, or the cancel misses the shown notification.
 */
package de.weldetia.zennolin.push_notifications.manager

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.common.eventbus.EventBus
import com.google.common.eventbus.Subscribe
import de.weldetia.zennolin.R
import de.weldetia.zennolin.push_notifications.actions.activities.DeepLinkNavigationActivity
import de.weldetia.zennolin.push_notifications.events.CancelNotificationForChatEvent
import de.weldetia.zennolin.push_notifications.events.CancelNotificationsForChatsEvent
import de.weldetia.zennolin.push_notifications.events.NotificationCancelEvent
import de.weldetia.zennolin.push_notifications.events.UpdateNotificationForChatEventOnMessageDeletedEvent
import de.weldetia.zennolin.push_notifications.events.UpdateNotificationForChatEventOnMessageReadEvent
import de.weldetia.zennolin.push_notifications.logging.PushLogger
import de.weldetia.zennolin.push_notifications.model.BaseNotificationModel
import de.weldetia.zennolin.push_notifications.model.NotificationModelNewMessage
import de.weldetia.zennolin.push_notifications.utils.NotificationUtils
import de.zennolin.messenger.settings.Settings

/**
 * Shows the app's notifications. Tapping one runs its open action: DeepLinkNavigationActivity
 * dismisses it and opens its link.
 */
class PushNotificationManager private constructor() {

    /** Takes the requests to dismiss notifications (NotificationCancelEvent). */
    val eventBus = EventBus("push").also { it.register(this) }

    /** Dismisses each shown notification of the event's id, whatever its tag. */
    @Subscribe
    fun onNotificationCancel(event: NotificationCancelEvent) {
        // Only the id is matched, because a notification of this id stands under its own tag (for
        // example one per chat), so every shown one with the id is cancelled, each under its own
        // tag.
        val id = event.notification.id
        val manager = NotificationManagerCompat.from(event.context)
        // activeNotifications lists only this app's shown notifications; if the service is null,
        // nothing is cancelled.
        event.context.getSystemService(NotificationManager::class.java)?.activeNotifications
            ?.filter { it.id == id }?.forEach { manager.cancel(it.tag, id) }
    }

    /** Dismisses the new-message notification of the event's chat. */
    @Subscribe
    fun onCancelNotificationForChat(event: CancelNotificationForChatEvent) {
        // Rebuilds the tag that NotificationModelNewMessage uses, under its ID. For example, chat
        // id 42 of a type whose text is t gives "chat_t_42". The shared "new_message" notification
        // of pushes that name no chat is left alone.
        NotificationManagerCompat.from(event.context)
            .cancel("chat_${event.chat.getChatType().text}_${event.chat.id}", NotificationModelNewMessage.ID)
    }

    /** Dismisses the new-message notifications of the event's chats. */
    @Subscribe
    fun onCancelNotificationsForChats(event: CancelNotificationsForChatsEvent) =
        event.chats.forEach { onCancelNotificationForChat(CancelNotificationForChatEvent(event.context, it)) }

    /** Another member's message of the chat was read by the user (here or on another device): the chat's notification goes. */
    @Subscribe
    fun onMessageRead(event: UpdateNotificationForChatEventOnMessageReadEvent) {
        // Cancels only when the message is now read and was not sent by this account; the user's
        // own messages and still unread ones leave the notification as it is.
        if (!event.message.isUnread && event.message.senderId != Settings.get().accountSettings().getUserId()) {
            onCancelNotificationForChat(CancelNotificationForChatEvent(event.context, event.chat))
        }
    }

    /** Another member's message of the chat was deleted: the chat's notification goes. */
    @Subscribe
    fun onMessageDeleted(event: UpdateNotificationForChatEventOnMessageDeletedEvent) =
        onCancelNotificationForChat(CancelNotificationForChatEvent(event.context, event.chat))

    /** A pushed notification: none (a message with no model) is logged and dropped. */
    fun handleNotification(context: Context, model: BaseNotificationModel?) {
        // A null model comes, for example, from NotificationModelFactory.create for a push with
        // empty data.
        if (model == null) {
            PushLogger.log(TAG, "No notification for this message, return.")
            return
        }
        showNotification(context, model)
    }

    /**
     * Suppresses lint's missing-permission warning for the notify call below.
     */
    @SuppressLint("MissingPermission")
    fun showNotification(context: Context, model: BaseNotificationModel) {
        // Channels exist only from Android O on. Creating them before each notification makes sure
        // model.channelId exists, and recreating an existing channel keeps the user's settings for
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationUtils.createNotificationChannels(context)
        }
        // These extras match what NotificationAction.readFromIntent reads (notification_tag,
        // notification_id, action), so the opened activity can cancel exactly this notification.
        val open = Intent(context, DeepLinkNavigationActivity::class.java)
            .putExtra("deeplink_action", model.deepLink)
            .putExtra("notification_tag", model.tag)
            .putExtra("notification_id", model.id)
            .putExtra("action", ACTION_OPEN)
        // The request code is the tag's hash, so each chat's notification gets its own
        // PendingIntent. FLAG_UPDATE_CURRENT replaces the extras of an earlier intent with the
        // same code, and Android 12 and later require a mutability flag such as FLAG_IMMUTABLE.
        val openIntent = PendingIntent.getActivity(
            context, model.tag.hashCode(), open, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // setAutoCancel also dismisses the notification when it is tapped, apart from the cancel
        // done by the open action.
        val notification = NotificationCompat.Builder(context, model.channelId)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(model.getTitle(context))
            .setContentText(model.getText(context))
            .setContentIntent(openIntent)
            .setAutoCancel(true)
            .build()
        PushLogger.log(TAG, "Show notification ${model.tag}/${model.id}")
        // A later notification with the same tag and id replaces the earlier one, so a second push
        // for one chat updates its notification instead of adding another.
        NotificationManagerCompat.from(context).notify(model.tag, model.id, notification)
    }

    companion object {
        private const val TAG = "PushNotificationManager"
        /**
         * Set as the "action" extra of every open intent that showNotification builds.
         */
        const val ACTION_OPEN = "de.weldetia.zennolin.ACTION_OPEN"

        /**
         * Created when the companion is first loaded, which also registers it on its bus.
         */
        private val instance = PushNotificationManager()

        @JvmStatic
        fun getInstance(): PushNotificationManager = instance
    }
}
