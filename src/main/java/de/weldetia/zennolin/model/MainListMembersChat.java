/*
 * Chat row whose count text states the number of members through a plurals resource, or is null
 * for a channel that hides its member list. The text is built on first request and cached per
 * instance. copy builds a new row from a copy of the chat, so the copy's cache starts empty.
 */
package de.weldetia.zennolin.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.channel.Channel;

public class MainListMembersChat extends BaseMainListChat<MainListMembersChat> {

    private SpannableStringBuilder memberCountText;

    public MainListMembersChat(BaseChat chat) {
        super(chat);
    }

    public MainListMembersChat(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<MainListMembersChat> CREATOR = new Parcelable.Creator<MainListMembersChat>() {
        @Override
        public MainListMembersChat createFromParcel(Parcel in) {
            return new MainListMembersChat(in);
        }

        @Override
        public MainListMembersChat[] newArray(int size) {
            return new MainListMembersChat[size];
        }
    };

    @Override
    public MainListMembersChat copy() {
        return new MainListMembersChat(chat.copy());
    }

    @Override
    public SpannableStringBuilder getMemberCountText(Context context) {
        // Checked before the cache, so a hidden member list yields null even if text was built
        // earlier.
        if (chat instanceof Channel && ((Channel) chat).isMemberListHidden()) {
            return null;
        }
        if (memberCountText == null) {
            // The member count is cast to int both to pick the plural form and to fill the
            // placeholder; once built, the text keeps the count from this first call.
            memberCountText = new SpannableStringBuilder(context.getResources().getQuantityString(R.plurals.receiver, (int) chat.getMemberCount(), (int) chat.getMemberCount()));
        }
        return memberCountText;
    }
}
