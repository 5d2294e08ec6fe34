/*
 * Holds one share link's state for data binding: each writable property stores its value in a
 * private constructor field and notifies its BR id, while the derived visibility and icon values
 * name their sources in @Bindable so the layout refreshes them on change. bindFrom copies a stored
 * ShareLink_Room into the properties, and the view fetches the click listener separately.
 */
package de.weldetia.zennolin.cloud.model

import android.view.View
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin.BR
import de.weldetia.zennolin.R
import de.weldetia.zennolin.globals.delegatedBindableWithId
import de.weldetia.zennolin.room.encrypted.entities.ShareLink_Room
import de.weldetia.zennolin.utils.DateUtils
import de.zennolin.messenger.core.extensions.ui.toGoneFlag
import de.zennolin.messenger.core.extensions.ui.toVisibleFlag

data class ShareLinkUIModel(
    private var _url: String = "",
    private var _isActive: Boolean = false,
    private var _isShareProtected: Boolean = false,
    private var _isShared: Boolean = false,
    private var _isFolder: Boolean = false,
    private var _createdOn: String = "",
    private var _views: Int = 0,
    private var _downloads: Int = 0
): BaseObservable() {

    @get:Bindable
    var url by delegatedBindableWithId(BR.url, ::_url)

    @get:Bindable
    var isActive by delegatedBindableWithId(BR.active, ::_isActive)

    @get:Bindable
    var isShareProtected by delegatedBindableWithId(BR.shareProtected, ::_isShareProtected)

    @get:Bindable
    var isFolder by delegatedBindableWithId(BR.folder, ::_isFolder)

    @get:Bindable
    var createdOn by delegatedBindableWithId(BR.createdOn, ::_createdOn)

    @get:Bindable
    var views by delegatedBindableWithId(BR.views, ::_views)

    @get:Bindable
    var downloads by delegatedBindableWithId(BR.downloads, ::_downloads)


    /**
     * Both visibilities depend only on whether the url is non-blank.
     */
    @get:Bindable("url")
    val sharedVisibility: Int
        get() = hasUrl().toVisibleFlag()

    @get:Bindable("url")
    val shareInfoVisibility: Int
        get() = hasUrl().toVisibleFlag()

    @get:Bindable("shareProtected")
    val shareProtectedIcon: Int
        get() = if (isShareProtected)
            R.drawable.ic_visibility_off
        else
            R.drawable.ic_visibility

    /**
     * A url of only spaces counts as missing, the same as an empty one.
     */
    @Bindable("url")
    fun hasUrl(): Boolean {
        return !url.isBlank()
    }


    /**
     * True only when the url is blank and the link is not active; url "" with isActive true gives
     * false.
     */
    @get:Bindable("url", "active")
    val isInactive: Boolean
        get() = !hasUrl() && !isActive


    /**
     * Folders and inactive links give the same flag here.
     */
    @get:Bindable("folder", "linkGeneration")
    val folderVisibility: Int
        get() = (isFolder || isInactive).toGoneFlag()

    @get:Bindable("linkGeneration")
    val linkGenerationVisibility: Int
        get() = isInactive.toGoneFlag()

    // does nothing until another listener is set
    private var clickListener: View.OnClickListener = View.OnClickListener { }

    fun setClickListener(clickListener: View.OnClickListener) {
        this.clickListener = clickListener
    }

    fun getClickListener(): View.OnClickListener {
        return clickListener
    }

    /**
     * Each assignment goes through a bindable setter and notifies the layout; isFolder is not set
     * here and keeps its value.
     */
    fun bindFrom(shareLinkRoom: ShareLink_Room) {
        // A null url becomes an empty string, which makes hasUrl false.
        url = shareLinkRoom.url ?: ""
        isActive = shareLinkRoom.isActive
        isShareProtected = shareLinkRoom.isShareProtected
        // Without a creation date the text is empty.
        createdOn =
            shareLinkRoom.creationDate?.let { DateUtils.SCDateFormats.NEW_STYLE_DATE_TIME.format(it) }
                ?: ""
        views = shareLinkRoom.views
        downloads = shareLinkRoom.downloads
    }

}
