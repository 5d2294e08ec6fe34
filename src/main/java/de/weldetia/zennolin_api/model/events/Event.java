/*
 * Models one event as the client sees it, built either from server JSON, from an Android Parcel,
 * or as a shallow copy of another instance. Identity comes only from the id: equals and hashCode
 * use it, and content is compared separately through isChanged, down into users and invitations.
 * mergeMissingFromOld lets a newer, partial instance borrow any field it lacks from an older
 * snapshot of the same event. The parcel constructor and writeToParcel must handle the fields in
 * exactly the same order, because a Parcel carries no field names.
 */
package de.weldetia.zennolin_api.model.events;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import de.weldetia.zennolin_api.APIUtils.ParcelUtils;
import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.base.ChangeableBaseModel;
import de.weldetia.zennolin_api.model.enums.EventRepeat;
import de.weldetia.zennolin_api.model.enums.EventType;
import de.weldetia.zennolin_api.model.user.User;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class Event extends ChangeableBaseModel<Event> implements Comparable<Event> {

    /**
     * Used by Android to rebuild Events from a Parcel through the protected parcel constructor;
     * newArray only allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator<Event> CREATOR = new Parcelable.Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel in) {
            return new Event(in);
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };
    private static final String TAG = Event.class.getSimpleName();
    @Nonnull
    private String name;
    @Nonnull
    private String description;
    private User creator;
    @Nonnull
    private String location;
    @Nonnull
    private EventType type;
    private long companyId;
    @Nonnull
    private EventRepeat repeat;
    @Nullable
    private APIDate repeatEnd;
    @Nullable
    private APIDate start;
    @Nullable
    private APIDate end;
    @Nullable
    private APIDate created;
    /**
     * These three flags are kept as bytes: isAllday treats any positive value as true, and
     * mergeMissingFromOld treats -1 as "not supplied".
     */
    private byte createdDst;
    @Nullable
    private APIDate lastModified;
    private byte allday;
    private byte deleted;
    @Nonnull
    private List<UserInvitation> invites;
    @Nullable
    private User modifier;
    @Nonnull
    private List<ChannelInvitation> channelInvites;

    public Event() {
    }

    protected Event(Parcel in) {
        super(in);
        this.name = in.readString();
        if (this.name == null) {
            this.name = "";
        }
        this.description = in.readString();
        if (this.description == null) {
            this.description = "";
        }
        this.location = in.readString();
        if (this.location == null) {
            this.location = "";
        }
        this.creator = in.readParcelable(User.class.getClassLoader());
        this.type = ParcelUtils.readEnum(EventType.values(), in, EventType.UNSET);

        this.companyId = in.readLong();
        this.repeat = ParcelUtils.readEnum(EventRepeat.values(), in, null);

        this.repeatEnd = in.readParcelable(APIDate.class.getClassLoader());
        this.start = in.readParcelable(APIDate.class.getClassLoader());
        this.end = in.readParcelable(APIDate.class.getClassLoader());
        this.created = in.readParcelable(APIDate.class.getClassLoader());

        this.createdDst = in.readByte();
        this.allday = in.readByte();
        this.deleted = in.readByte();

        // The lists are created here and then filled by readList, so a parceled Event always has
        // non-null invitation lists.
        this.invites = new ArrayList<>();
        in.readList(this.invites, UserInvitation.class.getClassLoader());

        this.lastModified = in.readParcelable(APIDate.class.getClassLoader());
        this.modifier = in.readParcelable(User.class.getClassLoader());

        this.channelInvites = new ArrayList<>();
        in.readList(this.channelInvites, ChannelInvitation.class.getClassLoader());
    }

    /**
     * A missing company_id becomes -1, the same marker mergeMissingFromOld checks before it takes
     * the old company id.
     */
    @Keep
    public Event(ServerJsonObject serverData) {
        super(serverData);
        this.name = serverData.optString("name");
        this.description = serverData.optString("description");
        this.location = serverData.optString("location");
        this.creator = serverData.optObject("creator", User.class);
        this.type = EventType.findByKey(serverData.optString("type"));

        this.companyId = serverData.optLong("company_id", -1);
        this.repeat = EventRepeat.findByKey(serverData.optString("repeat"));
        this.repeat = serverData.optEnum("repeat", EventRepeat.class, EventRepeat.UNKNOWN);

        this.repeatEnd = serverData.optAPIDate("repeat_end");
        this.start = serverData.optAPIDate("start");
        this.end = serverData.optAPIDate("end");
        this.created = serverData.optAPIDate("created");

        this.createdDst = serverData.optByte("created_dst");
        this.allday = serverData.optByte("allday");
        this.deleted = serverData.optByte("deleted");
        this.lastModified = serverData.optAPIDateWithFallback("last_modified", null);
        this.modifier = serverData.optObject("modifier", User.class);
        // Each list gets a fresh empty list as its default, so the invitation lists stay non-null;
        // mergeMissingFromOld later treats an empty list as "not supplied".
        this.invites = serverData.optList("invites", new ArrayList<>(), UserInvitation.class);
        this.channelInvites = serverData.optList("channel_invites", new ArrayList<>(), ChannelInvitation.class);
    }

    /**
     * Kopierkonstruktor
     */
    private Event(@Nonnull Event e) {
        // Shallow copy: the new Event shares the same User, date and list objects as e, so editing
        // an invitation list through one instance is seen through the other.
        super(e);
        setId(e.getId());
        this.name = e.name;
        this.description = e.description;
        this.location = e.location;
        this.creator = e.creator;
        this.type = e.type;

        this.companyId = e.companyId;
        this.repeat = e.repeat;

        this.repeatEnd = e.repeatEnd;
        this.start = e.start;
        this.end = e.end;
        this.created = e.created;

        this.createdDst = e.createdDst;
        this.allday = e.allday;
        this.deleted = e.deleted;
        this.invites = e.invites;
        this.lastModified = e.lastModified;
        this.modifier = e.modifier;
        this.channelInvites = e.channelInvites;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any object whose class is Event or a subclass is equal when the ids match, even if the
     * content differs. isChanged is the content comparison.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null) return false;
        if (!(Event.class.isAssignableFrom(obj.getClass()))) {
            return false;
        }
        final Event other = (Event) obj;
        return this.getId().equals(other.getId());
    }

    @Nonnull
    public String getName() {
        return name;
    }

    @Override
    public int hashCode() {
        // Uses only the id, as equals does, so equal events always hash alike; for example, id 10
        // gives 291 + 10 = 301.
        return 291 + this.getId().intValue();
    }

    public void setName(@Nonnull String name) {
        this.name = name;
    }

    public byte getAllday() {
        return allday;
    }

    @Nullable
    public Date getCreated() {
        return created;
    }

    /**
     * The write order here is the contract the parcel constructor reads back; a field added to one
     * side must be added to the other at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.location);
        dest.writeParcelable(this.creator, flags);
        ParcelUtils.writeEnum(this.type, dest);

        dest.writeLong(this.companyId);
        ParcelUtils.writeEnum(this.repeat, dest);

        dest.writeParcelable(this.repeatEnd, flags);
        dest.writeParcelable(this.start, flags);
        dest.writeParcelable(this.end, flags);
        dest.writeParcelable(this.created, flags);

        dest.writeByte(this.createdDst);
        dest.writeByte(this.allday);
        dest.writeByte(this.deleted);
        dest.writeList(this.invites);
        dest.writeParcelable(this.lastModified, flags);
        dest.writeParcelable(this.modifier, flags);
        dest.writeList(this.channelInvites);
    }

    public void setAllday(byte allday) {
        this.allday = allday;
    }

    /**
     * Only a positive byte counts, so 0 and the -1 "not supplied" marker both give false.
     */
    public boolean isAllday() {
        return allday > 0;
    }

    public void setCreated(@Nonnull APIDate created) {
        this.created = created;
    }

    public byte getCreatedDst() {
        return createdDst;
    }

    public void setCreatedDst(byte createdDst) {
        this.createdDst = createdDst;
    }

    public byte getDeleted() {
        return deleted;
    }

    public void setDeleted(byte deleted) {
        this.deleted = deleted;
    }

    public void setDescription(@Nonnull String description) {
        this.description = description;
    }

    public long getCreatorId() {
        return creator.getId();
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    @Nullable
    public Date getEnd() {
        return end;
    }

    public void setEnd(@Nonnull APIDate end) {
        this.end = end;
    }

    @Nullable
    public Date getLastModified() {
        return lastModified;
    }

    public void setLastModified(@Nullable APIDate lastModified) {
        this.lastModified = lastModified;
    }

    @Nonnull
    public String getLocation() {
        return location;
    }

    public void setLocation(@Nonnull String location) {
        this.location = location;
    }

    @Nullable
    public User getModifier() {
        return modifier;
    }

    public void setModifier(@Nullable User modifier) {
        this.modifier = modifier;
    }

    @Nullable
    public Date getStart() {
        return start;
    }

    public void setStart(@Nullable APIDate start) {
        this.start = start;
    }

    @Nullable
    public Date getRepeatEnd() {
        return repeatEnd;
    }

    public void setRepeatEnd(@Nonnull APIDate repeatEnd) {
        this.repeatEnd = repeatEnd;
    }

    @Nonnull
    public EventType getType() {
        return type;
    }

    public void setType(@Nonnull EventType type) {
        this.type = type;
    }

    @Nonnull
    public EventRepeat getRepeat() {
        return repeat;
    }

    public void setRepeat(@Nonnull EventRepeat repeat) {
        this.repeat = repeat;
    }

    @Nonnull
    public List<UserInvitation> getInvites() {
        return invites;
    }

    public void setInvites(@Nonnull List<UserInvitation> invites) {
        this.invites = invites;
    }

    @Nonnull
    public List<ChannelInvitation> getChannelInvites() {
        return channelInvites;
    }

    public void setChannelInvites(@Nonnull List<ChannelInvitation> channelInvites) {
        this.channelInvites = channelInvites;
    }

    /**
     * Returns the invitation addressed to the user with the given id, or null if there is none.
     */
    @Nullable
    public UserInvitation getInvitationOfUser(long userId) {
        // A linear scan in list order that skips invitations without a user, so when several
        // invitations match, the first one is returned.
        for (UserInvitation invitation : getInvites()) {
            User user = invitation.getUser();
            if (user != null && user.getId().longValue() == userId) return invitation;
        }
        return null;
    }

    public User getCreator() {
        return creator;
    }

    public void setCreator(User creator) {
        this.creator = creator;
    }

    @Nonnull
    public String getDescription() {
        return description;
    }

    public long getCompanyId() {
        return companyId;
    }


    @Override
    public int compareTo(@Nonnull Event another) {
        // Sorts by created, oldest first, and puts events with no created date last. For example,
        // if this has none and another has one, the result is 1, so this sorts after it; if both
        // have none, the result is 0.
        if (created == null) return (another.created != null) ? 1 : 0;
        if (another.created == null) return -1;
        return created.compareTo(another.created);
    }

    @Override
    public boolean isChanged(Event other) {
        // Returns true at the first field that differs. Strings are compared by content, and users
        // are compared deeply only when both are present. When either user is null, the reference
        // check reports null versus non-null as changed.
        if (!name.equals(other.name)) return true;
        if (!description.equals(other.description)) return true;
        if (!location.equals(other.location)) return true;
        if (creator != null && other.creator != null) {
            if (creator.isChanged(other.creator)) return true;
        } else if (creator != other.creator) return true;
        if (type != other.type) return true;

        if (companyId != other.companyId) return true;
        if (repeat != other.repeat) return true;

        // Null-aware date check: both null is unchanged, exactly one null is changed, and when
        // both are set compareTo decides, so equal instants count as unchanged.
        if (repeatEnd != null ? other.repeatEnd == null || repeatEnd.compareTo(other.repeatEnd) != 0 : other.repeatEnd != null)
            return true;
        if (start != null ? other.start == null || start.compareTo(other.start) != 0 : other.start != null) return true;
        if (end != null ? other.end == null || end.compareTo(other.end) != 0 : other.end != null) return true;
        if (created != null ? other.created == null || created.compareTo(other.created) != 0 : other.created != null)
            return true;
        if (createdDst != other.createdDst) return true;
        if (allday != other.allday) return true;
        if (deleted != other.deleted) return true;

        // The sizes are compared first, then each of other's invitations is found with indexOf,
        // which matches by id through Invitation.equals, so list order does not matter. For
        // example, ids [1, 2] against [2, 1] are unchanged unless a matched pair reports
        // isChanged. Ids [1, 3] against [1, 2] give -1 for id 3, so the result is changed.
        if (invites.size() != other.invites.size()) return true;
        for (UserInvitation invitation : other.invites) {
            int index = invites.indexOf(invitation);
            if (index == -1) return true;
            if (invites.get(index).isChanged(invitation)) return true;
        }

        if (lastModified != null ? other.lastModified == null || lastModified.compareTo(other.lastModified) != 0 : other.lastModified != null)
            return true;
        // The modifier follows the same rule as the creator: deep comparison when both are set,
        // otherwise any null-versus-non-null difference is a change.
        if (modifier != null && other.modifier != null) {
            if (modifier.isChanged(other.modifier)) return true;
        } else if (modifier != other.modifier) return true;

        if (channelInvites.size() != other.channelInvites.size()) return true;
        for (ChannelInvitation invitation : other.channelInvites) {
            int index = channelInvites.indexOf(invitation);
            if (index == -1) return true;
            if (channelInvites.get(index).isChanged(invitation)) return true;
        }

        return false;
    }

    @Override
    public void mergeMissingFromOld(Event old) {
        // Fills only the gaps in this newer instance: an id or number of -1, an empty string, a
        // null reference, an UNKNOWN enum, or an empty list. For example, a newer Event with name
        // "" and companyId -1 takes both values from old. A value that was really cleared, such as
        // an empty description, cannot be told apart from a missing one and is replaced too.
        if (getId() == -1) setId(old.getId());
        if (name.isEmpty()) name = old.name;
        if (description.isEmpty()) description = old.description;
        if (location.isEmpty()) location = old.location;
        if (creator == null) creator = old.creator;
        if (type == EventType.UNKNOWN) type = old.type;

        if (companyId == -1) companyId = old.companyId;
        if (repeat == EventRepeat.UNKNOWN) repeat = old.repeat;

        if (repeatEnd == null) repeatEnd = old.repeatEnd;
        if (start == null) start = old.start;
        if (end == null) end = old.end;
        if (created == null) created = old.created;
        if (createdDst == -1) createdDst = old.createdDst;
        if (allday == -1) allday = old.allday;
        if (deleted == -1) deleted = old.deleted;
        // The old list object itself is assigned, so both instances share it afterwards.
        if (invites.isEmpty()) invites = old.invites;
        if (lastModified == null) lastModified = old.lastModified;
        if (modifier == null) modifier = old.modifier;
        if (channelInvites.isEmpty()) channelInvites = old.channelInvites;
    }

    @Nonnull
    @Override
    public Event copy() {
        // Goes through the private copy constructor, so the result is a shallow copy with the same
        // id.
        return new Event(this);
    }
}
