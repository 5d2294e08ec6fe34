/*
 * Represents a call whose target kind has no dedicated model. It never resolves a target from an
 * API Call and shows a generic phone icon, no image and the localized unknown string as its
 * description. CREATOR restores it from a Parcel through the base reader.
 */
package de.weldetia.zennolin.voip.test.old.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.file_management.FileSource;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.utils.FileTypeUtils;
import de.weldetia.zennolin.voip.service.VoipConnection;
import de.weldetia.zennolin_api.model.user.IUser;
import de.weldetia.zennolin_api.model.voip.Call;
import de.weldetia.zennolin_api.model.voip.CallStatus;

public final class UnknownUICall extends BaseUICall<Parcelable> {

    public UnknownUICall(long callId, Parcelable target, long targetId, VoipConnection.CallType callType, IUser caller, CallStatus status, VoipConnection.Direction callDirection) {
        super(callId, target, targetId, callType, caller, status, callDirection);
    }

    protected UnknownUICall(Call call, VoipConnection.Direction direction) {
        super(call, direction);
    }

    protected UnknownUICall(Parcel dest) {
        super(dest);
    }

    @Nullable
    @Override
    public FileSource getImageFile() {
        return null;
    }

    @Override
    public int getIconResId() {
        return R.drawable.ic_phone;
    }

    @Override
    public FileTypeUtils.FileTypes getFileType() {
        return FileTypeUtils.FileTypes.NONE;
    }

    @Override
    protected Parcelable createTarget(Call call) {
        // No lookup is done for unknown target kinds, so a call built from an API Call always has
        // a null target; only the explicit-value constructor can set one.
        return null;
    }

    @Override
    public String getDescription() {
        // Same localized unknown string the base class uses for a missing caller.
        return App.getContext().getResources().getString(R.string.unknown);
    }

    public static final Parcelable.Creator<UnknownUICall> CREATOR = new Parcelable.Creator<UnknownUICall>() {
        @Override
        public UnknownUICall createFromParcel(Parcel source) {
            return new UnknownUICall(source);
        }

        @Override
        public UnknownUICall[] newArray(int size) {
            return new UnknownUICall[size];
        }
    };
}
