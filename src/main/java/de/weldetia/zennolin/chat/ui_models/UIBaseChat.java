/*
 * Wraps a BaseChat so chats, channels and conversations can sit in one sorted, changeable list and
 * be parcelled. Sorting delegates to the wrapped chat's compareTo, and copy builds a new wrapper
 * around the chat's own copy.
 */
package de.weldetia.zennolin.chat.ui_models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import de.weldetia.zennolin.interfaces.adapter.SortedListBaseElementChangeableBaseModel;
import de.weldetia.zennolin_api.APIUtils.ParcelUtils;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.broadcast.BroadcastList;
import de.weldetia.zennolin_api.model.channel.Channel;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.weldetia.zennolin_api.model.messages.Conversation;

import java.util.ArrayList;
import java.util.Collection;

public class UIBaseChat implements SortedListBaseElementChangeableBaseModel<UIBaseChat, BaseChat> {
	private BaseChat chat;

	public UIBaseChat(BaseChat chat) {
		this.chat = chat;
	}

	/**
	 * Reads the chat type written first by writeToParcel and picks the matching model class loader
	 * before reading the chat; unknown types default to NONE and use the BaseChat loader.
	 */
	public UIBaseChat(Parcel in) {
		ChatType chatType = ParcelUtils.readEnum(ChatType.values(), in, ChatType.NONE);
		Class<? extends BaseChat> modelClass;

		switch (chatType) {
			case CHANNEL:
				modelClass = Channel.class;
				break;
			case CONVERSATION:
				modelClass = Conversation.class;
				break;
			case BROADCAST:
				modelClass = BroadcastList.class;
				break;
			default:
				modelClass = BaseChat.class;
				break;
		}

		chat = in.readParcelable(modelClass.getClassLoader());
	}

	/**
	 * Used by copy; wraps the result of the chat's own copy method instead of this wrapper's chat
	 * reference.
	 */
	private UIBaseChat(UIBaseChat chat) {
		this.chat = chat.chat.copy();
	}

	/**
	 * Wraps each chat in iteration order; an empty collection gives an empty list.
	 */
	public static ArrayList<UIBaseChat> toUIChats(Collection<BaseChat> chats) {
		ArrayList<UIBaseChat> uiChats = new ArrayList<>(chats.size());
		for (BaseChat chat : chats) {
			UIBaseChat uiChat = new UIBaseChat(chat);
			uiChats.add(uiChat);
		}

		return uiChats;
	}

	/**
	 * Channels and conversations are wrapped the same way as in toUIChats, keeping their concrete
	 * types inside the wrapper.
	 */
	public static Collection<UIBaseChat> channelsToUIChats(Collection<Channel> channels) {
		ArrayList<UIBaseChat> uiChannels = new ArrayList<>(channels.size());
		for (Channel channel : channels) {
			UIBaseChat uiBase = new UIBaseChat(channel);
			uiChannels.add(uiBase);
		}
		return uiChannels;
	}

	public static Collection<UIBaseChat> conversationsToUIChats(Collection<Conversation> conversations) {
		ArrayList<UIBaseChat> uiConversations = new ArrayList<>(conversations.size());
		for (Conversation conversation : conversations) {
			UIBaseChat uiChat = new UIBaseChat(conversation);
			uiConversations.add(uiChat);
		}
		return uiConversations;
	}

	@Override
	public BaseChat getBaseChat() {
		return chat;
	}

	@Override
	public int compareTo(@NonNull UIBaseChat o) {
		return chat.compareTo(o.chat);
	}

	@Override
	public UIBaseChat copy() {
		return new UIBaseChat(this);
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// The chat type must precede the chat itself, since the Parcel constructor needs it to
		// choose a class loader.
		ParcelUtils.writeEnum(chat.getChatType(), parcel);
		parcel.writeParcelable(chat, i);
	}

	public static final Creator<UIBaseChat> CREATOR = new Creator<UIBaseChat>() {
		@Override
		public UIBaseChat createFromParcel(Parcel in) {
			return new UIBaseChat(in);
		}

		@Override
		public UIBaseChat[] newArray(int size) {
			return new UIBaseChat[size];
		}
	};


}
