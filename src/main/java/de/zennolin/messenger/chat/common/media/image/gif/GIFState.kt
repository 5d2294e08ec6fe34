package de.zennolin.messenger.chat.common.media.image.gif

/**
 * Stand-in for the GIF player's state (the player, a renderer of animated images, is not in the
 * project): the states its listeners read, a GIF not playing and a GIF playing.
 */
enum class GIFState {
    IDLE,
    PLAYING
}
