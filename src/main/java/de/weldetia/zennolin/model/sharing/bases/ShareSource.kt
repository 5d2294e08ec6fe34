package de.weldetia.zennolin.model.sharing.bases

import android.os.Parcelable

/** Where a shared object comes from (a chat, a message, another app); its text for a preview. */
abstract class ShareSource : Parcelable {
    abstract fun getPreviewText(): String
}
