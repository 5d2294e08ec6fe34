/*
 * Builds a conversation from server JSON, a parcel or a copy, and compares or merges it with an
 * older copy of the same chat. The group byte alone decides isGroupChat and isPersistent, so an
 * unknown group (-1) is treated like a one-to-one chat. partnerId serves both getPartnerId and
 * getNoneId. The parcel form writes a presence flag before the member ids, and the Parcel
 * constructor reads every field in the order writeToParcel writes it.
 */
package de.weldetia.zennolin_api.model.messages;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import de.weldetia.zennolin_api.APIUtils.ParcelUtils;
import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.user.IUser;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.enums.ChatType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A conversation: a one-to-one chat with a partner, or a group conversation of several members.
 * Numeric fields hold -1 until known, and mergeMissingFromOld fills them from an older copy.
 */
public class Conversation extends BaseChat implements Parcelable {
    @Nullable
    private ArrayList<Long> memberIDs;
    /**
     * 1 for a group conversation, 0 for a one-to-one chat, -1 when the server did not say.
     */
    private byte group = -1;
    private long partnerId = -1;
    @Nullable
    private APIDate created;

    public Conversation() {
    }

    private Conversation(@Nonnull Conversation other) {
        super(other);
        // The member list is copied, so changing one conversation's list leaves the other's alone;
        // created is shared.
        this.memberIDs = other.memberIDs == null ? null : new ArrayList<>(other.memberIDs);
        this.group = other.group;
        this.partnerId = other.partnerId;
        this.created = other.created;
    }

    @Keep
    public Conversation(ServerJsonObject json) {
        super(json);
        // A null JSON still goes through the superclass constructor and leaves a conversation with
        // id -1 and this class's fields at their defaults.
        if (json == null) {
            setId(-1L);
            return;
        }
        // A missing "unread" leaves -1, the unknown value.
        unreadCount = json.optInt("unread", -1);
        memberIDs = parseMemberIds(json);
        group = json.optByte("group");
        partnerId = json.optLong("partner_id", -1);
        created = json.optAPIDate("created");
    }

    protected Conversation(Parcel in) {
        super(in);
        // The flag tells whether a long array follows, so null and an empty list come back apart.
        memberIDs = ParcelUtils.readBoolean(in) ? readLongs(in) : null;
        group = in.readByte();
        partnerId = in.readLong();
        created = in.readParcelable(APIDate.class.getClassLoader());
    }

    private static ArrayList<Long> readLongs(Parcel in) {
        long[] values = in.createLongArray();
        ArrayList<Long> list = new ArrayList<>(values.length);
        for (long value : values) {
            list.add(value);
        }
        return list;
    }

    /**
     * The members' names as a conversation's name: joined with ", " in the given order.
     */
    @Nonnull
    public static String joinMemberNames(@Nonnull List<String> names) {
        // ["Ann Lee", "Bo"] gives "Ann Lee, Bo"; an empty list gives an empty name.
        return String.join(", ", names);
    }

    @Nonnull
    @Override
    public Conversation copy() {
        return new Conversation(this);
    }

    @Nonnull
    @Override
    public ChatType getChatType() {
        return ChatType.CONVERSATION;
    }

    /**
     * A group conversation lasts; a one-to-one chat is the partner's.
     */
    @Override
    public boolean isPersistent() {
        return isGroupChat();
    }

    @Override
    public boolean isGroupChat() {
        // Only exactly 1 counts as a group; both 0 and -1 answer false.
        return group == 1;
    }

    /**
     * @return the other member of a one-to-one chat, or -1 for a group or when unknown
     */
    public long getPartnerId() {
        return partnerId;
    }

    /** The one user a one-to-one chat is about (the chat screen's partner), -1 for a group. */
    @Override
    public long getNoneId() {
        return partnerId;
    }

    @Nullable
    public List<Long> getMemberIDs() {
        return memberIDs;
    }

    public void setMemberIDs(@Nullable List<Long> memberIDs) {
        // The list is copied, so later changes to the caller's list don't reach this conversation.
        this.memberIDs = memberIDs == null ? null : new ArrayList<>(memberIDs);
    }

    /** Takes the members' ids from their user objects. */
    public void setMembers(@Nonnull List<? extends IUser> members) {
        ArrayList<Long> ids = new ArrayList<>(members.size());
        for (IUser member : members) {
            ids.add(member.getId());
        }
        this.memberIDs = ids;
    }

    /** Names the conversation after its members, as {@link #joinMemberNames} joins them. */
    public void setNameFromMembers(@Nonnull List<? extends IUser> members) {
        ArrayList<String> names = new ArrayList<>(members.size());
        for (IUser member : members) {
            // trim drops the space left by an empty part: first name "Ann" with an empty last name
            // gives "Ann".
            names.add((member.getFirstName() + " " + member.getLastName()).trim());
        }
        setName(joinMemberNames(names));
    }

    @Nullable
    public Date getCreated() {
        return created;
    }

    public void setCreated(@Nullable Date created) {
        this.created = APIDate.fromDate(created);
    }

    @Override
    public void mergeMissingFromOld(BaseChat old) {
        // Only an older Conversation with the same id is merged; for any other chat nothing is
        // taken, not even the superclass fields.
        if (!(old instanceof Conversation) || !Objects.equals(getId(), old.getId())) return;

        super.mergeMissingFromOld(old);
        Conversation oldConversation = (Conversation) old;
        // Only unknown values (null or -1) are filled, so every value this copy already knows
        // wins; the old member list is shared, not copied.
        if (memberIDs == null) memberIDs = oldConversation.memberIDs;
        if (group == -1) group = oldConversation.group;
        if (partnerId == -1) partnerId = oldConversation.partnerId;
        if (created == null) created = oldConversation.created;
    }

    @Override
    public boolean isChanged(BaseChat obj) {
        if (super.isChanged(obj)) return true;
        if (!(obj instanceof Conversation)) return false;
        Conversation other = (Conversation) obj;
        // created is not compared in this override, so a change of only the creation date is not
        // reported here.
        return !Objects.equals(memberIDs, other.memberIDs) || group != other.group || partnerId != other.partnerId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A null list writes only a false flag; an empty list writes true and an empty array.
        ParcelUtils.writeBoolean(memberIDs != null, dest);
        if (memberIDs != null) {
            long[] values = new long[memberIDs.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = memberIDs.get(i);
            }
            dest.writeLongArray(values);
        }
        // group, partnerId and created follow the member ids in this order, matching the Parcel
        // constructor.
        dest.writeByte(group);
        dest.writeLong(partnerId);
        dest.writeParcelable(created, flags);
    }

    public static final Creator<Conversation> CREATOR = new Creator<Conversation>() {
        @Override
        public Conversation createFromParcel(Parcel in) {
            return new Conversation(in);
        }

        @Override
        public Conversation[] newArray(int size) {
            return new Conversation[size];
        }
    };
}
