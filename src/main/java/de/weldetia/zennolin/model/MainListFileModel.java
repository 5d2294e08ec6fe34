/*
 * Data-binding model for one row of a cloud file list, wrapping a file and exposing its title,
 * size text, icon, preview source, progress and visibility as bindable values. Item type 1 marks a
 * back entry, which gets a back-arrow icon, no size text and hidden progress, and sorts ahead of
 * other folders. Identity is the file id, and equals also matches a bare File with that id. Change
 * detection compares file fields plus visibility and item type. Only the id, file, item type and
 * visibility are parcelled; progress, selection and both flags are not.
 */
package de.weldetia.zennolin.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import de.weldetia.sortedlistbaseadapter.SortedListSelectableBaseElement;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.customs.MutableBoolean;
import de.weldetia.zennolin.customs.views.UIModelImageView;
import de.weldetia.zennolin.file_management.FileSource;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.model.file_transfer.Progress;
import de.weldetia.zennolin.utils.FileTypeUtils;
import de.weldetia.zennolin_api.model.cloud.File;

public class MainListFileModel extends BaseObservable implements SortedListSelectableBaseElement<MainListFileModel, Long>, UIModelImageView.UIImageModel {

    private long fileId;
    private File file;
    /**
     * -1 is the initial value; in this class only 1 has a meaning, marking the back entry.
     */
    private byte itemType = -1;
    private boolean visible = false;
    @Nullable
    private Progress progress = null;
    private boolean selected = false;
    /**
     * When set and true, the progress view is hidden; null is treated as false.
     */
    private MutableBoolean hiddenFlag;
    /**
     * Read and optionally cleared through consumePending.
     */
    private boolean pendingFlag = false;

    /**
     * Resolved per instance from the application context, also for instances built from a parcel;
     * used for the folder size label.
     */
    private Resources resources = App.getContext().getResources();


    /**
     * Restores only the four fields writeToParcel writes, in the same order; selection, progress
     * and both flags keep their defaults.
     */
    @SuppressLint("ParcelClassLoader")
    private MainListFileModel(Parcel in) {
        this.fileId = in.readLong();
        this.file = in.readParcelable(File.class.getClassLoader());
        this.itemType = in.readByte();
        this.visible = in.readByte() != 0;
    }

    public static final Parcelable.Creator<MainListFileModel> CREATOR = new Parcelable.Creator<MainListFileModel>() {
        @Override
        public MainListFileModel createFromParcel(Parcel in) {
            return new MainListFileModel(in);
        }

        @Override
        public MainListFileModel[] newArray(int size) {
            return new MainListFileModel[size];
        }
    };

    @Override
    public int describeContents() {
        return SortedListSelectableBaseElement.super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(fileId);
        parcel.writeParcelable(file, i);
        parcel.writeByte(itemType);
        // Visibility is written as byte 1 or 0; the reader treats any non-zero byte as true.
        parcel.writeByte((byte) (visible ? 1 : 0));
    }

    @Override
    public FileTypeUtils.FileTypes getFileType() {
        // Folders are typed by the folder flag alone; other files by their extension.
        return file.isFolder() ? FileTypeUtils.FileTypes.FOLDER : FileTypeUtils.getFileType(file.getExt());
    }

    @Override
    public int compareTo(@NonNull MainListFileModel mainListUIFile) {
        // Between two folders a back entry sorts first: back against a normal folder gives -1, a
        // normal folder against back gives 1. Everything else, including two back entries, uses
        // the file's own order.
        if (file.isFolder() && mainListUIFile.file.isFolder()) {
            if (itemType == 1 && itemType != mainListUIFile.itemType) return -1;
            else if (mainListUIFile.itemType == 1 && itemType != mainListUIFile.itemType) return 1;
        }
        return file.compareTo(mainListUIFile.file);
    }

    @Override
    public boolean equals(Object obj) {
        // A File with the same id also counts as equal, so a list can be searched with a raw File;
        // any other type is unequal.
        if (!MainListFileModel.class.isAssignableFrom(obj.getClass())) {
            if (File.class.isAssignableFrom(obj.getClass())) {
                return ((File) obj).getId() == fileId;
            }
            return false;
        }
        return fileId == ((MainListFileModel) obj).fileId;
    }

    @Override
    public boolean isContentChanged(MainListFileModel mainListUIFile) {
        return isModelChanged(mainListUIFile);
    }

    @Bindable
    @Nullable
    public Progress getProgress() {
        return progress;
    }

    @Nullable
    @Override
    public FileSource getPreviewSource(@Nullable Context context) {
        FileTypeUtils.FileTypes type = getFileType();
        if (type == FileTypeUtils.FileTypes.IMAGE || type == FileTypeUtils.FileTypes.GIF
                || type == FileTypeUtils.FileTypes.VIDEO) {
            return new FileSource(file);
        } else {
            return null;
        }
    }

    @Bindable
    public double getProgressValue() {
        return progress != null ? progress.getValue() : 0;
    }

    @Override
    public Long getId() {
        return fileId;
    }

    @Bindable
    @NonNull
    public File getFile() {
        return file;
    }

    @Override
    public int hashCode() {
        return file.hashCode();
    }

    @Bindable
    public boolean isVisible() {
        return visible;
    }

    @Bindable
    public int getProgressVisibility() {
        // Hidden for a back entry or when the hidden flag is set and true; otherwise shown.
        return ((hiddenFlag != null && hiddenFlag.getValue()) || isBackItem()) ? View.GONE : View.VISIBLE;
    }

    @Override
    public int getIconResource() {
        // The back-entry check runs first, so a back entry that is also a folder still gets the
        // arrow.
        if (itemType == 1) return R.drawable.ic_arrow_back_small;

        return file.isFolder() ? R.drawable.ic_folder_small : FileTypeUtils.getIconResource(getFileType());
    }

    @Bindable
    public String getSizeText() {
        // Normal folders get the folder label, the back entry gets null, and any other file gets
        // its size string upper-cased.
        if (!isBackItem() && file.isFolder()) {
            return resources.getString(R.string.folder);
        } else if (isBackItem()) {
            return null;
        } else {
            return String.format("%s", file.getSizeString().toUpperCase());
        }
    }

    @Bindable
    public String getTitle() {
        return file.getName();
    }

    /**
     * Folder and deleted flags are compared directly; each nullable field is compared null-safely,
     * where two nulls match and one null differs. Returns true on the first difference.
     */
    public boolean isFileChanged(File oldFile, File newFile) {
        if (oldFile.isFolder() != newFile.isFolder()) return true;
        if (oldFile.isDeleted() != newFile.isDeleted()) return true;
        if (oldFile.getExt() != null ? !oldFile.getExt().equals(newFile.getExt())
                : newFile.getExt() != null) return true;
        if (oldFile.getSizeString() != null ? !oldFile.getSizeString().equals(newFile.getSizeString())
                : newFile.getSizeString() != null) return true;
        if (oldFile.getPreviewUrl() != null ? !oldFile.getPreviewUrl().equals(newFile.getPreviewUrl())
                : newFile.getPreviewUrl() != null) return true;
        if (oldFile.getPreview() != null ? !oldFile.getPreview().equals(newFile.getPreview())
                : newFile.getPreview() != null) return true;
        if (oldFile.getName() != null ? !oldFile.getName().equals(newFile.getName())
                : newFile.getName() != null) return true;
        return false;
    }

    /**
     * Progress, selection and both flags are left out, so changing them alone never reports a
     * content change.
     */
    public boolean isModelChanged(MainListFileModel newModel) {
        return isFileChanged(this.file, newModel.file)
                || this.visible != newModel.visible
                || this.itemType != newModel.itemType;
    }

    public boolean isBackItem() {
        return itemType == 1;
    }

    @Bindable
    public byte getItemType() {
        return itemType;
    }

    @Bindable
    public int getVisibility() {
        return visible ? View.VISIBLE : View.GONE;
    }

    @Override
    public boolean isSelectableItem() {
        return UIModelImageView.UIImageModel.super.isSelectableItem();
    }

    @Override
    public UIModelImageView.DataSource getImageSource() {
        return UIModelImageView.UIImageModel.super.getImageSource();
    }

    @Override
    public FileSource getFileSource() {
        return UIModelImageView.UIImageModel.super.getFileSource();
    }

    @Bindable
    public boolean isSelected() {
        return selected;
    }

    /**
     * Returns the flag as it was before the call; passing true also clears it, so a second
     * consuming call returns false.
     */
    public boolean consumePending(boolean doConsume) {
        boolean pendingState = pendingFlag;
        if (doConsume) pendingFlag = false;
        return pendingState;
    }

    /**
     * Bindings are notified only when the value actually changes.
     */
    public void setSelected(boolean selected) {
        if (selected != this.selected) {
            this.selected = selected;
            notifyPropertyChanged(418);
        }
    }
}
