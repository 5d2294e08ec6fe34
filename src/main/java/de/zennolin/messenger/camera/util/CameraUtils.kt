/*
 * Picks camera capture sizes by aspect ratio and pixel count. Each size is reduced to its
 * width/height ratio rounded to two decimals, and that value is matched against the portrait and
 * landscape ratios of CameraAspectRatio entries, or only against picture-mode entries. The sizes
 * that match can then be sorted by pixel area or narrowed to the largest one inside MAX_WIDTH and
 * MAX_HEIGHT. No state is kept; only getDisplayRatio reads anything beyond its arguments, namely
 * the app context.
 */
package de.zennolin.messenger.camera.util

import com.otaliastudios.cameraview.controls.Mode
import com.otaliastudios.cameraview.size.Size
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.model.enums.SortOrder
import de.weldetia.zennolin.utils.SystemUtils
import de.heinkingmedia.zennolin.stashlog.log
import de.zennolin.messenger.camera.model.CameraAspectRatio
import de.zennolin.messenger.camera.model.VideoQuality
import de.zennolin.messenger.core.extensions.unsetValue
import java.math.BigDecimal
import java.math.RoundingMode

object CameraUtils {
    /**
     * File extensions
     */
    const val JPG_EXTENSION = ".jpg"
    const val MP4_EXTENSION = ".mp4"

    /**
     * Max image size
     */
    const val MAX_WIDTH = 4619
    const val MAX_HEIGHT = 2598

    /**
     * Decimal places for rounded ratios
     */
    private const val DECIMAL_SCALE = 2

    /**
     * Default values for camera setup
     */
    val defaultAspectRatio = CameraAspectRatio.RATIO_9_16
    val defaultVideoQuality = VideoQuality.HIGH

    /**
     * Private functions
     */
    private fun Size.roundedRatio() = BigDecimal.valueOf(this.width.toDouble() / this.height)
        .setScale(DECIMAL_SCALE, RoundingMode.HALF_UP)
        .toFloat()

    private fun getPictureAspectRatios(): List<CameraAspectRatio> = CameraAspectRatio.values().filter {
        it.supportedModes.contains(Mode.PICTURE)
    }

    private fun getVideoAspectRatios(): List<CameraAspectRatio> = CameraAspectRatio.values().filter {
        it.supportedModes.contains(Mode.VIDEO)
    }

    private fun Size.isWithinMaxSize() = width <= MAX_WIDTH && this.height <= MAX_HEIGHT

    /**
     * Orders by pixel area width*height, e.g. ascending puts 1280x720 (921600) before 1920x1080
     * (2073600). Sizes with equal areas keep their input order because sortedBy is stable.
     */
    private fun sortSizes(targetSizes: List<Size>, sortOrder: SortOrder): List<Size> {
        return if (sortOrder == SortOrder.ASCENDING) {
            targetSizes.sortedBy { it.width * it.height }
        } else targetSizes.sortedByDescending { it.width * it.height }
    }

    /**
     * Filters the target sizes by a given aspect ratio
     */
    fun filterByAspectRatio(
        targetSizes: List<Size>,
        cameraAspectRatio: CameraAspectRatio
    ): List<Size> {
        // Keeps the input order and tests both orientations of the one given ratio, so 1080x1920
        // (0.56) and 1920x1080 (1.78) are both kept when the ratio stores those values.
        val supportedSizes = mutableListOf<Size>()
        for (size in targetSizes) {
            val roundedRatio = size.roundedRatio()
            val isSupported =
                (roundedRatio == cameraAspectRatio.ratioPortrait) || (roundedRatio == cameraAspectRatio.ratioLandscape)
            if (isSupported) {
                supportedSizes.add(size)
            }
        }
        return supportedSizes
    }

    /**
     * Returns the rounded display ratio
     */
    fun getDisplayRatio(): Double {
        return BigDecimal.valueOf(SystemUtils.getScreenOrientation(App.getContext())).setScale(
            DECIMAL_SCALE,
            RoundingMode.HALF_UP
        ).toDouble()
    }

    /**
     * Find the largest size suited for the display screen ratio
     */
    fun findLargestSize(targetSizes: List<Size>, displayRatio: Double): Size? {
        // The unsetValue() starting size means nothing has been chosen yet. The final check
        // returns null while it is still in place, e.g. when every size exceeds MAX_WIDTH or
        // MAX_HEIGHT.
        var maxSize = Size(unsetValue(), unsetValue())
        // A ratio of at least 1 compares widths and a lower ratio compares heights, e.g. 1.78
        // picks the widest size and 0.56 the tallest. The strict > keeps the earliest of several
        // equal candidates.
        val largestWidth: Boolean = displayRatio >= 1

        if (targetSizes.isEmpty()) return null

        for (size in targetSizes) {
            val hasLargerSize = if (largestWidth) {
                size.width > maxSize.width && size.isWithinMaxSize()
            } else size.height > maxSize.height && size.isWithinMaxSize()

            if (hasLargerSize) {
                maxSize = size
            }
        }

        return if (
            (maxSize.width > unsetValue()) && (maxSize.height > unsetValue())
        ) maxSize else null
    }

    /**
     * Returns a list of supported picture sizes
     */
    fun getSupportedPictureSizes(
        targetSizes: List<Size>,
        sortOrder: SortOrder? = null
    ): List<Size> {
        val supportedSizes = mutableListOf<Size>()

        for (size in targetSizes) {
            for (currentRatio in getPictureAspectRatios()) {
                val roundedRatio = size.roundedRatio()
                val isSupported =
                    (roundedRatio == currentRatio.ratioPortrait) || (roundedRatio == currentRatio.ratioLandscape)
                if (isSupported) {
                    supportedSizes.add(size)
                    log("Got supported picture size: ${size.width} x ${size.height} for ratio $roundedRatio")
                }
            }
        }

        // Without a sortOrder the result keeps the order of targetSizes.
        return if (sortOrder != null) sortSizes(
            supportedSizes,
            sortOrder
        ) else supportedSizes
    }

    /**
     * Returns a list of the target sizes ascending sorted by pixels
     */
    fun sortAscending(targetSizes: List<Size>): List<Size> {
        return sortSizes(targetSizes, SortOrder.ASCENDING)
    }

    /**
     * Returns a list of the target sizes descending sorted by pixels
     */
    fun sortDescending(targetSizes: List<Size>): List<Size> {
        return sortSizes(targetSizes, SortOrder.DESCENDING)
    }
}
