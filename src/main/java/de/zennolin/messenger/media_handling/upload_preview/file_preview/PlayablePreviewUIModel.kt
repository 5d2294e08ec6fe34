/*
 * Holds the playback state that a data-binding layout reads. Four backing fields are exposed
 * through delegatedBindable properties. The derived getters name the property they depend on, so a
 * change notified for player, playing, buffering or error also re-reads them.
 */
package de.zennolin.messenger.media_handling.upload_preview.file_preview

import android.view.View
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.media3.common.Player
import de.weldetia.zennolin.R
import de.weldetia.zennolin.globals.delegatedBindable
import de.zennolin.messenger.core.extensions.ui.toVisibleFlag

/**
 * The state of a played page (audio, video): the player while the page has it, whether it plays,
 * buffers or failed; [playbackClickListener] and [videoClickListener] start or pause it.
 */
class PlayablePreviewUIModel(
    val playbackClickListener: View.OnClickListener,
    val videoClickListener: View.OnClickListener,
) : BaseObservable() {

    private var _player: Player? = null
    private var _playing = false
    private var _buffering = false
    private var _error = false

    @get:Bindable
    var player by delegatedBindable(::_player)

    @get:Bindable
    var playing by delegatedBindable(::_playing)

    @get:Bindable
    var buffering by delegatedBindable(::_buffering)

    @get:Bindable
    var error by delegatedBindable(::_error)

    @get:Bindable("playing")
    val buttonTextId get() = if (playing) R.string.pause else R.string.play

    /**
     * duration, position and bufferedPosition are only re-read when a player change is notified,
     * not as playback advances. Without a player they are 0.
     */
    @get:Bindable("player")
    val duration get() = player?.duration ?: 0L

    @get:Bindable("player")
    val position get() = player?.currentPosition ?: 0L

    @get:Bindable("player")
    val bufferedPosition get() = player?.bufferedPosition ?: 0L

    /**
     * The placeholder and the play button are opposites: which one shows depends only on whether a
     * player is set.
     */
    @get:Bindable("player")
    val placeholderVisibility get() = (player == null).toVisibleFlag()

    @get:Bindable("player")
    val playButtonVisibility get() = (player != null).toVisibleFlag()

    @get:Bindable("player")
    val bottomGradientVisibility get() = (player != null).toVisibleFlag()

    @get:Bindable("buffering")
    val bufferingVisibility get() = buffering.toVisibleFlag()

    @get:Bindable("buffering")
    val isBufferingEnabled get() = !buffering

    /**
     * Views bound to this hide once error is set. attachPlayer clears it again for a new media
     * item.
     */
    @get:Bindable("error")
    val visibilityOnError get() = (!error).toVisibleFlag()
}
