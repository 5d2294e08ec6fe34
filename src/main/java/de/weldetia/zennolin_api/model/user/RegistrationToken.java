/*
 * Carries a registration token from the server: the company and user it belongs to, a key, count
 * and usage numbers, several optional dates, a deleted flag and an optional Role. It is built from
 * JSON, copied or rebuilt from a Parcel. isChanged always returns false and mergeMissingFromOld
 * does nothing, so tokens are not merged with earlier copies. Identity is the pair of id and
 * company id.
 */
package de.weldetia.zennolin_api.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import de.weldetia.zennolin_api.customs.CanBeUnset;
import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.base.ChangeableBaseModel;

import java.util.Date;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class RegistrationToken extends ChangeableBaseModel<RegistrationToken> {

    /**
     * Holds -1 when the JSON lacks "company_id", and userId does the same for "user_id".
     */
    private long companyId;
    private long userId;
    @Nullable
    @CanBeUnset
    private Date time;
    @Nullable
    @CanBeUnset
    private Date expiry;
    @Nullable
    @CanBeUnset
    private Date lastUsage;
    private int count;
    private int usage;
    @Nullable
    private String key;
    /**
     * Stored as a byte taken from optBooleanByte and returned unconverted by getDeleted.
     */
    private byte deleted;
    @Nullable
    private Role role;
    @Nullable
    @CanBeUnset
    private Date companyMembershipExpiry;

    /**
     * Private so that only the JSON, copy and Parcel constructors create tokens.
     */
    private RegistrationToken() {

    }

    @Override
    public boolean isChanged(RegistrationToken old) {
        // Always false, so a token never reports a change against an older one.
        return false;
    }

    @Keep
    public RegistrationToken(@Nonnull ServerJsonObject json) {
        super(json);

        this.companyId = json.optLong("company_id", -1);
        this.userId = json.optLong("user_id", -1);
        this.count = json.optInt("count", -1);
        this.usage = json.optInt("usage", -1);
        this.key = json.optString("key");

        this.time = json.optAPIDate("time");
        this.expiry = json.optAPIDate("expiry");
        this.lastUsage = json.optAPIDate("last_usage");
        this.companyMembershipExpiry = json.optAPIDate("company_membership_expiry");

        this.deleted = json.optBooleanByte("deleted");
        this.role = json.optModel("role", Role.class);
    }

    protected RegistrationToken(RegistrationToken old) {
        super(old);
        this.companyId = old.companyId;
        this.userId = old.userId;
        this.count = old.count;
        this.usage = old.usage;
        this.key = old.key;
        this.deleted = old.deleted;
        // The copy shares the same Role and Date objects with old.
        this.role = old.role;

        this.time = old.time;
        this.expiry = old.expiry;
        this.lastUsage = old.lastUsage;
        this.companyMembershipExpiry = old.companyMembershipExpiry;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;

        if (!RegistrationToken.class.isAssignableFrom(obj.getClass())) {
            return false;
        }

        final RegistrationToken other = (RegistrationToken) obj;
        // Two tokens are equal only when both the id and the company id match.
        if (!this.getId().equals(other.getId())) {
            return false;
        }

        return (this.companyId == other.companyId);
    }

    @Override
    public int hashCode() {
        // Mixes the id and the company id that equals compares. For example, id 2 gives 79 * 7 + 2
        // = 555, and company 3 then gives 555 * 79 * 3 = 131535.
        int hash = 7;
        hash = 79 * hash + getId().intValue();
        return hash * 79 * (int) this.companyId;
    }

    @Nullable
    @CanBeUnset
    public Date getTime() {
        return time;
    }

    @Nullable
    @CanBeUnset
    public Date getExpiry() {
        return expiry;
    }

    public int getCount() {
        return count;
    }

    public int getUsage() {
        return usage;
    }

    public byte getDeleted() {
        return deleted;
    }

    public long getCompanyId() {
        return companyId;
    }

    public long getUserId() {
        return userId;
    }

    @Nullable
    @CanBeUnset
    public Date getCompanyMembershipExpiry() {
        return companyMembershipExpiry;
    }

    @Nullable
    @CanBeUnset
    public Date getLastUsage() {
        return lastUsage;
    }

    @Nullable
    public String getKey() {
        return key;
    }

    @Nullable
    public Role getRole() {
        return role;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(this.companyId);
        dest.writeLong(this.userId);
        // The dates go through Java serialization, so a null date is written and read back as
        // null. The Parcel constructor casts each one back to Date in this same order.
        dest.writeSerializable(this.time);
        dest.writeSerializable(this.expiry);
        dest.writeSerializable(this.lastUsage);
        dest.writeSerializable(this.companyMembershipExpiry);
        dest.writeInt(this.count);
        dest.writeInt(this.usage);
        dest.writeString(this.key);
        dest.writeByte(this.deleted);
        // The role is written with flags 0 rather than the caller's flags.
        dest.writeParcelable(this.role, 0);
    }

    private RegistrationToken(Parcel in) {
        super(in);
        this.companyId = in.readLong();
        this.userId = in.readLong();
        this.time = (Date) in.readSerializable();
        this.expiry = (Date) in.readSerializable();
        this.lastUsage = (Date) in.readSerializable();
        this.companyMembershipExpiry = (Date) in.readSerializable();
        this.count = in.readInt();
        this.usage = in.readInt();
        this.key = in.readString();
        this.deleted = in.readByte();
        // Reads the Role with its own class loader, mirroring writeParcelable above.
        this.role = in.readParcelable(Role.class.getClassLoader());
    }

    /**
     * Does nothing, so no field is ever filled from the older token.
     */
    @Override
    public void mergeMissingFromOld(RegistrationToken old) {

    }

    @Override
    public RegistrationToken copy() {
        return new RegistrationToken(this);
    }

    public static final Parcelable.Creator<RegistrationToken> CREATOR = new Parcelable.Creator<RegistrationToken>() {
        @Override
        public RegistrationToken createFromParcel(Parcel source) {
            return new RegistrationToken(source);
        }

        @Override
        public RegistrationToken[] newArray(int size) {
            return new RegistrationToken[size];
        }
    };
}
