/*
 * Header row for the chat member list, carrying a count of members for one membership status
 * instead of a user. It has no user, so its id comes from the status priority. Under the base
 * ordering, a null user sorts ahead of users with the same priority, so the header lands just
 * above the members of its status.
 */
package de.weldetia.zennolin.chat.chat_info.members.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import de.weldetia.zennolin.R;

public class ChatMemberUiHeaderModel extends ChatMemberUiModel {
    public static final Parcelable.Creator<ChatMemberUiHeaderModel> CREATOR = new Parcelable.Creator<ChatMemberUiHeaderModel>() {
        @Override
        public ChatMemberUiHeaderModel createFromParcel(Parcel source) {
            return new ChatMemberUiHeaderModel(source);
        }

        @Override
        public ChatMemberUiHeaderModel[] newArray(int size) {
            return new ChatMemberUiHeaderModel[size];
        }
    };
    public int count;

    public ChatMemberUiHeaderModel(int count, MembershipStatus status) {
        // With a null user the base leaves memberId at 0 and online false. The negated priority
        // then gives INVITED -10, PENDING_REQUEST 0, and -1000 for both MANAGER and MEMBER, so
        // those two headers share an id and count as equal.
        super(null, status, false);
        // use the negated status priority as id
        memberId = -status.getPriority();
        this.count = count;
    }

    public ChatMemberUiHeaderModel(Parcel in) {
        super(in);
        // The count is read after all base fields, matching the order writeToParcel appends it.
        count = in.readInt();
    }

    @Override
    public boolean isContentChanged(ChatMemberUiModel newItem) {
        if (!(newItem instanceof ChatMemberUiHeaderModel)) return true;
        // Reports a change when the new item is not a header or its count differs; status is not
        // compared here.
        return this.count == ((ChatMemberUiHeaderModel) newItem).count ? false : true;
    }

    @Override
    public ChatMemberUiHeaderModel copy() {
        return new ChatMemberUiHeaderModel(count, status);
    }

    @Override
    public String getTitle(Context context) {
        int stringId = 0;
        switch (status) {
            case INVITED:
                stringId = R.string.members_header_pending_invite;
                break;
            case PENDING_REQUEST:
                stringId = R.string.members_header_pending_request;
                break;
            case MANAGER:
            case MEMBER:
                stringId = R.string.members_header_member;
                break;
        }

        // INVITED and PENDING_REQUEST each get their own header text, while MANAGER and MEMBER
        // share one; count fills the string's format argument.
        return context.getString(stringId, count);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(count);
    }
}
