package de.zennolin.messenger.media_handling.upload_preview.file_preview

import androidx.media3.common.PlaybackException
import androidx.media3.common.Player

/** A preview page that plays its file with the screen's one player while it is selected. */
interface PlayableViewHolder {
    fun attachPlayer(player: Player)
    fun detachPlayer()
    fun isPlayerAttached(): Boolean
    /** The player is ready: shows its frames and controls. */
    fun bindPlayer(player: Player)
    /** Back to the placeholder (e.g. while the player buffers). */
    fun reset()
    fun onIsPlayingChanged(isPlaying: Boolean)
    fun onPlayerError(error: PlaybackException)
}
