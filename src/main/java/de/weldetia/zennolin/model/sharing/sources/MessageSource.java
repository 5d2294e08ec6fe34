/*
 * Shares a message without parcelling its content. writeToParcel parks the message in a static
 * in-memory map under a random six-character key and writes only that key. The Parcel constructor
 * looks the message up by that key and removes it. Reading therefore works only in the same
 * process that wrote the parcel, and each written key can be read back once.
 */
package de.weldetia.zennolin.model.sharing.sources;

import android.os.Parcel;
import android.os.Parcelable;

import de.weldetia.zennolin.model.sharing.bases.ShareSource;
import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin_api.model.messages.Message;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class MessageSource extends ShareSource {

    // Messages are kept in memory and only their key is written to the parcel
    private static Map<String, Message> pendingMessages = new HashMap<>();
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public MessageSource createFromParcel(Parcel source) {
            return new MessageSource(source);
        }

        @Override
        public MessageSource[] newArray(int size) {
            return new MessageSource[size];
        }
    };

    private Message message;

    public MessageSource(Message message) {
        this.message = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each call makes a new key and a new map entry, so writing the same source twice stores
        // the message twice.
        String key = StringUtils.randomString(6);
        pendingMessages.put(key, message);
        dest.writeString(key);
    }

    public MessageSource(Parcel source) {
        String key = source.readString();
        // Removing the entry keeps the map from growing. A key that is absent, because it was
        // already read or was never stored, makes requireNonNull throw NullPointerException.
        message = Objects.requireNonNull(pendingMessages.remove(key));
    }

    @Override
    public String getPreviewText() {
        return StringUtils.getMessageText(message).toString();
    }
}
