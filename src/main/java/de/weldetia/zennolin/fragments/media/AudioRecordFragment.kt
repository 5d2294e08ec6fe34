/*
 * Record, playback and send all share state that lives on the main thread. recorder is set only
 * while a recording runs, player is made at the first play and then reused, and recording names
 * the file both of them work on. One Runnable on a main-looper Handler moves the model's counters
 * every 50 ms. Each start posts it, and each stop, pause, completion or destroy removes it. Seek
 * bar positions are counted in these ticks, so 20 ticks make one second.
 */
package de.weldetia.zennolin.fragments.media

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.activity.result.contract.ActivityResultContracts
import de.heinkingmedia.zennolin.stashlog.logWarning
import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.FragmentAudioRecordBinding
import de.weldetia.zennolin.globals.Config
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.utils.SystemPermissionUtils
import de.zennolin.messenger.activities.TopBarActivity
import de.zennolin.messenger.file_handling.file_provider.LocalFileProvider
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.ui_models.AppBarModel
import java.io.File
import java.io.IOException
import java.util.Date

/**
 * The audio recorder that [de.zennolin.messenger.media_handling.result_receiver.launchAudioRecorder]
 * opens: records the microphone with Android's MediaRecorder into a new file of the app's temp
 * directory, stops, plays the recording back and seeks in it ([RecordUIModel]). Send hands the
 * recording back as a file provider under "key_file_provider", with the optional message under
 * "key_message"; leaving without sending ends with RESULT_CANCELED.
 */
class AudioRecordFragment : TopBarBaseFragment() {

    private lateinit var binding: FragmentAudioRecordBinding
    /**
     * The record counter and the seek bar are counted in ticks of this rate, and the model is
     * given the same rate.
     */
    private val model = RecordUIModel(REFRESH_RATE_IN_HZ = REFRESH_RATE_IN_HZ)
    /**
     * The handler uses the main looper, so the tick runs on the UI thread, where the model and the
     * player are touched.
     */
    private val ticker = Handler(Looper.getMainLooper())
    /**
     * This is non-null only from a successful start until stopRecording or onDestroy.
     */
    private var recorder: MediaRecorder? = null
    /**
     * The player is created at the first play and reused afterwards; pausing keeps it.
     */
    private var player: MediaPlayer? = null
    /**
     * This is the file of the current recording; it is deleted and cleared when the recorder
     * stopped without data.
     */
    private var recording: File? = null

    /**
     * The launcher is registered while the fragment is constructed, as AndroidX requires; a denied
     * permission leaves the screen as it was.
     */
    private val requestMicrophone = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) startRecording()
    }

    /** While recording it counts the record time; while playing it follows the player's position. */
    private val tick = object : Runnable {
        // Each run adds one tick and posts itself again 50 ms later (1000 / 20); when the screen
        // is neither recording nor playing, it ends without posting again.
        override fun run() {
            if (model.isRecording()) {
                model.recordTime += 1
                model.seekBarProgress = model.recordTime
            } else if (model.isPlaying()) {
                // This reads the player's position in ticks: 2500 ms * 20 / 1000 gives 50. A
                // missing player ends the loop just like the idle case.
                model.seekBarProgress = ((player ?: return).currentPosition * REFRESH_RATE_IN_HZ / 1000).toInt()
            } else {
                return
            }
            ticker.postDelayed(this, (1000 / REFRESH_RATE_IN_HZ).toLong())
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAudioRecordBinding.inflate(inflater, container, false)
        binding.setModel(model)
        return binding.root
    }

    override fun configureAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitle(context, R.string.audio_record_title)
    }

    override fun setupViews(view: View, context: Context) {
        binding.recordButton.setOnClickListener {
            // If the permission is already held, recording starts at once; otherwise the
            // launcher's callback starts it only when the permission is granted.
            if (SystemPermissionUtils.hasAudioPermission(context)) startRecording()
            else requestMicrophone.launch(Manifest.permission.RECORD_AUDIO)
        }
        binding.playControlButton.setOnClickListener {
            // This one button does three things, chosen by state: a running recording is stopped,
            // playback is paused, and anything else is played.
            when {
                model.isRecording() -> stopRecording()
                model.isPlaying() -> pause()
                else -> play()
            }
        }
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only drags move the player; progress that code sets arrives with fromUser false
                // and is skipped.
                if (!fromUser) return
                model.seekBarProgress = progress
                // Without a player only the model moves, and the next play() seeks to that
                // progress.
                player?.seekTo(ticksToMillis(progress))
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        binding.sendButton.setOnClickListener { send() }
    }

    private fun startRecording() {
        // The file is named by the current time in milliseconds, so each recording gets a new
        // file.
        val file = File(Config.getTempDirectory(), "audio-${Date().time}.m4a")
        // The constructor that takes a Context exists from Android 12 (API 31); older versions use
        // the deprecated one.
        val mediaRecorder =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) MediaRecorder(requireContext())
            else @Suppress("DEPRECATION") MediaRecorder()
        try {
            // MediaRecorder needs its calls in this order: source, format, encoder, file, prepare,
            // start.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            mediaRecorder.setOutputFile(file.path)
            mediaRecorder.prepare()
            mediaRecorder.start()
        } catch (ex: IOException) {
            logWarning("Couldn't start the audio recording", ex)
            // On failure the recorder is released and no field or model state changes, so the
            // screen stays ready to record.
            mediaRecorder.release()
            return
        } catch (ex: RuntimeException) {
            logWarning("Couldn't start the audio recording", ex)
            mediaRecorder.release()
            return
        }
        // State is set only after start succeeded; the first tick follows 50 ms later.
        recorder = mediaRecorder
        recording = file
        model.recordTime = 0
        model.seekBarProgress = 0
        model.isRecordButtonEnabled = false
        model.isPlayControlButtonEnabled = true
        model.setRecording(true)
        ticker.postDelayed(tick, (1000 / REFRESH_RATE_IN_HZ).toLong())
    }

    private fun stopRecording() {
        // The tick is removed first so the record time stops growing.
        ticker.removeCallbacks(tick)
        val mediaRecorder = recorder ?: return
        recorder = null
        val stopped = try {
            // stop() throws when no valid audio was captured; the release in finally runs in both
            // cases.
            mediaRecorder.stop()
            true
        } catch (ex: RuntimeException) {
            // stopped before any audio came in: there is no recording
            logWarning("The audio recording has no data", ex)
            false
        } finally {
            mediaRecorder.release()
        }
        model.setRecording(false)
        // A failed stop drops the file and restores the buttons so the user can record again.
        if (!stopped) {
            recording?.delete()
            recording = null
            model.isPlayControlButtonEnabled = false
            model.isRecordButtonEnabled = true
            return
        }
        model.seekBarMax = model.recordTimeDuration.inWholeSeconds.toInt()
        model.seekBarProgress = 0
        model.setWasRecording(true)
    }

    private fun play() {
        val file = recording ?: return
        // The player is prepared synchronously. On IOException it is released and player stays
        // null, so the next click tries again.
        val mediaPlayer = player ?: MediaPlayer().let { created ->
            try {
                created.apply {
                    setDataSource(file.path)
                    prepare()
                    // When playback ends, the tick stops and both the model and the player go back
                    // to the start, so the next play begins at 0.
                    setOnCompletionListener {
                        ticker.removeCallbacks(tick)
                        model.setPlaying(false)
                        model.seekBarProgress = 0
                        it.seekTo(0)
                    }
                }.also { player = it }
            } catch (ex: IOException) {
                logWarning("Couldn't play the audio recording", ex)
                created.release()
                return
            }
        }
        // Playback resumes where the seek bar stands: progress 40 gives 40 * 1000 / 20 = 2000 ms.
        mediaPlayer.seekTo(ticksToMillis(model.seekBarProgress))
        mediaPlayer.start()
        model.setPlaying(true)
        // The tick is posted without delay so the seek bar follows the player at once.
        ticker.post(tick)
    }

    private fun pause() {
        ticker.removeCallbacks(tick)
        player?.pause()
        model.setPlaying(false)
    }

    private fun send() {
        val file = recording ?: return
        // Playback is paused before the result goes out.
        if (model.isPlaying()) pause()
        // Blank text is sent as a null message.
        val message = binding.messageInput.text?.toString()?.takeIf { it.isNotBlank() }
        val activity = requireActivity()
        activity.setResult(
            Activity.RESULT_OK,
            Intent().putExtra("key_file_provider", LocalFileProvider(file)).putExtra("key_message", message)
        )
        activity.finish()
    }

    /**
     * The conversion runs in float and is cut to Int at the end: 7 ticks give 350 ms.
     */
    private fun ticksToMillis(ticks: Int): Int = (ticks * 1000 / REFRESH_RATE_IN_HZ).toInt()

    override fun onDestroy() {
        // Removing the tick keeps the main-looper handler from running it after destroy; the
        // recorder and the player are released without being stopped first.
        ticker.removeCallbacks(tick)
        recorder?.release()
        recorder = null
        player?.release()
        player = null
        super.onDestroy()
    }

    companion object {
        /**
         * At 20 ticks per second every post waits 1000 / 20 = 50 ms. Being a float, it keeps the
         * divisions from truncating before the final conversion.
         */
        private const val REFRESH_RATE_IN_HZ = 20f

        /**
         * The method is static for Java callers; the fragment takes no arguments and is hosted in
         * TopBarActivity.
         */
        @JvmStatic
        fun getCreator(): FragmentCreationBundle =
            FragmentCreationBundle.Builder(AudioRecordFragment::class.java, TopBarActivity::class.java).build()
    }
}
