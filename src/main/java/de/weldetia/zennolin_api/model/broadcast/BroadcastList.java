/*
 * A broadcast-list chat built from a server JSON object, a parcel or another list, adding an owner
 * user id and a creation date to the shared chat base. Fields the server left out can be filled
 * from an older copy through mergeMissingFromOld, where -1 and null mean absent. isChanged
 * compares contents, while equals and hashCode go by id alone. Lists sort by their last action,
 * falling back to the creation date, and the parcel constructor reads fields in exactly the order
 * writeToParcel writes them.
 */
package de.weldetia.zennolin_api.model.broadcast;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.enums.ChatType;

import java.util.Date;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

public class BroadcastList extends BaseChat {
    /**
     * Null when the server sent no "created" value; compareTo uses it in place of a missing last
     * action.
     */
    @Nullable
    private APIDate created;
    /**
     * The JSON constructor stores -1 when "user_id" is absent, and mergeMissingFromOld treats -1
     * as "take the old value".
     */
    private long userId;

    public BroadcastList() {
    }

    @Nonnull
    @Override
    public ChatType getChatType() {
        return ChatType.BROADCAST;
    }

    @Override
    public void mergeMissingFromOld(BaseChat old) {
        super.mergeMissingFromOld(old);
        // The owner and date are copied only when old's runtime class accepts a BroadcastList, as
        // a plain BroadcastList does; the base fields above are merged either way.
        if (!old.getClass().isAssignableFrom(BroadcastList.class)) return;
        BroadcastList oldBroadcastList = (BroadcastList) old;
        if (userId == -1) userId = oldBroadcastList.userId;
        if (created == null) created = oldBroadcastList.created;
    }

    @Override
    public boolean isPersistent() {
        return true;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    /**
     * Sorts ascending by date, using lastAction and else created on each side; a list with no date
     * sorts after one that has a date, and two dateless lists compare equal.
     */
    @Override
    public int compareTo(@NotNull BaseChat otherChat) {
        if (!BroadcastList.class.isAssignableFrom(otherChat.getClass())) {
            return super.compareTo(otherChat);
        }

        BroadcastList other = (BroadcastList) otherChat;
        Date myDate = lastAction;
        Date otherDate = other.lastAction;

        if (myDate == null) {
            myDate = created;
        }

        if (myDate == null) {
            return (otherDate != null || other.created != null) ? 1 : 0; //this has no date, sort it after other
        }

        if (otherDate == null) {
            otherDate = other.created;
        }

        if (otherDate == null) {
            return -1;//other has no date, sort this first
        }

        // For example, this has only created at time 200 and other has lastAction at time 100, so
        // 200 is compared with 100 and the result is positive: this sorts after other.
        return myDate.compareTo(otherDate);
    }

    @Nonnull
    @Override
    public BroadcastList copy() {
        return new BroadcastList(this);
    }

    public long getUserId() {
        return userId;
    }

    @Nullable
    public APIDate getCreated() {
        return created;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * A null other counts as unchanged; otherwise the base fields are checked first, then the
     * owner id and the creation date.
     */
    @Override
    public boolean isChanged(BaseChat other) {
        if (other == null) {
            return false;
        }
        if (super.isChanged(other)) return true;

        if (!other.getClass().isAssignableFrom(BroadcastList.class)) return false;
        BroadcastList that = (BroadcastList) other;
        if (userId != that.userId) {
            return true;
        }
        // Dates are compared by instant, so a null date against a non-null one counts as a change
        // and two null dates do not.
        return created != null ? that.created == null || created.compareTo(that.created) != 0 : that.created != null;
    }

    public void setCreated(@Nullable APIDate created) {
        this.created = created;
    }

    /**
     * Must read the base fields, then userId, then created, mirroring writeToParcel.
     */
    protected BroadcastList(Parcel in) {
        super(in);
        userId = in.readLong();
        created = in.readParcelable(APIDate.class.getClassLoader());
    }

    @Keep
    public BroadcastList(ServerJsonObject broadcast_list) {
        super(broadcast_list);
        // member_count is stored in the inherited userCount, with -1 when the key is absent.
        userId = broadcast_list.optLong("user_id", -1);
        created = broadcast_list.optAPIDateOrDefault("created", null);
        userCount = broadcast_list.optLong("member_count", -1);
    }

    public BroadcastList(@Nonnull BroadcastList other) {
        super(other);
        this.userId = other.userId;
        this.created = other.created;
    }

    /**
     * Identity is the chat id only, so two lists with the same id but different owners are equal;
     * isChanged detects such content differences.
     */
    @Override
    public boolean equals(@Nullable Object o) {
        if (o == null) {
            return false;
        }
        if (!BroadcastList.class.isAssignableFrom(o.getClass())) {
            return false;
        }
        final BroadcastList other = (BroadcastList) o;
        return this.getId().equals(other.getId());
    }

    @Override
    public int hashCode() {
        // For id 5 this gives 107 * 3 + 5 = 326; it uses only the id, matching equals.
        int hash = 3;
        hash = 107 * hash + this.getId().intValue();
        return hash;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(userId);
        dest.writeParcelable(created, flags);
    }

    public static final Parcelable.Creator<BroadcastList> CREATOR = new Parcelable.Creator<BroadcastList>() {
        @Override
        public BroadcastList createFromParcel(Parcel in) {
            return new BroadcastList(in);
        }

        @Override
        public BroadcastList[] newArray(int size) {
            return new BroadcastList[size];
        }
    };
}
