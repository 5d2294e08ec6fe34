package de.weldetia.zennolin.file_management;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import de.weldetia.zennolin.cloud.repository.CloudRepository;
import de.weldetia.zennolin.room.encrypted.EncryptedRoomDatabase;
import de.weldetia.zennolin.room.encrypted.entities.File_Room;
import de.weldetia.zennolin_api.APIConfig;
import de.weldetia.zennolin_api.APIUtils.ParcelUtils;
import de.weldetia.zennolin_api.model.cloud.File;
import de.weldetia.zennolin_api.model.enums.RequestType;

import java.util.List;
import java.util.Objects;

/**
 * Where a shown, opened or downloaded file comes from: a file of the cloud, as the server sent it
 * or as it is stored, and the address its content is fetched from.
 */
public class FileSource implements Parcelable {
    private final FileProperties properties;
    private final FileType fileType;
    private final boolean apiFile;
    /** The server's file of an API source, stored when the source is turned into its stored row. */
    @Nullable
    private final File serverFile;
    private String url;
    private RequestType requestType = RequestType.POST;

    public FileSource(@NonNull File file) {
        this(new FileProperties(file), true, file);
    }

    public FileSource(@NonNull File_Room file) {
        this(new FileProperties(file), false, null);
    }

    private FileSource(FileProperties properties, boolean apiFile, @Nullable File serverFile) {
        this.properties = properties;
        this.apiFile = apiFile;
        this.serverFile = serverFile;
        this.fileType = FileType.CLOUD;
        String address = properties.getDownloadUrl();
        this.url = address.startsWith("/") ? APIConfig.INSTANCE.getApiUrl() + address : address;
    }

    /**
     * A source read back from a parcel: its properties, address and way of fetching. The server's
     * file stays out, so a source read back is not stored from it; its stored row is found by its id.
     */
    private FileSource(Parcel in) {
        this(new FileProperties(in), ParcelUtils.readBoolean(in), null);
        url = in.readString();
        requestType = ParcelUtils.readEnum(RequestType.values(), in, RequestType.POST);
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        properties.writeToParcel(dest);
        ParcelUtils.writeBoolean(apiFile, dest);
        dest.writeString(url);
        ParcelUtils.writeEnum(requestType, dest);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FileSource> CREATOR = new Creator<FileSource>() {
        @Override
        public FileSource createFromParcel(Parcel in) {
            return new FileSource(in);
        }

        @Override
        public FileSource[] newArray(int size) {
            return new FileSource[size];
        }
    };

    public FileProperties getProperties() {
        return properties;
    }

    /** The file's properties, named as the transfer code reads them. */
    public FileProperties getFile() {
        return properties;
    }

    public FileProperties getFileInfo() {
        return properties;
    }

    public long getFileId() {
        return properties.getId();
    }

    public FileType getFileType() {
        return fileType;
    }

    public String getVersion() {
        return properties.getVersion();
    }

    @Nullable
    public Long getSize() {
        return properties.getSize() < 0 ? null : properties.getSize();
    }

    @Nullable
    public String getPreviewUrl() {
        return properties.getPreviewUrl();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public RequestType getRequestType() {
        return requestType;
    }

    public void setRequestType(RequestType requestType) {
        this.requestType = requestType;
    }

    /** Whether this source holds the server's file rather than its stored row. */
    public boolean isApiFile() {
        return apiFile;
    }

    /** Whether the stored row may be newer than this source (it came from the server). */
    public boolean needsUpdate() {
        return apiFile;
    }

    /**
     * The source of the file's stored row; the server's file of an API source (e.g. a message's)
     * is stored first where it isn't yet. Null when there is no row.
     */
    @Nullable
    @WorkerThread
    public FileSource toRoomFileSource() {
        List<Long> ids = EncryptedRoomDatabase.Companion.getInstance().fileDao().getIdsByZennolinIds(getFileId());
        File_Room row = ids.isEmpty() ? null : EncryptedRoomDatabase.Companion.getInstance().fileDao().getById(ids.get(0));
        if (row == null && serverFile != null) {
            row = CloudRepository.storeFile(serverFile);
        }
        return row == null ? null : new FileSource(row);
    }

    /** The source of the stored row where there is one. */
    @Nullable
    public FileSource update() {
        return toRoomFileSource();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FileSource)) return false;
        FileSource other = (FileSource) o;
        return fileType == other.fileType && getFileId() == other.getFileId();
    }

    @Override
    public int hashCode() {
        return Objects.hash(fileType, getFileId());
    }
}
