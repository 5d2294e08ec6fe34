/*
 * Wraps MediaMetadataRetriever so it can be used in try-with-resources and fed directly from a
 * file provider. loadFromProvider picks the data source from the provider's concrete type: a
 * content Uri, a local file path, or a raw resource file descriptor. Any other provider leaves the
 * retriever without a data source. close frees the native resources on every API level, so callers
 * can always rely on the try block ending.
 */
package de.weldetia.zennolin.media.MediaMetadata;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;
import android.os.Build;

import androidx.annotation.NonNull;

import de.weldetia.zennolin.interfaces.FileProvider;
import de.weldetia.zennolin.model.file_provider.LocalFileProvider;
import de.weldetia.zennolin.model.file_provider.RawResourceFileProvider;
import de.weldetia.zennolin.model.file_provider.UriFileProvider;
import de.heinkingmedia.zennolin.stashlog.LogUtils;

import java.io.IOException;

public class CloseableMediaMetadataRetriever extends MediaMetadataRetriever implements AutoCloseable {

    public void loadFromProvider(@NonNull FileProvider<?> fileProvider, @NonNull Context context) {
        // The type checks run in this order, and only the first match sets a data source.
        if (fileProvider instanceof UriFileProvider) {
            setDataSource(context, ((UriFileProvider) fileProvider).getUri());
        } else if (fileProvider instanceof LocalFileProvider) {
            setDataSource(((LocalFileProvider) fileProvider).getFile().getPath());
        } else if (fileProvider instanceof RawResourceFileProvider) {
            int raw = ((RawResourceFileProvider) fileProvider).getResourceId();
            // The descriptor is closed when the block ends, after setDataSource has used it; an
            // IOException from opening or closing it is logged at info level and not rethrown.
            try (AssetFileDescriptor descriptor = context.getResources().openRawResourceFd(raw)) {
                setDataSource(descriptor.getFileDescriptor());
            } catch (IOException e) {
                LogUtils.i(CloseableMediaMetadataRetriever.class.getSimpleName(),
                        "failed to get metadata Retriever File descriptor", e);
            }
        }
    }

    @Override
    public void close() throws IOException {
        // MediaMetadataRetriever only implements AutoCloseable from API 29 on
        if (Build.VERSION.SDK_INT >= 29) {
            super.close();
        } else {
            release();
        }
    }
}
