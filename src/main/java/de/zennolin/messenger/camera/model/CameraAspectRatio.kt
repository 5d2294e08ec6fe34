package de.zennolin.messenger.camera.model

import com.otaliastudios.cameraview.controls.Mode

/**
 * An aspect ratio the camera takes pictures or videos in ([supportedModes]), as width / height
 * rounded to two decimals upright ([ratioPortrait]) and on its side ([ratioLandscape]), the way
 * [de.zennolin.messenger.camera.util.CameraUtils] rounds a size's ratio.
 */
enum class CameraAspectRatio(val supportedModes: Set<Mode>, val ratioPortrait: Float, val ratioLandscape: Float) {
    RATIO_9_16(setOf(Mode.PICTURE, Mode.VIDEO), 0.56f, 1.78f)
}
