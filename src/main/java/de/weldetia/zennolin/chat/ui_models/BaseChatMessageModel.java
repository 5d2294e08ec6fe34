/*
 * Holds the observable, parcelable state shared by chat message rows: sort key, kind, date, score,
 * text, date chip, sender, send state and selection flags. A model is built from a UIMessage and
 * later refreshed by updateFrom. Each setter compares against the current value and calls
 * notifyPropertyChanged only on change, except setText, which always notifies. getId exposes
 * sortKey as the list element id, while compareTo orders rows by send state, then score, then
 * date, then sender id. The parcel constructor reads fields in exactly the order writeToParcel
 * writes them, so the two must change together.
 */
package de.weldetia.zennolin.chat.ui_models;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement;
import de.weldetia.zennolin.BR;
import de.weldetia.zennolin.model.ui_models.UIMessage;
import de.weldetia.zennolin.utils.DateUtils;
import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin_api.APIUtils.ParcelUtils;
import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.weldetia.zennolin_api.model.enums.MessageKind;
import de.weldetia.zennolin_api.model.enums.SendState;
import de.weldetia.zennolin_api.model.messages.Message;
import de.weldetia.zennolin_api.model.user.IUser;
import de.heinkingmedia.zennolin.stashlog.StashlogExtensionsKt;

import java.util.Date;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * Subclasses supply getBackgroundColorAttr and isSameContent, and set the package-level background
 * drawable themselves.
 */
public abstract class BaseChatMessageModel
        extends BaseObservable
        implements SortedListBaseElement<BaseChatMessageModel, Long>, Parcelable {

    // the last digit of the key marks which value the key was built from
    public static long createSortKey(Message message) {
        long key;
        // Keys are tried in this order: a non-empty verification string, then a positive id, then
        // the message micro time, then the current time. For example, id 42 gives 421. With no id,
        // a date of 1000 ms and sender 7 give 10 * (1000000 + 7) + 2 = 10000072.
        if (message.getVerification() != null && !message.getVerification().isEmpty()) {
            // 10L forces long arithmetic on the int hash. A negative hash gives a negative key
            // that still ends in 0, e.g. hash -3 gives -30.
            key = (10L * message.getVerification().hashCode());
        } else if (message.getId() > 0) {
            key = 10 * message.getId() + 1;
        } else {
            Date date = message.getMicroTimeAsDate();
            if (date != null) {
                // Milliseconds are multiplied by 1000 and the sender id is added, so different
                // senders in the same millisecond usually get different keys.
                key = 10 * ((date.getTime() * 1000) + message.getSenderId()) + 2;
            } else {
                // Uses the current clock, so calling this twice for the same message can give
                // different keys.
                key = 10 * ((new Date().getTime() * 1000) + message.getSenderId()) + 3;
            }
        }
        return key;
    }

    /**
     * Server id. updateFrom overwrites it, so unlike sortKey it can change after construction.
     */
    long messageId;
    /**
     * Set from the message micro time. compareTo uses it only when both models have a positive
     * score.
     */
    protected double score;
    /**
     * Fixed at construction and returned by getId as the element id, so it stays stable even when
     * messageId is updated.
     */
    long sortKey;
    protected long senderId;
    @Nullable
    CharSequence text;
    @NonNull
    MessageKind kind;
    @NonNull
    APIDate date;
    /**
     * Date label built by DateUtils.formatChipDate from date. It is rebuilt on every updateFrom.
     */
    @NonNull
    String chipText;

    @Bindable
    @NonNull
    public SendState getSendState() {
        return sendState;
    }

    /**
     * setUsername refuses empty names, so once a name is set, that setter cannot clear it again.
     */
    @NonNull
    String username = "";
    /**
     * Has no annotation and can change through setSendState. compareTo looks it up in
     * UIMessage.SEND_STATE_ORDER.
     */
    SendState sendState;
    private boolean selected = false;
    private boolean newDay = false;
    private boolean unread;

    /**
     * Set once at construction, from the message text or from the parcel.
     */
    private final String subject;
    private final long channelId;
    @NonNull
    private final ChatType chatType;

    @Bindable
    @NonNull
    public String getChipText() {
        return chipText;
    }

    @Bindable
    @NonNull
    public APIDate getDate() {
        return date;
    }

    @Bindable
    @NonNull
    public MessageKind getKind() {
        return kind;
    }

    @Nullable
    public String getSubject() {
        return subject;
    }

    @Nullable
    @Bindable
    public CharSequence getText() {
        return text;
    }

    public abstract boolean isSameContent(BaseChatMessageModel messageData);

    @Override
    public boolean isContentChanged(BaseChatMessageModel other) {
        // A null other always counts as changed; otherwise the subclass's isSameContent decides.
        return other == null || !isSameContent(other);
    }

    public boolean isSameItem(BaseChatMessageModel baseChatMessageModel) {
        return false;
    }

    /**
     * Set by subclasses; the action model picks a drawable by message kind. It is not written to
     * the parcel, and the copy constructor shares the same instance.
     */
    Drawable background;
    @NotNull
    @Bindable
    public String getUsername() {
        return username;
    }

    /**
     * returns the theme attribute of the background color of this message
     *
     * @return the theme attribute of the background color of this message
     */
    @Bindable
    public abstract int getBackgroundColorAttr();

    /**
     * returns whether this message is marked as the start of a new day
     *
     * @return true, if this message is marked as the start of a new day
     */
    @Bindable
    public boolean isNewDay() {return newDay;}

    @Bindable
    public boolean isUnread() {
        return unread;
    }

    @Override
    public Long getId() {
        return sortKey;
    }

    public void setSelected(boolean selected) {
        if (selected != this.selected) {
            this.selected = selected;
            notifyPropertyChanged(BR.selected);
        }
    }

    public void setChipText(@NonNull String chipText) {
        if (!this.chipText.equals(chipText)) {
            this.chipText = chipText;
            notifyPropertyChanged(BR.chipText);
        }
    }

    @Bindable
    public boolean isSelected() {
        return selected;
    }

    public void setUnread(boolean unread) {
        if (this.unread != unread) {
            this.unread = unread;
            notifyPropertyChanged(BR.unread);
        }
    }

    public void setDate(@NonNull APIDate date) {
        if (!Objects.equals(this.date, date)) {
            this.date = date;
            // The property id notified is messageDate, not an id named after getDate.
            notifyPropertyChanged(BR.messageDate);
        }
    }

    @Bindable
    public long getSenderId() {
        return senderId;
    }

    public void setNewDay(boolean newDay) {
        if (newDay != this.newDay) {
            this.newDay = newDay;
            notifyPropertyChanged(BR.newDay);
        }
    }

    public void setSendState(SendState sendState) {
        if (this.sendState != sendState) {
            this.sendState = sendState;
            notifyPropertyChanged(BR.sendState);
        }
    }

    public void reset() {

    }

    public void setSenderId(long senderId) {
        if (this.senderId != senderId) {
            this.senderId = senderId;
            // The property id notified is senderID, spelled differently from the getter.
            notifyPropertyChanged(BR.senderID);
        }
    }

    /**
     * Unlike the other setters, this notifies without comparing old and new values.
     */
    public void setText(@Nullable CharSequence text) {
        this.text = text;
        notifyPropertyChanged(BR.text);
    }

    @Override
    public int compareTo(BaseChatMessageModel other) {
        // if any of the model contains one of those states, we will try to sort by the statuses
        if ((this.sendState != other.sendState && UIMessage.SEND_STATE_ORDER.contains(this.sendState)) || UIMessage.SEND_STATE_ORDER.contains(other.sendState)) {
            int lt = UIMessage.SEND_STATE_ORDER.indexOf(this.sendState);
            int rt = UIMessage.SEND_STATE_ORDER.indexOf(other.sendState);
            int res = rt - lt;
            if (res != 0) {
                return res;
            }
        }

        // does the other element have a score?
        double rt = other.score;
        // Both scores must be positive. The higher score sorts first because rt is compared
        // against this.score, e.g. scores 5 and 9 put 9 first. Equal scores fall back to ascending
        // sender id.
        if ((this.score > 0.000d && rt > 0.000d)) {
            int res = Double.compare(rt, this.score);
            if (res == 0) {
                // if both entries got the same score, fall back to the sender id
                return this.senderId == other.senderId ? 0 : Long.compare(this.senderId, other.senderId);
            }
            return res;
        }
        // if this did not have a score, at least the date could be compared!
        int res = getDate().compareTo(other.getDate()) * -1;
        if (res == 0) {
            // if both entries got the same date, fall back to the sender id
            return this.senderId == other.senderId ? 0 : Long.compare(this.senderId, other.senderId);
        }

        return res;
    }

    public void setUsername(@NonNull String username) {
        // Null or empty names are logged and ignored, keeping the previous username without any
        // notification.
        if (TextUtils.isEmpty(username)) {
            StashlogExtensionsKt.logError(this, "setUsername(): cannot set NULL or EMPTY user name!");
            return;
        }
        if (!Objects.equals(this.username, username)) {
            this.username = username;
            notifyPropertyChanged(BR.username);
        }
    }

    /**
     * updates the status of this model from the given UIMessage.
     *
     * @param uiMessage this fresh message, which contains a more current status of the message
     */
    public void updateFrom(@NonNull UIMessage uiMessage, @NonNull Context context) {
        // sortKey is left untouched here, so the list id stays the same even if the server id
        // changes.
        if (this.messageId != uiMessage.getId()) this.messageId = uiMessage.getId();
        // Date and score change only for a positive micro time. The chip text below is rebuilt
        // from whatever date is now held.
        if (uiMessage.getMicroTime() > 0) {
            setDate(uiMessage.getMicroTimeAsDate());
            // Assigned directly, so no property change is notified for score.
            score = uiMessage.getMicroTime();
        }
        setChipText(DateUtils.formatChipDate(context, date));
        setSenderId(uiMessage.getSenderId());
        setSendState(uiMessage.getSendState());
        setUnread(uiMessage.isUnread());
    }

    /**
     * Must read in the same order writeToParcel writes. background is not part of the parcel, and
     * chatType is looked up by its text key.
     */
    public BaseChatMessageModel(Parcel in) {
        messageId = in.readLong();
        sortKey = in.readLong();
        text = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        kind = ParcelUtils.readEnum(MessageKind.values(), in, MessageKind.UNKNOWN);
        date = in.readParcelable(APIDate.class.getClassLoader());
        score = in.readDouble();
        chipText = ParcelUtils.readString(in);
        senderId = in.readLong();
        username = ParcelUtils.readString(in);
        sendState = ParcelUtils.readEnum(SendState.values(), in, SendState.NONE);
        selected = ParcelUtils.readBoolean(in);
        newDay = ParcelUtils.readBoolean(in);
        unread = ParcelUtils.readBoolean(in);
        subject = in.readString();
        channelId = in.readLong();
        chatType = ChatType.findByKey(in.readString());
    }

    @Bindable
    public Drawable getBackground() {
        return background;
    }

    /**
     * Copies each field by assignment, so text, date, background and other objects are shared with
     * the source, not duplicated.
     */
    BaseChatMessageModel(BaseChatMessageModel messageData) {
        messageId = messageData.messageId;
        sortKey = messageData.sortKey;
        text = messageData.text;
        background = messageData.background;
        kind = messageData.kind;
        date = messageData.date;
        score = messageData.score;
        chipText = messageData.chipText;
        senderId = messageData.senderId;
        username = messageData.username;
        sendState = messageData.sendState;
        selected = messageData.selected;
        newDay = messageData.newDay;
        unread = messageData.unread;
        subject = messageData.subject;
        channelId = messageData.channelId;
        chatType = messageData.chatType;
    }

    /**
     * username stays "" until setSender or setUsername supplies a name. subject holds the message
     * text as it was at creation.
     */
    public BaseChatMessageModel(UIMessage message, @NonNull Context context) {
        // createSortKey takes a Message, so the key depends on the verification, id or micro time
        // of this UIMessage.
        this.sortKey = createSortKey(message);
        this.kind = message.getMessageKind();
        date = message.getMicroTimeAsDate();
        score = message.getMicroTime();
        // Built from the date assigned just above, so date must be set first.
        chipText = DateUtils.formatChipDate(context, this.date);
        senderId = message.getSenderId();
        messageId = message.getId();
        sendState = message.getSendState();
        unread = message.isUnread();
        subject = message.getText();
        channelId = message.getChatId();
        chatType = message.getChatType();
    }

    public void setSender(@Nullable IUser user) {
        // If the display name is empty, setUsername logs it and keeps the old name.
        setUsername(StringUtils.getDisplayName(user));
    }

    public long getChannelId() {
        return channelId;

    }

    @NonNull
    public ChatType getChatType() {
        return chatType;
    }

    public long getMessageId() {
        return messageId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BaseChatMessageModel that = (BaseChatMessageModel) o;

        // username, selected, newDay and subject are not compared, so models that differ only in
        // those fields count as equal.
        return messageId == that.messageId
            && sortKey == that.sortKey
            && Double.compare(that.score, score) == 0
            && senderId == that.senderId
            && Objects.equals(text, that.text)
            && kind == that.kind
            && date.equals(that.date)
            && Objects.equals(background, that.background)
            && chipText.equals(that.chipText)
            && sendState == that.sendState
            && unread == that.unread
            && channelId == that.channelId
            && chatType == that.chatType;
    }

    @Override
    public int hashCode() {
        // Uses only messageId and sortKey, and equals compares both, so equal models get equal
        // hashes.
        return Objects.hash(messageId, sortKey);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The order must match the Parcel constructor. chatType is written as getText() and read
        // back through ChatType.findByKey.
        dest.writeLong(messageId);
        dest.writeLong(sortKey);
        TextUtils.writeToParcel(text, dest, flags);
        ParcelUtils.writeEnum(kind, dest);
        dest.writeParcelable(date, flags);
        dest.writeDouble(score);
        dest.writeString(chipText);
        dest.writeLong(senderId);
        dest.writeString(username);
        ParcelUtils.writeEnum(sendState, dest);
        ParcelUtils.writeBoolean(selected, dest);
        ParcelUtils.writeBoolean(newDay, dest);
        ParcelUtils.writeBoolean(unread, dest);
        dest.writeString(subject);
        dest.writeLong(channelId);
        dest.writeString(chatType.getText());
    }

}
