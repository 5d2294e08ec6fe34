/*
 * Handles the broadcast that calls back a missed VoIP call from its notification. It checks the
 * intent, its action and its extras, reads the parceled Call and looks up the chat for that call
 * through ChatDataManager. Only when all of these are present does it post a cancel event for the
 * notification and start a new call. Each failed check logs the reason and returns, so no
 * notification is dismissed unless a call can actually be placed.
 */
package de.weldetia.zennolin.push_notifications.actions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import de.weldetia.zennolin.dataholder.ChatDataManager;
import de.weldetia.zennolin.push_notifications.events.NotificationCancelEvent;
import de.weldetia.zennolin.push_notifications.logging.PushLogger;
import de.weldetia.zennolin.push_notifications.manager.PushNotificationManager;
import de.weldetia.zennolin.push_notifications.model.DBPushNotification;
import de.weldetia.zennolin.voip.util.VoIPServiceUtils;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.weldetia.zennolin_api.model.voip.Call;
import de.weldetia.zennolin_api.model.voip.CallTarget;
import de.weldetia.zennolin_api.model.voip.CallType;
import de.heinkingmedia.zennolin.stashlog.LogLevel;

import java.util.Locale;

public class ActionCallBack extends BroadcastReceiver {
    public static final String TAG = ActionCallBack.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            PushLogger.log(TAG, "intent was null, return.");
            return;
        }

        final String action = intent.getAction();
        if (action == null || !action.equals("de.weldetia.zennolin.ACTION_VOIP_CALL_BACK")) {
            PushLogger.log(TAG, "Invalid intent action, return.");
            return;
        }

        final Bundle extras = intent.getExtras();
        if (extras == null) {
            PushLogger.log(TAG, "Bundle was null, return.");
            return;
        }
        // Bundle.getInt returns 0 for a missing key, so an intent without these extras still gets
        // here and cancels notification id 0 of type 0.
        final int notificationId = extras.getInt("notification_id");
        final int notificationType = extras.getInt("notification_type");

        final Call call = (Call) extras.getParcelable("extras_call");
        if (call == null) {
            PushLogger.logWithLevel(LogLevel.WARNING, TAG, "The call is null, return.");
            return;
        }

        final long chatId = call.getTargetId();
        // Only a CHANNEL target maps to a channel chat. Every other CallTarget value is looked up
        // as a conversation.
        final ChatType chatType = call.getTarget() == CallTarget.CHANNEL ? ChatType.CHANNEL : ChatType.CONVERSATION;
        final BaseChat chat = ChatDataManager.INSTANCE.getChat(chatId, chatType);

        if (chat == null) {
            PushLogger.logWithLevel(LogLevel.WARNING, TAG, String.format(Locale.ENGLISH, "The chat for id %d and type %s is null, return.", chatId, chatType.getText()));
            return;
        }

        // The notification is dismissed only after the chat has been resolved, so a failed lookup
        // leaves it visible.
        PushNotificationManager.getInstance().getEventBus().post(new NotificationCancelEvent(context, new DBPushNotification(notificationId, notificationType)));

        // Only CallType.VIDEO starts a video call. Any other call type starts an audio call.
        VoIPServiceUtils.startCall(context, chat, call.getType() == CallType.VIDEO);
    }
}
