/*
 * Base UI model for a chat row in the main list, wrapping a chat and turning its state into view
 * visibilities and display text. Two chat rows compare, merge and detect changes through their
 * wrapped chats. When the other model is not a chat row, compareTo falls back to id order,
 * isChanged reports a change and merging does nothing. Parcelling writes the parent fields, then
 * the chat type, then the chat, and the parcel constructor reads them back in that order.
 * Subclasses supply the member-count text and copy.
 */
package de.weldetia.zennolin.model;

import android.content.Context;
import android.os.Parcel;
import android.text.SpannableStringBuilder;
import android.view.View;

import androidx.annotation.NonNull;

import de.weldetia.zennolin.utils.DateUtils;
import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.broadcast.BroadcastList;
import de.weldetia.zennolin_api.model.channel.Channel;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.weldetia.zennolin_api.model.messages.Conversation;

import java.util.Objects;

public abstract class BaseMainListChat<Model extends BaseMainListChat<Model>> extends ChatBaseUIModel {

    protected final BaseChat chat;

    /**
     * Keeps the result of chat.copy() rather than the caller's instance; the id is taken from the
     * chat and the item type is always CHAT_ITEM.
     */
    public BaseMainListChat(BaseChat chat) {
        super(ItemType.CHAT_ITEM, chat.getId());
        this.chat = chat.copy();
    }


    /**
     * Must read in the same order writeToParcel writes: parent fields, then the serialized
     * ChatType, then the chat.
     */
    public BaseMainListChat(Parcel in) {
        super(in);
        ChatType chatType = (ChatType) in.readSerializable();
        Class<? extends BaseChat> aClass;
        // The chat type only chooses whose class loader reads the parcelable; any type not listed
        // falls back to BaseChat's loader.
        switch (chatType) {
            case CHANNEL:
                aClass = Channel.class;
                break;
            case CONVERSATION:
                aClass = Conversation.class;
                break;
            case BROADCAST:
                aClass = BroadcastList.class;
                break;
            default:
                aClass = BaseChat.class;
        }
        chat = in.readParcelable(aClass.getClassLoader());
    }

    /**
     * Delegates to the wrapped chat's mergeMissingFromOld with the other row's chat; a model that
     * is not a chat row leaves this one untouched.
     */
    @Override
    public void mergeMissingFromOld(ChatBaseUIModel chatBaseUIModel) {
        if (!BaseMainListChat.class.isAssignableFrom(chatBaseUIModel.getClass())) {
            return;
        }
        BaseMainListChat<?> chatUIModel = (BaseMainListChat<?>) chatBaseUIModel;
        chat.mergeMissingFromOld(chatUIModel.chat);
    }

    /**
     * Inverse of getNoStatusVisibility: with no status text (VISIBLE there) this returns
     * INVISIBLE, which keeps the view's space in the layout; otherwise VISIBLE.
     */
    public int getEmptyVisibility() {
        return getNoStatusVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE;
    }

    public int getBadgeVisibility() {
        return chat.isPinned() ? View.VISIBLE : View.GONE;
    }

    /**
     * Always GONE at this level.
     */
    public int getHiddenVisibility() {
        return View.GONE;
    }

    public int getArrowVisibility() {
        return chat.isArchived() ? View.GONE : View.VISIBLE;
    }

    /**
     * Returns null when the chat has no last activity.
     */
    public String getDateText(Context context) {
        APIDate date = chat.getLastActivity();
        if (date != null) {
            return DateUtils.formatChatDate(context, date);
        }
        return null;
    }

    public abstract SpannableStringBuilder getMemberCountText(Context context);

    public int getAvatarVisibility() {
        return chat.isLocked() ? View.VISIBLE : View.GONE;
    }

    public BaseChat getChat() {
        return chat;
    }

    public String getStatusText() {
        return StringUtils.getChatStatus(chat);
    }

    public String getDisplayName() {
        return StringUtils.getChatName(chat);
    }

    /**
     * Null and empty status text both count as no status and give VISIBLE; any other text gives
     * GONE.
     */
    public int getNoStatusVisibility() {
        String statusText = getStatusText();
        return statusText == null || statusText.isEmpty() ? View.VISIBLE : View.GONE;
    }

    /**
     * Two chat rows order by their chats' own compareTo; against any other model type the parent's
     * id order is used.
     */
    @Override
    public int compareTo(@NonNull ChatBaseUIModel chatUIModel) {
        if (!BaseMainListChat.class.isAssignableFrom(chatUIModel.getClass())) {
            return super.compareTo(chatUIModel);
        }
        return chat.compareTo(((BaseMainListChat<?>) chatUIModel).chat);
    }

    public boolean isArchived() {
        return chat.isArchived();
    }

    /**
     * A model that is not a chat row always counts as changed; otherwise isChatChanged decides
     * field by field.
     */
    @Override
    public boolean isChanged(ChatBaseUIModel chatBaseUIModel) {
        if (!BaseMainListChat.class.isAssignableFrom(chatBaseUIModel.getClass())) {
            return true;
        }
        BaseMainListChat<?> chat = (BaseMainListChat<?>) chatBaseUIModel;
        return isChatChanged(this.chat, chat.getChat());
    }

    public boolean isPinned() {
        return chat.isPinned();
    }

    public boolean isFavorite() {
        return chat.isFavorite();
    }

    public boolean isMuted() {
        return chat.isMuted();
    }

    /** A channel whose membership waits for approval is not joined yet. */
    public boolean isJoined() {
        return !(chat instanceof Channel) || !((Channel) chat).isPendingApproval();
    }

    public int getUnreadCount() {
        return chat.getUnreadCount();
    }

    /**
     * A null newChat never counts as changed. Only the name, the last activity moving forward,
     * unread count, lock, pin, archive and last message are compared, returning on the first
     * difference. Example: old last activity null and new one set gives true; both set with the
     * new one earlier is no change by that check, so the later fields decide.
     */
    public boolean isChatChanged(BaseChat oldChat, BaseChat newChat) {
        if (newChat == null) return false;
        if (!oldChat.getName().equals(newChat.getName())) return true;
        if (oldChat.getLastActivity() != null && newChat.getLastActivity() != null
                && newChat.getLastActivity().after(oldChat.getLastActivity())) {
            return true;
        } else if (oldChat.getLastActivity() == null && newChat.getLastActivity() != null) {
            return true;
        }
        if (oldChat.getUnreadCount() != newChat.getUnreadCount()) return true;
        if (oldChat.isLocked() != newChat.isLocked()) return true;
        if (oldChat.isPinned() != newChat.isPinned()) return true;
        if (oldChat.isArchived() != newChat.isArchived()) return true;
        if (!Objects.equals(oldChat.getLastMessage(), newChat.getLastMessage())) return true;
        return false;
    }

    /**
     * Equality is by id only, so any two chat rows with the same id are equal whatever their
     * content.
     */
    @Override
    public boolean equals(Object obj) {
        if (!BaseMainListChat.class.isAssignableFrom(obj.getClass())) {
            return false;
        }
        return getIDPrimitive() == ((BaseMainListChat<?>) obj).getIDPrimitive();
    }

    @Override
    public abstract Model copy();

    @Override
    public boolean isContentChanged(ChatBaseUIModel chatBaseUIModel) {
        return isChanged(chatBaseUIModel);
    }

    /**
     * Replaces the parent's id-based hash with the wrapped chat's hash.
     */
    @Override
    public int hashCode() {
        return chat.hashCode();
    }

    public boolean isLocked() {
        return chat.isLocked();
    }

    /**
     * The chat type is written before the chat so the reader can choose a class loader before
     * reading it.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeSerializable(chat.getChatType());
        parcel.writeParcelable(this.chat, i);
    }
}
