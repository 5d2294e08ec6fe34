/*
 * A channel chat and its permission logic, built from a server JSON object, a parcel or a private
 * copy constructor, with the account's Membership nested inside. Unknown values are held as -1 or
 * UNSET so that mergeMissingFromOld can fill them from an older copy of the same channel. Write
 * and invite rights come from the channel's ChatPermission values, but a negative user id asks the
 * membership instead. Sync, last-action date and preview rules depend on whether a closed
 * channel's membership is confirmed. The parcel constructor must read fields in exactly the order
 * writeToParcel writes them.
 */
package de.weldetia.zennolin_api.model.channel;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import de.weldetia.zennolin_api.APIUtils.ParcelUtils;
import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.enums.ChannelType;
import de.weldetia.zennolin_api.model.enums.MessagePreviewOption;
import de.weldetia.zennolin_api.model.enums.ChatPermission;
import de.weldetia.zennolin_api.model.enums.ChatType;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class Channel extends BaseChat implements Parcelable {

    /**
     * The default constructor leaves 0 here, the JSON constructor stores -1 when "company" is
     * absent, and merging treats only -1 as missing.
     */
    private long companyId;
    @Nullable
    private String description;
    @Nullable
    private Membership membership;


    /**
     * UNSET on type and the two permissions marks "not sent"; mergeMissingFromOld replaces UNSET
     * with the old value.
     */
    private ChannelType type = ChannelType.UNSET;
    private long groupId = -1;

    private ChatPermission writable = ChatPermission.UNSET;
    private ChatPermission inviteable = ChatPermission.UNSET;

    /**
     * The counts and byte flags use -1 for unknown; the byte flags hold 0 or 1 when the server
     * sent them.
     */
    private long pendingCount = -1;
    private long requestCount = -1;
    private byte visible = -1;
    private byte showActivities = -1;
    private byte showMembershipActivities = -1;
    @Nullable
    private String mxRoomId;
    @Nullable
    private String mxRoomAlias;
    /**
     * True when the JSON object had an "mx_room_alias" key at all, even with a null value, so a
     * removed alias is not refilled from the old copy by mergeMissingFromOld.
     */
    private boolean mxRoomAliasPresent = false;
    private int mxRoomServerStatus = -1;
    private byte federated = -1;

    public Channel() {

    }

    public void setDescription(@Nullable String description) {
        this.description = description;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public int getMxRoomServerStatus() {
        return mxRoomServerStatus;
    }

    public void setInviteable(ChatPermission inviteable) {
        this.inviteable = inviteable;
    }

    public long getPendingCount() {
        return pendingCount;
    }

    public void setMembership(@Nullable Membership membership) {
        this.membership = membership;
    }

    @Nonnull
    @Override
    public ChatType getChatType() {
        return ChatType.CHANNEL;
    }

    public void setMxRoomAlias(@Nullable String mxRoomAlias) {
        this.mxRoomAlias = mxRoomAlias;
    }

    public long getRequestCount() {
        return requestCount;
    }

    public void setMxRoomId(@Nullable String mxRoomId) {
        this.mxRoomId = mxRoomId;
    }

    public byte getShowActivities() {
        return showActivities;
    }

    public void setMxRoomServerStatus(int mxRoomServerStatus) {
        this.mxRoomServerStatus = mxRoomServerStatus;
    }

    @Override
    public void mergeMissingFromOld(BaseChat old) {
        // Both guards come before super.mergeMissingFromOld, so a chat of another class or id gets
        // nothing merged, not even the base fields.
        if (!old.getClass().isAssignableFrom(Channel.class)) return;
        if (!getId().equals(old.getId())) return;

        super.mergeMissingFromOld(old);
        Channel oldChannel = (Channel) old;

        if (companyId == -1) companyId = oldChannel.companyId;
        if (description == null) description = oldChannel.description;
        if (membership == null) membership = oldChannel.membership;

        if (type == ChannelType.UNSET) type = oldChannel.type;
        if (writable == ChatPermission.UNSET) writable = oldChannel.writable;
        if (inviteable == ChatPermission.UNSET) inviteable = oldChannel.inviteable;

        if (pendingCount == -1) pendingCount = oldChannel.pendingCount;
        if (requestCount == -1) requestCount = oldChannel.requestCount;
        if (visible == -1) visible = oldChannel.visible;

        if (showActivities == -1) showActivities = oldChannel.showActivities;
        if (showMembershipActivities == -1)
            showMembershipActivities = oldChannel.showMembershipActivities;

        if (mxRoomId == null) mxRoomId = oldChannel.mxRoomId;
        // The alias and its present flag move together, and only when the new data neither had the
        // key nor a value.
        if (!mxRoomAliasPresent && mxRoomAlias == null) {
            mxRoomAlias = oldChannel.mxRoomAlias;
            mxRoomAliasPresent = oldChannel.mxRoomAliasPresent;
        }
        if (mxRoomServerStatus == -1) mxRoomServerStatus = oldChannel.mxRoomServerStatus;
        if (federated == -1) federated = oldChannel.getFederated();
    }

    public void setPendingCount(long pendingCount) {
        this.pendingCount = pendingCount;
    }

    @Override
    public boolean isSyncable() {
        // Only a closed channel with a membership can be unsyncable: for example a CLOSED channel
        // whose membership has a joined date but no confirmation returns false.
        if (membership == null || type != ChannelType.CLOSED) return true;
        return membership.getConfirmation() != null;
    }

    @Override
    public boolean isPersistent() {
        return true;
    }

    public byte getShowMembershipActivities() {
        return showMembershipActivities;
    }

    public byte getFederated() {
        return federated;
    }

    /** The federation flag under the name the channel row reads: -1 unknown, 0 no, 1 yes. */
    public byte getFederatedState() {
        return getFederated();
    }

    public void setRequestCount(long requestCount) {
        this.requestCount = requestCount;
    }

    public byte getVisible() {
        return visible;
    }

    public void setShowActivities(byte showActivities) {
        this.showActivities = showActivities;
    }

    @Override
    @Nullable
    public APIDate getLastAction() {
        // An unsyncable channel always has a membership, so its join date stands in for the base
        // last action.
        if (!isSyncable() && membership != null) {
            return membership.getJoined();
        }
        return super.getLastAction();
    }

    public ChatPermission getWritable() {
        return writable;
    }

    public void setShowMembershipActivities(byte showMembershipActivities) {
        this.showMembershipActivities = showMembershipActivities;
    }

    public void setVisible(byte visible) {
        this.visible = visible;
    }

    /**
     * A negative id with a membership answers from the membership's write flag; without one the id
     * is made positive, so checkPermission cannot grant manager rights.
     */
    @Override
    public boolean isAvailableForUser(long user_id) {
        if (user_id < 0) {
            if (membership != null) {
                return membership.canWrite();
            } else {
                // For example, -7 becomes 7, and with writable set to MANAGER checkPermission then
                // returns false.
                user_id *= -1;
                //proceed as usual if membership is unset
            }
        }

        return checkPermission(writable, user_id);
    }

    /**
     * Whether the account may write here: its membership's write flag where the server sent a
     * membership, else the channel's writable permission (managers only counts as no).
     */
    public boolean isMessagingAllowed() {
        return membership != null ? membership.canWrite() : checkPermission(writable, 0);
    }

    /** Files may be attached where the account may write, never in an encrypted channel. */
    public boolean isAttachPermitted() {
        return isMessagingAllowed() && type != ChannelType.ENCRYPTED;
    }

    /**
     * Returns true only for a negative id whose membership allows managing; every id of 0 or more
     * returns false.
     */
    public boolean hasManagerRights(long user_id) {
        if (user_id < 0) {
            if (membership != null) {
                return membership.canManage();
            } else {
                return false;
            }
        }

        return false;
    }

    /**
     * ALL, UNKNOWN and UNSET allow everyone; SELECTED and MANAGER allow only a negative id that
     * passes hasManagerRights; any other value refuses.
     */
    private boolean checkPermission(ChatPermission perm, long user_id) {
        switch (perm) {
            case ALL:
            case UNKNOWN:
            case UNSET:
                return true;
            case SELECTED:
            case MANAGER: {
                if (user_id < 0) {
                    return hasManagerRights(user_id);
                } else {
                    return false;
                }
            }
            default:
                return false;
        }
    }

    public boolean hasMxRoomAlias() {
        return mxRoomAliasPresent;
    }

    /**
     * Company channels never allow invites, whatever inviteable holds.
     */
    public boolean canInvite(long user_id) {
        if (this.type == ChannelType.COMPANY)
            return false;

        return checkPermission(inviteable, user_id);
    }

    public void setWritable(ChatPermission writable) {
        this.writable = writable;
    }

    @Override
    public Channel copy() {
        return new Channel(this);
    }

    /**
     * Only an explicit 0 turns this off, so an unknown -1 reads as true;
     * hasShowMembershipActivities and hasVisible follow the same rule.
     */
    public boolean hasShowActivities() {
        return showActivities != 0;
    }

    public boolean isClosed() {
        return type == ChannelType.CLOSED;
    }

    public boolean hasShowMembershipActivities() {
        return showMembershipActivities != 0;
    }

    /**
     * 1 for a channel whose messages are end-to-end encrypted, else 0.
     */
    public int getEncryptionType() {
        return type == ChannelType.ENCRYPTED ? 1 : 0;
    }

    public ChannelType getType() {
        return type;
    }

    /**
     * The base comparison runs first; the channel fields are checked only when obj is a Channel
     * and the base reports no change.
     */
    @Override
    public boolean isChanged(BaseChat obj) {
        boolean superChanged = super.isChanged(obj);
        if (obj == null) {
            return false;
        }
        // Compares the fields below and the membership through Membership.equals, but not
        // companyId, type, groupId or the alias-present flag.
        if (obj instanceof Channel && !superChanged) {

            Channel right = (Channel) obj;
            if (!Objects.equals(description, right.description)) {
                return true;
            }
            if (!writable.equals(right.writable)) {
                return true;
            }
            if (!inviteable.equals(right.inviteable)) {
                return true;
            }
            if (pendingCount != right.pendingCount) {
                return true;
            }
            if (requestCount != right.requestCount) {
                return true;
            }
            if (visible != right.visible) {
                return true;
            }
            if (showActivities != right.showActivities) {
                return true;
            }
            if (showMembershipActivities != right.showMembershipActivities) {
                return true;
            }
            if (!Objects.equals(mxRoomId, right.mxRoomId)) {
                return true;
            }
            if (!Objects.equals(mxRoomAlias, right.mxRoomAlias)) {
                return true;
            }
            if (mxRoomServerStatus != right.mxRoomServerStatus) {
                return true;
            }
            if (getFederated() != right.getFederated()) {
                return true;
            }
            return !Objects.equals(membership, right.membership);
        }
        return superChanged;
    }

    /**
     * The enums are set to UNSET before the null check, so a null source leaves UNSET enums and
     * default values elsewhere. The membership reference is shared with the source, not copied.
     */
    private Channel(Channel other) {
        super(other);
        this.type = ChannelType.UNSET;
        this.writable = ChatPermission.UNSET;
        this.inviteable = ChatPermission.UNSET;
        if (other == null) {
            return;
        }
        this.companyId = other.companyId;
        this.type = other.type;
        this.description = other.description;
        this.membership = other.membership;
        this.showActivities = other.showActivities;
        this.showMembershipActivities = other.showMembershipActivities;
        this.writable = other.writable;
        this.inviteable = other.inviteable;
        this.pendingCount = other.pendingCount;
        this.requestCount = other.requestCount;
        this.groupId = other.groupId;
        this.visible = other.visible;
        this.mxRoomId = other.mxRoomId;
        this.mxRoomAlias = other.mxRoomAlias;
        this.mxRoomAliasPresent = other.mxRoomAliasPresent;
        this.mxRoomServerStatus = other.mxRoomServerStatus;
        this.federated = other.federated;
    }

    public long getCompanyId() {
        return companyId;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    /**
     * True for a closed channel the account has joined but that is not yet confirmed, which is
     * also the case in which isSyncable returns false.
     */
    public boolean isPendingApproval() {
        return type == ChannelType.CLOSED && membership != null && membership.getJoined() != null && membership.getConfirmation() == null;
    }

    public boolean hasVisible() {
        return visible != 0;
    }

    public String getDescriptionOrEmpty() {
        return description == null ? "" : description;
    }

    public long getGroupId() {
        return groupId;
    }

    public boolean isPasswordProtected() {
        return type == ChannelType.PASSWORD;
    }

    @Override
    public boolean isLocked() {
        return isPasswordProtected();
    }

    /** A channel whose membership waits for approval shows no message preview. */
    public boolean isPreviewHidden() {
        return isPendingApproval();
    }

    /** A hidden channel shows no member count. */
    public boolean isMemberListHidden() {
        // Hidden only when visible is exactly 0; an unknown -1 still shows the count.
        return !hasVisible();
    }

    @Override
    public MessagePreviewOption getMessagePreviewOption() {
        return isPreviewHidden() ? MessagePreviewOption.NONE : MessagePreviewOption.TEXT;
    }

    public ChatPermission getInviteable() {
        return inviteable;
    }

    @Nullable
    public Membership getMembership() {
        return membership;
    }

    @Nullable
    public String getMxRoomAlias() {
        return mxRoomAlias;
    }

    public void setType(ChannelType type) {
        this.type = type;
    }

    @Nullable
    public String getMxRoomId() {
        return mxRoomId;
    }

    public void setCompanyId(int company_id) {
        this.companyId = company_id;
    }

    public void setFederated(byte federated) {
        this.federated = federated;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    /**
     * Reads in the order writeToParcel writes: company, description, membership, the three enums,
     * the two counts, visible, group, the two activity flags, then the room id, alias,
     * alias-present flag, server status and federated.
     */
    protected Channel(Parcel in) {
        super(in);
        this.type = ChannelType.UNSET;
        this.writable = ChatPermission.UNSET;
        this.inviteable = ChatPermission.UNSET;
        companyId = in.readLong();
        description = in.readString();
        membership = in.readParcelable(Membership.class.getClassLoader());
        type = ParcelUtils.readEnum(ChannelType.values(), in);
        writable = ParcelUtils.readEnum(ChatPermission.values(), in);
        inviteable = ParcelUtils.readEnum(ChatPermission.values(), in);

        pendingCount = in.readLong();
        requestCount = in.readLong();
        visible = in.readByte();
        groupId = in.readLong();

        showActivities = in.readByte();
        showMembershipActivities = in.readByte();

        mxRoomId = in.readString();
        mxRoomAlias = in.readString();
        mxRoomAliasPresent = in.readByte() != 0;
        mxRoomServerStatus = in.readInt();
        federated = in.readByte();
    }

    @Keep
    public Channel(ServerJsonObject channel) {
        super(channel);
        this.type = ChannelType.UNSET;
        this.writable = ChatPermission.UNSET;
        this.inviteable = ChatPermission.UNSET;
        if (channel != null) {
            unreadCount = channel.optInt("unread", -1);
            companyId = channel.optLong("company", -1);

            // When the type lookup yields UNSET, the type is derived from older flags:
            // request_required gives CLOSED, otherwise protected gives PASSWORD, otherwise PUBLIC.
            type = ChannelType.findByKey(channel.optString("type"));

            if (type == ChannelType.UNSET) {
                type = channel.optBoolean("request_required", false) ? ChannelType.CLOSED :
                        channel.optBoolean("protected", false) ? ChannelType.PASSWORD : ChannelType.PUBLIC;
            }

            groupId = channel.optLong("group_id", -1);
            // Any group id other than -1 overrides the type, so a channel with request_required
            // true and group_id 12 ends up CONTACT_GROUP.
            if (groupId == -1) {
                //groupId is unset -> none group channel
            } else {
                type = ChannelType.CONTACT_GROUP;
            }

            description = channel.optString("description", null);
            visible = channel.optByte("visible");

            membership = channel.optObject("membership", Membership.class);

            showActivities = channel.optByte("show_activities");
            showMembershipActivities = channel.optByte("show_membership_activities");

            // A channel whose membership carries a mute date is marked muted unless it already is.
            // mutedUntil is taken from the membership.
            if (membership != null && !muted && membership.getMuted() != null) {
                muted = true;
                mutedUntil = membership.getMuted();
            }

            writable = ChatPermission.findByKey(channel.optString("writable"));
            inviteable = ChatPermission.findByKey(channel.optString("inviteable"));

            pendingCount = channel.optLong("pending_count", -1);
            requestCount = channel.optLong("request_count", -1);

            // has() is used so that an explicit null alias is told apart from an absent key.
            mxRoomAliasPresent = channel.has("mx_room_alias");
            mxRoomId = channel.optString("mx_room_id", null);
            mxRoomAlias = channel.optString("mx_room_alias", null);
            federated = channel.optByte("federated");
            mxRoomServerStatus = channel.optInt("mx_room_server_status", -1);
        } else {
            // Without JSON the channel gets id -1 and company -1 so that it reads as unknown.
            setId(-1L);
            companyId = -1;
        }

    }

    /**
     * Identity is the chat id only, across Channel and its subclasses; isChanged detects content
     * differences.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (!Channel.class.isAssignableFrom(o.getClass())) {
            return false;
        }
        final Channel other = (Channel) o;
        return this.getId().equals(other.getId());
    }

    @Override
    public int hashCode() {
        int hash = 3;
        // For id 10 this gives 67 * 3 + 10 = 211, using only the id like equals.
        hash = 67 * hash + this.getId().intValue();
        return hash;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(companyId);
        dest.writeString(description);
        // The membership is written with flags 0 rather than the caller's flags.
        dest.writeParcelable(membership, 0);

        ParcelUtils.writeEnum(type, dest);
        ParcelUtils.writeEnum(writable, dest);
        ParcelUtils.writeEnum(inviteable, dest);

        dest.writeLong(pendingCount);
        dest.writeLong(requestCount);
        dest.writeByte(visible);
        dest.writeLong(groupId);

        dest.writeByte(showActivities);
        dest.writeByte(showMembershipActivities);

        dest.writeString(mxRoomId);
        dest.writeString(mxRoomAlias);
        // The alias-present flag is stored as a byte, 1 or 0, and read back as nonzero meaning
        // true.
        dest.writeByte((byte) (mxRoomAliasPresent ? 1 : 0));
        dest.writeInt(mxRoomServerStatus);
        dest.writeByte(federated);
    }

    public static final Creator<Channel> CREATOR = new Creator<Channel>() {
        @Override
        public Channel createFromParcel(Parcel in) {
            return new Channel(in);
        }

        @Override
        public Channel[] newArray(int size) {
            return new Channel[size];
        }
    };
}
