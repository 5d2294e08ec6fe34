/*
 * Wraps one cloud file row (a File_Room plus row flags) as an observable data-binding model that
 * also serves as a sortable, selectable list element and can be parcelled. Each bindable property
 * delegates to a constructor property, so only the constructor values are parcelled. Derived
 * getters list the property ids they depend on, so a change notified under those ids refreshes
 * them too. The companion holds the content-diff check and binding adapters that compute the same
 * labels as the subtitle helpers. Identity for sorting and equality rests on the file's ids, while
 * areContentsTheSame decides whether a row with the same identity must be redrawn.
 */
package de.weldetia.zennolin.cloud.model

import android.content.Context
import android.os.Parcelable
import android.widget.TextView

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.databinding.BindingAdapter

import de.weldetia.sortedlistbaseadapter.SortedListSelectableBaseElement
import de.weldetia.zennolin.BR
import de.weldetia.zennolin.R
import de.weldetia.zennolin.file_management.FileSource
import de.weldetia.zennolin.globals.ProgressManager
import de.weldetia.zennolin.globals.bindableWithId
import de.weldetia.zennolin.model.file_transfer.Progress
import de.weldetia.zennolin.room.encrypted.entities.File_Room
import de.weldetia.zennolin.utils.DateUtils
import de.weldetia.zennolin.utils.FileTypeUtils
import de.weldetia.zennolin.utils.FileUtils
import de.weldetia.zennolin_api.model.cloud.File
import de.zennolin.messenger.core.extensions.isNotTrue
import de.zennolin.messenger.core.extensions.isTrue
import de.zennolin.messenger.core.extensions.contextLocale
import de.zennolin.messenger.core.extensions.unsetValue
import de.zennolin.messenger.core.extensions.ui.toGoneFlag
import de.zennolin.messenger.core.extensions.ui.toVisibleFlag
import de.zennolin.messenger.other.MaterialItemDecorationListItem

import java.util.Locale

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * Constructor values are the parcelled state; the bindable properties below read and write them
 * through bindableWithId, so values changed after construction survive parcelling.
 */
@Parcelize
data class FileUIListModel(
    private var _file: @RawValue File_Room,
    private var _hideMoreButton: Boolean,
    private var _isParent: Boolean = false,
    private var isSelected: Boolean = false,
    private var _isInProgress: Boolean = false,
    private var _isEnabled: Boolean = true,
    private var _existsLocal: Boolean = false,
    private var _chatName: String? = null,
    private var _isSharedFiles: Boolean = false
    ) : BaseObservable(),
    FileUIModelInterface,
    MaterialItemDecorationListItem,
    SortedListSelectableBaseElement<FileUIListModel, Long>,
    Parcelable {

    // Observable views on the constructor values
    @IgnoredOnParcel
    @get:Bindable
    override var file: File_Room by bindableWithId(BR.file, ::_file)

    @IgnoredOnParcel
    @get:Bindable
    var hideMoreButton: Boolean by bindableWithId(BR.hideMoreButton, ::_hideMoreButton)

    @IgnoredOnParcel
    @get:Bindable
    var chatName: String? by bindableWithId(BR.chatName, ::_chatName)

    @IgnoredOnParcel
    @get:Bindable
    var isParent: Boolean by bindableWithId(BR.parent, ::_isParent)

    @IgnoredOnParcel
    @get:Bindable
    override var isInProgress: Boolean by bindableWithId(BR.inProgress, ::_isInProgress)

    @IgnoredOnParcel
    @get:Bindable
    var isEnabled: Boolean by bindableWithId(BR.enabled, ::_isEnabled)

    @IgnoredOnParcel
    @get:Bindable
    var isSharedFiles: Boolean by bindableWithId(BR.sharedFiles, ::_isSharedFiles)

    @IgnoredOnParcel
    @get:Bindable
    override var existsLocal: Boolean by bindableWithId(BR.existsLocal, ::_existsLocal)

    /**
     * Parcelize skips this property, but Kotlin re-runs the initializer on each construction,
     * including after unparcelling, so progress is fetched again from ProgressManager for the
     * current file.
     */
    @IgnoredOnParcel
    @get:Bindable
    override var progress: Progress? = ProgressManager.getInstance().getProgress(file.toFile())
        set(value) {
            // Storing before notifying lets observers of BR.progress, and the getters that list
            // "progress", read the new value.
            field = value
            notifyPropertyChanged(BR.progress)
        }

    @Bindable
    override fun isSelected(): Boolean = isSelected

    override fun setSelected(isSelected: Boolean) = updateSelected(isSelected)

    /**
     * Notifies only on a real change, so repeated calls with the same value cause no rebinding.
     */
    fun updateSelected(updatedSelected: Boolean) {
        if (this.isSelected != updatedSelected) {
            this.isSelected = updatedSelected
            notifyPropertyChanged(BR.selected)
        }
    }

    /**
     * A parent row sorts before any other folder; for example, comparing the parent folder with a
     * plain folder returns -1 and the reverse returns 1. In every other case, including two parent
     * rows or a folder beside a file, File_Room's own ordering decides.
     */
    override fun compareTo(other: FileUIListModel): Int {
        if (file.isFolder && other.file.isFolder) {
            if (isParent && (isParent != other.isParent)) return -1
            if (other.isParent && (isParent != other.isParent)) return 1
        }
        return file.compareTo(other.file)
    }

    /**
     * The condition passed to toGoneFlag is true for parent rows and for rows whose chat name is
     * null or blank.
     */
    @Bindable("chatName", "parent")
    fun getChatVisibility(): Int {
        val chatName: String? = chatName
        return (isParent || chatName == null || chatName.isBlank()).toGoneFlag()
    }

    /**
     * Builds the subtitle from the row's own state and ignores its parameters; blank or null parts
     * are skipped and the rest are joined with " • ". For example, a non-shared file with ext
     * "pdf", a positive size and chat name "Team" gives "PDF • <formatted size> • Team".
     */
    fun getSubtitle(context: Context, fileUIModel: File_Room, isParent: Boolean, isSharedFiles: Boolean, chatName: String?): String {
        val builder = StringBuilder()

        typeLabel(context).takeIf(String::isNotBlank)?.apply { builder.append(this) }

        sizeString(context)?.takeIf(String::isNotBlank)?.apply {
            if (!builder.isBlank()) {
                builder.append(" • ")
            }
            builder.append(this)
        }

        dateString(context)?.takeIf(String::isNotBlank)?.apply {
            if (!builder.isBlank()) {
                builder.append(" • ")
            }
            builder.append(this)
        }

        return builder.toString()
    }

    /**
     * Outside shared files this returns the chat name, not a date; in shared files a parent row
     * yields null and other rows get their upload date.
     */
    private fun dateString(context: Context): String? {
        return when {
            !isSharedFiles -> chatName
            !isParent -> DateUtils.getDateString(context, file.uploaded)
            else -> null
        }
    }

    /**
     * A parent row reads as "back" even when it is a folder, because that case is checked first.
     */
    private fun typeLabel(context: Context): String {
        return when {
            isParent.isTrue() -> context.getString(R.string.back)
            !file.isFolder -> file.ext.uppercase(context.contextLocale())
            else -> context.getString(R.string.folder)
        }
    }

    /**
     * A positive size is formatted; a folder with a zero size reads as an empty folder; a file
     * with zero size yields null, so no separator is added. An unknown size says nothing.
     */
    private fun sizeString(context: Context): String? {
        return if (!isParent && File_Room.hasSize(file)) {
            when {
                (file.size ?: 0L) > 0L -> File_Room.formatSize(file)
                file.isFolder -> context.getString(R.string.empty_folder)
                else -> null
            }
        } else {
            null
        }
    }

    companion object {

        /**
         * Information if the content of two files differs
         *
         * @param old The old file
         * @param new The new file
         * @return true if anything changed or else false
         */
        fun hasContentChanged(old: File_Room, new: File_Room): Boolean {
            // Lists the fields shown in the row; zennolinID and the local id are not compared.
            return old.isFolder != new.isFolder ||
                    old.dateDeleted != new.dateDeleted ||
                    old.ext != new.ext ||
                    old.size != new.size ||
                    old.latestFolderContentUpdate != new.latestFolderContentUpdate ||
                    old.name != new.name ||
                    old.uploaded != new.uploaded ||
                    old.status != new.status ||
                    old.timesDownloaded != new.timesDownloaded ||
                    old.owner != new.owner
        }

        /**
         * Chooses like dateString, but a parent row in shared files gets an empty text instead of
         * being left out, and a null model sets the text to null.
         */
        @BindingAdapter("rowFileChatNameOrDateString")
        @JvmStatic
        fun bindChatNameOrDate(
            view: TextView,
            model: FileUIListModel?
        ) {
            view.text = model?.let {
                when {
                    !model.isSharedFiles -> model.chatName
                    !model.isParent -> DateUtils.getDateString(view.context, model.file.uploaded)
                    else -> ""
                }
            }
        }

        /**
         * Matches typeLabel, except that it uppercases with the default locale rather than the
         * context's locale.
         */
        @BindingAdapter("rowFileExtension")
        @JvmStatic
        fun bindExtension(
            view: TextView,
            model: FileUIListModel?
        ) {
            view.text = model?.let {
                when {
                    model.isParent.isTrue() -> view.context.getString(R.string.back)
                    !model.file.isFolder -> model.file.ext.uppercase(Locale.getDefault())
                    else -> view.context.getString(R.string.folder)
                }
            }
        }

        /**
         * Takes the File_Room directly and skips the hasSize and parent checks of sizeString, so a
         * file with zero or unknown size shows an empty text.
         */
        @BindingAdapter("rowFileSize")
        @JvmStatic
        fun bindSize(
            view: TextView,
            model: File_Room?
        ) {
            view.text = model?.let {
                when {
                    (model.size ?: 0L) > 0L -> File_Room.formatSize(model)
                    model.isFolder -> view.context.getString(R.string.empty_folder)
                    else -> ""
                }
            }
        }
    }

    val fileName: String
        @Bindable("file")
        get() = file.name

    /**
     * The three visibility getters reuse the interface defaults; the annotations only list which
     * notified ids should recompute them.
     */
    override val progressTextVisibility: Int
        @Bindable("inProgress", "progress", "existsLocal")
        get() = super.progressTextVisibility

    override val localStateVisibility: Int
        @Bindable("existsLocal", "inProgress")
        get() = super.localStateVisibility

    override val progressBarVisibility: Int
        @Bindable("inProgress", "progress", "existsLocal")
        get() = super.progressBarVisibility

    override val fileSource: FileSource?
        @Bindable("file")
        get() = getFileSourceFor(null)

    /**
     * Carries the percentage itself as a Double, so 42 percent gives 42.0; with no progress the
     * result is 0.0.
     */
    override val progressFraction: Double
        @Bindable("progress")
        get() = progress?.percentage?.toDouble() ?: 0.0

    override val progressPercent: Int
        @Bindable("progress")
        get() = progress?.percentage ?: 0

    /**
     * Checks run in order: a parent row gets the back arrow even if it is a folder, a folder gets
     * the folder icon, and any other file gets an icon chosen by its extension's type.
     */
    override val iconRes: Int
        @Bindable("parent", "file")
        get() = when {
            isParent -> R.drawable.ic_arrow_back
            file.isFolder -> R.drawable.ic_folder
            else -> FileTypeUtils.getFileTypeIcon(getFileType())
        }

    /**
     * Calls FileUIModelInterface's own getId, which is the key type Long used by the sorted list.
     */
    override fun getId(): Long = super<FileUIModelInterface>.getId()

    /**
     * Visible only on non-parent rows that are folders or whose file has a size.
     */
    @Bindable("file", "parent")
    fun getFolderActionVisibility(): Int =
        (!isParent && (file.isFolder || File_Room.hasSize(file))).toVisibleFlag()

    /**
     * Parent rows and rows with hideMoreButton set get the unset value instead of the more icon.
     */
    @Bindable("hideMoreButton", "parent")
    fun getMoreButtonIcon(): Int =
        if (!hideMoreButton && isParent.isNotTrue()) R.drawable.ic_more_vertical else unsetValue()

    override fun getFileType(): FileTypeUtils.FileTypes =
        if (file.isFolder) FileTypeUtils.FileTypes.FOLDER else FileTypeUtils.getFileType(file.ext)

    /**
     * The context is not used; only images, GIFs and videos that already exist locally get a
     * source, and every other type, including folders, gets null.
     */
    override fun getFileSourceFor(context: Context?): FileSource? = when (getFileType()) {
        FileTypeUtils.FileTypes.IMAGE,
        FileTypeUtils.FileTypes.GIF,
        FileTypeUtils.FileTypes.VIDEO -> {
            if (FileUtils.existsLocally(file)) {
                FileSource(file)
            } else {
                null
            }
        }
        else -> null
    }

    /**
     * Rows count as the same when the displayed file fields and the progress, parent and
     * local-presence flags all match; selection, chat name, enabled and hide-more flags are not
     * compared.
     */
    override fun areContentsTheSame(updated: FileUIListModel): Boolean {
        return !(hasContentChanged(file, updated.file) ||
                isInProgress != updated.isInProgress ||
                isParent != updated.isParent ||
                existsLocal != updated.existsLocal)
    }

    /**
     * The data-class copy keeps all constructor values, and because the copy is shallow the new
     * model shares the same File_Room instance.
     */
    override fun copy(): FileUIListModel = copy(_file = file)

    /**
     * Equality depends on the exact class of the other object, so subclasses of the compared types
     * never match.
     */
    override fun equals(other: Any?): Boolean {

        if (this === other) return true
        if (other == null) return false

        if (other::class.java == FileUIListModel::class.java) {
            // Two list models are equal when their files have the same local id.
            return this.file.id == (other as? FileUIListModel)?.file?.id
        } else if (other::class.java == File::class.java) {
            // An api File matches only through the server id; without a zennolinID on this row,
            // the result is false.
            val fileRef = file.zennolinID ?: return false
            val other = other as? File
            return other?.getIDPrimitive() == fileRef
        } else if (other::class.java == File_Room::class.java) {
            val other = other as? File_Room
            val fileIdRef = this.file.zennolinID

            if (fileIdRef != null) {
                // Both server ids are compared as Long values, so the local id is consulted only
                // when this row has no zennolinID.
                return (fileIdRef.toLong()) == (other?.zennolinID?.toLong())
            }

            // Fallback in case of local files and their following api file: without a server id,
            // the local id decides (the Files table keeps no local path).
            return this.file.id == other?.id
        } else {
            return false
        }
    }

    /**
     * Hashes only the file's local id, the same key used when comparing two list models.
     */
    override fun hashCode(): Int = file.id.hashCode()

}
