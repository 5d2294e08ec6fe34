package de.zennolin.messenger.media_handling.upload_preview.edit

/**
 * What the image editor is doing: nothing, drawing, writing text, picking an emoji, applying a
 * filter, or opening the crop screen.
 */
enum class EditMode {
    NONE,
    DRAWING,
    TEXT,
    EMOJI,
    FILTER,
    CROP,
}
