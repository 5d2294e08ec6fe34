/*
 * Receives Firebase Cloud Messaging callbacks and passes them into the push pipeline. A data
 * message is logged with its sender, priority, sent and received times and TTL, then turned into a
 * notification model by NotificationModelFactory and handed to PushNotificationManager. When
 * Firebase reports that pending messages were deleted, a discarded-messages notification is shown
 * instead. A token refresh starts a new push registration.
 */
package de.weldetia.zennolin.push_notifications.firebase;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import de.weldetia.zennolin.push_notifications.logging.PushLogger;
import de.weldetia.zennolin.push_notifications.manager.PushNotificationManager;
import de.weldetia.zennolin.push_notifications.model.BaseNotificationModel;
import de.weldetia.zennolin.push_notifications.model.NotificationModelDiscardedFirebaseMessages;
import de.weldetia.zennolin.push_notifications.model.firebase_messages.DiscardedModel;
import de.weldetia.zennolin.push_notifications.registration.PushRegistrationManager;
import de.zennolin.messenger.settings.Settings;
import de.heinkingmedia.zennolin.stashlog.LogLevel;

import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class ZennolinFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * The tag is built from the runtime class name, so a subclass logs under its own name.
     */
    private final String logTag = "Firebase__" + getClass().getSimpleName();

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
        PushLogger.logWithLevel(LogLevel.INFO, logTag, "_____!_!_!_!_!_____ Firebase onDeletedMessages() _____!_!_!_!_!_____");
        PushNotificationManager.getInstance().showNotification(this,
                new NotificationModelDiscardedFirebaseMessages(new DiscardedModel()));
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        super.onMessageReceived(message);
        final long receivedTime = System.currentTimeMillis();
        final Map<String, String> data = message.getData();
        // Sent and received times are each logged as raw milliseconds and as a Date, so the
        // delivery delay can be read straight from the log. For example, sent 1000 and received
        // 1250 means 250 ms in transit.
        final String rawMessage = String.format(Locale.getDefault(),
                "--- Push message received -->\nFrom (push_id)[ %s ]\nPriority      [ %d ]\nSent time     [ %s ] [ %s ]\nReceived time [ %s ] [ %s ]\nTTL           [ %d ]\n------", message.getFrom(), message.getPriority(),
                message.getSentTime(), new Date(message.getSentTime()).toString(), receivedTime, new Date(receivedTime), message.getTtl());
        PushLogger.log(logTag, rawMessage);

        // Settings are initialized on every message, before the factory and the manager run. This
        // matters because Android can start this service in a fresh process with no other
        // component running yet.
        Settings.initialize(this);
        final BaseNotificationModel notificationModel = NotificationModelFactory.create(data);
        PushNotificationManager.getInstance().handleNotification(this, notificationModel);
    }

    @Override
    public void onNewToken(@NonNull String newToken) {
        super.onNewToken(newToken);
        PushLogger.logWithLevel(LogLevel.INFO, logTag, "onNewToken received");
        // The new token string is not passed on. Registration is given only the service context.
        PushRegistrationManager.register(this);
    }
}
