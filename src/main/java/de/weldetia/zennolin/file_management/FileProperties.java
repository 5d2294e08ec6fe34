/*
 * Holds what is known of one file: its id, name, size, folder flag, storage type, type id,
 * download and preview addresses, version and optional encryption data, fixed once built. The
 * server-file and stored-row constructors and the parcel constructor all pass their values to the
 * private constructor that sets every field. writeToParcel and the parcel constructor form a pair
 * that must read and write the fields in the same order. Whether the file counts as encrypted
 * depends only on whether encryption data was built for it.
 */
package de.weldetia.zennolin.file_management;

import android.os.Parcel;

import androidx.annotation.Nullable;

import de.weldetia.zennolin_api.APIUtils.ParcelUtils;

import de.weldetia.zennolin.room.encrypted.entities.File_Room;
import de.weldetia.zennolin_api.model.cloud.File;
import de.weldetia.zennolin_api.model.enums.Type;

/** What is known of a file, taken from the server's file or its stored row. */
public class FileProperties {
    private final long id;
    private final String name;
    private final long size;
    private final boolean folder;
    private final Type type;
    private final long typeId;
    private final String downloadUrl;
    private final String previewUrl;
    private final String version;
    @Nullable
    private final FileEncryptionData encryptionData;

    public FileProperties(File file) {
        // The version is taken from the server file's md5, and encryption data is built from the
        // file's IV and keys only when the file says it is encrypted.
        this(file.getIDPrimitive(), file.getName(), file.getFileSize(), file.isFolder(), file.getType(), file.getTypeID(),
                file.getDownloadUrl(), file.getPreviewUrl(), file.getMd5(),
                file.isEncrypted() ? new FileEncryptionData(file.getIV(), file.getEncryptionKeys()) : null);
    }

    public FileProperties(File_Room file) {
        // A stored row with no server id gets -1 as its id, and its size is always -1 because the
        // row gives none; FileSource.getSize turns that -1 into null.
        this(file.getZennolinID() == null ? -1 : file.getZennolinID(), file.getName(), -1, file.isFolder(), file.getFileType(), file.getTypeID(),
                file.getDownloadURL(), file.getPreviewURL(), file.getMd5(),
                file.isEncrypted() ? new FileEncryptionData(file.getIv(), file.getEncryptionKeys()) : null);
    }

    /** Properties read back as {@link #writeToParcel} wrote them. */
    FileProperties(Parcel in) {
        // Java evaluates these arguments left to right, so each read matches the write at the same
        // place in writeToParcel; the last boolean decides whether FileEncryptionData reads its
        // own fields after it.
        this(in.readLong(), ParcelUtils.readString(in), in.readLong(), ParcelUtils.readBoolean(in),
                ParcelUtils.readEnum(Type.values(), in, Type.NONE), in.readLong(), ParcelUtils.readString(in),
                ParcelUtils.readString(in), ParcelUtils.readString(in), ParcelUtils.readBoolean(in) ? new FileEncryptionData(in) : null);
    }

    void writeToParcel(Parcel dest) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeLong(size);
        ParcelUtils.writeBoolean(folder, dest);
        ParcelUtils.writeEnum(type, dest);
        dest.writeLong(typeId);
        dest.writeString(downloadUrl);
        dest.writeString(previewUrl);
        dest.writeString(version);
        // This flag tells the parcel constructor whether encryption data follows; adding or
        // reordering a field here needs the same change there.
        ParcelUtils.writeBoolean(encryptionData != null, dest);
        if (encryptionData != null) encryptionData.writeToParcel(dest);
    }

    /**
     * Every other constructor ends here, so this is the one place each field is set.
     */
    private FileProperties(long id, String name, long size, boolean folder, Type type, long typeId, String downloadUrl,
                           String previewUrl, String version, @Nullable FileEncryptionData encryptionData) {
        this.id = id;
        this.name = name;
        this.size = size;
        this.folder = folder;
        this.type = type;
        this.typeId = typeId;
        this.downloadUrl = downloadUrl;
        this.previewUrl = previewUrl;
        this.version = version;
        this.encryptionData = encryptionData;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The size in bytes, -1 while unknown. */
    public long getSize() {
        return size;
    }

    public boolean isFolder() {
        return folder;
    }

    public Type getType() {
        return type;
    }

    public long getTypeId() {
        return typeId;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    /** The content's version (its checksum); a changed file has another. */
    public String getVersion() {
        return version;
    }

    /**
     * Derived from the encryption data rather than stored, so the two cannot disagree.
     */
    public boolean isEncrypted() {
        return encryptionData != null;
    }

    @Nullable
    public FileEncryptionData getEncryptionData() {
        return encryptionData;
    }
}
