/*
 * Exposes content behind an Android Uri, reading it through the Context's ContentResolver. Opening
 * the stream runs on a ThreadPoolManager executor thread. Size lookup is built on top of that:
 * fetchSize asks fetchInputStream for a stream, then computeSize passes the resolver, the Uri and
 * that stream to UriUtil.getSize, closes the stream and delivers the length. fetchFile works only
 * when UriUtil can resolve the Uri to a filesystem path. The Uri itself is parceled as a
 * Parcelable.
 */
package de.weldetia.zennolin.model.file_provider;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldetia.zennolin.globals.ThreadPoolManager;
import de.weldetia.zennolin.interfaces.FileProvider;
import de.weldetia.zennolin.utils.UriUtil;
import de.heinkingmedia.zennolin.stashlog.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;

/**
 * Provides the file of a uri
 */
public class UriFileProvider implements FileProvider<Uri> {

    private static final String TAG = UriFileProvider.class.getSimpleName();

    @NonNull
    private Uri uri;

    public static final Parcelable.Creator<UriFileProvider> CREATOR =
            new Parcelable.Creator<UriFileProvider>() {
                public UriFileProvider createFromParcel(Parcel in) {
                    return new UriFileProvider(in);
                }

                public UriFileProvider[] newArray(int size) {
                    return new UriFileProvider[size];
                }
            };

    private UriFileProvider(@NonNull Parcel in) {
        readFromParcel(in);
    }

    /**
     * Create a new UriFileProvider from the given uri
     *
     * @param uri the uri to provide
     */
    public UriFileProvider(@NonNull Uri uri) {
        this.uri = uri;
    }

    @Nullable
    @Override
    public InputStream openInputStream(@NonNull Context context) {
        InputStream inputStream = null;
        try {
            // Both a Uri the resolver cannot open and a FileNotFoundException are logged, and the
            // method returns null.
            inputStream = context.getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            LogUtils.i(TAG, "getInputStreamAsync()", e);
        }
        return inputStream;
    }

    @Override
    public void fetchSize(@NonNull Context context, @NonNull GetSizeAsyncCallback callback) throws UnsupportedCallbackException {
        requestSize(callback);
        // Goes through fetchInputStream, so requestInputStream also runs and the size work happens
        // on the executor thread rather than here.
        fetchInputStream(context, (GetInputStreamAsyncCallbackBackground) stream -> computeSize(context, callback, stream));
    }

    private void computeSize(Context context, GetSizeAsyncCallback callback, InputStream stream) {
        // The stream opened for the size lookup is handed to UriUtil.getSize together with the
        // Uri, so the size helper can use whichever source it needs.
        long length = UriUtil.getSize(context.getContentResolver(), uri, stream);

        try {
            // The stream was opened only for sizing, so it is closed here, and a failure to close
            // does not stop the size from being delivered.
            stream.close();
        } catch (Exception ex) {
            LogUtils.i(TAG, "getSizeAsync() unable to close inputstream", ex);
        }
        getSizeOf(length, context, callback);
    }

    @Override
    public void fetchFile(@NonNull Context context, @NonNull GetFileAsyncCallback callback) throws UnsupportedCallbackException {
        requestFile(callback);
        // The path is resolved on the calling thread; a Uri with no file path behind it makes
        // getPath() return null.
        String path = UriUtil.resolvePath(context, uri).getPath();
        if (path == null)
            throw new UnsupportedOperationException("This action is not supported for this type of uri.");
        // The resolved path is wrapped in a java.io.File and passed on without checking that it
        // exists.
        loadFile(new File(path), context, callback);
    }

    @Override
    public void fetchInputStream(@NonNull Context context, @NonNull GetInputStreamAsyncCallback callback) throws UnsupportedCallbackException {
        requestInputStream(callback);
        ThreadPoolManager.getExecutor().execute(() -> fetchInputStreamInBackground(context, callback));
    }

    private void fetchInputStreamInBackground(Context context, GetInputStreamAsyncCallback callback) {
        loadFromStream(openInputStream(context), context, callback);
    }

    public Uri getUri() {
        return uri;
    }

    public void readFromParcel(Parcel in) {
        // Uri's class loader is passed so the parceled Uri can be recreated when the parcel is
        // read.
        uri = in.readParcelable(Uri.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(uri, flags);
    }

    @NotNull
    @Override
    public String getFileName(@NonNull Context context) {
        return UriUtil.getFileName(context, context.getContentResolver(), uri);
    }
}
