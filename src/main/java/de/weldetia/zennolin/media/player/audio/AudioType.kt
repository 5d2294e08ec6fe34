package de.weldetia.zennolin.media.player.audio

/** What an audio file is: a recorded voice message or music (any other audio file). */
enum class AudioType {
    VOICE,
    MUSIC
}
