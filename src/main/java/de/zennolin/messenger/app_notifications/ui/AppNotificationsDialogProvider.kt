package de.zennolin.messenger.app_notifications.ui

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin.BR
import de.weldetia.zennolin.chat.chat_info.signature.ChatAccessSignatureStatus
import de.weldetia.zennolin.globals.bindableWithId
import de.zennolin.messenger.core.extensions.ui.toVisibleFlag

/**
 * The dialogs of in-app notifications. Of them the first commit holds only the channel
 * invitation's layout and binding (`dialog_channel_invitation`), and no file opens it, so this
 * holds only the model that binding binds.
 */
object AppNotificationsDialogProvider {

    /**
     * An invitation to a channel: the invitation's text, and the state of the signature over the
     * channel's access with the date it expires, or a progress while that state is being loaded.
     */
    class ChannelInvitationDialogUIModel(
        val infoDescription: CharSequence?,
        val titleDescription: CharSequence? = null
    ) : BaseObservable() {
        private var _loading = false
        private var _status: ChatAccessSignatureStatus? = null
        private var _expiryString: String? = null

        @get:Bindable
        var loading: Boolean by bindableWithId(BR.loading, ::_loading)

        @get:Bindable
        var signatureStatus: ChatAccessSignatureStatus? by bindableWithId(BR.status, ::_status)

        /** The date the signature expires, the argument of the state's title. */
        @get:Bindable
        var titleFormatArg: String? by bindableWithId(BR.statusTitle, ::_expiryString)

        val statusVisibility: Int
            @Bindable("status", "loading") get() = (signatureStatus != null && !loading).toVisibleFlag()

        val progressVisibility: Int
            @Bindable("loading") get() = loading.toVisibleFlag()

        val titleRes: Int
            @Bindable("status") get() = signatureStatus?.titleRes ?: 0

        val showTitleTextAsErrorColor: Boolean
            @Bindable("status") get() = signatureStatus == ChatAccessSignatureStatus.NOT_ATTACHED
    }
}
