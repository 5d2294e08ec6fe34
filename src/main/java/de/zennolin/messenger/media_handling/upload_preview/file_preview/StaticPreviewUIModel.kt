package de.zennolin.messenger.media_handling.upload_preview.file_preview

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin.globals.delegatedBindable
import de.zennolin.messenger.core.extensions.ui.toVisibleFlag

/** A file's page that isn't played: its icon and name with its size, or the image itself. */
class StaticPreviewUIModel(
    private var _fileSizeText: String = "",
    private var _isImage: Boolean = false,
) : BaseObservable() {

    @get:Bindable
    var fileSizeText by delegatedBindable(::_fileSizeText)

    @get:Bindable
    var isImage by delegatedBindable(::_isImage)

    @get:Bindable("isImage")
    val placeholderVisibility get() = (!isImage).toVisibleFlag()
}
