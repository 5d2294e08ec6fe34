/*
 * Plays an audio or video page through a Player handed in from outside. bind records the item.
 * attachPlayer loads the item's URI and prepares the player. bindPlayer connects the views and
 * publishes the player to the UI model. detachPlayer and recycle undo this, and player callbacks
 * update the playing and error state.
 */
package de.zennolin.messenger.media_handling.upload_preview.file_preview

import android.view.View
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import de.weldetia.zennolin.databinding.UploadPreviewPlayableFilePreviewBinding
import de.zennolin.messenger.file_handling.file_provider.UriFileProvider
import de.zennolin.messenger.media_handling.upload_preview.model.UploadPreviewFile

/** The page of an audio or video file: played with the screen's player while it is selected. */
class PlayablePreviewViewHolder(
    override val binding: UploadPreviewPlayableFilePreviewBinding,
    previewModel: FilePreviewModel,
    onPreviewClickListener: View.OnClickListener
) : FilePreviewViewHolder(binding, onPreviewClickListener), PlayableViewHolder {

    private var item: UploadPreviewFile? = null
    private var player: Player? = null
    private val model = PlayablePreviewUIModel(
        playbackClickListener = { togglePlayback() },
        videoClickListener = { togglePlayback() },
    )

    init {
        binding.filePreviewModel = previewModel
        binding.playablePreviewModel = model
    }

    private fun togglePlayback() {
        // Does nothing until a player is attached. It flips playWhenReady against isPlaying, so a
        // buffering player that isn't playing yet is told to play.
        val player = player ?: return
        player.playWhenReady = !player.isPlaying
    }

    override fun bind(item: UploadPreviewFile) {
        this.item = item
        binding.placeholderImage.setImageResource(item.iconResId)
    }

    override fun recycle() {
        detachPlayer()
        item = null
    }

    override fun attachPlayer(player: Player) {
        // Only a UriFileProvider can be played. Any other provider leaves no player attached, so
        // isPlayerAttached stays false.
        val uri = (item?.getFileProvider() as? UriFileProvider)?.uri ?: return
        this.player = player
        player.setMediaItem(MediaItem.fromUri(uri))
        player.prepare()
        model.error = false
    }

    override fun detachPlayer() {
        binding.playerView.player = null
        binding.playerControls.player = null
        player = null
        model.player = null
    }

    override fun isPlayerAttached(): Boolean = player != null

    override fun bindPlayer(player: Player) {
        binding.playerView.player = player
        binding.playerControls.player = player
        model.buffering = false
        // model.player is set only here, so between attachPlayer and bindPlayer the placeholder
        // remains visible.
        model.player = player
    }

    override fun reset() {
        model.buffering = true
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        model.playing = isPlaying
    }

    override fun onPlayerError(error: PlaybackException) {
        model.error = true
    }
}
