package de.zennolin.messenger.chat.common.media.player.adapter

import de.weldetia.zennolin.chat.ui_models.audio.AudioFileModel

/**
 * What the audio bubbles of a screen ask of its player: playing or pausing one, moving its
 * position, and stopping it when its message is deleted or loses its files.
 */
interface AudioFileModelAdapter<T : AudioFileModel> {
    fun pausePlayback(messageID: Long)

    fun stopPlayback(messageID: Long)

    /** Starts [audioFileMessageModel], or pauses it while it plays. */
    fun playMessage(audioFileMessageModel: T)

    /** Moves [audioFileMessageModel] to [progress] milliseconds. */
    fun setProgress(audioFileMessageModel: T, progress: Long)

    fun onMessageDeleted(messageID: Long) = stopPlayback(messageID)

    fun onFilesRemoved(messageID: Long) = stopPlayback(messageID)
}
