package de.zennolin.messenger.media_handling.upload_preview.file_preview

import androidx.core.graphics.Insets
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin.globals.delegatedBindable
import de.zennolin.messenger.core.extensions.ui.toGoneFlag
import de.zennolin.messenger.core.extensions.ui.toVisibleOrInvisibleFlag

class FilePreviewModel(
    private var _canEdit: Boolean = false,
    private var _messageInputHeight: Int = 0,
    private var _keyboardOpened: Boolean = false,
    private var _appbarShown: Boolean = false,
    private var _messageInputVisible: Boolean = true,
    private var _renamingEnabled: Boolean = true
) : BaseObservable() {

    /**
     * The preview of a screen: in portrait ([isLandscapeFragment]) the app bar shows; the message
     * input shows where uploads are allowed, files may be edited where [isEditAllowed].
     */
    constructor(isLandscapeFragment: Boolean, isUploadAllowed: Boolean, isEditAllowed: Boolean) : this(
        _canEdit = isEditAllowed,
        _appbarShown = isLandscapeFragment,
        _messageInputVisible = isUploadAllowed,
        _renamingEnabled = isEditAllowed
    )

    private var imageEditable = false

    /** The message input's height, which the previews keep free at their bottom. */
    fun setHeight(height: Int) {
        messageInputHeight = height
    }

    /** The keyboard's insets: opened while it takes space at the bottom. */
    fun setImeInsets(insets: Insets) {
        keyboardOpened = insets.bottom > 0
    }

    fun canRename(): Boolean = renamingEnabled

    /** Whether the file shown is an image the editor takes. */
    fun setImageEditable(editable: Boolean) {
        imageEditable = editable
    }

    fun canEditImage(): Boolean = canEdit && imageEditable

    /** The space kept free below a preview (the message input's height). */
    @get:Bindable("messageInputHeight")
    val previewRatio get() = messageInputHeight

    @get:Bindable
    var canEdit by delegatedBindable(::_canEdit)

    @get:Bindable
    var messageInputHeight by delegatedBindable(::_messageInputHeight)

    @get:Bindable
    var keyboardOpened by delegatedBindable(::_keyboardOpened)

    @get:Bindable
    var appbarShown by delegatedBindable(::_appbarShown)

    @get:Bindable
    var messageInputVisible by delegatedBindable(::_messageInputVisible)

    @get:Bindable
    var renamingEnabled by delegatedBindable(::_renamingEnabled)

    /**
     * Derived read-only flags; the named dependency makes data binding re-read them whenever that
     * property reports a change, so they need no notification of their own.
     */
    @get:Bindable("messageInputVisible")
    val messageInputVisibleFlag get() = messageInputVisible.toVisibleOrInvisibleFlag()

    @get:Bindable("appbarShown")
    val appbarGoneFlag get() = appbarShown.toGoneFlag()

    /**
     * Built from the same value as messageInputVisibleFlag, but through the gone helper rather
     * than the invisible one.
     */
    @get:Bindable("messageInputVisible")
    val messageInputGoneFlag get() = messageInputVisible.toGoneFlag()
}
