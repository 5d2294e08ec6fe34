package de.zennolin.messenger.markdown.action_mode

import androidx.annotation.StringRes
import de.weldetia.zennolin.R

/** The formattings the input's text selection offers, each with the markup it puts around the selection. */
enum class MarkdownFeatures(val delimiter: String, @StringRes val title: Int) {
    BOLD("**", R.string.markdown_bold),
    ITALIC("_", R.string.markdown_italic),
    STRIKETHROUGH("~~", R.string.markdown_strikethrough),
    MONOSPACE("`", R.string.markdown_monospace)
}
