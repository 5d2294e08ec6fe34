/*
 * An invitation sent to one user, adding the response date, the response status and the invited
 * user to the base invitation. Parceling, change detection and merging each run the base-class
 * step first and then handle these three fields. Change detection looks only at the response date
 * and status, plus the base class's inviter check, and does not compare the invited user.
 */
package de.weldetia.zennolin_api.model.events;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import de.weldetia.zennolin_api.APIUtils.ParcelUtils;
import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.enums.RespondStatus;
import de.weldetia.zennolin_api.model.user.User;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class UserInvitation extends Invitation {

    public static final Parcelable.Creator<UserInvitation> CREATOR = new Parcelable.Creator<UserInvitation>() {
        @Override
        public UserInvitation createFromParcel(Parcel in) {
            return new UserInvitation(in);
        }

        @Override
        public UserInvitation[] newArray(int size) {
            return new UserInvitation[size];
        }
    };
    @Nullable
    private APIDate responded;
    @Nonnull
    private RespondStatus status;
    @Nullable
    private User user;

    /**
     * After the base fields, this reads responded, status and user in the same order writeToParcel
     * writes them.
     */
    private UserInvitation(Parcel in) {
        super(in);
        this.responded = in.readParcelable(APIDate.class.getClassLoader());
        this.status = ParcelUtils.readEnum(RespondStatus.values(), in, RespondStatus.UNSET);
        this.user = in.readParcelable(User.class.getClassLoader());
    }

    @Keep
    public UserInvitation(@Nonnull ServerJsonObject json) {
        super(json);
        this.responded = json.optAPIDate("responded");
        // The status is looked up by its string key through findByKey.
        this.status = RespondStatus.findByKey(json.optString("status"));
        this.user = json.optObject("user", User.class);
    }

    /**
     * Kopierkonstruktor
     *
     * @param event die zu kopierede Instanz
     */
    private UserInvitation(@Nonnull UserInvitation event) {
        // Shallow: the copy shares the responded date and the User objects with the source.
        super(event);
        this.responded = event.responded;
        this.status = event.status;
        this.user = event.user;
    }

    @Nullable
    public APIDate getResponded() {
        return responded;
    }

    @Nonnull
    public RespondStatus getStatus() {
        return status;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.responded, flags);
        ParcelUtils.writeEnum(status, dest);
        dest.writeParcelable(this.user, flags);
    }

    @Nullable
    public User getUser() {
        return user;
    }

    public void setStatus(RespondStatus status) {
        this.status = status;
    }

    @Override
    public boolean isChanged(Invitation other) {
        // The base inviter check comes first. Another subclass of Invitation is never reported as
        // changed here. For example, with the same inviter and response date, a status that
        // differs returns true.
        if (super.isChanged(other)) return true;
        if (!(other instanceof UserInvitation)) return false;

        UserInvitation otherUserI = (UserInvitation) other;
        if (responded != null ? responded.compareTo(otherUserI.responded) != 0 : otherUserI.responded != null)
            return true;

        return status != otherUserI.status;
    }

    @Override
    public void mergeMissingFromOld(Invitation old) {
        // The base class fills in the id, created and inviter. The fields below are filled only
        // when old is also a UserInvitation, and the status only when it is UNKNOWN.
        super.mergeMissingFromOld(old);
        if (!(old instanceof UserInvitation)) return;

        UserInvitation oldUserI = (UserInvitation) old;

        if (responded == null) responded = oldUserI.responded;
        if (status == RespondStatus.UNKNOWN) status = oldUserI.status;
        if (user == null) user = oldUserI.user;
    }

    @Override
    public Invitation copy() {
        // Declared to return Invitation so that it fits the base class's copy type.
        return new UserInvitation(this);
    }
}
