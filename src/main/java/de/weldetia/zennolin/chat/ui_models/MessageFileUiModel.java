/*
 * Wraps a chat file attachment for data binding, exposing its name, extension, size, icon, theme
 * colours and thumbnail. The constructor takes the current transfer progress from ProgressManager
 * and, for encrypted videos, looks up a stored preview that getThumbnailSource then prefers over
 * the file itself. setProgress notifies the progress property, and the bindings declared as
 * depending on inProgress recompute from it. updateFile and hasMetadataChanged compare the held
 * File with a newer copy and replace it.
 */
package de.weldetia.zennolin.chat.ui_models;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import de.weldetia.zennolin.BR;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.cloud.repository.CloudRepository;
import de.weldetia.zennolin.customs.views.UIModelImageView;
import de.weldetia.zennolin.file_management.FileSource;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.globals.ProgressManager;
import de.weldetia.zennolin.model.file_transfer.Progress;
import de.weldetia.zennolin.room.encrypted.entities.File_Room;
import de.weldetia.zennolin.utils.FeatureUtils;
import de.weldetia.zennolin.utils.FileTypeUtils;
import de.weldetia.zennolin.utils.ResourceUtils;
import de.weldetia.zennolin_api.model.cloud.File;
import de.weldetia.zennolin_api.model.enums.RequestType;
import de.heinkingmedia.zennolin.stashlog.LogUtils;
import de.heinkingmedia.zennolin.stashlog.StashlogExtensionsKt;
import de.zennolin.messenger.core.extensions.BaseExtensionsKt;
import de.zennolin.messenger.core.extensions.UnsetExtensionsKt;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class MessageFileUiModel extends BaseObservable implements UIModelImageView.UIImageModel {
	protected final boolean isOutgoing;
	private File file;
	private long messageId;
	private Progress progress;
	@Nullable private File_Room videoPreviewRoom;
	
	public MessageFileUiModel(long messageId, File file, boolean isOutgoing) {
		this.messageId = messageId;
		this.file = file;
		this.isOutgoing = isOutgoing;
		// Progress may be null; isInProgress treats null as not in progress.
		progress = ProgressManager.getInstance().getProgress(file);
		loadVideoPreview();
	}

	/**
	 * Only encrypted videos get a preview lookup; when the file has no stored record or no
	 * previews, videoPreviewRoom stays null and the thumbnail falls back to the file, and
	 * otherwise only the first preview is kept.
	 */
	private void loadVideoPreview() {
		if (!isEncryptedVideo()) {
			return;
		}
		final File_Room fileRoom = CloudRepository.getFileRoom(file);
		if (fileRoom == null) {
			return;
		}
		List<File_Room> previews = CloudRepository.getPreviews(fileRoom);
		if (!previews.isEmpty()) {
			videoPreviewRoom = previews.get(0);
		}
	}
	
	@Override
	public boolean isGetRequest() {
		// Every request type except POST counts as a get request.
		return file.getRequestType() != RequestType.POST;
	}
	
	public Long getId() {
		return file.getId();
	}
	
	@AttrRes
	public int getBubbleBackgroundAttr() {
		return isOutgoing ? R.attr.messageBubbleOutputFileBackgroundColor : R.attr.messageBubbleInputFileBackgroundColor;
	}

	public int getPlayIconRes() {
		return R.drawable.ic_play_filled;
	}

	public File getFile() {
		return file;
	}
	
	public long getMessageId() {
		return messageId;
	}
	
	public Drawable getFileIcon(Context context) {
		return AppCompatResources.getDrawable(context, FileTypeUtils.getIconRes(file.getExt()));
	}

	public int getFileIconRes() {
		return FileTypeUtils.getIconRes(file.getExt());
	}

	public String getFileExtension() {
		return file.getExt();
	}

	@Bindable
	public File.Dimensions getMediaDimension() {
		return file.getMetadata() != null ? file.getMetadata().getDimensions() : null;
	}

	@Bindable
	public String getFileNameWithoutExt() {
		return file.getNameWithoutExt();
	}

	@Bindable(value = { "inProgress" })
	public int getProgressVisibility() {
		return isInProgress() ? View.VISIBLE : View.GONE;
	}
	
	public String getFileSizeText() {
		// An unset size gives an empty string, so getFileInfoText for a pdf with no size reads
		// "PDF | ".
		if (file.getFileSize() != UnsetExtensionsKt.unsetValue()) {
			return BaseExtensionsKt.formatFileSize(file.getFileSize());
		}
		return "";
	}
	
	@Bindable
	public String getFileInfoText() {
		return getFileExtension().toUpperCase() + " | " + getFileSizeText();
	}

	@Bindable
	public int getFileVisibility() {
		return View.VISIBLE;
	}
	
	public int getTextColor(Context context) {
		return ResourceUtils.getThemeColor(context, isOutgoing ? R.attr.messageBubbleOutputFileTextColor : R.attr.messageBubbleInputFileTextColor);
	}
	
	public Drawable getBackgroundDrawable(Context context) {
		return AppCompatResources.getDrawable(context, isOutgoing ? R.drawable.message_output : R.drawable.message_input);
	}
	
	/**
	 * Only refreshes the media dimension binding; other properties are not notified.
	 */
	public void notifyChanged() {
		notifyPropertyChanged(BR.mediaDimension);
	}
	
	@Bindable
	public String getName() {
		return file.getName();
	}
	
	public void setName(String name) {
		if (file.getName().equals(name)) {
			return;
		}
		
		file.setName(name);
		notifyPropertyChanged(BR.name);
	}
	
	/**
	 * Bindings such as progress visibility and isNotInProgress refresh through the progress
	 * notification sent by setProgress.
	 */
	@Bindable(value = { "progress" })
	public boolean isInProgress() {
		return progress != null && !progress.isCompleted();
	}
	
	public int getPlaceholderRes() {
		return FileTypeUtils.getPlaceholderRes(getFileType());
	}
	
	public void setMessageId(long messageId) {
		this.messageId = messageId;
	}
	
	public boolean isChanged(@NonNull File newFile) {
		return file.isChanged(newFile);
	}
	
	/**
	 * Returns true at the first difference among deletion date, preview, preview URL, IV,
	 * encryption keys and encrypted flag; IVs are compared by array content.
	 */
	public boolean hasMetadataChanged(@NonNull File newFile) {
		if (!Objects.equals(file.getDateDeleted(), newFile.getDateDeleted())) {
			return true;
		} else if (!Objects.equals(file.getPreview(), newFile.getPreview())) {
			return true;
		} else if (!Objects.equals(file.getPreviewUrl(), newFile.getPreviewUrl())) {
			return true;
		} else if (!Arrays.equals(file.getIV(), newFile.getIV())) {
			return true;
		} else if (file.getEncryptionKeys() != null && newFile.getEncryptionKeys() != null ? !file.getEncryptionKeys().equals(newFile.getEncryptionKeys()) : file.getEncryptionKeys() != newFile.getEncryptionKeys()) {
			return true;
		} else if (file.isEncrypted() != newFile.isEncrypted()) {
			return true;
		}
		return false;
	}
	
	/**
	 * The new file first takes over missing values from the current one; if that merge throws, the
	 * exception is logged and the old file stays in place. No binding is notified here.
	 */
	public void updateFile(@NonNull File newFile) {
		try {
			newFile.mergeMissingFromOld(this.file);
			this.file = newFile;
		} catch (Exception e) {
			LogUtils.i(TAG, "Exception occurred when updating the file model", e);
		}
	}


	@Override
	public UIModelImageView.DataSource getDataSource() {
		// A null file or an internal request loads locally; any other request type loads from the
		// network.
		return file != null && file.getRequestType() != RequestType.INTERNAL ? UIModelImageView.DataSource.NETWORK : UIModelImageView.DataSource.LOCAL;
	}

	@Override
	public int getFileTypeIcon() {
		return getFileIconRes();
	}

	@Nullable
	@Override
	public FileSource getFileSource(@Nullable Context context) {
		return getThumbnailSource(context);
	}

	@Override
	@Bindable
	public FileTypeUtils.FileTypes getFileType() {
		return FileTypeUtils.getFileType(this.file.getExt());
	}

	@Bindable
	public boolean isPreviewSupported() {
		return FileTypeUtils.isPreviewSupported(getFileType(), App.getContext());
	}

	@Nullable
	public FileSource getThumbnailSource(@Nullable Context context) {
		// Encrypted videos with a found preview use that preview; otherwise images, GIFs and
		// videos use the file itself, and all other types have no thumbnail.
		if (isEncryptedVideo() && videoPreviewRoom != null) {
			StashlogExtensionsKt.logMessage(this, "loading video thumbnail");
			return new FileSource(videoPreviewRoom);
		}
		FileTypeUtils.FileTypes fileType = getFileType();
		if (fileType == FileTypeUtils.FileTypes.IMAGE || fileType == FileTypeUtils.FileTypes.GIF || fileType == FileTypeUtils.FileTypes.VIDEO) {
			return new FileSource(file);
		}
		return null;
	}

	@Bindable
	public int getPreviewVisibility() {
		// Hidden for images and shown for every other type, including videos and GIFs.
		return FileTypeUtils.getFileType(file.getExt()) == FileTypeUtils.FileTypes.IMAGE ? View.GONE : View.VISIBLE;
	}

	private boolean isEncryptedVideo() {
		// All three conditions must hold: the MEGOLM feature flag enabled, a video extension and a
		// matrix file.
		return FeatureUtils.isEnabled("MEGOLM") && getFileType() == FileTypeUtils.FileTypes.VIDEO && file.isMatrixFile();
	}
	
	public void setProgress(Progress progress) {
		this.progress = progress;
		notifyPropertyChanged(BR.progress);
	}

	@Bindable({ "inProgress" })
	public boolean isNotInProgress() {
		return !isInProgress();
	}
	
	@Bindable
	public Progress getProgress() {
		return progress;
	}

	public static final String TAG = "MessageFileUiModel";
}
