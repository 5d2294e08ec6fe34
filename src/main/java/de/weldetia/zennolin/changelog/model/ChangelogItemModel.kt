package de.weldetia.zennolin.changelog.model

import android.view.View

/** An entry of the changelog: its [text], under the header image when it [isHeader]. */
class ChangelogItemModel(val text: String?, private val isHeader: Boolean) {

    /** The header image shows above the header entry only. */
    val headerImageVisibility: Int get() = if (isHeader) View.VISIBLE else View.GONE

    /** An entry without text shows no text line. */
    val contentVisibility: Int get() = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
}
