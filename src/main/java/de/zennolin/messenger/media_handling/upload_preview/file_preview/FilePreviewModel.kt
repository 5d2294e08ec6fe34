package de.zennolin.messenger.media_handling.upload_preview.file_preview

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
