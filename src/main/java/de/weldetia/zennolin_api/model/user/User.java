/*
 * Holds one user record from the server and keeps it usable across Android components. The
 * ServerJsonObject constructor fills fields from a response. Optional bytes such as
 * allowsVoipCalls, publicKeyStatus and signingKeyStatus stay at -1 when their key is absent, and
 * nullable fields stay null. mergeMissingFromOld then fills those gaps from an older snapshot with
 * the same id. isChanged and isServerChanged compare two snapshots field by field, and copy builds
 * a fresh instance through the IUser constructor. writeToParcel and the Parcel constructor must
 * handle fields in the same order.
 */
package de.weldetia.zennolin_api.model.user;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import de.weldetia.zennolin_api.APIUtils.CryptoUtils;
import de.weldetia.zennolin_api.APIUtils.ParcelUtils;
import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.customs.CanBeUnset;
import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.account.APIStatus;
import de.weldetia.zennolin_api.model.account.IStatus;
import de.weldetia.zennolin_api.model.base.ChangeableBaseModel;
import de.weldetia.zennolin_api.model.encrypt.APIPublicKeyInfo;
import de.weldetia.zennolin_api.model.encrypt.olm.MxUserIdentifier;
import de.weldetia.zennolin_api.model.enums.KeyFormat;
import de.weldetia.zennolin_api.model.enums.KeyPairType;
import de.weldetia.zennolin_api.model.messages.Seen;
import de.weldetia.zennolin_api.params.user.UsersListingFields;

import java.io.File;
import java.util.Date;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * This Model represents a User in zennolin
 */
@Deprecated
public class User extends ChangeableBaseModel<User> implements Parcelable, IUser {

    @Nonnull
    private String firstName = "";

    @Nonnull
    private String lastName = "";

    @Nonnull
    private String image = "";

    /**
     * Tri-state byte: 1 means true, 0 means false and -1 means unknown. mergeMissingFromOld treats
     * -1 as a gap to fill from the old record.
     */
    private byte manager = -1;
    private byte online = (byte) -1;

    @Nullable
    private APIDate timeJoined;

    @Nullable
    private APIDate active;

    @Nonnull
    private String socketId = "";

    @Nullable
    private String status;
    @Nullable
    private IStatus userStatus;
    /**
     * True once the response carried a user_status key, even if userStatus ended up null.
     * mergeMissingFromOld uses it instead of a null check on userStatus.
     */
    private boolean userStatusSet = false;
    @Nullable
    private APIDate deleted;
    @Nullable
    private APIDate registeredAt;

    /**
     * -1 means no value was sent. hasAllowsVoipCalls and isAllowsVoipCalls read the 0/1/-1 states.
     */
    @CanBeUnset
    private byte allowsVoipCalls = (byte) -1;

    /**
     * 1 for a non-empty public key string, 0 for an empty one, -1 when the key was absent.
     * encryptionKeyInfo is only built for 1.
     */
    private byte publicKeyStatus = (byte) -1;

    @Nullable
    private APIPublicKeyInfo encryptionKeyInfo;

    /**
     * Same 1/0/-1 scheme as publicKeyStatus, applied to the signing key field.
     */
    private byte signingKeyStatus = (byte) -1;

    @Nullable
    private APIPublicKeyInfo signingKeyInfo;
    
    private byte ldapLogin = (byte) -1;
    
    private MxUserIdentifier mxUserId;

    private byte federated = (byte) -1;

    public User() {
    }

    @Keep
    public User(@Nonnull ServerJsonObject jsonObject) {
        super(jsonObject);
        // optByte gives the byte for manager; what it returns when the key is missing is defined
        // in ServerJsonObject.
        manager = jsonObject.optByte("manager");
        firstName = jsonObject.optString("first_name");
        lastName = jsonObject.optString("last_name");
        image = jsonObject.optString("image");
        timeJoined = jsonObject.optAPIDate("time_joined");
        active = jsonObject.optAPIDate("active");
        online = jsonObject.optByte("online");
        // Guarded by has() so an absent key keeps status null, which mergeMissingFromOld and the
        // change checks treat as missing.
        if (jsonObject.has("status"))
            status = jsonObject.optString("status");
        if (jsonObject.has("user_status")) {
            userStatus = jsonObject.optObject("user_status", APIStatus.class);
            userStatusSet = true;
        }
        socketId = jsonObject.optString("socket_id");
        deleted = jsonObject.optAPIDate("deleted");
        registeredAt = jsonObject.optAPIDate("registered_at");
        // Without the key the field keeps -1, so "not sent" stays distinct from false (0).
        if (jsonObject.has("allows_voip_calls"))
            allowsVoipCalls = (byte) (jsonObject.optBoolean("allows_voip_calls") ? 1 : 0);
        if (jsonObject.has(UsersListingFields.PUBLIC_KEY.getText())) {
            // Only the string's emptiness sets the status here; validity is checked separately by
            // parsePublicKey. For example, an empty value gives 0 and no key info, while any
            // non-empty value gives 1.
            publicKeyStatus = (byte) (!jsonObject.optString(UsersListingFields.PUBLIC_KEY.getText()).isEmpty() ? 1 : 0);
            if (publicKeyStatus == 1) {
                // The key info carries getId(), so it reads the id the base constructor has
                // already set from the same JSON.
                encryptionKeyInfo = createEncryptionKeyInfo(jsonObject);
            }
        }
        if (jsonObject.has(UsersListingFields.SIGNING_PUBLIC_KEY.getText())) {
            signingKeyStatus = (byte) (!jsonObject.optString(UsersListingFields.SIGNING_PUBLIC_KEY.getText()).isEmpty() ? 1 : 0);
            if (signingKeyStatus == 1) {
                signingKeyInfo = createSigningKeyInfo(jsonObject);
            }
        }
        federated = jsonObject.optByte("federated");
        mxUserId = MxUserIdentifier.fromString(jsonObject.optString("mx_user_id"));
        // Last step; leaves ldapLogin at -1 when the key is absent.
        parseLdapLogin(jsonObject);
    }

    @Keep
    public User(@Nonnull Seen seen) {
        super();
        setId(seen.getId());
        // Null names from Seen become empty strings, so the @Nonnull name fields and their isEmpty
        // checks hold.
        this.firstName = seen.getFirstName() == null ? "" : seen.getFirstName();
        this.lastName = seen.getLastName() == null ? "" : seen.getLastName();
        this.image = seen.getImageUrl();
    }

    protected User(@Nonnull IUser user) {
        // The change date is passed only when the source is a ChangeableBaseModel; other IUser
        // implementations give null.
        super(user.getId(), (user instanceof ChangeableBaseModel) ? ((ChangeableBaseModel<?>) user).getChangeDate() : null);
        setId(user.getId());
        this.firstName = user.getFirstName();
        this.lastName = user.getLastName();
        this.image = user.getImage();
        this.manager = user.getManager();
        this.timeJoined = user.getTimeJoined();
        this.online = user.getOnline();
        this.active = user.getActive();
        this.socketId = user.getSocketId();
        this.status = user.getStatus();
        this.userStatus = user.getUserStatus();
        this.userStatusSet = user.getUserStatusSet();
        this.deleted = user.getDeleted();
        this.registeredAt = user.getRegisteredAt();
        this.allowsVoipCalls = user.getAllowsVoipCallsValue();
        this.ldapLogin = user.getLdapLoginValue();
        this.federated = user.getFederated();
        this.mxUserId = user.getMxUserId();
        // Key status and key info are read straight from fields, so only a User source supplies
        // them. Other IUser sources leave them at -1 and null.
        if (user instanceof User) {
            this.publicKeyStatus = ((User) user).publicKeyStatus;
            this.encryptionKeyInfo = ((User) user).encryptionKeyInfo;
            this.signingKeyStatus = ((User) user).signingKeyStatus;
            this.signingKeyInfo = ((User) user).signingKeyInfo;
        }
    }

    @Override
    public User copy() {
        // Goes through the IUser constructor, so all copied fields, including the key fields, come
        // from this instance.
        return new User(this);
    }

    // ########################
    // ###### Override ########
    // ########################

    @Override
    public int hashCode() {
        // Based only on the id, matching equals. For example, id 7 gives 83 * 4 + 7 = 339.
        int hash = 4;
        hash = 83 * hash + getId().intValue();
        return hash;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null)
            return false;
        // Any IUser with the same id counts as equal, whatever its class or other fields.
        if (IUser.class.isAssignableFrom(other.getClass())) {
            IUser o = (IUser) other;
            return this.getId().equals(o.getId());
        }
        return false;
    }

    // #########################
    // ####### Parcelable ######
    // #########################

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base class writes its part first; the Parcel constructor calls super(in) first to
        // read it back in the same order.
        super.writeToParcel(dest, flags);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(image);
        dest.writeByte(manager);
        dest.writeParcelable(timeJoined, flags);
        dest.writeByte(online);
        dest.writeParcelable(active, flags);
        dest.writeString(socketId);
        dest.writeString(status);
        dest.writeSerializable(userStatus);
        ParcelUtils.writeBoolean(userStatusSet, dest);
        dest.writeParcelable(deleted, flags);
        dest.writeParcelable(registeredAt, flags);
        dest.writeByte(allowsVoipCalls);
        dest.writeByte(ldapLogin);
        dest.writeByte(federated);
        // mxUserId is written through a string serializer, and the Parcel constructor reads it
        // with the same serializer.
        ParcelUtils.writeSerialized(this.mxUserId, MxUserIdentifier.MxUserIdentifierAsStringSerializer.INSTANCE, dest);
    }

    @Override
    public boolean isChanged(User other) {
        if (!this.firstName.equals(other.firstName)) return true;
        if (!this.lastName.equals(other.lastName)) return true;
        if (!this.image.equals(other.image)) return true;
        if (this.online != other.online) return true;
        // A null on other's side only is not counted as a change, but null here with a value on
        // other's side is. The same one-sided rule holds for userStatus, active, deleted and
        // registeredAt.
        if (this.status != null && other.status != null) {
            if (!this.status.equals(other.status)) return true;
        } else if (other.status != null) {
            return true;
        }
        if (!this.socketId.equals(other.socketId)) return true;
        if (this.userStatus != null && other.userStatus != null) {
            if (!this.userStatus.equals(other.userStatus)) return true;
        } else if (other.userStatus != null) {
            return true;
        }
        if (this.userStatusSet != other.userStatusSet) return true;
        if (this.active != null && other.active != null) {
            // Dates are compared by compareTo, so equal instants in distinct objects are not a
            // change.
            if (this.active.compareTo(other.active) != 0) return true;
        } else if (other.active != null) return true;
        if (this.deleted != null && other.deleted != null) {
            if (this.deleted.compareTo(other.deleted) != 0) return true;
        } else if (other.deleted != null) return true;
        if (this.allowsVoipCalls != other.allowsVoipCalls) return true;
        if (this.publicKeyStatus != other.publicKeyStatus) return true;
        if (!Objects.equals(this.encryptionKeyInfo, other.encryptionKeyInfo)) return true;
        if (this.signingKeyStatus != other.signingKeyStatus) return true;
        if (!Objects.equals(this.signingKeyInfo, other.signingKeyInfo)) return true;
        if (this.ldapLogin != other.ldapLogin) return true;
        // If this has a date and other has none, this returns false, following the same one-sided
        // rule.
        return (this.registeredAt != null) ?
                other.registeredAt != null && this.registeredAt.compareTo(other.registeredAt) != 0 :
                other.registeredAt != null;
    }
    
    /**
     * Unlike isChanged, this also checks manager, and skips online, socketId and both key info
     * objects.
     */
    public boolean isServerChanged(User other) {
        if (this.manager != other.manager) return true;
        if (!this.firstName.equals(other.firstName)) return true;
        if (!this.lastName.equals(other.lastName)) return true;
        if (!this.image.equals(other.image)) return true;
        if (this.status != null && other.status != null) {
            if (!this.status.equals(other.status)) return true;
        } else if (other.status != null) {
            return true;
        }
        // Unlike the status check above, this is symmetric: one null and one non-null userStatus
        // always counts as a change.
        if (this.userStatus != null ? !this.userStatus.equals(other.userStatus) : other.userStatus != null) return true;
        if (this.userStatusSet != other.userStatusSet) return true;
        // Only a null/non-null mismatch of active counts as a change here. Two distinct non-null
        // dates are not compared and return no change.
        if (this.active != other.active) {
            if (this.active == null || other.active == null) return true;
        }
        if (this.deleted != null && other.deleted != null) {
            if (this.deleted.compareTo(other.deleted) != 0) return true;
        } else if (other.deleted != null) {
            return true;
        }
        if (this.allowsVoipCalls != other.allowsVoipCalls) return true;
        if (this.publicKeyStatus != other.publicKeyStatus) return true;
        if (this.signingKeyStatus != other.signingKeyStatus) return true;
        if (this.ldapLogin != other.ldapLogin) return true;
        return (this.registeredAt != null) ?
                other.registeredAt != null && this.registeredAt.compareTo(other.registeredAt) != 0 :
                other.registeredAt != null;
    }


    @Nullable
    public File getCachedPreviewFile(Context context) {
        // No preview file path is given for an empty image or the "DUMMY" value.
        if (this.image.isEmpty() || this.image.equals("DUMMY"))
            return null;
        String imagePath = "previews";
        // Takes the part after the last slash. For example, "a/b/c.jpg" gives "c.jpg". With no
        // slash, lastIndexOf returns -1 and substring(0) keeps the whole string.
        String fileName = this.image.substring(this.image.lastIndexOf("/") + 1);
        File dir = new File(context.getFilesDir(), imagePath);
        // Only builds the path under the app's files directory; it does not check or create the
        // file or directory.
        return new File(dir, fileName);
    }

    @Override
    public void setId(long id) {
        super.setId(id);
    }

    @Nonnull
    @Override
    public String getFirstName() {
        return this.firstName;
    }

    @Override
    public void setFirstName(@Nonnull String firstName) {
        this.firstName = firstName;
    }

    @Nonnull
    @Override
    public String getLastName() {
        return this.lastName;
    }

    @Override
    public void setLastName(@Nonnull String lastName) {
        this.lastName = lastName;
    }

    @Nonnull
    @Override
    public String getImage() {
        return this.image;
    }

    @Override
    public void setImage(@Nonnull String imageUrl) {
        this.image = imageUrl;
    }

    public void setManager(boolean manager) {
        // Stores 1 or 0, so the unknown state -1 can only be set through the byte overload.
        this.setManager((byte) (manager ? 1 : 0));
    }

    @Override
    public boolean isManager() {
        // Both 0 and -1 read as false.
        return this.manager == 1;
    }

    @Override
    public byte getManager() {
        return manager;
    }

    @Override
    public void setManager(byte manager) {
        this.manager = manager;
    }

    @Override
    @Nullable
    public APIDate getTimeJoined() {
        return timeJoined;
    }

    @Override
    public void setTimeJoined(@Nullable APIDate timeJoined) {
        this.timeJoined = timeJoined;
    }

    @Override
    public byte getOnline() {
        return online;
    }

    @Override
    public void setOnline(byte online) {
        this.online = online;
    }

    @Override
    public void setOnline(boolean online) {
        this.online = (byte) (online ? 1 : 0);
    }

    @Override
    public boolean isOnline() {
        return this.online == 1;
    }

    @Nullable
    @Override
    public APIDate getActive() {
        return active;
    }

    @Deprecated
    public void setActive(@Nullable Date active) {
        // Converts through APIDate.fromDate; the other deprecated Date setters below work the same
        // way.
        this.active = APIDate.fromDate(active);
    }

    @Override
    public void setActive(@Nullable APIDate active) {
        this.active = active;
    }

    @Nonnull
    @Override
    public String getSocketId() {
        return socketId;
    }

    @Deprecated
    @Nonnull
    public String getLegacySocketId() {
        return socketId;
    }

    @Override
    public void setSocketId(@Nonnull String socketId) {
        this.socketId = socketId;
    }

    @Nullable
    @Override
    public String getStatus() {
        return status;
    }

    @Override
    public void setStatus(@Nullable String status) {
        this.status = status;
    }

    @Override
    @Nullable
    public IStatus getUserStatus() {
        return userStatus;
    }

    @Override
    public void setUserStatus(@Nullable IStatus status) {
        // A non-null status also overwrites the plain status string with its name. A null leaves
        // status unchanged and does not touch userStatusSet.
        this.userStatus = status;
        if (this.userStatus != null) {
            this.status = userStatus.getName();
        }
    }

    @Override
    public boolean getUserStatusSet() {
        return userStatusSet;
    }

    @Override
    public void setUserStatusSet(boolean userStatusSet) {
        this.userStatusSet = userStatusSet;
    }

    @Override
    @Nullable
    public APIDate getDeleted() {
        return deleted;
    }

    @Deprecated
    public void setDeleted(@Nullable Date date) {
        deleted = APIDate.fromDate(date);
    }

    @Override
    public void setDeleted(@Nullable APIDate deleted) {
        this.deleted = deleted;
    }

    @Override
    public boolean isDeleted() {
        // Any non-null deleted date marks the user as deleted.
        return this.getDeleted() != null;
    }

    @Override
    @Nullable
    public APIDate getRegisteredAt() {
        return registeredAt;
    }

    @Override
    public void setRegisteredAt(@Nullable APIDate registeredAt) {
        this.registeredAt = registeredAt;
    }

    @Deprecated
    public void setRegisteredAt(@Nullable Date registeredAt) {
        this.registeredAt = APIDate.fromDate(registeredAt);
    }

    @Deprecated
    public void setTimeJoined(@Nullable Date timeJoined) {
        this.timeJoined = APIDate.fromDate(timeJoined);
    }

    @Override
    public byte getFederated() {
        return this.federated;
    }

    @Override
    public void setFederated(byte federated) {
        this.federated = federated;
    }

    @Override
    public boolean isAllowsVoipCalls() {
        // Both 0 and the unset value -1 read as false.
        return allowsVoipCalls > 0;
    }

    @Override
    public boolean hasAllowsVoipCalls() {
        // True for 0 and 1, false only for the unset value -1.
        return allowsVoipCalls >= 0;
    }

    public byte getAllowsVoipCalls() {
        return allowsVoipCalls;
    }

    @Override
    public byte getAllowsVoipCallsValue() {
        return getAllowsVoipCalls();
    }

    public byte getPublicKeyStatus() {
        return publicKeyStatus;
    }

    public void setPublicKeyStatus(byte publicKeyStatus) {
        this.publicKeyStatus = publicKeyStatus;
    }

    private void setLdapLogin(boolean ldapLogin) {
        this.ldapLogin = (byte) (ldapLogin ? 1 : 0);
    }
    
    public byte getLdapLogin() {
        return ldapLogin;
    }

    @Override
    public byte getLdapLoginValue() {
        return ldapLogin;
    }

    @Override
    @Nullable
    public MxUserIdentifier getMxUserId() {
        return this.mxUserId;
    }

    @Override
    public void setMxUserId(@Nullable MxUserIdentifier userId) {
        this.mxUserId = userId;
    }

    @Override
    public void setAllowsVoipCalls(byte allowsVoipCalls) {
        this.allowsVoipCalls = allowsVoipCalls;
    }


    @Nullable
    public APIPublicKeyInfo getEncryptionKeyInfo() {
        return encryptionKeyInfo;
    }

    @Nullable
    public APIPublicKeyInfo getSigningKeyInfo() {
        return signingKeyInfo;
    }

    public byte getSigningKeyStatus() {
        return signingKeyStatus;
    }

    public void setSigningKeyStatus(byte signingKeyStatus) {
        this.signingKeyStatus = signingKeyStatus;
    }

    @Override
    public void setLdapLogin(byte ldapLogin) {
        this.ldapLogin = ldapLogin;
    }

    public static String parsePublicKey(ServerJsonObject object) {
        String publicKey = object.optString(UsersListingFields.PUBLIC_KEY.getText());
        // Returns the key only when CryptoUtils accepts it, otherwise an empty string. The same
        // applies to the signing key below.
        if (CryptoUtils.isValidKey(publicKey)) {
            return publicKey;
        } else {
            return "";
        }
    }

    public static String parseSigningPublicKey(ServerJsonObject object) {
        String publicKey = object.optString(UsersListingFields.SIGNING_PUBLIC_KEY.getText());
        if (CryptoUtils.isValidKey(publicKey)) {
            return publicKey;
        } else {
            return "";
        }
    }

    public APIPublicKeyInfo createEncryptionKeyInfo(ServerJsonObject jsonObject) {
        String encryptionKey = jsonObject.optString(UsersListingFields.PUBLIC_KEY.getText());
        KeyFormat keyformat = CryptoUtils.getKeyFormat(encryptionKey);
        // The two signature fields default to null when absent, unlike the key string itself.
        return new APIPublicKeyInfo(getId(), KeyPairType.ENCRYPTION, encryptionKey, keyformat,
                jsonObject.optString(UsersListingFields.PUBLIC_KEY_SIGNATURE.getText(), null),
                jsonObject.optString(UsersListingFields.PUBLIC_KEY_CA_SIGNATURE.getText(), null));
    }

    public APIPublicKeyInfo createSigningKeyInfo(ServerJsonObject jsonObject) {
        String encryptionKey = jsonObject.optString(UsersListingFields.SIGNING_PUBLIC_KEY.getText());
        KeyFormat keyformat = CryptoUtils.getKeyFormat(encryptionKey);
        // Built without signatures, unlike createEncryptionKeyInfo.
        return new APIPublicKeyInfo(getId(), KeyPairType.SIGNING, encryptionKey, keyformat);
    }

    private void mergeAllowsVoipCalls(@Nonnull User other) {
        // An unset value (-1) on other is never copied over.
        if (other.hasAllowsVoipCalls()) {
            if (this.allowsVoipCalls != other.allowsVoipCalls) {
                this.allowsVoipCalls = other.allowsVoipCalls;
            }
        }
    }
    
    private void mergeLdapLogin(@Nonnull User other) {
        // Mirrors mergeAllowsVoipCalls for the LDAP flag, guarded by other.hasLdapLogin().
        if (other.hasLdapLogin()) {
            if (this.ldapLogin != other.ldapLogin) {
                this.ldapLogin = other.ldapLogin;
            }
        }
    }

    private void parseLdapLogin(@Nonnull ServerJsonObject jsonObject) {
        if (!jsonObject.has("ldap_login")) {
            return;
        }
        // Only called when the key is present, so the default false applies only to a value that
        // optBoolean cannot read as true.
        ldapLogin = (byte) (jsonObject.optBoolean("ldap_login", false) ? 1 : 0);
    }

    @Override
    public void mergeMissingFromOld(User old) {
        // Does nothing unless old is non-null and has the same id. Each field counts as missing
        // when it is empty, null or -1, and only then takes old's value.
        if (old != null && old.getId().equals(this.getId())) {
            if (this.firstName.isEmpty()) {
                this.firstName = old.firstName;
            }

            if (this.lastName.isEmpty()) {
                this.lastName = old.lastName;
            }
            if (this.image.isEmpty()) {
                this.image = old.image;
            }
            if (this.socketId.isEmpty()) {
                this.socketId = old.socketId;
            }
            if (this.status == null) {
                this.status = old.status;
            }
            // Follows the flag rather than nullness: a response that sent user_status as null
            // keeps null.
            if (!this.getUserStatusSet()) {
                this.userStatus = old.userStatus;
            }

            if (this.timeJoined == null) {
                this.timeJoined = old.timeJoined;
            }

            if (this.active == null) {
                this.active = old.active;
            }

            if (this.deleted == null) {
                this.deleted = old.deleted;
            }

            //0 and 1 is valid for those values
            if (this.online == -1) {
                this.online = old.online;
            }
            if (this.manager == -1) {
                this.manager = old.manager;
            }

            if (this.registeredAt == null) {
                this.registeredAt = old.registeredAt;
            }

            if (this.publicKeyStatus == -1)
                this.publicKeyStatus = old.publicKeyStatus;

            if (this.encryptionKeyInfo == null)
                this.encryptionKeyInfo = old.encryptionKeyInfo;

            if (this.signingKeyStatus == -1)
                this.signingKeyStatus = old.signingKeyStatus;

            if (this.signingKeyInfo == null)
                this.signingKeyInfo = old.signingKeyInfo;

            // VoIP permission is taken from old only when this one is unset. LDAP login below is
            // likewise taken from old only when this one is unset.
            if (!this.hasAllowsVoipCalls()) {
                this.mergeAllowsVoipCalls(old);
            }
            if (!this.hasLdapLogin()) {
                this.mergeLdapLogin(old);
            }
        }
    }

    /**
     * The Parcelable contract has Android rebuild instances through this static CREATOR, which
     * delegates to the Parcel constructor.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    // The property accessors of IUser, on the fields above.

    @Override
    public String getSocketID() {
        // Reads the same field as getSocketId; the setter below writes it too.
        return socketId;
    }

    @Override
    public void setSocketID(@Nonnull String socketID) {
        this.socketId = socketID;
    }

    @Override
    public boolean isUserStatusKnown() {
        // Alias of getUserStatusSet over the same flag.
        return userStatusSet;
    }

    @Override
    public void setUserStatusKnown(boolean userStatusKnown) {
        this.userStatusSet = userStatusKnown;
    }

    @Override
    public APIDate getRegistered() {
        // Same field as getRegisteredAt.
        return registeredAt;
    }

    @Override
    public void setRegistered(@Nullable APIDate registered) {
        this.registeredAt = registered;
    }

    @Override
    public void setUserID(long id) {
        // Delegates to setId, so the id lands in the base model.
        setId(id);
    }

    /**
     * Must read in exactly the order writeToParcel writes, or every later field is shifted.
     */
    protected User(Parcel in) {
        super(in);
        firstName = in.readString();
        lastName = in.readString();
        image = in.readString();
        manager = in.readByte();
        timeJoined = in.readParcelable(APIDate.class.getClassLoader());
        online = in.readByte();
        active = in.readParcelable(APIDate.class.getClassLoader());
        socketId = in.readString();
        status = in.readString();
        // The deserialized status is cast to APIStatus, the type the JSON constructor creates.
        userStatus = ((APIStatus) in.readSerializable());
        userStatusSet = ParcelUtils.readBoolean(in);
        deleted = in.readParcelable(APIDate.class.getClassLoader());
        registeredAt = in.readParcelable(APIDate.class.getClassLoader());
        allowsVoipCalls = in.readByte();
        ldapLogin = in.readByte();
        federated = in.readByte();
        mxUserId = ParcelUtils.readSerialized(MxUserIdentifier.MxUserIdentifierAsStringSerializer.INSTANCE, in);
    }
}
