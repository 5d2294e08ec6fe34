/*
 * Abstract base for invitations to an event, holding a creation date and the inviting user, built
 * from a Parcel, server JSON or another instance. Identity and ordering both come from the id, and
 * subclasses extend isChanged and mergeMissingFromOld by calling these versions first.
 */
package de.weldetia.zennolin_api.model.events;

import android.os.Parcel;

import androidx.annotation.Keep;

import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.base.ChangeableBaseModel;
import de.weldetia.zennolin_api.model.user.User;

import java.util.Date;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public abstract class Invitation extends ChangeableBaseModel<Invitation> implements Comparable<Invitation>  {

    @Nullable
    private Date created;
    @Nullable
    private User inviter;

    /**
     * The creation date travels as epoch milliseconds, with -1 meaning null, matching
     * writeToParcel. It comes back as a plain Date.
     */
    protected Invitation(Parcel in) {
        super(in);
        long millis = in.readLong();
        this.created = millis != -1 ? new Date(millis) : null;
        this.inviter = in.readParcelable(User.class.getClassLoader());
    }

    @Keep
    public Invitation(@Nonnull ServerJsonObject json) {
        super(json);
        this.created = json.optAPIDate("created");
        this.inviter = json.optObject("inviter", User.class);
    }

    /**
     * Kopierkonstruktor
     * @param s die zu kopierede Instanz
     */
    protected Invitation(@Nonnull Invitation s) {
        super(s);
        this.created = s.created;
        this.inviter = s.inviter;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Matches by id across all subclasses. Event.isChanged relies on this when it finds
     * invitations with List.indexOf.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null) return false;
        if (!(Invitation.class.isAssignableFrom(obj.getClass()))) {
            return false;
        }
        final Invitation other = (Invitation) obj;
        return this.getId().equals(other.getId());
    }

    @Nullable
    public Date getCreated() {
        return created;
    }

    @Nullable
    public User getInviter() {
        return inviter;
    }

    @Override
    public int hashCode() {
        return 1547 + getId().intValue();
    }

    @Override
    public void writeToParcel(@Nonnull Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(created != null ? created.getTime() : -1);
        dest.writeParcelable(this.inviter, flags);
    }

    @Override
    public int compareTo(Invitation another) {
        return Long.compare(getId(), another.getId());
    }

    @Override
    public boolean isChanged(Invitation other) {
        if (other == null) return true;
        if (other.getInviter() == null) return false;

        return getInviter() == null || getInviter().isChanged(other.getInviter());
    }

    @Override
    public void mergeMissingFromOld(Invitation old) {
        if (getId() == -1) setId(old.getId());
        if (created == null) created = old.created;
        if (inviter == null) inviter = old.inviter;
    }
}
