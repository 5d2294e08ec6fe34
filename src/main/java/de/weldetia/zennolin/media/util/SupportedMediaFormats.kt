package de.weldetia.zennolin.media.util

/** The file extensions of the audio formats Android's media player plays. */
object SupportedMediaFormats {
    private val audio = setOf("3gp", "aac", "amr", "flac", "m4a", "mid", "mkv", "mp3", "mp4", "oga", "ogg", "opus", "wav", "webm")

    @JvmStatic
    fun isSupported(extension: String): Boolean = extension.lowercase() in audio
}
