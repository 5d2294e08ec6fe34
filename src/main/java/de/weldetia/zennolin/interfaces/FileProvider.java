package de.weldetia.zennolin.interfaces;

import android.content.Context;
import android.os.Parcelable;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import java.io.File;
import java.io.InputStream;

/**
 * Universal object defining where we can find file bytes either locally, as a file, or in network.
 */
public interface FileProvider<RawType> extends Parcelable {
    /**
     * Get Input stream from file provider.
     *
     * @param context context from which the call originated
     * @return one time usage inputstream of the provided file
     */
    @WorkerThread
    @Nullable
    InputStream openInputStream(@NonNull Context context);

    /**
     * Unlike the other requests here, this takes no context and no callback, so it cannot report a
     * result.
     */
    void requestsOpenApp();

    /**
     * Get String describing filename with Extension.
     *
     * @param context context from which the call originated
     * @return Filename. Unique only if guaranteed by the provider to be unique.
     */
    @NonNull
    String getFileName(@NonNull Context context);

    /**
     * Requests the size of the file using the given <code>context</code>.
     *
     * @param context  context from which the call originated.
     * @param receiver callback that receives the size.
     * @throws UnsupportedCallbackException if given <code>receiver</code> isn't supported by this Provider.
     */
    @AnyThread
    void fetchSize(@NonNull Context context, @NonNull GetSizeAsyncCallback receiver) throws UnsupportedCallbackException;

    /**
     * Gets the size of the file.
     *
     * @param receiver callback returning the size.
     * @param context  context that originated this call.
     */
    void getSizeOf(long currentSize, @NonNull Context context, GetSizeAsyncCallback receiver);

    /**
     * Tries to create a file in the file system.
     *
     * @param callback creates a file or null
     * @throws UnsupportedCallbackException if given <code>callback</code> isn't supported by this Provider.
     */
    void getFileAsync(GetFileAsyncCallback callback) throws UnsupportedCallbackException;

    /**
     * Tries to create an InputStream
     *
     * @param callback provides {@link InputStream} . Is null on exception.
     * @throws UnsupportedCallbackException if given <code>callback</code> isn't supported by this Provider.
     */
    void getStreamAsync(GetInputStreamAsyncCallback callback) throws UnsupportedCallbackException;


    /**
     * Tries to create an InputStream.
     *
     * @param callback provides {@link InputStream} . Is null on exception.
     * @throws UnsupportedCallbackException if given <code>callback</code> isn't supported by this Provider.
     */
    @AnyThread
    void fetchInputStream(@NonNull Context context, @NonNull GetInputStreamAsyncCallback callback) throws UnsupportedCallbackException;

    /**
     * Tries to create an InputStream.
     *
     * @param zennolinCallback provides {@link InputStream} . Is null on exception.
     */
    void loadFromStream(@Nullable InputStream stream, @NonNull Context context, GetInputStreamAsyncCallback zennolinCallback);

    /**
     * Tries to create a file in the file system using the given <code>context</code>.
     *
     * @param receiver callback that will receive the created file.
     * @param context  context from which the call originated.
     * @throws UnsupportedCallbackException if given <code>receiver</code> isn't supported by this Provider.
     */
    @AnyThread
    void fetchFile(@NonNull Context context, @NonNull GetFileAsyncCallback receiver) throws UnsupportedCallbackException;

    /**
     * Tries to create a file in the file system using the given <code>context</code>.
     *
     * @param fileReceiver callback that will receive the created file.
     * @param context  context from which the call originated.
     */
    void loadFile(@Nullable File file, @NonNull Context context, GetFileAsyncCallback fileReceiver);

    /**
     * Requests the size of the file data described by this FileProvider.
     *
     * @param receiver callback that receives the size.
     * @throws UnsupportedCallbackException if given <code>receiver</code> isn't supported by this Provider.
     */
    void requestSize(GetSizeAsyncCallback receiver) throws UnsupportedCallbackException;

    /**
     * Sizereceiver for working in Background Thread
     */
    interface GetSizeAsyncCallbackBackground extends GetSizeAsyncCallback {

        /**
         * Called when the <em>size</em> of the file has been received.
         *
         * @param size size of the file
         */
        @WorkerThread
        void onSizeReceived(long size);
    }

    /**
     * Sizereceiver for working in User Interface Thread
     */
    interface GetSizeAsyncCallbackUI extends GetSizeAsyncCallback {

        /**
         * Called when the <em>size</em> of the file has been received.
         *
         * @param size size of the file
         */
        @UiThread
        void onSizeReceived(long size);
    }

    /**
     * Base callback from FileProvider. Notifies when FileProvider has retrieved requested data.
     */
    interface FileProviderAsyncCallback {
    }

    /**
     * {@link FileProviderAsyncCallback} for sizes, like {@link GetSizeAsyncCallbackUI} or {@link GetSizeAsyncCallbackBackground}.
     */
    interface GetSizeAsyncCallback extends FileProviderAsyncCallback {
    }

    /**
     * Stream Callback for working in Background Thread
     */
    interface GetInputStreamAsyncCallbackBackground extends GetInputStreamAsyncCallback {

        /**
         * Called when the input <em>stream</em> is ready for use.
         *
         * @param inputStream the input stream on the file, or <code>null</code> if an error occurred.
         */
        @WorkerThread
        void getInputStream(@Nullable InputStream inputStream);

    }

    /**
     * Stream Callback for working in User Interface Thread.
     */
    interface GetInputStreamAsyncCallbackUI extends GetInputStreamAsyncCallback {

        /**
         * Called when the input <em>stream</em> is ready for use.
         *
         * @param inputStream the input stream on the file, or <code>null</code> if an error occurred.
         */
        @UiThread
        void getInputStream(@Nullable InputStream inputStream);

    }

    /**
     * {@link FileProviderAsyncCallback} for input streams, like {@link GetInputStreamAsyncCallbackUI} or {@link GetInputStreamAsyncCallbackBackground}.
     */
    interface GetInputStreamAsyncCallback extends FileProviderAsyncCallback {
    }

    /**
     * File Callback for working in Background Thread
     */
    interface GetFileAsyncCallbackBackground extends GetFileAsyncCallback {

        /**
         * Called when the <em>file</em> is ready for use.
         *
         * @param file the file, or <code>null</code> if an error occurred.
         */
        @WorkerThread
        void onFileReceived(@Nullable File file);

    }

    /**
     * File Callback for working in User Interface Thread
     */
    interface GetFileAsyncCallbackUI extends GetFileAsyncCallback {

        /**
         * Called when the <em>file</em> is ready for use.
         *
         * @param file the file, or <code>null</code> if an error occurred.
         */
        @UiThread
        void onFileReceived(@Nullable File file);

    }

    /**
     * {@link FileProviderAsyncCallback} for files, like {@link GetFileAsyncCallbackUI} or {@link GetFileAsyncCallbackBackground}.
     */
     interface GetFileAsyncCallback extends FileProviderAsyncCallback {
    }


    /**
     * Thrown if the callback given via e.g. {@link #fetchFile(Context, GetFileAsyncCallback)} isn't actually supported.
     */
    class UnsupportedCallbackException extends Exception {

        /**
         * Thrown by fetch and request methods whose callback parameter is only the empty marker
         * type. A provider has to check which concrete UI or Background subtype it was given, and
         * throws this for any subtype it does not handle. The callback must not be null, because
         * its class is read to build the message.
         */
        public UnsupportedCallbackException(FileProviderAsyncCallback callback) {
            // Only the simple class name is kept. For an anonymous callback class it is the empty
            // string, so the message ends right after the colon.
            super("Unsupported callback: " + callback.getClass().getSimpleName());
        }

    }

}
