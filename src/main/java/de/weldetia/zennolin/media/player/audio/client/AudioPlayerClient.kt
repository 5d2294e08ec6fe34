/*
 * Every public call is posted to the main-thread handler, so player, current and the position loop
 * are only touched there, in posting order. start builds a MediaPlayer for a new message, or
 * reuses the one kept for the same message, then seeks to the model's stored position and starts
 * the position loop. release tears down player, current and the loop together, and completion,
 * stop, destroy and failure all go through it.
 */
package de.weldetia.zennolin.media.player.audio.client

import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import de.heinkingmedia.zennolin.stashlog.logError
import de.weldetia.zennolin.chat.ui_models.audio.AudioFileModel
import de.weldetia.zennolin.media.player.audio.service.ContextThemeWrapperProvider
import de.zennolin.messenger.file_handling.file_provider.FileSourceProvider
import de.zennolin.messenger.media_handling.metadata.FileProviderMediaDataSource

/**
 * Plays a screen's audio files with Android's [MediaPlayer], one at a time: starting another file
 * stops the one playing. The playing model is told its position while it plays and is reset when
 * its file ends. Calls may come from any thread; the player is used on the main thread.
 */
class AudioPlayerClient(private val contextProvider: ContextThemeWrapperProvider) : MediaPlayerClient {

    private val handler = Handler(Looper.getMainLooper())
    private var player: MediaPlayer? = null
    private var current: AudioFileModel? = null

    /**
     * Reports the position every POSITION_INTERVAL_MS and stops rescheduling itself once isPlaying
     * turns false, so pausing needs no removeCallbacks.
     */
    private val positionUpdate = object : Runnable {
        override fun run() {
            val playing = player ?: return
            current?.setPosition(playing.currentPosition.toLong())
            if (playing.isPlaying) handler.postDelayed(this, POSITION_INTERVAL_MS)
        }
    }

    override fun play(model: AudioFileModel) {
        handler.post { start(model) }
    }

    private fun start(model: AudioFileModel) {
        val context = contextProvider.getContextThemeWrapper()
        if (context == null) {
            model.setPlaying(false)
            return
        }
        // A different message drops the old player. For the same message the player is kept, the
        // also block is skipped, and playback resumes from model.position, e.g. 12000 ms after a
        // pause at 12 s.
        if (current?.messageId != model.messageId) release()
        try {
            val mediaPlayer = player ?: MediaPlayer().also {
                it.setAudioAttributes(AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build())
                it.setDataSource(FileProviderMediaDataSource(FileSourceProvider(model.fileSource, false), context))
                // The listener captures this model, so completion resets the model that started
                // this player.
                it.setOnCompletionListener { onCompleted(model) }
                // prepare runs synchronously on the main thread; if it or setDataSource throws,
                // player is still unset and the catch releases nothing but the loop.
                it.prepare()
                player = it
                current = model
            }
            mediaPlayer.seekTo(model.position.toInt())
            mediaPlayer.start()
            model.setPlaying(true)
            handler.post(positionUpdate)
        } catch (e: Exception) {
            logError("Couldn't play the audio file of message ${model.messageId}", e)
            release()
            model.setPlaying(false)
        }
    }

    private fun onCompleted(model: AudioFileModel) {
        release()
        model.reset()
    }

    override fun pause(model: AudioFileModel) {
        // A pause for a model that is not loaded only clears its playing flag and keeps its
        // position.
        handler.post { if (current?.messageId == model.messageId) pausePlaying() else model.setPlaying(false) }
    }

    override fun pauseByMessageID(messageID: Long) {
        handler.post { if (current?.messageId == messageID) pausePlaying() }
    }

    override fun stopByMessageID(messageID: Long) {
        handler.post {
            val model = current
            if (model?.messageId == messageID) {
                release()
                model.reset()
            }
        }
    }

    override fun seekTo(model: AudioFileModel, position: Long) {
        handler.post {
            // Only the loaded player moves; any other model just stores the position, which start
            // seeks to on its next play.
            if (current?.messageId == model.messageId) player?.seekTo(position.toInt())
            model.setPosition(position)
        }
    }

    override fun onStop() {
        handler.post { pausePlaying() }
    }

    override fun onDestroy() {
        handler.post {
            val model = current
            release()
            model?.setPlaying(false)
        }
    }

    /** Pauses the playing file; its model keeps the position. */
    private fun pausePlaying() {
        val playing = player ?: return
        val model = current ?: return
        if (playing.isPlaying) playing.pause()
        model.setPosition(playing.currentPosition.toLong())
        model.setPlaying(false)
    }

    private fun release() {
        handler.removeCallbacks(positionUpdate)
        player?.release()
        player = null
        // Clearing current with the player means the next start, even for the same message, builds
        // a fresh MediaPlayer.
        current = null
    }

    private companion object {
        const val POSITION_INTERVAL_MS = 250L
    }
}
