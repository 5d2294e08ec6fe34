/*
 * Holds the observable UI state of a record-and-play screen for Android data binding. This state
 * covers the recording, playing and wasRecording flags, the timer counts and the seek bar
 * position. Counts are kept in ticks at REFRESH_RATE_IN_HZ, and the getters turn them into mm:ss
 * text or a Duration by multiplying with the inverse rate. The flag setters notify both their own
 * binding id and BR.displayButton, so bound views re-read the visibility and icon getters.
 */
package de.weldetia.zennolin.fragments.media

import android.annotation.SuppressLint
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin.BR
import de.weldetia.zennolin.R
import de.weldetia.zennolin.globals.bindable
import de.weldetia.zennolin.globals.bindableWithId
import de.zennolin.messenger.core.extensions.ui.toVisibleFlag
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import kotlin.math.pow
import kotlin.math.roundToLong
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

data class RecordUIModel(
    private var _skTimerEnabled: Boolean = false,
    private var _playing: Boolean = false,
    private var _recording: Boolean = false,
    private var _wasRecording: Boolean = false,
    private var _recordTime: Int = 0,
    private var _playTime: Int = 0,
    private var _seekBarProgress: Int = 0,
    private var _seekBarMax: Int = 0,
    private var _landscapeEnabled: Boolean = false,
    private var _isRecordButtonEnabled: Boolean = true,
    private var _isPlayControlButtonEnabled: Boolean = false,
    private val REFRESH_RATE_IN_HZ: Float,
) : BaseObservable() {
    /**
     * Seconds per tick, e.g. 0.1 at 10 Hz, so 25 ticks stand for 2.5 s.
     */
    private val INVERSE_REFRESH_RATE = (REFRESH_RATE_IN_HZ).pow(-1)

    @get:Bindable
    var landscapeEnabled: Boolean by bindable(this::_landscapeEnabled)

    @get:Bindable
    var seekBarProgress: Int by bindable(this::_seekBarProgress)

    @get:Bindable
    var skTimerEnabled: Boolean by bindable(this::_skTimerEnabled)

    @get:Bindable
    var playTime: Int by bindable(this::_playTime)

    @get:Bindable
    var recordTime: Int by bindable(this::_recordTime)

    @get:Bindable
    var isPlayControlButtonEnabled: Boolean by bindableWithId(BR.playControlButtonEnabled, this::_isPlayControlButtonEnabled)

    @get:Bindable
    var isRecordButtonEnabled: Boolean by bindableWithId(BR.recordButtonEnabled, this::_isRecordButtonEnabled)

    /**
     * The explicit binding names make the ids playing, recording and wasRecording, which match the
     * ids the setters below notify.
     */
    @Bindable("playing")
    fun isPlaying(): Boolean = _playing

    @Bindable("recording")
    fun isRecording(): Boolean = _recording

    @Bindable("wasRecording")
    fun isWasRecording(): Boolean = _wasRecording

    // notifies the changed property and the control icon by their data binding ids
    fun setPlaying(playing: Boolean) {
        _playing = playing
        notifyPropertyChanged(BR.playing)
        notifyPropertyChanged(BR.displayButton)
    }

    fun setRecording(recording: Boolean) {
        _recording = recording
        notifyPropertyChanged(BR.recording)
        notifyPropertyChanged(BR.displayButton)
    }

    @Bindable("seekBarProgress")
    @SuppressLint("SimpleDateFormat")
    fun getSeekBarProgressText(): String =
        SimpleDateFormat("mm:ss").apply { timeZone = TimeZone.getTimeZone("UTC") }
            .format(Date((seekBarProgress * INVERSE_REFRESH_RATE * 1000L).toLong()))

    var seekBarMax: Int
        @Bindable("seekBarMax")
        get() = _seekBarMax
        set(value) {
            // The setter takes seconds and stores ticks, while the getter returns the stored
            // ticks; e.g. setting 30 at 10 Hz makes seekBarMax read 300.
            _seekBarMax = (value * REFRESH_RATE_IN_HZ).toInt()
            notifyPropertyChanged(BR.seekBarMax)
        }

    @Bindable("seekBarMax")
    @SuppressLint("SimpleDateFormat")
    fun getSeekBarMaxText(): String =
        SimpleDateFormat("mm:ss").apply { timeZone = TimeZone.getTimeZone("UTC") }
            .format(Date((seekBarMax * INVERSE_REFRESH_RATE * 1000L).toLong()))

    /**
     * Rounds the tick count to whole seconds: 47 ticks at 10 Hz is 4.7 s, which becomes 5 s.
     */
    val recordTimeDuration: Duration
        get() = (recordTime * INVERSE_REFRESH_RATE).roundToLong().seconds

    fun setWasRecording(wasRecording: Boolean) {
        _wasRecording = wasRecording
        notifyPropertyChanged(BR.wasRecording)
        notifyPropertyChanged(BR.displayButton)
    }

    @Bindable("wasRecording", "recording")
    fun getIdleVisibility(): Int = (!isRecording() && !isWasRecording()).toVisibleFlag()

    @Bindable("wasRecording", "recording")
    fun getRecordingVisibility(): Int = (isRecording() || isWasRecording()).toVisibleFlag()

    @Bindable
    fun getPlayIconRes(): Int = when {
        isRecording() -> R.drawable.ic_stop_filled
        isWasRecording() && !isPlaying() -> R.drawable.ic_play_filled
        else -> R.drawable.ic_pause_filled
    }
}
