package de.weldetia.zennolin.cloud.ui.dialogs

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin.BR
import de.weldetia.zennolin.globals.bindableWithId
import de.zennolin.messenger.core.extensions.ui.toVisibleFlag

/**
 * The dialog that makes a file's share link, for everyone or behind a password
 * (`dialog_fragment_share_link_generation`). The first commit holds only its layout's binding and
 * no file opens it, so it holds only the model that binding binds.
 */
class ShareLinkGenerationDialog {

    /** The link's choice: whether it asks for a password, and that password. */
    class UIModel : BaseObservable() {
        private var _shareProtected = false
        private var _password = ""

        @get:Bindable
        var sharePasswordProtected: Boolean by bindableWithId(BR.shareProtected, ::_shareProtected)

        /** The password field shows for a protected link only. */
        val shareFileVisibility: Int
            @Bindable("shareProtected") get() = sharePasswordProtected.toVisibleFlag()

        @get:Bindable
        var shareFileLinkPassword: String by bindableWithId(BR.password, ::_password)
    }
}
