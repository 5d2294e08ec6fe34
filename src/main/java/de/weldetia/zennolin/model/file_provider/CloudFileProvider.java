/*
 * Wraps a cloud file record so it can be handed around as a file provider, building a FileSource
 * from the record for the actual downloads. The size is answered at once from the record's stored
 * FileSize, while the file and the input stream are fetched through FileUtils on a
 * ThreadPoolManager executor thread. Load errors reach the shared load helpers as a null file or
 * stream. Parceling never writes the record itself: writeToParcel parks it in a static map under a
 * random key and writes only the key, and readFromParcel takes it back out, so a parcel can only
 * be read in the process that wrote it, and only once.
 */
package de.weldetia.zennolin.model.file_provider;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldetia.zennolin.file_management.FileSource;
import de.weldetia.zennolin.globals.ThreadPoolManager;
import de.weldetia.zennolin.interfaces.FileProvider;
import de.weldetia.zennolin.room.encrypted.entities.File_Room;
import de.weldetia.zennolin.utils.FileUtils;
import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin_api.model.cloud.File;
import de.weldetia.zennolin_api.model.cloud.FileSize;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * Provides a file from the cloud
 */
public class CloudFileProvider implements FileProvider<File_Room> {

    private static final String TAG = CloudFileProvider.class.getSimpleName();

    /**
     * Temporary storage for outgoing Files that need to be parsed
     * per Parcel.
     */
    private static final Map<String, File_Room> pendingFiles = new HashMap<>();

    @NonNull
    private File_Room file;

    @NonNull
    private FileSource fileSource;

    public static final Parcelable.Creator<CloudFileProvider> CREATOR =
            new Parcelable.Creator<CloudFileProvider>() {
                public CloudFileProvider createFromParcel(Parcel in) {
                    return new CloudFileProvider(in);
                }

                public CloudFileProvider[] newArray(int size) {
                    return new CloudFileProvider[size];
                }
            };

    private CloudFileProvider(@NonNull Parcel in) {
        readFromParcel(in);
    }

    /**
     * Create a new CloudFileProvider from the given file
     *
     * @param file the file to provide
     */
    public CloudFileProvider(@NonNull File_Room file) {
        this.file = file;
        // The FileSource is derived from the record and must be rebuilt whenever the record
        // changes, as readFromParcel does.
        this.fileSource = new FileSource(file);
    }

    /**
     * Create a new CloudFileProvider from the given file
     *
     * @param file the file to provide
     */
    public CloudFileProvider(@NonNull File file) {
        this(File_Room.fromFile(file));
    }

    @Nullable
    @Override
    public InputStream openInputStream(@NonNull Context context) {
        // Always throws instead of returning null, so callers must use fetchInputStream for cloud
        // files.
        throw new UnsupportedOperationException("Sync inputstream is not supported for Northwind Cloud Files");
    }

    @Override
    public void fetchSize(@NonNull Context context, @NonNull GetSizeAsyncCallback callback) throws UnsupportedCallbackException {
        requestSize(callback);
        FileSize size = file.getFileSize();
        // A record without FileSize metadata reports -1; for example, a missing size gives
        // getSizeOf(-1L, ...) rather than 0.
        getSizeOf(size != null ? size.getByteCount() : -1L, context, callback);
    }

    @Override
    public void fetchFile(@NonNull Context context, @NonNull GetFileAsyncCallback callback) throws UnsupportedCallbackException {
        requestFile(callback);
        // Download work runs on the shared executor, so this method returns before the file is
        // available.
        ThreadPoolManager.getExecutor().execute(() -> fetchFileInBackground(context, callback));
    }

    private void fetchFileInBackground(Context context, GetFileAsyncCallback callback) {
        FileUtils.getFile(context, fileSource, new FileUtils.GetFileListener() {
            @Override
            public void onError(@Nullable de.weldetia.zennolin_api.model.connection.Error error) {
                // The error object is dropped; the callback only learns of failure through the
                // null file.
                loadFile(null, context, callback);
            }

            @Override
            public void onFileLoaded(@Nullable final java.io.File file) {
                loadFile(file, context, callback);
            }
        }, false);
    }

    @Override
    public void fetchInputStream(@NonNull Context context, @NonNull GetInputStreamAsyncCallback callback) throws UnsupportedCallbackException {
        requestInputStream(callback);
        ThreadPoolManager.getExecutor().execute(() -> fetchInputStreamInBackground(context, callback));
    }

    private void fetchInputStreamInBackground(Context context, GetInputStreamAsyncCallback callback) {
        FileUtils.getFileInputStream(context, fileSource, new FileUtils.GetFileInputStreamListener() {
            @Override
            public void onError(@Nullable de.weldetia.zennolin_api.model.connection.Error error) {
                // As for files, a failed stream load is passed on as null, and the error details
                // are discarded.
                loadFromStream(null, context, callback);
            }

            @Override
            public void onInputStreamLoaded(@NonNull final FileInputStream stream) {
                loadFromStream(stream, context, callback);
            }
        }, false);
    }

    public File_Room getFile() {
        return file;
    }

    public void readFromParcel(Parcel in) {
        String fileId = in.readString();
        // Removing the entry keeps the static map from holding the record after it has been read
        // back.
        File_Room fileTransfer = pendingFiles.remove(fileId);
        // Throws a NullPointerException when the key is unknown, for example when the parcel was
        // already read once or was written in another process.
        Objects.requireNonNull(fileTransfer);
        file = fileTransfer;
        fileSource = new FileSource(file);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The six-character random key is the only data written to the parcel.
        String name = StringUtils.generateRandomString(6);
        pendingFiles.put(name, file);
        parcel.writeString(name);
    }

    @NotNull
    @Override
    public String getFileName(@NonNull Context context) {
        return file.getName();
    }
}
