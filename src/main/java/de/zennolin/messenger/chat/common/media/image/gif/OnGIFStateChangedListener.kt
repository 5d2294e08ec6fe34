package de.zennolin.messenger.chat.common.media.image.gif

/**
 * Stand-in for the GIF player's listener (the player, a renderer of animated images, is not in
 * the project): told each new [GIFState] of the GIF it plays.
 */
interface OnGIFStateChangedListener {
    fun onGIFStateChanged(gifState: GIFState)
}
