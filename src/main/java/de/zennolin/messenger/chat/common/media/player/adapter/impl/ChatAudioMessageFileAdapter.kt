/*
 * Connects the chat's audio message UI to MediaPlayerClient. Pause and stop address the player by
 * message ID, while play and seek pass the whole model.
 */
package de.zennolin.messenger.chat.common.media.player.adapter.impl

import de.weldetia.zennolin.chat.ui_models.audio.AudioFileMessageModel
import de.weldetia.zennolin.media.player.audio.client.MediaPlayerClient
import de.zennolin.messenger.chat.common.media.player.adapter.AudioFileModelAdapter

class ChatAudioMessageFileAdapter(
    private val mediaPlayerClient: MediaPlayerClient
) : AudioFileModelAdapter<AudioFileMessageModel> {

    override fun pausePlayback(messageID: Long) {
        mediaPlayerClient.pauseByMessageID(messageID)
    }

    override fun stopPlayback(messageID: Long) {
        mediaPlayerClient.stopByMessageID(messageID)
    }

    /**
     * Acts as a toggle: the model's isAudioPlaying flag decides whether this call pauses or starts
     * playback, so that flag must match the player's current state.
     */
    override fun playMessage(audioFileMessageModel: AudioFileMessageModel) {
        if (audioFileMessageModel.isAudioPlaying) {
            mediaPlayerClient.pause(audioFileMessageModel)
        } else {
            mediaPlayerClient.play(audioFileMessageModel)
        }
    }

    override fun setProgress(audioFileMessageModel: AudioFileMessageModel, progress: Long) {
        mediaPlayerClient.seekTo(audioFileMessageModel, progress)
    }
}
