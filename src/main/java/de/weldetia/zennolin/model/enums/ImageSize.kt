package de.weldetia.zennolin.model.enums

/** The size images are downsized to before an upload: the longer side at most [maxTargetDimension]. */
enum class ImageSize(val maxTargetDimension: Int) {
    SMALL(1024), MEDIUM(2048), LARGE(4096), ORIGINAL(Int.MAX_VALUE)
}
