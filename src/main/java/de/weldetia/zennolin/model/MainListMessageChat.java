/*
 * Pairs a chat with its last message for one row of the main chat list, and supplies the row's
 * preview subtitle, its online badge visibility and the change checks used when the list is
 * diffed. The message comes from the constructor or, if none is given, from the message cache.
 * getMemberCountText asks the cache to load a missing message and returns null until one is
 * present. Instances pass through a Parcel as base chat data, then the message, then the online
 * flag.
 */
package de.weldetia.zennolin.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.view.View;

import de.weldetia.zennolin.dataholder.MessageDataManager;
import de.weldetia.zennolin.users.verification.UserVerificationStatus;
import de.weldetia.zennolin.utils.FeatureUtils;
import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin_api.APIUtils.ParcelUtils;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.channel.Channel;
import de.weldetia.zennolin_api.model.messages.Message;

import javax.annotation.Nullable;

public class MainListMessageChat extends BaseMainListChat<MainListMessageChat> {
	/**
	 * Rebuilds instances through the Parcel constructor, which reads the fields in the same order
	 * writeToParcel writes them.
	 */
	public static final Parcelable.Creator<MainListMessageChat> CREATOR = new Parcelable.Creator<MainListMessageChat>() {
		@Override
		public MainListMessageChat createFromParcel(Parcel in) {
			return new MainListMessageChat(in);
		}
		
		@Override
		public MainListMessageChat[] newArray(int size) {
			return new MainListMessageChat[size];
		}
	};
	
	/**
	 * Feeds the online badge in getHiddenVisibility and is one of the values isChanged compares.
	 */
	private boolean online;

	/** The name the list shows for the last message's sender; null where it shows none. */
	@Nullable
	private String senderName;

	/** The partner's key verification, for a one-to-one conversation. */
	private UserVerificationStatus verificationStatus;
	
	/**
	 * Preview text built on the first getMemberCountText call and returned as is on later calls.
	 */
	private SpannableStringBuilder subtitle;
	/**
	 * Null only when neither the caller nor the cache had a message at construction, and final, so
	 * it stays null for the life of this instance.
	 */
	@Nullable
	private final Message message;
	
	/**
	 * Delegates with online set to false and, through the next constructor, no sender name.
	 */
	public MainListMessageChat(BaseChat c, @Nullable Message m) {
		this(c, m, false);
	}
	
	public MainListMessageChat(BaseChat c, @Nullable Message m, boolean online) {
		this(c, m, null, online);
	}

	public MainListMessageChat(BaseChat c, @Nullable Message m, @Nullable String senderName, boolean online) {
		super(c);
		this.senderName = senderName;
		if (m != null) {
			message = m;
		} else {
			// Falls back to the last cached message for this chat's id and type; the result may
			// still be null.
			message = MessageDataManager.INSTANCE.getLastCachedMessage(c.getId(),
					c.getChatType());
		}
		this.online = online;
	}
	
	/**
	 * Reads the base data, the message, then the online flag, mirroring writeToParcel; senderName
	 * and verificationStatus are not in the parcel, so they start out null here.
	 */
	public MainListMessageChat(Parcel in) {
		super(in);
		message = in.readParcelable(Message.class.getClassLoader());
		online = ParcelUtils.readBoolean(in);
	}
	
	@Override
	public void mergeMissingFromOld(ChatBaseUIModel oldM) {
		// Merging only applies between two message rows; any other model type leaves this one
		// untouched.
		if (!MainListMessageChat.class.isAssignableFrom(oldM.getClass())) {
			return;
		}
		MainListMessageChat old = (MainListMessageChat) oldM;
		chat.mergeMissingFromOld(old.chat);
		// The messages are merged only when both rows have one.
		if (message != null && old.message != null) {
			message.mergeMissingFromOld(old.message);
		}
		// The old row's online flag replaces this row's value.
		setOnline(old.isOnline());
	}
	
	@Override
	public MainListMessageChat copy() {
		// Copies the chat and message through their own copy methods and passes on the sender name
		// and online flag; subtitle and verificationStatus are not carried over, so the copy
		// builds its own preview when asked.
		return new MainListMessageChat(chat.copy(), message != null ? message.copy() : null,
				senderName, online);
	}
	
	@Nullable
	public Message getLastMessage() {
		return message;
	}

	@Nullable
	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(@Nullable String senderName) {
		this.senderName = senderName;
	}

	public UserVerificationStatus getVerificationStatus() {
		return verificationStatus;
	}

	public void setVerificationStatus(UserVerificationStatus verificationStatus) {
		this.verificationStatus = verificationStatus;
	}

	public boolean isOnline() {
		return online;
	}
	
	public void setOnline(boolean online) {
		this.online = online;
	}
	
	@Override
	public int getHiddenVisibility() {
		// The badge shows only when the feature flag is on and the flag is set, e.g. feature on
		// but offline gives GONE.
		return FeatureUtils.isFeatureEnabled("USER_ONLINE_STATUS_BADGE") && isOnline() ?
				View.VISIBLE : View.GONE;
	}
	
	@Override
	public SpannableStringBuilder getMemberCountText(Context ctx) {
		// A channel with a hidden preview gets no subtitle, and no message load is started for it.
		if ((chat instanceof Channel) && ((Channel) chat).isPreviewHidden()) {
			return null;
		}
		if (message == null) {
			// triggers loading of the last message; the text is built once it is cached
			MessageDataManager.INSTANCE.getLastMessage(chat);
			return null;
		}
		if (subtitle == null) {
			subtitle = StringUtils.getMessagePreview(ctx, message, chat.getMessagePreviewOption());
		}
		return subtitle;
	}
	
	@Override
	public boolean isChanged(ChatBaseUIModel oldItem) {
		// A model of another type in the same place always counts as changed.
		if (!MainListMessageChat.class.isAssignableFrom(oldItem.getClass())) {
			return true;
		}
		MainListMessageChat old = (MainListMessageChat) oldItem;
		boolean isChanged = super.isChanged(old);
		
		boolean isMessageChanged = false;
		// The message counts as changed when it went away or appeared, or when both exist and their
		// ids or contents differ.
		if (message == null) {
			isMessageChanged = old.message != null;
		} else {
			isMessageChanged = old.message == null || !message.getId().equals(old.message.getId()) ||
					message.differsFrom(old.message);
		}
		
		// A difference in the base chat data, the message or the online flag is enough to mark the
		// row changed.
		return isChanged || isMessageChanged || online != old.online;
	}
	
	@Override
	public boolean isContentChanged(ChatBaseUIModel oldItem) {
		// Reuses isChanged, so the item check and the content check always agree.
		return isChanged(oldItem);
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeParcelable(message, flags);
		ParcelUtils.writeBoolean(online, dest);
	}
}
