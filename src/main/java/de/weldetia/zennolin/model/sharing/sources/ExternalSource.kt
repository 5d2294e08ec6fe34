/*
 * Holds the shared text as the share source and writes it to a Parcel as a single string.
 */
package de.weldetia.zennolin.model.sharing.sources

import android.os.Parcel
import android.os.Parcelable
import de.weldetia.zennolin.model.sharing.bases.ShareSource

/** Share source for content another app shares (ACTION_SEND); its text (EXTRA_TEXT) is the preview. */
class ExternalSource(private val text: String) : ShareSource() {

    override fun getPreviewText(): String = text

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(text)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ExternalSource> {
            // A null string read back becomes empty, so the preview text is never null.
            override fun createFromParcel(source: Parcel) = ExternalSource(source.readString().orEmpty())

            override fun newArray(size: Int) = arrayOfNulls<ExternalSource>(size)
        }
    }
}
