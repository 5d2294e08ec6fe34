/*
 * A data-binding view model that exposes one cloud `File_Room` entry to layouts. Each public
 * property reads and writes its private constructor field through a `bindable` delegate. The
 * derived getters list their source properties in `@Bindable`, so they are refreshed when those
 * properties change. Assigning a new `file` copies its fields into the separate properties through
 * `updateFromFile`. `createUIModel` builds an instance from a `File_Room` and attaches whichever
 * click listeners are supplied. The listeners and `progress` are not constructor parameters, so
 * `@Parcelize` leaves them out of the parcel.
 */
package de.weldetia.zennolin.cloud.model

import android.content.Context
import android.os.Parcelable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin.BR
import de.weldetia.zennolin.R
import de.weldetia.zennolin.file_management.FileSource
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.globals.ProgressManager
import de.weldetia.zennolin.globals.bindable
import de.weldetia.zennolin.globals.bindableWithId
import de.weldetia.zennolin.model.file_transfer.Progress
import de.weldetia.zennolin.room.encrypted.entities.File_Room
import de.weldetia.zennolin.room.encrypted.entities.ShareLink_Room
import de.weldetia.zennolin.room.encrypted.lite.UserLite
import de.weldetia.zennolin.utils.DateUtils
import de.weldetia.zennolin.utils.FeatureUtils
import de.weldetia.zennolin.utils.FileTypeUtils
import de.weldetia.zennolin.utils.StringUtils
import de.weldetia.zennolin_api.customs.APIDate
import de.zennolin.messenger.core.extensions.isAnyOf
import de.zennolin.messenger.core.extensions.formatFileSize
import de.zennolin.messenger.core.extensions.ui.toGoneFlag
import de.zennolin.messenger.core.extensions.ui.toVisibility
import de.zennolin.messenger.core.extensions.unsetResId
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * The constructor fields hold the state. `_timesDownloaded` starts at -1 and nullable fields start
 * at null until a value is set. `_hasShares`, `_isInProgress`, `_existsLocal`, `_shareLink`,
 * `_isLinkActive` and `_sharedBy` keep these defaults unless they are set after construction.
 */
@Parcelize
data class FileUIModel(
    private var _file: @RawValue File_Room,
    private var _name: String = "",
    private var _ext: String = "",
    private var _size: Long? = null,
    private var _timesDownloaded: Long = -1,
    private var _isEncrypted: Boolean = false,
    private var _uploaded: APIDate? = null,
    private var _previewURL: String = "",
    private var _previewBase64: String = "",
    private var _downloadURL: String = "",
    private var _hasShares: Boolean = false,
    private var _isInProgress: Boolean = false,
    private var _existsLocal: Boolean = false,
    private var _shareLink: ShareLink_Room? = null,
    private var _isLinkActive: Boolean = false,
    private var _sharedBy: UserLite? = null
) : BaseObservable(), Parcelable, FileUIModelInterface {

    // Empty default listeners, replaced through createUIModel
    var imageClickListener: View.OnClickListener = View.OnClickListener { }

    /**
     * Each of these no-op defaults is kept when `createUIModel` receives null for the matching
     * listener.
     */
    var nameClickListener: View.OnClickListener = View.OnClickListener { }

    var linkInfoClickListener: View.OnClickListener = View.OnClickListener { }

    var offlineClickListener: View.OnClickListener = View.OnClickListener { }

    var saveClickListener: View.OnClickListener = View.OnClickListener { }

    var sharedByClickListener: View.OnClickListener = View.OnClickListener { }

    /**
     * Zero tells the parcel framework that no special objects, such as file descriptors, are
     * written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Assigning `file` runs `updateFromFile` with the new value, which overwrites the name,
     * extension, size, download count, encryption, date and URL properties. Construction does not
     * run it, so `createUIModel` passes those values in directly.
     */
    @get:Bindable
    override var file: File_Room by bindable(::_file) { _, new -> updateFromFile(new) }

    /**
     * The result depends only on `isFolder`: folders get one drawable and every other entry gets
     * the other.
     */
    @Bindable("file")
    fun getFileIcon(): Int {
        return when (file.isFolder) {
            true -> R.drawable.ic_calendar
            false -> R.drawable.ic_upload
        }
    }

    @Bindable("extension", "file")
    @DrawableRes
    fun getExtensionIcon(): Int {
        return FileTypeUtils.getFileTypeIcon(getFileType())
    }

    /**
     * Cases: a folder or non-local file shows no icon while in progress and the download icon
     * otherwise; a local non-folder file shows the download-off icon.
     */
    @Bindable("existsLocal", "inProgress")
    fun getDownloadIcon(): Int {
        return when {
            file.isFolder || !existsLocal -> if (isInProgress) unsetResId() else R.drawable.ic_download
            else -> R.drawable.ic_download_off
        }
    }

    /**
     * This follows the same branches as `getDownloadIcon`. While in progress it shows the download
     * icon, a folder or non-local file shows offline-off, and a local file shows
     * offline-available.
     */
    @Bindable("existsLocal", "inProgress")
    fun getOfflineIcon(): Int = when {
        file.isFolder || !existsLocal -> if (isInProgress) R.drawable.ic_download else R.drawable.ic_offline_available_off
        else -> R.drawable.ic_offline_available
    }

    @get:Bindable
    var name: String by bindable(::_name)

    @get:Bindable // "Datei-Endung"
    var extension: String by bindable(::_ext)

    /**
     * For example, extension "pdf" gives "PDF", while any folder gives the localized folder string
     * whatever its extension.
     */
    @Bindable("extension", "file") // "Ordner" bei Ordnern, sonst die Datei-Endung in Großbuchstaben
    fun getExtensionLabel(): String = when {
        file.isFolder -> App.getContext().getString(R.string.folder)
        else -> extension.uppercase()
    }

    @get:Bindable // Datei-Größe
    var size: Long? by bindable(::_size)

    /**
     * A null size falls back to the localized unknown string instead of a formatted value.
     */
    @Bindable("size") // Datei-Größe als Text mit Einheit
    fun getSizeText(): String {
        return size?.formatFileSize() ?: App.getContext().getString(R.string.unknown)
    }

    /**
     * This holds -1 until a file value replaces it.
     */
    @get:Bindable // "Anzahl an Downloads"
    var timesDownloaded: Long by bindable(::_timesDownloaded)

    @Bindable("timesDownloaded") // "Anzahl an Downloads" als Text
    fun getTimesDownloadedText(): String {
        return timesDownloaded.toString()
    }

    @get:Bindable
    var isEncrypted: Boolean by bindable(::_isEncrypted)

    /**
     * This returns a string resource id, not text, so the layout must resolve it.
     */
    @Bindable("encrypted")
    fun getEncryptedLabel(): Int {
        return when (isEncrypted) {
            true -> R.string.yes
            false -> R.string.no
        }
    }

    /**
     * It is visible only when the feature flag is enabled and the entry is not a folder. The
     * encryption value itself does not affect the result.
     */
    @Bindable("encrypted", "file")
    fun getEncryptedInfoVisibility(): Int {
        return (FeatureUtils.isEnabled("CLOUD_INFO_ENCRYPTED") && !file.isFolder).toVisibility()
    }

    @get:Bindable // "Erstell-Datum des Elements"
    var uploaded: APIDate? by bindable(::_uploaded)

    /**
     * A null date gives the localized unknown string; otherwise the date is formatted with the
     * shared date-time pattern.
     */
    @Bindable("uploaded") // "Anlage-Datum im Text-Format des Elements"
    fun getUploadedText(): String {
        return (uploaded?.let {
            DateUtils.SCDateFormats.DATE_TIME.format(it)
        }) ?: App.getContext().getString(R.string.unknown)
    }

    /**
     * Folders are labelled with their creation date and files with their upload date.
     */
    @Bindable("file")
    fun getDateLabel(): Int {
        return when (file.isFolder) {
            true -> R.string.created_on
            false -> R.string.uploaded_on
        }
    }

    @get:Bindable // Datei-Vorschau-Adresse in String
    var previewURL: String by bindable(::_previewURL)

    @get:Bindable // Base64 String für ein Mini-Bild
    var previewBase64: String by bindable(::_previewBase64)

    @get:Bindable // Adresse, um die Datei herunterzuladen als String
    var downloadURL: String by bindable(::_downloadURL)

    @get:Bindable // "aktuelle Datei wird mit anderen geteilt"
    var hasShares: Boolean by bindable(::_hasShares)

    @Bindable("hasShares")
    fun getHasSharesVisibility(): Int {
        return hasShares.toVisibility()
    }

    // explicit data-binding field id
    @get:Bindable
    override var isInProgress: Boolean by bindableWithId(BR.inProgress, ::_isInProgress)

    @get:Bindable
    override var existsLocal: Boolean by bindable(::_existsLocal)

    /**
     * Although listed under `existsLocal`, this depends only on whether the entry is a folder.
     */
    @Bindable("existsLocal")
    fun getLocalInfoVisibility(): Int {
        return (!file.isFolder).toVisibility()
    }

    @get:Bindable
    var shareLink: ShareLink_Room? by bindable(::_shareLink)

    /**
     * The flag passed to `toGoneFlag` is true when the share link or its url is null, empty or
     * whitespace.
     */
    @Bindable("shareLink")
    fun getShareLinkInfoVisibility(): Int {
        return shareLink?.url.isNullOrBlank().toGoneFlag()
    }

    /**
     * This is true when the entry is not a folder or when a share link url is shown.
     */
    @Bindable("file", "shareLink")
    fun isShareInfoVisible(): Boolean {
        return getFileInfoVisibility() == View.VISIBLE || getShareLinkInfoVisibility() == View.VISIBLE
    }

    // explicit data-binding field id
    @get:Bindable
    var isLinkActive: Boolean by bindableWithId(BR.linkActive, ::_isLinkActive)

    @Bindable("linkActive")
    fun getLinkActiveLabel(): Int {
        return when {
            isLinkActive -> R.string.cloud_link_activated // "Link ist aktiviert"
            else -> R.string.cloud_link_revoked // "Link ist widerrufen"
        }
    }

    // explicit data-binding field id
    @get:Bindable
    var sharedBy: UserLite? by bindableWithId(BR.sharedBy, ::_sharedBy)

    /**
     * This returns null when no sharing user is set.
     */
    @Bindable("sharedBy")
    fun getSharedByName() = sharedBy?.let(StringUtils::getUserName)

    /**
     * The initial value is looked up from `ProgressManager` for this file when an instance is
     * built, including one rebuilt from a parcel. It is a plain field, so the setter has to notify
     * the binding itself.
     */
    @get:Bindable
    override var progress: Progress? = ProgressManager.getInstance().getProgress(file.toFile())
        set(value) {
            field = value
            // data-binding field id of "progress"
            notifyPropertyChanged(BR.progress)
        }

    override val progressTextVisibility: Int
        @Bindable("inProgress", "progress", "existsLocal")
        get() = super.progressTextVisibility

    override val localStateVisibility: Int
        @Bindable("existsLocal", "inProgress")
        get() = super.localStateVisibility

    /**
     * When no progress is set this yields 0.
     */
    override val progressPercent: Int
        @Bindable("progress")
        get() = progress?.percentage ?: 0

    /**
     * This is the same number as `progressPercent`, as a double: 42 percent gives 42.0.
     */
    override val progressFraction: Double
        @Bindable("progress")
        get() = (progress?.percentage ?: 0).toDouble()

    override val progressBarVisibility: Int
        @Bindable("inProgress", "progress", "existsLocal")
        get() = super.progressBarVisibility

    /**
     * This matches `getExtensionIcon`, so a folder gets the folder type's icon.
     */
    override val iconRes: Int
        @Bindable("extension")
        get() = FileTypeUtils.getFileTypeIcon(getFileType())

    /**
     * The folder check comes first, so a folder with an extension is still `FOLDER`.
     */
    @Bindable("extension", "file")
    override fun getFileType(): FileTypeUtils.FileTypes {
        return when {
            file.isFolder -> FileTypeUtils.FileTypes.FOLDER
            else -> FileTypeUtils.getFileType(extension)
        }
    }

    /**
     * Cases: a folder or non-local file reads "downloading" while in progress and "no" otherwise;
     * a local non-folder file reads "yes".
     */
    @Bindable("existsLocal", "inProgress")
    fun getDownloadLabel(): Int {
        return when {
            file.isFolder || !existsLocal -> if (isInProgress) R.string.downloading else R.string.no
            else -> R.string.yes
        }
    }

    @Bindable("file")
    fun getFileInfoVisibility(): Int {
        return (!file.isFolder).toVisibility()
    }

    /**
     * This calls `getFileSourceFor` with a null context, which is allowed because that method does
     * not read its context.
     */
    override val fileSource: FileSource?
        @Bindable("file")
        get() = getFileSourceFor(null)

    /**
     * Only image, GIF and video types get a `FileSource`. Folders and all other types return null.
     */
    override fun getFileSourceFor(context: Context?): FileSource? {
        return when {
            getFileType().isAnyOf(
                FileTypeUtils.FileTypes.IMAGE,
                FileTypeUtils.FileTypes.GIF,
                FileTypeUtils.FileTypes.VIDEO
            ) -> FileSource(file)
            else -> null
        }
    }

    /**
     * A null `previewBase64` is stored as an empty string. Share, progress, local-state and sharer
     * fields are left unchanged.
     */
    private fun updateFromFile(file: File_Room) {
        name = file.name
        extension = file.ext
        size = file.size
        timesDownloaded = file.timesDownloaded
        isEncrypted = file.isEncrypted
        uploaded = file.uploaded
        previewURL = file.previewURL
        previewBase64 = file.previewBase64 ?: ""
        downloadURL = file.downloadURL
    }

    companion object {

        /**
         * This creates a model from the receiver `File_Room`. Each listener argument that is
         * non-null replaces the matching no-op default.
         */
        fun File_Room.createUIModel(
            onImageClicked: View.OnClickListener? = null,
            onNameClicked: View.OnClickListener? = null,
            onLinkInfoClicked: View.OnClickListener? = null,
            onOfflineClicked: View.OnClickListener? = null,
            onSaveClicked: View.OnClickListener? = null,
            onSharedByClicked: View.OnClickListener? = null
        ): FileUIModel {
            // The arguments are positional and fill only the first ten constructor parameters; the
            // remaining six keep their defaults.
            val model = FileUIModel(this, name, ext, size,
                timesDownloaded, isEncrypted, uploaded,
                previewURL, previewBase64 ?: "",
                downloadURL)

            onImageClicked?.let {
                model.imageClickListener = it
            }
            onNameClicked?.let {
                model.nameClickListener = it
            }
            onLinkInfoClicked?.let {
                model.linkInfoClickListener = it
            }
            onOfflineClicked?.let {
                model.offlineClickListener = it
            }
            onSaveClicked?.let {
                model.saveClickListener = it
            }
            onSharedByClicked?.let {
                model.sharedByClickListener = it
            }

            return model
        }
    }
}
