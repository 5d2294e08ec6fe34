/*
 * Wraps one chat as a share source that can travel through an Android Parcel. Writing puts the
 * chat's type first and the chat itself second, and the Parcel constructor reads them back in that
 * same order. It uses the type to pick the class whose class loader unparcels the chat. The
 * preview text of a chat source is empty.
 */
package de.weldetia.zennolin.model.sharing.sources;

import android.os.Parcel;
import android.os.Parcelable;

import de.weldetia.zennolin.model.sharing.bases.ShareSource;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.channel.Channel;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.weldetia.zennolin_api.model.messages.Conversation;

public class ChatSource extends ShareSource {

    /**
     * Rebuilds instances from parcels written by writeToParcel; newArray only allocates an empty
     * array of the given size.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public ChatSource createFromParcel(Parcel source) {
            return new ChatSource(source);
        }

        @Override
        public ChatSource[] newArray(int size) {
            return new ChatSource[size];
        }
    };

    private BaseChat chat;


    @Override
    public String getPreviewText() {
        return "";
    }

    public ChatSource(BaseChat chat) {
        this.chat = chat;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The type has to come before the chat, because the Parcel constructor reads it first to
        // choose the class loader for the following parcelable.
        dest.writeSerializable(chat.getChatType());
        dest.writeParcelable(chat, flags);
    }

    public ChatSource(Parcel source) {
        ChatType type = (ChatType) source.readSerializable();
        // The chat type decides which class loader reads the parcelled chat
        Class<? extends BaseChat> cls;
        switch (type) {
            case CONVERSATION:
                cls = Conversation.class;
                break;
            case CHANNEL:
                cls = Channel.class;
                break;
            // Any other chat type falls back to BaseChat's class loader.
            default:
                cls = BaseChat.class;
        }
        // The read must follow the type read above, matching the write order.
        chat = source.readParcelable(cls.getClassLoader());
    }
}
