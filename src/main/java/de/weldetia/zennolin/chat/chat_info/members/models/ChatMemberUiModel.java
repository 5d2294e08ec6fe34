/*
 * Row model for one entry in the chat member list, used as an element of a sorted list adapter.
 * Identity comes from memberId alone, through getId, equals and hashCode. Ordering comes from the
 * status priority and then the user, and isContentChanged decides whether a row with the same id
 * needs rebinding. Getters turn the status into text, colours and view visibilities for data
 * binding. The model is parceled field by field, and subclasses append their own fields after the
 * base ones.
 */
package de.weldetia.zennolin.chat.chat_info.members.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.model.ui_models.UIUser;
import de.weldetia.zennolin.utils.FeatureUtils;
import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin_api.APIUtils.ParcelUtils;

public class ChatMemberUiModel extends BaseObservable implements SortedListBaseElement<ChatMemberUiModel, Long>, Parcelable {

    public static final Parcelable.Creator<ChatMemberUiModel> CREATOR = new Parcelable.Creator<ChatMemberUiModel>() {
        @Override
        public ChatMemberUiModel createFromParcel(Parcel source) {
            return new ChatMemberUiModel(source);
        }

        @Override
        public ChatMemberUiModel[] newArray(int size) {
            return new ChatMemberUiModel[size];
        }
    };
    /**
     * Taken from the user's id when a user is given; subclasses without a user assign their own
     * synthetic id.
     */
    public long memberId;
    public MembershipStatus status;
    UIUser user;
    /**
     * Fixed at construction; it only drives getActionVisibility and the content-change check.
     */
    private final boolean showActions;
    private boolean online = false;

    public ChatMemberUiModel(Parcel in) {
        user = in.readParcelable(UIUser.class.getClassLoader());
        memberId = in.readLong();
        status = (MembershipStatus) in.readSerializable();
        showActions = ParcelUtils.readBoolean(in);
        online = ParcelUtils.readBoolean(in);
    }

    /**
     * Online state is copied from the user through setOnline, which also raises the binding
     * notification; without a user, memberId stays 0 and online stays false.
     */
    public ChatMemberUiModel(UIUser user, MembershipStatus status, boolean showActions) {
        this.user = user;
        if (user != null) {
            memberId = user.getId();
            setOnline(user.isOnline());
        }
        this.status = status;
        this.showActions = showActions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Deprecated
    @Override
    public int compareTo(@NonNull ChatMemberUiModel item) {
        // Lower priority sorts first: PENDING_REQUEST (0), then INVITED (10), then MANAGER and
        // MEMBER together (1000), then SPACER last.
        int compare = Integer.compare(status.getPriority(), item.status.priority);
        if (compare == 0) {
            // Within one priority, a row without a user (a header) comes before rows with users;
            // two user-less rows tie, and user rows fall back to the user's own ordering.
            if (user == null && item.user != null) return -1;
            if (item.user == null && user != null) return 1;
            if (user == null) return 0;
            return user.compareTo(item.user);
        }
        return compare;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof ChatMemberUiModel)) return false;
        // Equality is by id only, so two rows for the same member are equal even if their status
        // or online state differs.
        return getId().equals(((ChatMemberUiModel) obj).getId());
    }

    @Override
    public Long getId() {
        return memberId;
    }

    @Override
    public boolean isContentChanged(ChatMemberUiModel newItem) {
        // The user comparison runs only when this row has a user; rows without one are judged on
        // status, actions and online state alone.
        if (user != null && user.isChanged(newItem.user)) return true;

        return status != newItem.status || showActions != newItem.showActions || online != newItem.online;
    }

    @Override
    public ChatMemberUiModel copy() {
        // Rebuilt through the constructor, so memberId and online are read again from the user
        // rather than copied from this row.
        return new ChatMemberUiModel(user, status, showActions);
    }

    public long getMemberId() {
        return memberId;
    }

    public MembershipStatus getStatus() {
        return status;
    }

    @Bindable
    public boolean isOnline() {
        return online;
    }

    @Bindable
    public int getOnlineBadgeVisibility() {
        // The badge shows only when the feature flag is on and the member is online; otherwise the
        // view is removed from layout with GONE.
        return FeatureUtils.isEnabled("USER_ONLINE_STATUS_BADGE") && isOnline() ? View.VISIBLE : View.GONE;
    }

    public String getTitle(Context context) {
        return StringUtils.getDisplayName(user);
    }

    public String getStatusText(Context context) {
        int stringID;
        // INVITED and PENDING_REQUEST map to the same pending text; SPACER falls to the unknown
        // string.
        switch (status) {
            case MEMBER:
                stringID = R.string.members_membership_status_member;
                break;
            case MANAGER:
                stringID = R.string.members_membership_status_manager;
                break;
            case INVITED:
                stringID = R.string.members_membership_status_pending;
                break;
            case PENDING_REQUEST:
                stringID = R.string.members_membership_status_pending;
                break;
            default:
                stringID = R.string.unknown_string;
                break;
        }
        return context.getString(stringID);
    }

    public int getStatusColor(Context context) {
        int colorId;
        switch (status) {
            case MANAGER:
                colorId = R.color.members_invite_manager;
                break;
            default:
                colorId = R.color.row_button;
                break;
        }
        return ContextCompat.getColor(context, colorId);
    }

    public int getActionVisibility() {
        return showActions ? View.VISIBLE : View.GONE;
    }

    public String getConfirmText(Context context) {
        int stringID;
        switch (status) {
            case PENDING_REQUEST:
                stringID = R.string.confirm;
                break;
            default:
                stringID = R.string.unknown_string;
                break;
        }
        return context.getString(stringID);
    }

    /**
     * Only a pending request shown to someone allowed to edit gets a visible confirm action; every
     * other status hides it.
     */
    public int getConfirmVisibility(boolean grantedToEdit) {
        switch (status) {
            case PENDING_REQUEST:
                return grantedToEdit ? View.VISIBLE : View.GONE;
        }
        return View.GONE;
    }

    public String getDeclineText(Context context) {
        int stringID;
        switch (status) {
            case PENDING_REQUEST:
                stringID = R.string.toDecline;
                break;
            default:
                stringID = R.string.unknown_string;
                break;
        }
        return context.getString(stringID);
    }

    @Override
    public int hashCode() {
        // Derived from the id alone, which keeps it consistent with equals; for example, id 5
        // gives 726. Ids beyond the int range are truncated by intValue.
        return 721 + getId().intValue();
    }

    public UIUser getUser() {
        return user;
    }

    public void setOnline(boolean newStatus) {
        // Returns early when nothing changes, so no binding notification fires. Otherwise the new
        // state is mirrored onto the user before the field is updated.
        if (newStatus == online) return;
        getUser().setOnline(newStatus);
        online = newStatus;
        notifyPropertyChanged(364);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor exactly: user, id, status,
        // showActions, online.
        dest.writeParcelable(user, flags);
        dest.writeLong(memberId);
        dest.writeSerializable(status);
        ParcelUtils.writeBoolean(showActions, dest);
        ParcelUtils.writeBoolean(online, dest);
    }

    /**
     * The priority sets the list order used by compareTo, and its negation gives the ids of header
     * and spacer rows. MANAGER and MEMBER share priority 1000, so they sort together and are then
     * ordered by user.
     */
    public enum MembershipStatus {
        PENDING_REQUEST(0),
        INVITED(10),
        MANAGER(1000),
        MEMBER(1000),
        SPACER(Integer.MAX_VALUE);

        int priority;

        MembershipStatus(int priority) {
            this.priority = priority;
        }

        public int getPriority() {
            return priority;
        }
    }
}
