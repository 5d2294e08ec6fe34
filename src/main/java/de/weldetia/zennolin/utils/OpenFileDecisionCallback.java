package de.weldetia.zennolin.utils;

/** Opens a file once its download is confirmed; declining or cancelling ends the opening. */
class OpenFileDecisionCallback implements FileUtils.DownloadDecisionListener {
    private final Runnable onReady;
    private final Runnable onCancel;

    OpenFileDecisionCallback(Runnable onReady, Runnable onCancel) {
        this.onReady = onReady;
        this.onCancel = onCancel;
    }

    @Override
    public void onAccepted() {
        onReady.run();
    }

    @Override
    public void onDeclined() {
        onCancel.run();
    }

    @Override
    public void onCancel() {
        onCancel.run();
    }
}
