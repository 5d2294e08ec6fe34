/*
 * Holds the observable display state of one upload preview row: whether a thumbnail is shown and
 * the duration label, plus visibility values derived from both.
 */
package de.zennolin.messenger.media_handling.upload_preview.list

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin.globals.delegatedBindable
import de.zennolin.messenger.core.extensions.ui.toGoneFlag
import de.zennolin.messenger.core.extensions.ui.toVisibleFlag

class ListFileUIModel(private var _isThumbnail: Boolean, private var _durationText: String) : BaseObservable() {

    @get:Bindable
    var isThumbnail by delegatedBindable(this::_isThumbnail)

    /**
     * Declared as depending on isThumbnail, so data binding re-reads this and
     * placeholderVisibility whenever isThumbnail is notified as changed.
     */
    @get:Bindable("isThumbnail")
    val thumbnailVisibility: Int
        get() = isThumbnail.toVisibleFlag()

    @get:Bindable("isThumbnail")
    val placeholderVisibility: Int
        get() = isThumbnail.toGoneFlag()

    @get:Bindable
    var durationText by delegatedBindable(this::_durationText)

    /**
     * Whitespace-only text counts as absent, since isNotBlank is false for it.
     */
    @get:Bindable("durationText")
    val durationTextVisibility: Int
        get() = durationText.isNotBlank().toVisibleFlag()
}
