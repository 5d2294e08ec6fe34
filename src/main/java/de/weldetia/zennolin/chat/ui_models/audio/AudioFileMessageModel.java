/*
 * Holds the display and playback state of one audio attachment in a chat message and exposes it to
 * data binding. Constructing it starts a background load at once. loadAudio opens or downloads the
 * file through FileUtils, reads the duration from the file's metadata, marks the file loaded and,
 * if asked, hands the model to an adapter to play. The adapter then reports play state and
 * position back through setPlaying and setPosition. ActionHandler ties click and seek-bar events
 * to loadAudio and to seeking. Each setter notifies its bindable property, so derived getters such
 * as the time text and the play icon refresh with it.
 */
package de.weldetia.zennolin.chat.ui_models.audio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.media.MediaMetadataRetriever;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import de.weldetia.zennolin.BR;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.chat.ui_models.MessageFileUiModel;
import de.weldetia.zennolin.coroutines.CoroutinesExtensionsKt;
import de.weldetia.zennolin.file_management.FileSource;
import de.weldetia.zennolin.globals.ThreadPoolManager;
import de.weldetia.zennolin.media.player.audio.AudioType;
import de.weldetia.zennolin.media.util.SupportedMediaFormats;
import de.weldetia.zennolin.model.databinding.Padding;
import de.weldetia.zennolin.utils.DateUtils;
import de.weldetia.zennolin.utils.FileTypeUtils;
import de.weldetia.zennolin.utils.FileUtils;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.ResourceUtils;
import de.weldetia.zennolin.utils.utilSettings.DownloadProperties;
import de.weldetia.zennolin_api.model.cloud.File;
import de.heinkingmedia.zennolin.stashlog.LogUtils;
import de.heinkingmedia.zennolin.stashlog.StashlogExtensionsKt;
import de.zennolin.messenger.chat.common.media.player.adapter.AudioFileModelAdapter;
import de.zennolin.messenger.file_handling.file_provider.FileSourceProvider;
import de.zennolin.messenger.media_handling.metadata.CloseableMediaMetadataRetriever;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;

public class AudioFileMessageModel extends MessageFileUiModel implements AudioFileModel {

    public static final String TAG = "AudioFileMessageModel";
    /**
     * Set once the duration has been read. It is atomic because the download callback writes it
     * while bindings read it.
     */
    private final AtomicBoolean audioFileLoaded = new AtomicBoolean();

    /**
     * Load guard that stops a second loadAudio from starting while one is running. Both listener
     * callbacks clear it again.
     */
    private final AtomicBoolean gettingFile = new AtomicBoolean();
    @NonNull
    private final Context context;
    private final long senderId;
    private boolean audioPlaying = false;
    private boolean playButtonEnabled = true;
    /**
     * Playback position and total length, both in milliseconds. The seconds getters divide them by
     * 1000.
     */
    private long currentPosition;
    private long totalAudioLength;
    private boolean trackingTouch = false;
    @NonNull
    private FileSource fileSource;
    @NonNull
    private final AudioType audioType;

    public AudioFileMessageModel(@NonNull Context context, @NonNull File fileModel, long messageID, long senderID, @NonNull AudioType audioType, boolean isOutgoing) {
        super(messageID, fileModel, isOutgoing);
        this.context = context;
        this.senderId = senderID;
        this.fileSource = new FileSource(fileModel);
        this.audioType = audioType;

        // Loads with no adapter, no playback and no error dialog, so the duration and loaded state
        // appear without any user action.
        loadAudio(null, false, false);
    }

    @NotNull
    @Override
    public FileSource getFileSource() {
        return fileSource;
    }

    /**
     * The tint depends on whether the message is outgoing or incoming. The two sibling tint
     * getters work the same way.
     */
    public ColorStateList getSeekBarProgressTint(@NonNull Context context) {
        return ColorStateList.valueOf(
            ResourceUtils.getThemeColor(context, isOutgoing ?
                R.attr.messageBubbleVoiceSeekBarProgressTintOutput :
                R.attr.messageBubbleVoiceSeekBarProgressTintInput)
        );
    }

    public ColorStateList getSeekBarProgressBackgroundTint(@NonNull Context context) {
        return ColorStateList.valueOf(
            ResourceUtils.getThemeColor(context, isOutgoing ?
                R.attr.messageBubbleVoiceSeekBarProgressBackgroundTintOutput :
                R.attr.messageBubbleVoiceSeekBarProgressBackgroundTintInput)
        );
    }

    public ColorStateList getSeekBarThumbTint(@NonNull Context context) {
        return ColorStateList.valueOf(
            ResourceUtils.getThemeColor(context, isOutgoing ?
                R.attr.messageBubbleVoiceSeekBarProgressThumbTintOutput :
                R.attr.messageBubbleVoiceSeekBarProgressThumbTintInput)
        );
    }

    public void setPlayButtonEnabled(boolean enabled) {
        LogUtils.debug(TAG, "Set play enabled: %b", enabled);
        playButtonEnabled = enabled;
        notifyPropertyChanged(BR.playButtonEnabled);
    }

    public void setTotalAudioLength(long totalAudioLength) {
        this.totalAudioLength = totalAudioLength;
        notifyPropertyChanged(BR.totalAudioLength);
    }

    /**
     * Horizontal padding only: 10dp on the left and 8dp on the right, converted to pixels.
     */
    public Padding getPadding() {
        int left = GUIUtils.dpToPx(10);
        int right = GUIUtils.dpToPx(8);
        return new Padding(left, 0, right, 0);
    }

    public void setTrackingTouch(boolean trackingTouch) {
        this.trackingTouch = trackingTouch;
        // Notifies currentPosition, so bound views re-read the position when a drag starts or
        // ends.
        notifyPropertyChanged(BR.currentPosition);
    }

    @Override
    public long getMessageId() {
        return super.getMessageId();
    }

    public View.OnTouchListener getTouchListener() {
        return (v, e) -> handleTouch(v, e);
    }

    @Bindable
    public long getTotalAudioLength() {
        return totalAudioLength;
    }

    @Bindable
    public boolean isAudioFileLoaded() {
        return audioFileLoaded.get();
    }

    @Override
    public boolean isPlayable() {
        return true;
    }

    @Bindable("totalAudioLength")
    public int getTotalAudioLengthSeconds() {
        // Integer division truncates the value, so 125400 ms gives 125.
        return (int) (totalAudioLength / 1000);
    }

    @Bindable("currentPosition")
    public int getCurrentPositionSeconds() {
        return (int) (currentPosition / 1000L);
    }

    @Bindable
    public boolean isAudioPlaying() {
        return audioPlaying;
    }

    public boolean isGettingFile() {
        return gettingFile.get();
    }

    @Bindable
    public boolean isPlayButtonEnabled() {
        return playButtonEnabled;
    }

    @Override
    public int getTextColor(Context context) {
        // MUSIC keeps the parent's text colour. Other audio types use the voice-bubble duration
        // colours for their direction.
        if (audioType == AudioType.MUSIC) {
            return super.getTextColor(context);
        }
        return ResourceUtils.getThemeColor(context, isOutgoing ? R.attr.messageBubbleVoiceDurationTextColorOutput : R.attr.messageBubbleVoiceDurationTextColorInput);
    }

    public boolean isSupportedFormat() {
        // Decides support from the extension of the file name alone.
        return SupportedMediaFormats.isSupported(FileTypeUtils.getExtension(fileSource.getFile().getName()));
    }

    @Override
    public void setPlaying(boolean isPlaying) {
        setAudioPlaying(isPlaying);
        // Re-enables the play button that loadAudio disables before it hands the model to the
        // adapter.
        setPlayButtonEnabled(true);
    }

    @NotNull
    @Override
    public AudioType getAudioType() {
        return audioType;
    }

    public void setAudioFileLoaded(boolean audioFileLoaded) {
        // compareAndSet succeeds only when the stored value actually changes, so listeners are
        // notified only on a real transition.
        if (this.audioFileLoaded.compareAndSet(!audioFileLoaded, audioFileLoaded)) {
            this.audioFileLoaded.set(audioFileLoaded);
            notifyPropertyChanged(BR.audioFileLoaded);
        }
    }

    @Override
    public long getSenderId() {
        return senderId;
    }

    @Bindable({"totalAudioLength", "currentPosition"})
    public @Nullable String getTimeText() {
        // Both values are in milliseconds. For example, a position of 65000 and a length of 180000
        // are each formatted and joined with "/".
        return DateUtils.formatDuration(currentPosition) + "/" + DateUtils.formatDuration(totalAudioLength);
    }

    @Bindable
    public long getCurrentPosition() {
        return currentPosition;
    }

    public void setAudioPlaying(boolean isPlaying) {
        this.audioPlaying = isPlaying;
        notifyPropertyChanged(BR.audioPlaying);
    }

    public void setCurrentPosition(long currentPosition) {
        this.currentPosition = currentPosition;
        notifyPropertyChanged(BR.currentPosition);
    }

    @Override
    @Bindable({"audioPlaying", "audioFileLoaded"})
    public int getPlayIconRes() {
        // Shows the download icon until the metadata has loaded. After that it shows pause while
        // playing and play otherwise.
        if (!isAudioFileLoaded()) {
            return R.drawable.ic_download;
        }
        return audioPlaying ? R.drawable.ic_pause_filled : R.drawable.ic_play_filled;
    }

    @Override
    public void setPosition(long position) {
        setCurrentPosition(position);
    }

    @Override
    public long getPosition() {
        return getCurrentPosition();
    }

    @Override
    public void reset() {
        setCurrentPosition(0);
        setAudioPlaying(false);
    }

    /**
     * customAdapter may be null. bind asks for playback once the file is ready, and
     * showErrorsOnFail shows a retry dialog if the metadata cannot be read. A call made while
     * another load is running returns without doing anything.
     */
    public void loadAudio(@Nullable AudioFileModelAdapter<AudioFileMessageModel> customAdapter, boolean bind, boolean showErrorsOnFail) {
        if (isGettingFile()) {
            return;
        }
        setGettingFile(true);

        DownloadProperties dl = new DownloadProperties.DownloadPropertiesBuilder().setShowProgress(false).setListener(new FileUtils.GetFileInputStreamListener() {
            @Override
            public void onInputStreamReady(@Nullable FileInputStream fis) {
                if (fis != null) {
                    boolean loadingFailed = false;
                    // The duration is read only on the first successful load. Later loads just
                    // close the stream, which is still needed to keep the stream from staying
                    // open.
                    if (!isAudioFileLoaded()) {
                        try (CloseableMediaMetadataRetriever mediaMetadataRetriever = new CloseableMediaMetadataRetriever()) {
                            // Metadata is read through the file source rather than the stream. The
                            // stream only signals that the file is present and is always closed
                            // once it is no longer needed.
                            mediaMetadataRetriever.setDataSource(new FileSourceProvider(fileSource, false), context, (byte) 1);
                            loadDuration(mediaMetadataRetriever);
                        } catch (Exception e) {
                            // Any failure while reading the metadata, including an unparsable
                            // duration, is counted as a failed load.
                            loadingFailed = true;
                            LogUtils.error(TAG, "Exception:", e);
                            if (showErrorsOnFail) {
                                postErrorDialog(customAdapter);
                            }
                        } finally {
                            try {
                                fis.close();
                            } catch (IOException e) {
                                LogUtils.error(TAG, "Exception:", e);
                            }
                        }
                        // On success this marks the file loaded. On failure it clears the flag,
                        // which keeps the download icon showing.
                        setAudioFileLoaded(!loadingFailed);
                    } else {
                        try {
                            fis.close();
                        } catch (IOException e) {
                            LogUtils.error(TAG, "Exception:", e);
                        }
                    }

                    // Playback starts only when it was requested, an adapter is present and the
                    // metadata step did not fail. The button stays disabled until the adapter
                    // calls setPlaying.
                    if (bind && customAdapter != null && !loadingFailed) {
                        setPlayButtonEnabled(false);
                        customAdapter.playMessage(AudioFileMessageModel.this);
                    }
                } else {
                    // A null stream leaves the loaded state unchanged. Only the load guard is
                    // cleared below.
                    LogUtils.warn(TAG, "InputStream is null, cannot load audio file.");
                }
                // Cleared last, so a click that arrives while the metadata is being read is still
                // ignored.
                setGettingFile(false);
            }

            @Override
            public void onError(@Nullable Throwable t) {
                // A Throwable that is not an Exception is not logged, but the guard and the loaded
                // flag are still reset.
                if (t instanceof Exception) {
                    StashlogExtensionsKt.logException(AudioFileMessageModel.class.getSimpleName(), "", (Exception) t);
                }
                setGettingFile(false);
                setAudioFileLoaded(false);

            }
        }).build();

        // The download runs in a coroutine outside the caller's thread. The listener above
        // receives its result.
        CoroutinesExtensionsKt.launchInBackground((lifecycleScope, continuation)
                                     -> downloadFile(dl, lifecycleScope, continuation)
        );
    }

    private void postErrorDialog(@Nullable AudioFileModelAdapter<AudioFileMessageModel> customAdapter) {
        // Posted to the UI thread because an AlertDialog must be shown there and this is called
        // from the download callback.
        GUIUtils.runOnUiThread(() -> showErrorDialog(customAdapter));
    }


    @Nullable
    private Object downloadFile(DownloadProperties dl,
                                CoroutineScope lifecycleScope,
                                Continuation<? super Unit> continuation) {

        // For an API file, the room-backed source is used when the conversion returns one. Later
        // calls, including metadata reading and retry deletion, then work on that source.
        if (fileSource.isApiFile()) {
            FileSource key = fileSource.toRoomFileSource();
            fileSource = key != null ? key : fileSource;
        }
        FileUtils.openOrDownloadFile(context, fileSource, dl);
        // Returns Unit directly, so the coroutine block completes without suspending.
        return Unit.INSTANCE;
    }

    // Keeps the parent from intercepting the gesture while the seek bar is touched
    private static boolean handleTouch(View v, MotionEvent e) {
        final int action = e.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                v.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            // On release, parent interception is allowed again, and performClick keeps click
            // handling and accessibility events working.
            case MotionEvent.ACTION_UP:
                v.getParent().requestDisallowInterceptTouchEvent(false);
                v.performClick();
                break;
        }
        // The event is still passed to the view so the seek bar moves. Returning true consumes the
        // event in every case.
        v.onTouchEvent(e);
        return true;
    }

    private void onRetryClicked(AudioFileModelAdapter customAdapter, DialogInterface d, int id) {
        // The retry runs on a pool thread because it deletes files before it loads again.
        ThreadPoolManager.getExecutor().execute(() -> retryLoad(customAdapter));
    }

    private void retryLoad(AudioFileModelAdapter customAdapter) {
        // Deletes the local file and its encrypted copy so the next load opens or downloads it
        // afresh. That load then plays and shows errors on failure.
        FileUtils.deleteFileAndEncrypted(fileSource, true);
        loadAudio(customAdapter, true, true);
    }

    private void showErrorDialog(AudioFileModelAdapter customAdapter) {
        // OK retries the load. Cancel only closes the dialog.
        new AlertDialog.Builder(context).setTitle(R.string.error).setMessage(R.string.dialog_voice_message_cannot_be_played).setPositiveButton(R.string.ok, (d, id) -> onRetryClicked(customAdapter, d, id)).setNegativeButton(R.string.cancel, null).show();
    }

    private void loadDuration(MediaMetadataRetriever mediaMetadataRetriever) {
        String audioLengthInString = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // A missing duration key leaves the current length untouched and does not count as a
        // failure.
        if (audioLengthInString == null) {
            return;
        }
        // The duration text is in milliseconds. A value that is not numeric or does not fit in an
        // int throws, and loadAudio's catch handles it.
        long audioLength = Integer.parseInt(audioLengthInString);
        setTotalAudioLength(audioLength);
    }

    private void setGettingFile(boolean gettingFile) {
        this.gettingFile.set(gettingFile);
    }

    @NonNull
    public String getFileType2() {
        return FileTypeUtils.getExtension(fileSource.getFile().getName());
    }

    /**
     * Builds the click and seek-bar listeners that a bound view uses for one message.
     * customAdapter may be null, in which case seeking only updates the model.
     */
    public static class ActionHandler {
        @NonNull
        public final SeekBar.OnSeekBarChangeListener seekBarListener;
        @NonNull
        public View.OnClickListener clickListener;

        public ActionHandler(@NonNull AudioFileMessageModel fileMessage, @Nullable AudioFileModelAdapter<AudioFileMessageModel> customAdapter) {
            this.clickListener = (v) -> handleClick(fileMessage, customAdapter, v);
            this.seekBarListener = new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // The seek bar works in seconds. For example, progress 42 becomes 42000 ms.
                    long progressMs = progress * 1000L;
                    fileMessage.setCurrentPosition(progressMs);
                    // Only drags by the user seek the player. Progress set from code only mirrors
                    // the position, so player updates do not loop back into seeks.
                    if (fromUser && customAdapter != null) {
                        customAdapter.setProgress(fileMessage, progressMs);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    fileMessage.setTrackingTouch(true);
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    fileMessage.setTrackingTouch(false);
                }
            };
        }

        private void showUnsupportedFormatDialog(@NonNull Context context) {
            new AlertDialog.Builder(context).setMessage(context.getString(R.string.file_format_not_supported)).setPositiveButton(R.string.ok, null).show();
        }

        private void handleClick(@NonNull AudioFileMessageModel fileMessage, @Nullable AudioFileModelAdapter<AudioFileMessageModel> customAdapter, View v) {
            // Unsupported formats get a dialog and a log entry and are never loaded.
            if (!fileMessage.isSupportedFormat()) {
                showUnsupportedFormatDialog(v.getContext());

                LogUtils.warn(TAG, "Files of type %s are currently not supported", fileMessage.getFileType2());
                return;
            }

            // Clicks during a running load are dropped instead of queued.
            if (fileMessage.isGettingFile()) {
                LogUtils.debug(TAG, "File is still being downloaded");
                return;
            }

            // Loads the file if needed and then starts playback through the adapter. Load errors
            // show the retry dialog.
            fileMessage.loadAudio(customAdapter, true, true);
        }
    }
}
