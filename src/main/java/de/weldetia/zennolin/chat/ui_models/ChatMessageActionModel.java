/*
 * Renders non-text chat events such as calls, key resets, encryption notices, event creation, poll
 * invitations, joins and leaves. It picks theme color attributes and a background drawable by
 * message kind. refreshText rebuilds the displayed text from the sender name and, when present, a
 * target model. The constructor builds an initial text, then for poll activity objects asks
 * PollDataManager for the poll. The poll callback sets the target model and, once a username
 * exists, rebuilds the text with poll wording. For the current user, the sender name is replaced
 * by the localized "you" string.
 */
package de.weldetia.zennolin.chat.ui_models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.Bindable;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.dataholder.PollDataManager;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.model.ui_models.UIMessage;
import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin_api.APIUtils.HelperUtils;
import de.weldetia.zennolin_api.model.base.ChangeableBaseModel;
import de.weldetia.zennolin_api.model.enums.MessageKind;
import de.weldetia.zennolin_api.model.messages.ActivityObjectType;
import de.weldetia.zennolin_api.model.poll.Poll;
import de.weldetia.zennolin_api.model.user.IUser;
import de.heinkingmedia.zennolin.stashlog.LogUtils;
import de.zennolin.messenger.chat.util.ChatStringUtils;
import de.zennolin.messenger.core.extensions.SettingsExtensionsKt;

public class ChatMessageActionModel extends BaseChatMessageModel {

    public static final String TAG = "ChatMessageActionModel";

    @Override
    public void setSender(@Nullable IUser user) {
        // Routes through updateSender with the application context, so the name is adjusted for
        // the current user and the text is rebuilt.
        updateSender(user, App.requireContext());
    }

    @Bindable
    public int getTextColorAttr() {
        // Kinds without a case here, including LEFT, use the joined text color, while
        // getBackgroundColorAttr gives LEFT its own background.
        switch (kind) {
            case CALL_ENDED:
            case CALL_STARTED:
                return R.attr.chatActionVoIPCallTextColor;
            case KEY_RESET:
                return R.attr.chatActionUserKeyResetTextColor;
            case ENCRYPTED:
                return R.attr.chatActionEncryptionInfoTextColor;
            case NEW_SECRET_GENERATED:
                return R.attr.chatActionEncryptionResetTextColor;
            case EVENT_CREATED:
                return R.attr.chatActionEventCreatedTextColor;
            case POLL_INVITED:
                return R.attr.chatActionPollCreatedTextColor;
            default:
                return R.attr.chatActionJoinedTextColor;
        }
    }

    @Override
    public int getBackgroundColorAttr() {
        switch (kind) {
            case CALL_ENDED:
            case CALL_STARTED:
                return R.attr.chatActionVoIPCallBackgroundColor;
            case KEY_RESET:
                return R.attr.chatActionUserKeyResetBackgroundColor;
            case ENCRYPTED:
                return R.attr.chatActionEncryptionInfoBackgroundColor;
            case NEW_SECRET_GENERATED:
                return R.attr.chatActionEncryptionResetBackgroundColor;
            case EVENT_CREATED:
                return R.attr.chatActionEventCreatedBackgroundColor;
            case POLL_INVITED:
                return R.attr.chatActionPollCreatedBackgroundColor;
            case LEFT:
                return R.attr.chatActionLeftBackgroundColor;
            default:
                return R.attr.chatActionJoinedBackgroundColor;
        }
    }

    @Override
    public boolean isSameContent(BaseChatMessageModel other) {
        // Always false, so isContentChanged reports a change for any non-null other.
        return false;
    }

    @Override
    public ChatMessageActionModel copy() {
        return new ChatMessageActionModel(this);
    }

    public void refreshText(Context context, @Nullable IUser user) {
        // If the username is empty and the sender is the current user, it is first filled with the
        // "you" string. Poll wording is used only when both a username and a target model exist.
        // Otherwise an empty username is filled from the given user's display name, and the
        // generic activity string is built.
        boolean isOwnId = SettingsExtensionsKt.getCurrentUserId() == senderId;

        if (TextUtils.isEmpty(username) && isOwnId) {
            super.setUsername(context.getString(R.string.you));
        }
        CharSequence text;
        if (!TextUtils.isEmpty(username) && targetModel != null) {
            text = ChatStringUtils.INSTANCE.buildPollText(context, targetModel, senderId, username);
        } else {
            // If the username is empty use the name of the given user
            if (TextUtils.isEmpty(username)) {
                // This assigns the field directly, skipping setUsername, so no change is notified
                // and an empty result is not rejected.
                username = StringUtils.getDisplayName(user);
            }
            text = ChatStringUtils.INSTANCE.buildChatActivityString(context, this, username, false);
        }

        // setText notifies on every call, so each refresh triggers a rebind of the text.
        setText(text);
    }

    /**
     * Set from a loaded poll or by callers of setTargetModel. The copy constructor shares the same
     * instance.
     */
    @Nullable
    private ChangeableBaseModel<?> targetModel;

    @Nullable
    public ChangeableBaseModel<?>getTargetModel () {
        return targetModel;
    }

    private void applyPoll(Context context, Poll poll) {
        setTargetModel(context, poll);
    }

    public void setTargetModel(@NonNull Context context, @NonNull ChangeableBaseModel<?> targetModel) {
        this.targetModel = targetModel;
        // With no username yet, the text is not rebuilt here. A later updateSender or setSender
        // call picks up the target model through refreshText.
        if(!TextUtils.isEmpty(username) && this.targetModel != null) {
            refreshText(context, null);
        }
    }

    private void loadActivityObject(@NonNull Context context, @Nullable ActivityObjectType activityObjectType, long activityObjectTypeId) {
        // Returns early for a missing type or a negative id; an id of zero still goes on.
        if(activityObjectType == null) return;
        if(activityObjectTypeId < 0) return;

        if(activityObjectType == ActivityObjectType.POLL) {
            long userId = SettingsExtensionsKt.getCurrentUserId();
            final ChatMessageActionModel self = this;
            // The poll arrives through the callback, which goes through applyPoll to
            // setTargetModel and so may rebuild the text.
            PollDataManager.INSTANCE.getPollDetails(activityObjectTypeId, userId, poll -> self.applyPoll(context, poll), null);
        } else {
            // Other activity object types are only logged; nothing is loaded for them.
            LogUtils.debug(TAG, "loadActivityObject() nothing to load for type %s yet.", activityObjectType);
        }
    }

    public void setSenderName(@NonNull Context context, @NonNull String name) {
        boolean isOwnId = SettingsExtensionsKt.getCurrentUserId() == senderId;

        // For the current user, the name passed in is ignored and the localized "you" string is
        // used.
        if (isOwnId) {
            super.setUsername(context.getString(R.string.you));
        } else {
            super.setUsername(name);
        }
    }

    /**
     * Updates the sender for the action message and refreshes its text
     *
     * @param user the sender, may be null
     */
    public void updateSender(@Nullable IUser user, @NonNull Context context) {
        // A null user keeps the existing name, but the text is still rebuilt, and null is passed
        // on to refreshText.
        if (user != null) {
            setSenderName(context, StringUtils.getDisplayName(user));
        }
        refreshText(context, user);
    }

    public static final Parcelable.Creator<ChatMessageActionModel> CREATOR = new Parcelable.Creator<ChatMessageActionModel>() {
        @Override
        public ChatMessageActionModel createFromParcel(Parcel in) {
            return new ChatMessageActionModel(in);
        }

        @Override
        public ChatMessageActionModel[] newArray(int size) {
            return new ChatMessageActionModel[size];
        }
    };


    protected ChatMessageActionModel(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * @param message the Message to copy
     */
    ChatMessageActionModel(ChatMessageActionModel message) {
        super(message);
        // The copy shares the same target model instance as the source.
        targetModel = message.targetModel;
    }

    /**
     * creates the model with an <code>UIMessage</code> object
     *
     * @param uiMessage the message to create the model from
     */
    public ChatMessageActionModel(UIMessage uiMessage, @NonNull Context context) {
        super(uiMessage, context);

        // Call and encryption kinds get the background with an icon; all other kinds get the plain
        // one.
        background = ContextCompat.getDrawable(context, HelperUtils.isOneOf(kind, MessageKind.CALL_ENDED, MessageKind.CALL_STARTED, MessageKind.ENCRYPTED)
                                                   ? R.drawable.chat_message_action_background_with_icon
                                                   : R.drawable.chat_message_action_background);
        // targetModel is still null at this point, so the first text always comes from
        // buildChatActivityString.
        refreshText(context, null);
        // Poll loading starts last, so its callback can replace the initial text.
        loadActivityObject(context, uiMessage.getActivityObjectType(), uiMessage.getActivityObjectTypeId());


    }


}
