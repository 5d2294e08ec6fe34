/*
 * Serves an Android raw resource, identified by its resource id, through the file-provider
 * interface. Streams come from Resources.openRawResource and are opened on a ThreadPoolManager
 * executor thread. The size is read synchronously from the resource's AssetFileDescriptor.
 * fetchFile always throws, because a raw resource has no file path. Only the int id is parceled,
 * and the file name is the resource's entry name.
 */
package de.weldetia.zennolin.model.file_provider;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import de.weldetia.zennolin.globals.ThreadPoolManager;
import de.weldetia.zennolin.interfaces.FileProvider;
import de.heinkingmedia.zennolin.stashlog.LogUtils;

import java.io.IOException;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;

/**
 * Provides the file of a raw resource
 */
public class RawResourceFileProvider implements FileProvider<Integer> {

    private static final String TAG = CloudFileProvider.class.getSimpleName();

    @RawRes
    private int resourceId;

    public static final Parcelable.Creator<RawResourceFileProvider> CREATOR =
            new Parcelable.Creator<RawResourceFileProvider>() {
                public RawResourceFileProvider createFromParcel(Parcel in) {
                    return new RawResourceFileProvider(in);
                }

                public RawResourceFileProvider[] newArray(int size) {
                    return new RawResourceFileProvider[size];
                }
            };

    private RawResourceFileProvider(@NonNull Parcel in) {
        readFromParcel(in);
    }

    /**
     * Create a new RawResourceFileProvider from the given rawResource id
     *
     * @param resource the resource id to provide
     */
    public RawResourceFileProvider(@RawRes int resource) {
        resourceId = resource;
    }

    @Nullable
    @Override
    public InputStream openInputStream(@NonNull Context context) {
        InputStream inputStream = null;
        try {
            // A Resources.NotFoundException for an unknown id is logged, and the method returns
            // null.
            inputStream = context.getResources().openRawResource(resourceId);
        } catch (Resources.NotFoundException e) {
            LogUtils.i(TAG, "getInputStreamSync() - Resource not found:", e);
        }
        return inputStream;
    }

    @Override
    public void fetchSize(@NonNull Context context, @NonNull GetSizeAsyncCallback callback) throws UnsupportedCallbackException {
        requestSize(callback);
        // Stays 0 when reading the length fails, so an IOException is reported as size 0.
        long size = 0;
        // try-with-resources closes the descriptor once the length is read; only the length is
        // needed, not its contents.
        try (AssetFileDescriptor sizer = context.getResources().openRawResourceFd(resourceId)) {
            size = sizer.getLength();
        } catch (IOException ex) {
            LogUtils.E(TAG, "Exception while getting length: ", ex);
        }
        getSizeOf(size, context, callback);
    }

    @Override
    public void fetchFile(@NonNull Context context, @NonNull GetFileAsyncCallback callback) {
        // Always throws, so callers must use fetchInputStream for raw resources.
        throw new UnsupportedOperationException("This action is not supported for raw resources.");
    }

    @Override
    public void fetchInputStream(@NonNull Context context, @NonNull GetInputStreamAsyncCallback callback) throws UnsupportedCallbackException {
        requestInputStream(callback);
        ThreadPoolManager.getExecutor().execute(() -> fetchInputStreamInBackground(context, callback));
    }

    private void fetchInputStreamInBackground(Context context, GetInputStreamAsyncCallback callback) {
        // An unknown resource id reaches loadFromStream as a null stream.
        loadFromStream(openInputStream(context), context, callback);
    }

    @RawRes
    public Integer getResourceId() {
        return resourceId;
    }

    public void readFromParcel(Parcel in) {
        // The id is the only parceled field; it is read as a single int, matching writeToParcel.
        resourceId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(resourceId);
    }

    @NotNull
    @Override
    public String getFileName(@NonNull Context context) {
        // getResourceEntryName gives the bare entry name, so a resource declared as R.raw.intro is
        // named "intro".
        return context.getResources().getResourceEntryName(resourceId);
    }
}
