/*
 * Describes a company role: a name, a company id, global and editable tri-state bytes, a timestamp
 * and a list of permission strings, exposed through IRole. It is parsed from server JSON, copied,
 * written and read through a Parcel, and can be turned back into a JSON string by toJson.
 * isChanged always reports a change and mergeMissingFromOld does nothing, so a role is always
 * taken whole rather than merged.
 */
package de.weldetia.zennolin_api.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import de.weldetia.zennolin_api.APIUtils.ParcelUtils;
import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.customs.ServerJsonArray;
import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.base.ChangeableBaseModel;
import de.heinkingmedia.zennolin.stashlog.LogUtils;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import org.json.JSONException;

@SuppressWarnings("WeakerAccess")
@Deprecated
public class Role extends ChangeableBaseModel<Role> implements IRole {

    private static final String TAG = Role.class.getSimpleName();
    /**
     * The field defaults, company -1, name "unknown", -1 bytes and an empty permission list, stay
     * when the JSON constructor gets null.
     */
    private long companyId = -1;
    private String name = "unknown";

    /**
     * -1 unset, 0 no, 1 yes. isGlobal and isEditable return true only for 1.
     */
    private byte global = -1;
    private byte editable = -1;

    @Nullable
    private APIDate time = null;

    @Nullable
    private List<String> permissions = new ArrayList<>();

    public Role() {
    }

    @Keep
    public Role(ServerJsonObject json) {
        super(json);

        // Stops after the parent constructor, so a null json gives a role with only the default
        // field values.
        if (json == null) return;

        name = json.optString("name", "unknown");
        companyId = json.optLong("company_id", -1L);
        time = json.optAPIDate("time");
        global = json.optBooleanByte("global");
        editable = json.optBooleanByte("editable");
        // A missing "permissions" array arrives as null and becomes an empty list in
        // parsePermissions.
        ServerJsonArray permissionsList = json.optJSONArray("permissions");
        permissions = parsePermissions(permissionsList);
    }

    /**
     * Converts each array element with toString. If get throws, the error is logged and the
     * entries gathered so far are returned, so a failure partway through gives a partial list
     * rather than an exception.
     */
    private List<String> parsePermissions(@Nullable ServerJsonArray permissionsList) {
        if (permissionsList == null) return new ArrayList<>(0);

        List<String> permissions = new ArrayList<>(permissionsList.length());
        try {
            for (int i = 0; i < permissionsList.length(); i++) {
                permissions.add(permissionsList.get(i).toString());
            }
        } catch (JSONException e) {
            LogUtils.info(TAG, "exception: %s", e);
        }
        return permissions;
    }

    protected Role(Role old) {
        super(old);
        this.name = old.name;
        this.companyId = old.companyId;
        this.global = old.global;
        this.time = old.time;
        this.editable = old.editable;
        // The copy shares old's permission list, so changing one changes the other.
        this.permissions = old.permissions;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;

        if (!Role.class.isAssignableFrom(obj.getClass())) {
            return false;
        }

        final Role other = (Role) obj;

        // Equal only when both the id and the company id match.
        if (!this.getId().equals(other.getId())) {
            return false;
        }

        return (this.companyId == other.companyId);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public long getCompanyId() {
        return companyId;
    }

    @Override
    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    @Deprecated
    @Override
    public long getCompanyID() {
        return getCompanyId();
    }

    @Override
    public void setCompanyID(long companyID) {
        setCompanyId(companyID);
    }

    public long getCompanyIdLong() {
        return companyId;
    }

    @Deprecated
    public void setCompanyIdLong(long companyId) {
        this.companyId = companyId;
    }

    @Override
    @Nullable
    public List<String> getPermissions() {
        return permissions;
    }

    @Override
    public void setPermissions(@Nullable List<String> permissions) {
        this.permissions = permissions;
    }

    /**
     * Writes the same keys the JSON constructor reads, plus "id". If any put fails, the method
     * returns an empty string instead of throwing.
     */
    public String toJson() {

        ServerJsonObject obj = new ServerJsonObject();

        try {

            obj.put("id", getId());
            obj.put("name", name);
            obj.put("company_id", companyId);
            obj.put("global", global);
            obj.put("editable", editable);
            obj.putAPIDate("time", time);
            // Wraps the permission list in a ServerJsonArray for the "permissions" key.
            obj.put("permissions", new ServerJsonArray(permissions));

            return obj.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    @Override
    @Nullable
    public APIDate getTime() {
        return time;
    }

    @Override
    public void setTime(@Nullable APIDate date) {
        this.time = date;
    }

    @Override
    public byte getGlobal() {
        return global;
    }

    @Override
    public boolean isGlobal() {
        return global == 1;
    }

    @Override
    public void setGlobal(byte global) {
        this.global = global;
    }

    @Override
    public byte getEditable() {
        return editable;
    }

    @Override
    public boolean isEditable() {
        return editable == 1;
    }

    @Override
    public void setEditable(byte editable) {
        this.editable = editable;
    }

    @Override
    public int hashCode() {
        // Combines the id and company id used by equals. For example, id 1 and company 2 give 91 *
        // (91 * 5 + 1) + 2 = 91 * 456 + 2 = 41498.
        int hash = 5;
        hash = 91 * hash + getId().intValue();
        return 91 * hash + (int) this.companyId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.name);
        dest.writeLong(this.companyId);
        // writeNullableParcelable lets time be null; the Parcel constructor reads it back with
        // readNullableParcelable in the same position.
        ParcelUtils.writeNullableParcelable(this.time, flags, dest);
        dest.writeByte(this.global);
        dest.writeByte(this.editable);
        dest.writeList(this.permissions);
    }

    private Role(Parcel in) {
        super(in);
        this.name = in.readString();
        this.companyId = in.readLong();
        this.time = ParcelUtils.readNullableParcelable(in);
        this.global = in.readByte();
        this.editable = in.readByte();
        // Fills the list created by the field initializer, which runs after super(in) and before
        // this line, so it is present and empty here.
        in.readList(this.permissions, String.class.getClassLoader());
    }

    @Override
    public boolean isChanged(Role old) {
        // Always true, so callers comparing roles always treat the new one as changed.
        return true;
    }

    /**
     * Empty on purpose: no field is filled from the older role.
     */
    @Override
    public void mergeMissingFromOld(Role old) {
    }

    @Override
    public Role copy() {
        return new Role(this);
    }

    /**
     * Lets Android rebuild a Role from a Parcel through the private Parcel constructor.
     */
    public static final Parcelable.Creator<Role> CREATOR = new Parcelable.Creator<Role>() {
        @Override
        public Role createFromParcel(Parcel source) {
            return new Role(source);
        }

        @Override
        public Role[] newArray(int size) {
            return new Role[size];
        }
    };
}
