/*
 * Row without a user or title that takes the highest priority, so under the base ordering it sorts
 * after every other member row. It adds no state of its own, so parceling reuses the base fields
 * unchanged.
 */
package de.weldetia.zennolin.chat.chat_info.members.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

public class ChatMemberUiSpacerModel extends ChatMemberUiModel {
    public static final Parcelable.Creator<ChatMemberUiSpacerModel> CREATOR = new Parcelable.Creator<ChatMemberUiSpacerModel>() {
        @Override
        public ChatMemberUiSpacerModel createFromParcel(Parcel source) {
            return new ChatMemberUiSpacerModel(source);
        }

        @Override
        public ChatMemberUiSpacerModel[] newArray(int size) {
            return new ChatMemberUiSpacerModel[size];
        }
    };

    public ChatMemberUiSpacerModel() {
        // Negating Integer.MAX_VALUE gives the id -2147483647, which no header id matches, since
        // header ids range only from 0 down to -1000.
        super(null, MembershipStatus.SPACER, false);
        // use the negated status priority as id
        memberId = -status.getPriority();
    }

    public ChatMemberUiSpacerModel(Parcel in) {
        // memberId is restored from the parcel, so the id set by the no-argument constructor
        // carries over.
        super(in);
    }

    @Override
    public ChatMemberUiSpacerModel copy() {
        return new ChatMemberUiSpacerModel();
    }

    @Override
    public String getTitle(Context context) {
        return "";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
