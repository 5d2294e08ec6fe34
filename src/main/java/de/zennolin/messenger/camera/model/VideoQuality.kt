package de.zennolin.messenger.camera.model

/**
 * The quality the camera records videos in.
 */
enum class VideoQuality {
    HIGH
}
