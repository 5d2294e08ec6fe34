/*
 * Turns the user's answer to a download prompt into action: acceptance starts the download of the
 * held file on the shared thread pool, while declining or cancelling reports an
 * ActionCancelledException to the listener of the held DownloadProperties.
 */
package de.weldetia.zennolin.utils;

import de.weldetia.zennolin.file_management.FileSource;
import de.weldetia.zennolin.globals.ThreadPoolManager;
import de.weldetia.zennolin.utils.utilSettings.DownloadProperties;
import de.zennolin.messenger.error.ActionCancelledException;

class DownloadStartCallback implements FileUtils.DownloadDecisionListener {
    final FileSource fileSource;
    final DownloadProperties downloadProperties;

    DownloadStartCallback(final FileSource fileSource, final DownloadProperties downloadProperties) {
        this.fileSource = fileSource;
        this.downloadProperties = downloadProperties;
    }

    @Override
    public void onDeclined() {
        downloadProperties.getListener().onError(new ActionCancelledException());
    }

    @Override
    public void onAccepted() {
        // Decisions arrive from dialog callbacks on the UI thread, so the download itself is
        // handed to a pool thread instead.
        ThreadPoolManager.getExecutor().execute(() -> startDownloadFromCallback(fileSource, downloadProperties));
    }

    @Override
    public void onCancel() {
        downloadProperties.getListener().onError(new ActionCancelledException());
    }

    private static void startDownloadFromCallback(FileSource fileSource, DownloadProperties downloadProperties) {
        FileUtils.startDownload(fileSource, downloadProperties);
    }
}
