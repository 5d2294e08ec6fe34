/*
 * Represents a user group with a name, description, member count, a manage permission and a list
 * of member ids. Instances come from server JSON, from a copy or from a Parcel.
 * mergeMissingFromOld fills gaps from an older copy and isChanged compares against one, with -1
 * marking an unset count or permission and an empty string or empty list marking other unset
 * values. lastUpdate records when the member list was last taken from JSON.
 */
package de.weldetia.zennolin_api.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.base.ChangeableBaseModel;

import java.util.ArrayList;
import java.util.Date;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class Group extends ChangeableBaseModel<Group> {

    private String name = "";

    private String description = "";

    /**
     * -1 means unknown. The JSON constructor may derive the count from the member list instead.
     */
    private int count = -1;

    /**
     * Tri-state: -1 unset, 0 not allowed, 1 allowed. Only 1 makes isMayManage return true.
     */
    private byte mayManage = -1;

    @Nonnull
    private ArrayList<Long> members = new ArrayList<>();

    @Nullable
    private Date lastUpdate;

    public Group() {
    }

    public Group(long id, String name, @Nonnull ArrayList<Long> members) {
        super(id);
        this.name = name;
        // Stores the caller's list itself, so later changes the caller makes to it show in this
        // group.
        this.members = members;
    }

    @Keep
    public Group(@Nonnull final ServerJsonObject json) {
        super(json);

        this.name = json.optString("name");
        this.description = json.optString("description");
        this.count = json.optInt("count", -1);
        this.mayManage = json.optBooleanByte("may_manage");

        ArrayList<Long> memberIds = json.optArrayList("members", Long.class);
        if (memberIds != null) {
            this.members = memberIds;
            // lastUpdate is stamped with the current time only when the JSON actually carried a
            // member list.
            this.lastUpdate = new Date();
        }
        // Fills the count from the member list when the JSON gave none. For example, no "count"
        // and members [4, 7, 9] give a count of 3, while an empty list leaves -1.
        if (this.count == -1 && this.members.size() > 0) {
            this.count = this.members.size();
        }
    }

    protected Group(Group old) {
        super(old);
        this.name = old.name;
        this.description = old.description;
        this.count = old.count;
        this.lastUpdate = old.lastUpdate;
        this.mayManage = old.mayManage;
        // The copy shares this member list with old rather than copying it, so adding a member to
        // one changes both.
        this.members = old.members;
    }


    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;

        // Accepts Group and any subclass, and compares only ids.
        if (!Group.class.isAssignableFrom(obj.getClass())) {
            return false;
        }

        final Group other = (Group) obj;
        return this.getId().equals(other.getId());
    }

    @Override
    public int hashCode() {
        // Uses only the id, in step with equals; for example, id 15 gives 305 + 15 = 320.
        return 305 + getId().intValue();
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Nullable
    public Date getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(@Nullable Date updated) {
        this.lastUpdate = updated;
    }

    public void setMayManage(boolean mayManage) {
        this.mayManage = (byte) (mayManage ? 1 : 0);
    }

    public void setMayManageValue(byte mayManage) {
        this.mayManage = mayManage;
    }

    public boolean isMayManage() {
        return (mayManage == 1);
    }

    public byte getMayManage() {
        return mayManage;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    @Nonnull
    public ArrayList<Long> getMembers() {
        return this.members;
    }

    public void setMembers(@Nonnull ArrayList<Long> members) {
        this.members = members;
    }

    @Override
    public void mergeMissingFromOld(Group old) {

        if (this.name == null || this.name.isEmpty()) {
            this.name = old.name;
        }

        if (this.description == null || this.description.isEmpty()) {
            this.description = old.description;
        }

        if (this.mayManage == -1) {
            this.mayManage = old.mayManage;
        }

        // An empty member list takes old's list by reference, so the two groups then share it.
        if (this.members.isEmpty()) {
            this.members = old.members;
        }

        if (this.count == -1) {
            this.count = old.count;
        }
    }

    @Override
    public boolean isChanged(Group old) {

        if (old == null) {
            return true;
        }

        if (this.mayManage != old.mayManage)
            return true;
        if (!this.name.equals(old.name))
            return true;
        if (!this.description.equals(old.description))
            return true;
        if (this.count != old.count)
            return true;
        // Equal sizes still leave the contents to check below.
        if (this.members.size() != old.members.size()) {
            return true;
        }

        // Keeps only the entries of this list that also occur in old. For example, this [1, 2, 3]
        // and old [1, 2, 4] keep [1, 2], size 2 against 3, so the group is changed. Order does not
        // matter.
        if (old.members.size() > 0) {
            ArrayList<Long> listMembers = new ArrayList<>(this.members);
            listMembers.retainAll(old.members);
            return listMembers.size() != old.members.size();
        }

        return false;
    }

    @Override
    public void writeToParcel(@Nonnull Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeInt(this.count);
        // null is written as -1 and the Parcel constructor turns -1 back into null.
        dest.writeLong(this.lastUpdate != null ? this.lastUpdate.getTime() : -1);
        dest.writeByte(this.mayManage);
        dest.writeList(this.members);
    }

    protected Group(Parcel in) {
        super(in);
        this.name = in.readString();
        this.description = in.readString();
        this.count = in.readInt();
        long tmpLastUpdated = in.readLong();
        this.lastUpdate = tmpLastUpdated != -1 ? new Date(tmpLastUpdated) : null;
        this.mayManage = in.readByte();
        // Gives readList a fresh list to fill, since the field default is replaced here.
        this.members = new ArrayList<>();
        in.readList(this.members, Long.class.getClassLoader());
    }

    @Override
    @Nonnull
    public Group copy() {
        return new Group(this);
    }

    public static final Parcelable.Creator<Group> CREATOR = new Parcelable.Creator<Group>() {
        @Override
        public Group createFromParcel(Parcel source) {
            return new Group(source);
        }

        @Override
        public Group[] newArray(int size) {
            return new Group[size];
        }
    };
}
