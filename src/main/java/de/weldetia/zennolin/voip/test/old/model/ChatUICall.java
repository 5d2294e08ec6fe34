/*
 * Represents a call whose target is a chat, either a channel or a conversation, looked up in the
 * chat data manager when built from an API Call. The icon, image source and description all come
 * from that chat model, and CREATOR rebuilds instances from a Parcel through the shared base
 * reader.
 */
package de.weldetia.zennolin.voip.test.old.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import de.weldetia.zennolin.dataholder.ChatDataManager;
import de.weldetia.zennolin.file_management.FileSource;
import de.weldetia.zennolin.utils.FileTypeUtils;
import de.weldetia.zennolin.utils.ImageFileUtils;
import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin.voip.service.VoipConnection;
import de.weldetia.zennolin_api.interfaces.ChatImageModel;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.user.IUser;
import de.weldetia.zennolin_api.model.voip.Call;
import de.weldetia.zennolin_api.model.voip.CallStatus;

public final class ChatUICall extends BaseUICall<BaseChat> {

    protected ChatUICall(Call call, VoipConnection.Direction direction) {
        super(call, direction);
    }

    protected ChatUICall(Parcel dest) {
        super(dest);
    }

    public ChatUICall(long callId, BaseChat target, long targetId, VoipConnection.CallType callType, IUser caller, CallStatus status, VoipConnection.Direction callDirection) {
        super(callId, target, targetId, callType, caller, status, callDirection);
    }

    @Override
    protected BaseChat createTarget(Call call) {
        switch (call.getTarget()) {
            case CHANNEL:
                return ChatDataManager.INSTANCE.getChannel(call.getTargetId());
            case CONVERSATION:
                return ChatDataManager.INSTANCE.getConversation(call.getTargetId());
            default:
                return null;
        }
    }

    @Override
    public int getIconResId() {
        return ImageFileUtils.getChatImagePlaceholder(target);
    }

    @Override
    public FileTypeUtils.FileTypes getFileType() {
        return FileTypeUtils.FileTypes.CHAT_IMAGE;
    }

    @Override
    public FileSource getImageFileWithContext(@Nullable Context context) {
        // Context is not used; a null target gives no image, otherwise the target must also
        // implement ChatImageModel or the cast throws ClassCastException.
        return (target != null) ? ImageFileUtils.getChatImageSource((ChatImageModel) target) : null;
    }

    @Override
    public String getDescription() {
        return StringUtils.getChatTitle(target);
    }

    /**
     * Re-creation entry point for Parcels; it uses the Parcel constructor, so fields come back in
     * the order BaseUICall wrote them.
     */
    public static final Parcelable.Creator<ChatUICall> CREATOR = new Parcelable.Creator<ChatUICall>() {
        @Override
        public ChatUICall createFromParcel(Parcel source) {
            return new ChatUICall(source);
        }

        @Override
        public ChatUICall[] newArray(int size) {
            return new ChatUICall[size];
        }
    };
}
