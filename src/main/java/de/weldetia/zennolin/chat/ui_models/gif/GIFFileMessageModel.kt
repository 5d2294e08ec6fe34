/*
 * Message UI model for a GIF file that listens for GIF state changes and keeps the latest
 * GIFState. The state starts at IDLE, and each callback replaces it and notifies data binding of
 * the actionButtonVisibility property.
 */
package de.weldetia.zennolin.chat.ui_models.gif

import androidx.databinding.Bindable
import de.weldetia.zennolin.BR
import de.weldetia.zennolin.R
import de.weldetia.zennolin.chat.ui_models.MessageFileUiModel
import de.weldetia.zennolin_api.model.cloud.File
import de.zennolin.messenger.chat.common.media.image.gif.GIFState
import de.zennolin.messenger.chat.common.media.image.gif.OnGIFStateChangedListener
import de.zennolin.messenger.core.extensions.ui.toGoneFlag

/**
 * UI-Model für Messages
 *
 * @property state Aktueller [GIFState] des GIFs
 */
class GIFFileMessageModel(
    messageID: Long,
    fileModel: File?,
    isOutgoing: Boolean
) : MessageFileUiModel(messageID, fileModel, isOutgoing), OnGIFStateChangedListener {

    var state: GIFState = GIFState.IDLE

    override fun getPlayIconRes(): Int = R.drawable.ic_gif

    /**
     * Depends only on whether state is PLAYING, and every other state gives toGoneFlag the false
     * case.
     */
    @Bindable
    override fun getPreviewVisibility(): Int = (state == GIFState.PLAYING).toGoneFlag()

    override fun onGIFStateChanged(gifState: GIFState) {
        state = gifState
        notifyPropertyChanged(BR.actionButtonVisibility)
    }
}
