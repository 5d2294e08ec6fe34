package de.weldetia.zennolin.media.player.audio.client

import de.weldetia.zennolin.chat.ui_models.audio.AudioFileModel

/** The player of a screen's audio files: one plays at a time. */
interface MediaPlayerClient {
    fun play(model: AudioFileModel)

    fun pause(model: AudioFileModel)

    fun pauseByMessageID(messageID: Long)

    fun stopByMessageID(messageID: Long)

    /** Moves [model] to [position] milliseconds. */
    fun seekTo(model: AudioFileModel, position: Long)

    /** The screen is no longer visible: the playing file pauses. */
    fun onStop()

    /** The screen is gone: the player is released. */
    fun onDestroy()
}
