/*
 * The account's membership in a channel: tri-state byte flags (-1 unknown, 1 yes), the inviter as
 * a numeric id and as an MxUserIdentifier, and invite, join, confirmation and mute dates. It is
 * built from a server JSON object or a parcel. Channel reads canWrite, canManage, joined,
 * confirmation and muted to decide permissions, sync, previews and muting. Channel.isChanged
 * relies on equals, which compares every field, with dates compared by instant.
 */
package de.weldetia.zennolin_api.model.channel;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.encrypt.olm.MxUserIdentifier;

import java.util.Date;

import javax.annotation.Nullable;

public class Membership implements Parcelable {
    /**
     * Each flag stays -1 until set; only the value 1 counts as yes in isMember, canManage and
     * canWrite, so both 0 and -1 read as no.
     */
    private byte member = -1;
    private byte mayManage = -1;
    private byte write = -1;
    /**
     * The no-argument constructor leaves 0 here, while the JSON constructor stores -1 when
     * "invited_by" is absent.
     */
    private long invitedBy;
    @Nullable private MxUserIdentifier invitedByMxUserId;
    @Nullable private APIDate invitedAt;
    @Nullable private APIDate joined;
    @Nullable private APIDate confirmation;
    @Nullable private APIDate muted;

    public Membership() {

    }

    public boolean canManage() {
        return mayManage == 1;
    }

    public void setWrite(byte write) {
        this.write = write;
    }

    public void setConfirmation(@Nullable APIDate confirmation) {
        this.confirmation = confirmation;
    }

    /**
     * The Date overloads of the setters convert through APIDate.fromDate, so callers can pass
     * either type.
     */
    public void setConfirmation(@Nullable Date confirmation) {
        this.confirmation = APIDate.fromDate(confirmation);
    }

    public void setInvitedAt(@Nullable APIDate invitedAt) {
        this.invitedAt = invitedAt;
    }

    public void setInvitedBy(long invitedBy) {
        this.invitedBy = invitedBy;
    }

    public void setInvitedByMxUserId(@Nullable MxUserIdentifier invitedByMxUserId) {
        this.invitedByMxUserId = invitedByMxUserId;
    }

    public boolean canWrite() {
        return write == 1;
    }

    public byte getWrite() {
        return write;
    }


    @Nullable
    public APIDate getConfirmation() {
        return confirmation;
    }

    public void setMember(byte member) {
        this.member = member;
    }

    @Nullable
    public APIDate getInvitedAt() {
        return invitedAt;
    }

    public long getInvitedBy() {
        return invitedBy;
    }

    public void setJoined(@Nullable APIDate joined) {
        this.joined = joined;
    }

    @Nullable
    public MxUserIdentifier getInvitedByMxUserId() {
        return invitedByMxUserId;
    }

    public void setJoined(Date joined) {
        this.joined = APIDate.fromDate(joined);
    }

    public byte getMember() {
        return member;
    }

    public void setMayManage(byte mayManage) {
        this.mayManage = mayManage;
    }

    @Nullable
    public APIDate getJoined() {
        return joined;
    }

    public void setMuted(@Nullable APIDate muted) {
        this.muted = muted;
    }

    public void setMuted(@Nullable Date muted) {
        this.muted = APIDate.fromDate(muted);
    }

    public byte getMayManage() {
        return mayManage;
    }

    @Nullable
    public APIDate getMuted() {
        return muted;
    }

    public boolean isMember() {
        return member == 1;
    }

    protected Membership(Parcel in) {
        member = in.readByte();
        mayManage = in.readByte();
        write = in.readByte();
        invitedBy = in.readLong();
        // The inviter identifier travels as its string form and is parsed back here, matching
        // writeToParcel.
        invitedByMxUserId = MxUserIdentifier.parse(in.readString());
        invitedAt = in.readParcelable(APIDate.class.getClassLoader());
        joined = in.readParcelable(APIDate.class.getClassLoader());
        confirmation = in.readParcelable(APIDate.class.getClassLoader());
        muted = in.readParcelable(APIDate.class.getClassLoader());
    }

    @Keep
    public Membership(ServerJsonObject membership) {
        member = membership.optByte("is_member");
        mayManage = membership.optByte("may_manage");
        write = membership.optByte("write");
        invitedBy = membership.optLong("invited_by", -1);
        invitedByMxUserId = MxUserIdentifier.parse(membership.optString("invited_by_mx_user_id", null));
        invitedAt = membership.optAPIDate("invited_at");
        joined = membership.optAPIDate("joined");
        confirmation = membership.optAPIDate("confirmation");
        muted = membership.optAPIDate("muted");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(member);
        dest.writeByte(mayManage);
        dest.writeByte(write);
        dest.writeLong(invitedBy);
        // A null identifier is written as a null string so that the read side sees the same shape.
        dest.writeString(invitedByMxUserId == null ? null : invitedByMxUserId.toString());
        dest.writeParcelable(invitedAt, flags);
        dest.writeParcelable(joined, flags);
        dest.writeParcelable(confirmation, flags);
        dest.writeParcelable(muted, flags);
    }

    public static final Creator<Membership> CREATOR = new Creator<Membership>() {
        @Override
        public Membership createFromParcel(Parcel in) {
            return new Membership(in);
        }

        @Override
        public Membership[] newArray(int size) {
            return new Membership[size];
        }
    };

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null) {
            return false;
        }
        if (!Membership.class.isAssignableFrom(obj.getClass())) {
            return false;
        }
        final Membership other = (Membership) obj;
        if (this.member != other.member) {
            return false;
        }
        if (this.mayManage != other.mayManage) {
            return false;
        }
        if (this.write != other.write) {
            return false;
        }
        if (this.invitedBy != other.invitedBy) {
            return false;
        }
        // Inviter identifiers are compared by string form when both are present; otherwise both
        // must be null.
        if (this.invitedByMxUserId != null && other.invitedByMxUserId != null) {
            if (!this.invitedByMxUserId.toString().equals(other.invitedByMxUserId.toString())) {
                return false;
            }
        } else {
            if (this.invitedByMxUserId != other.invitedByMxUserId) {
                return false;
            }
        }
        // Each date is compared by instant when both sides have one; if only one side is null, the
        // reference check makes the memberships unequal.
        if (this.invitedAt != null && other.invitedAt != null) {
            if (this.invitedAt.compareTo(other.invitedAt) != 0) {
                return false;
            }
        } else {
            if (this.invitedAt != other.invitedAt) {
                return false;
            }
        }
        if (this.joined != null && other.joined != null) {
            if (this.joined.compareTo(other.joined) != 0) {
                return false;
            }
        } else {
            if (this.joined != other.joined) {
                return false;
            }
        }
        if (this.confirmation != null && other.confirmation != null) {
            if (this.confirmation.compareTo(other.confirmation) != 0) {
                return false;
            }
        } else {
            if (this.confirmation != other.confirmation) {
                return false;
            }
        }
        if (this.muted != null && other.muted != null) {
            if (this.muted.compareTo(other.muted) != 0) {
                return false;
            }
        } else {
            if (this.muted != other.muted) {
                return false;
            }
        }
        return this.mayManage == other.mayManage;
    }

    /**
     * Uses only the fields that equals compares exactly. Dates are left out because equals
     * compares them by instant.
     */
    @Override
    public int hashCode() {
        // For member 1, mayManage 0, write 1, invitedBy 0 and no inviter identifier, the steps
        // give 1, 31, 962, 29822 and 924482. The long invitedBy is folded into an int by XOR-ing
        // its two halves.
        int result = member;
        result = 31 * result + mayManage;
        result = 31 * result + write;
        result = 31 * result + (int) (invitedBy ^ (invitedBy >>> 32));
        result = 31 * result + (invitedByMxUserId == null ? 0 : invitedByMxUserId.toString().hashCode());
        return result;
    }
}
