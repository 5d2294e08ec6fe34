/*
 * Wraps a local java.io.File as a file provider. fetchFile hands the file to the shared load
 * helper directly on the calling thread. fetchInputStream opens a FileInputStream on a
 * ThreadPoolManager executor thread. The size comes from File.length(). release deletes the file
 * only when the provider was created with deleteAfterUse set. Parceling writes the File as a
 * Serializable followed by the flag, and readFromParcel reads them back in that order.
 */
package de.weldetia.zennolin.model.file_provider;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldetia.zennolin.globals.ThreadPoolManager;
import de.weldetia.zennolin.interfaces.FileProvider;
import de.weldetia.zennolin.utils.FileUtils;
import de.weldetia.zennolin_api.APIUtils.ParcelUtils;
import de.heinkingmedia.zennolin.stashlog.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;

/**
 * FileProvider implementation for local files
 */
public class LocalFileProvider implements FileProvider<File> {

    private static final String TAG = LocalFileProvider.class.getSimpleName();

    /**
     * Set by either constructor, or by readFromParcel when the object is created from a parcel.
     */
    @NonNull
    private File file;

    /**
     * Wether file should be deleted on release()
     */
    private boolean deleteAfterUse = false;

    public static final Parcelable.Creator<LocalFileProvider> CREATOR =
            new Parcelable.Creator<LocalFileProvider>() {
                public LocalFileProvider createFromParcel(Parcel in) {
                    return new LocalFileProvider(in);
                }

                public LocalFileProvider[] newArray(int size) {
                    return new LocalFileProvider[size];
                }
            };

    private LocalFileProvider(@NonNull Parcel in) {
        readFromParcel(in);
    }

    public LocalFileProvider(@NonNull File file, boolean deleteAfterUse) {
        this.file = file;
        this.deleteAfterUse = deleteAfterUse;
    }

    @Nullable
    @Override
    public InputStream openInputStream(@NonNull Context context) {
        InputStream inputStream = null;
        try {
            // A missing or unreadable file is logged and yields null, so callers of this method
            // must handle a null stream.
            inputStream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            LogUtils.i(TAG, "getInputStreamSync()", e);
        }
        return inputStream;
    }

    @Override
    public void fetchSize(@NonNull Context context, @NonNull GetSizeAsyncCallback callback) throws UnsupportedCallbackException {
        requestSize(callback);
        // File.length() returns 0 for a file that does not exist, so a missing file reports size 0
        // rather than an error.
        getSizeOf(file.length(), context, callback);
    }

    @Override
    public void fetchFile(@NonNull Context context, @NonNull GetFileAsyncCallback callback) throws UnsupportedCallbackException {
        requestFile(callback);
        // No background thread is used here: the file is already local, so the callback path runs
        // on the caller's thread.
        loadFile(file, context, callback);
    }

    @Override
    public void fetchInputStream(@NonNull Context context, @NonNull GetInputStreamAsyncCallback callback) throws UnsupportedCallbackException {
        requestInputStream(callback);
        ThreadPoolManager.getExecutor().execute(() -> fetchInputStreamInBackground(context, callback));
    }

    private void fetchInputStreamInBackground(Context context, GetInputStreamAsyncCallback callback) {
        // Reuses the synchronous opener; a file that cannot be opened reaches loadFromStream as
        // null.
        loadFromStream(openInputStream(context), context, callback);
    }

    public File getFile() {
        return file;
    }

    @Override
    public void release() {
        if (deleteAfterUse) {
            // The result is only used for logging; a failed delete is not reported to the caller.
            boolean deleted = false;
            if (file.exists()) {
                deleted = FileUtils.deleteFile(file);
                LogUtils.d(TAG, "File %s deleted: %b", file.getAbsoluteFile(), deleted);
            } else {
                LogUtils.d(TAG, "File %s does not exist.", file.getAbsoluteFile());
            }
        } else {
            LogUtils.d(TAG, "Do not delete file %s", file.getAbsoluteFile());
        }
    }

    public void readFromParcel(Parcel in) {
        // Reads fields in the same order writeToParcel writes them: first the File, then the flag.
        file = (File) in.readSerializable();
        deleteAfterUse = ParcelUtils.readBoolean(in);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeSerializable(file);
        ParcelUtils.writeBoolean(deleteAfterUse, parcel);
    }

    @NotNull
    @Override
    public String getFileName(@NonNull Context context) {
        return file.getName();
    }
}
