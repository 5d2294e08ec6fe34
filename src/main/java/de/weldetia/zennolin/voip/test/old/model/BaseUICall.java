/*
 * Wraps a VoIP call for display: call id, target id, call type, direction, caller and a typed
 * target model. Instances are built from an API Call, from explicit values or from a Parcel. The
 * static create picks the subclass from the call's target kind, and the Call constructor asks that
 * subclass for the target through createTarget. Display text falls back to a localized unknown
 * string. Image lookups form a chain (getFileSource to getImageFileWithContext to getImageFile)
 * that subclasses enter at different points.
 */
package de.weldetia.zennolin.voip.test.old.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.customs.views.UIModelImageView;
import de.weldetia.zennolin.file_management.FileSource;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin.voip.service.VoipConnection;
import de.weldetia.zennolin_api.APIUtils.ParcelUtils;
import de.weldetia.zennolin_api.model.base.IdModel;
import de.weldetia.zennolin_api.model.user.IUser;
import de.weldetia.zennolin_api.model.voip.Call;
import de.weldetia.zennolin_api.model.voip.CallStatus;

import javax.annotation.Nonnull;

public abstract class BaseUICall<Model extends Parcelable> implements UIModelImageView.UIImageModel, Parcelable, IdModel {
    protected long callId;
    /**
     * Id for the {@link #target}
     */
    protected long targetId;

    protected IUser caller;
    protected VoipConnection.CallType callType;
    protected Model target;
    protected VoipConnection.Direction direction;

    /**
     * Channel and conversation targets both get a ChatUICall and every other target kind an
     * UnknownUICall, so the result is never null.
     */
    @Nonnull
    public static BaseUICall create(Call call, VoipConnection.Direction callDirection) {
        switch (call.getTarget()) {
            case CHANNEL:
            case CONVERSATION:
                return new ChatUICall(call, callDirection);

            default:
                return new UnknownUICall(call, callDirection);
        }
    }

    protected BaseUICall(long callId, Model target, long targetId, VoipConnection.CallType callType, IUser caller, CallStatus status, VoipConnection.Direction callDirection) {
        this.callId = callId;
        this.targetId = targetId;
        this.callType = callType;
        this.caller = caller;
        this.target = target;
        this.direction = callDirection;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them (ids, call type, direction,
     * caller, target); changing one side without the other scrambles the values.
     */
    protected BaseUICall(Parcel dest) {
        callId = dest.readLong();
        targetId = dest.readLong();
        callType = ParcelUtils.readEnum(VoipConnection.CallType.values(), dest);
        direction = ParcelUtils.readEnum(VoipConnection.Direction.values(), dest);
        caller = ParcelUtils.readParcelable(dest);
        target = ParcelUtils.readParcelable(dest);
    }

    protected BaseUICall(Call call, VoipConnection.Direction callDirection) {
        this.callId = call.getId();
        this.targetId = call.getTargetId();
        this.callType = VoipConnection.CallType.fromApiCallType(call.getType());
        this.caller = call.getCaller();
        // createTarget is a subclass override called from this superclass constructor, so it runs
        // before any subclass field initializers and must not depend on them.
        this.target = createTarget(call);

        this.direction = callDirection;
    }

    protected abstract Model createTarget(Call call);

    public VoipConnection.Direction getDirection() {
        return direction;
    }

    public VoipConnection.CallType getCallType() {
        return callType;
    }

    public IUser getCaller() {
        return caller;
    }

    /**
     * With no caller the display name is the app's localized unknown string, read through the
     * global application context.
     */
    public String getDisplayName() {
        if (caller != null) {
            return StringUtils.getDisplayName(caller);
        } else {
            return App.getContext().getString(R.string.unknown);
        }
    }

    public String getTitle() {
        return getDisplayName();
    }

    public abstract String getDescription();

    public Model getTarget() {
        return target;
    }

    public long getTargetId() {
        return targetId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Long getId() {
        return callId;
    }

    @Override
    public long getIDPrimitive() {
        return callId;
    }

    public abstract int getIconResId();

    @Nullable
    public FileSource getImageFile() {
        return null;
    }

    @Nullable
    public FileSource getImageFileWithContext(@Nullable Context context) {
        return getImageFile();
    }

    @Override
    public int getFileTypeIcon() {
        return getIconResId();
    }

    @Nullable
    @Override
    public FileSource getFileSource(@Nullable Context context) {
        return getImageFileWithContext(context);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(callId);
        dest.writeLong(targetId);
        ParcelUtils.writeEnum(callType, dest);
        ParcelUtils.writeEnum(direction, dest);
        // The caller's runtime type must implement Parcelable, or this cast throws
        // ClassCastException.
        ParcelUtils.writeParcelable((Parcelable) caller, flags, dest);
        ParcelUtils.writeParcelable(target, flags, dest);
    }
}
