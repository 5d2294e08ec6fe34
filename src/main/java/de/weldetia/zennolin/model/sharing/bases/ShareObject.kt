package de.weldetia.zennolin.model.sharing.bases

import android.os.Parcelable
import de.weldetia.zennolin.model.sharing.ShareTargetType

/** What is shared (files, messages); it tells which kinds of target it can go to. */
abstract class ShareObject : Parcelable {
    abstract fun supportsTargetType(type: ShareTargetType): Boolean
}
