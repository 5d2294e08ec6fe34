/*
 * Holds the quoted message shown above a reply as a data-binding model that can also be parcelled.
 * updateFromMessage copies a UIMessage into it, setting the text, file type, placeholder icon and
 * preview source through setters that notify only on real changes. Sticker replies instead fetch
 * their preview from StickerRepository, which calls back into applyStickerRoom. setSender fills in
 * the display name afterwards, but only for messages from other users, because own messages are
 * labelled with the string resource for "you". The Parcel constructor and writeToParcel must keep
 * the same field order.
 */
package de.weldetia.zennolin.chat.ui_models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import de.weldetia.zennolin.BR;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.customs.views.UIModelImageView;
import de.weldetia.zennolin.file_management.FileSource;
import de.weldetia.zennolin.model.ui_models.UIMessage;
import de.weldetia.zennolin.utils.FileTypeUtils;
import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin_api.APIUtils.ParcelUtils;
import de.weldetia.zennolin_api.model.enums.ContentType;
import de.weldetia.zennolin_api.model.messages.MetaInfo;
import de.weldetia.zennolin_api.model.messages.ReplyMessageModel;
import de.weldetia.zennolin_api.model.user.IUser;
import de.weldetia.zennolin_api.model.user.location.Location;
import de.heinkingmedia.zennolin.stashlog.StashlogExtensionsKt;
import de.zennolin.messenger.chat.extensions.MessageExtensionsKt;
import de.zennolin.messenger.core.extensions.SettingsExtensionsKt;

import java.util.Objects;

import kotlin.Unit;
import de.weldetia.zennolin.chat.sticker.repository.StickerRepository;
import de.weldetia.zennolin.room.encrypted.entities.Sticker_Room;
import de.zennolin.messenger.markdown.manager.Markdown;

public class ChatMessageAnswerModel extends BaseObservable implements UIModelImageView.UIImageModel, Parcelable {
	long messageId;
	/**
	 * Stays -1 until updateFromMessage copies the sender, so a setSender call made earlier
	 * compares the current user id against -1.
	 */
	long senderId = -1L;
	@Nullable FileSource previewImageSource;
	int imageResId = R.drawable.ic_image;
	@Nullable CharSequence messageText;
	@NonNull FileTypeUtils.FileTypes fileType = FileTypeUtils.FileTypes.NONE;
	@NonNull String messageHash = "";
	@Nullable
	private MetaInfo metaInfo;
	@Nullable
	private Location location;
	private boolean isOwnMessage;
	@Nullable String username;
	
	/**
	 * Leaves text, preview and sender unset; the UIMessage constructor below fills them through
	 * updateFromMessage.
	 */
	public ChatMessageAnswerModel(long messageId, @NonNull String messageHash) {
		this.messageId = messageId;
		this.messageHash = messageHash;
	}

	/**
	 * Extracting a ReplyMessage from a ChatMessageAnswerModel.
	 * @param model The model which contains the data.
	 * @return The extracted information.
	 */
	@Nullable
	public static ReplyMessageModel toReplyMessageModel(@Nullable ChatMessageAnswerModel model) {
		// A missing reply yields no ReplyMessageModel; otherwise only the id and hash are carried
		// over.
		if (model == null) {
			return null;
		}
		return new ReplyMessageModel(model.getId(), model.getMessageHash());
	}

	/**
	 * True only for location images; every other file type, including NONE, returns false.
	 */
	public boolean isGetRequest() {
		return fileType == FileTypeUtils.FileTypes.LOCATION_IMAGE;
	}

	@Bindable
	@Nullable
	public FileSource getPreviewImageSource() {
		return previewImageSource;
	}

	@Bindable
	@Nullable
	public String getUsername() {
		return username;
	}

	public boolean isOwnMessage() {
		return isOwnMessage;
	}
	
	public void setFileType(FileTypeUtils.FileTypes fileType) {
		if (!fileType.equals(this.fileType)) {
			this.fileType = fileType;
			notifyPropertyChanged(BR.fileType);
		}
	}

	public void setMessageText(@Nullable CharSequence messageText) {
		if (!Objects.equals(this.messageText, messageText)) {
			this.messageText = messageText;
			notifyPropertyChanged(BR.messageText);
		}
	}
	
	public void setPreviewImageSource(@Nullable FileSource previewImageSource) {
		// When the current source is null this assigns and notifies even if the new value is also
		// null; otherwise it compares with equals and skips unchanged sources.
		if (this.previewImageSource == null || !this.previewImageSource.equals(previewImageSource)) {
			this.previewImageSource = previewImageSource;
			notifyPropertyChanged(BR.previewImageSource);
		}
	}
	
	public void setUsername(@Nullable String username) {
		if (!Objects.equals(this.username, username)) {
			this.username = username;
			notifyPropertyChanged(BR.username);
		}
	}

	public void updateFromMessage(@NonNull UIMessage chatMessageModel, @NonNull Context context) {
        metaInfo = chatMessageModel.getMetaInfo();
        location = chatMessageModel.getLocation();
        // Own-message detection compares the sender with the current user id read from settings at
        // the time of the call.
        isOwnMessage = chatMessageModel.getSenderId() == SettingsExtensionsKt.getCurrentUserId();
        senderId = chatMessageModel.getSenderId();
		// Captured before any setter runs, so the first fill of an empty model can trigger a full
		// notifyChange at the end.
		boolean isUnset = previewImageSource == null;
        
        // Only own messages get the "you" label here; names of other senders arrive later through
        // setSender.
        if (senderId == SettingsExtensionsKt.getCurrentUserId()) {
            setUsername(context.getString(R.string.you));
		}
        
        setMessageText(chatMessageModel.getDisplayText(context));
        
        imageResId = chatMessageModel.getFileTypeIcon();
        setFileType(chatMessageModel.getFileType());


        // Sticker replies carry the sticker id in the message text, so the preview comes from the
        // sticker store rather than from getFileSource.
        if (chatMessageModel.getContentType() == ContentType.STICKER) {
            String stickerID = chatMessageModel.getText();
			boolean isDeleted = MessageExtensionsKt.isHiddenMessage(chatMessageModel);
			// A null sticker id is logged, noting whether the message is hidden, and the method
			// returns early, so the final notifyChange is skipped in this case.
			if (stickerID == null) {
				StashlogExtensionsKt.logFormatted(this,"AnswerModel: message text is null for type %s. The original message %s deleted.", chatMessageModel.getContentType(), isDeleted ? "was" : "was not");
                return;
            }
            // The callback sets the preview source and calls notifyChange itself when a sticker is
            // found, independent of the isUnset check below.
            StickerRepository.loadSticker(stickerID, this::applyStickerRoom);
        } else {
            setPreviewImageSource(chatMessageModel.getFileSource(context));
        }
		if (isUnset) {
			notifyChange();
		}
    }
	
	/**
	 * Returns Unit because it serves as a Kotlin function callback; a null sticker leaves the
	 * preview unchanged, while a found one sets its source and refreshes every binding.
	 */
	private Unit applyStickerRoom(Sticker_Room sticker_room) {
		if (sticker_room != null) {
			setPreviewImageSource(sticker_room.getFileSource());
			notifyChange();
		}
		return Unit.INSTANCE;
	}
	
	public void setSender(@Nullable IUser sender) {
		// Own messages keep the "you" label set in updateFromMessage, so the sender's display name
		// is ignored for them.
		if (senderId == SettingsExtensionsKt.getCurrentUserId()) {
			return;
		}
		String username = StringUtils.getDisplayName(sender);
		setUsername(username);
	}
	
	public int getPlaceholderRes() {
		return imageResId;
	}

	public Long getId() {
		return messageId;
	}
	
	public long getSenderId() {
		return senderId;
	}
	
	@Override
	public UIModelImageView.DataSource getDataSource() {
		// Stickers load from local storage; every other type, including NONE, is treated as a
		// network source.
		return fileType == FileTypeUtils.FileTypes.STICKER ? UIModelImageView.DataSource.LOCAL : UIModelImageView.DataSource.NETWORK;
	}

	@Override
	public int getFileTypeIcon() {
		return FileTypeUtils.getFileTypeIcon(getFileType());
	}

	@Nullable
	@Override
	public FileSource getFileSource(@Nullable Context context) {
		// Both image hooks return the stored preview source; the context is not used.
		return getThumbnailSource(context);
	}
	
	@Override
	@Bindable
	@NonNull
	public FileTypeUtils.FileTypes getFileType() {
		return fileType;
	}
	
	@Nullable
	public FileSource getThumbnailSource(@Nullable Context context) {
		return previewImageSource;
	}

	@Bindable(value = { "fileType" })
	public int getAttachmentVisibility() {
		return getFileType() != FileTypeUtils.FileTypes.NONE ? View.VISIBLE : View.GONE;
	}
	
	@NonNull
	public String getMessageHash() {
		return messageHash;
	}

	/**
	 * Returns the message text with markdown applied according to the meta info.
	 * @return The formatted text of this message.
	 */
	@Bindable
	@Nullable
	public CharSequence getMarkdownText() {
		return Markdown.applyMarkdown(metaInfo, messageText);
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them; a change to one side must be
	 * mirrored on the other or later fields are read from the wrong bytes.
	 */
	protected ChatMessageAnswerModel(Parcel in) {
		messageId = in.readLong();
		senderId = in.readLong();
		messageText = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
		username = in.readString();
		previewImageSource = (FileSource) ParcelUtils.readNullableParcelable(in);
		imageResId = in.readInt();
		fileType = ParcelUtils.readEnum(FileTypeUtils.FileTypes.values(), in, FileTypeUtils.FileTypes.NONE);
		messageHash = in.readString();
		metaInfo = in.readParcelable(MetaInfo.class.getClassLoader());
		location = in.readParcelable(Location.class.getClassLoader());
		isOwnMessage = ParcelUtils.readBoolean(in);
	}

	/**
	 * Takes id and hash from the message, then runs the full update, so the model starts with
	 * isUnset true and ends with notifyChange unless a sticker id is null.
	 */
	public ChatMessageAnswerModel(@NonNull UIMessage chatMessageModel, Context context) {
		this(chatMessageModel.getId(), chatMessageModel.getHash());
		updateFromMessage(chatMessageModel, context);
	}

	@Nullable
	public Location getLocation() {
        return location;
    }

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(messageId);
		dest.writeLong(senderId);
		TextUtils.writeToParcel(messageText, dest, flags);
		dest.writeString(username);
		ParcelUtils.writeNullableParcelable(previewImageSource, flags, dest);
		dest.writeInt(imageResId);
		ParcelUtils.writeEnum(fileType, dest);
		dest.writeString(messageHash);
		dest.writeParcelable(metaInfo,flags);
		dest.writeParcelable(location, flags);
		ParcelUtils.writeBoolean(isOwnMessage, dest);
	}
	
	public static final Creator<ChatMessageAnswerModel> CREATOR = new Creator<ChatMessageAnswerModel>() {
		@Override
		public ChatMessageAnswerModel createFromParcel(Parcel in) {
			return new ChatMessageAnswerModel(in);
		}
		
		@Override
		public ChatMessageAnswerModel[] newArray(int size) {
			return new ChatMessageAnswerModel[size];
		}
	};
    
    
}
