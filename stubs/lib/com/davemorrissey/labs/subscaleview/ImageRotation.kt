/*
 * Stand-in for ImageRotation of the subsampling-scale-image-view library. The version served
 * here (3.10.0) has no such type; the app only maps rotation degrees onto these constants.
 */
package com.davemorrissey.labs.subscaleview

enum class ImageRotation {
    ROTATION_0,
    ROTATION_90,
    ROTATION_180,
    ROTATION_270
}
