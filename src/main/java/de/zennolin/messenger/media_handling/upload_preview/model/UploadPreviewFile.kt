/*
 * Wraps a FileProvider as a selectable, observable, sortable item for the upload preview list,
 * lazily resolving and caching its name, file type and, for audio or video, its playback duration.
 * Most lookups need a Context and fill their cache on first call. getFileType goes through
 * getName, and isMediaPlayable and getDuration go through getFileType. Only fileProvider survives
 * parceling; every @IgnoredOnParcel field returns to its initial value, so all caches are rebuilt
 * on demand afterwards.
 */
package de.zennolin.messenger.media_handling.upload_preview.model

import android.content.Context
import android.os.Parcelable
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement
import de.weldetia.zennolin.globals.delegatedBindable
import de.weldetia.zennolin.utils.DateUtils
import de.weldetia.zennolin.utils.FileTypeUtils
import de.weldetia.zennolin.utils.FileTypeUtils.FileTypes
import de.zennolin.messenger.file_handling.file_provider.FileProvider
import de.zennolin.messenger.media_handling.metadata.CloseableMediaMetadataRetriever
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
class UploadPreviewFile(
    private var fileProvider: FileProvider<*>,
) : BaseObservable(), SortedListBaseElement<UploadPreviewFile, String>, Parcelable {

    @IgnoredOnParcel
    private var _selected = false
    @IgnoredOnParcel
    var selected: Boolean by delegatedBindable(::_selected)
    /**
     * Captured once from the constructor's provider and never reassigned, so equals, hashCode and
     * getId keep the original identifier even after setFileProvider swaps fileProvider.
     */
    @IgnoredOnParcel
    private val identityProvider = fileProvider
    @IgnoredOnParcel
    private var fileType: FileTypes? = null
    @IgnoredOnParcel
    private var caption: String? = null
    @IgnoredOnParcel
    private var cachedName: String? = null
    @IgnoredOnParcel
    private var _hasAnimatedImage: Boolean? = null
    @IgnoredOnParcel
    @get:Bindable
    var hasAnimatedImage: Boolean? by delegatedBindable(::_hasAnimatedImage)
    @IgnoredOnParcel
    private var displayName: String? = null
    /**
     * Evaluated once on first access. If fileType has not been resolved by then, the FILE icon is
     * used and kept even after the type is known later.
     */
    @IgnoredOnParcel
    val iconResId: Int by lazy { FileTypeUtils.getFileTypeIcon(fileType ?: FileTypes.FILE) }
    @IgnoredOnParcel
    private var loaded = false
    @IgnoredOnParcel
    private var duration: Long? = null
    @IgnoredOnParcel
    private var formattedDuration: String? = null

    /**
     * Resolves name and type eagerly, and for audio or video also opens the media to read its
     * duration, so this constructor does I/O.
     */
    constructor(fileProvider: FileProvider<*>, context: Context) : this(fileProvider) {
        getFileType(context)
        if (isMediaPlayable(context)) {
            getDuration(context)
        }
    }

    /**
     * Orders by the current provider's identifier string (e.g. "a" before "b"). A null other
     * returns -1, placing this item before it.
     */
    override fun compareTo(other: UploadPreviewFile?): Int {
        other ?: return -1
        if (this === other) return 0
        if (fileProvider.getIdentifier() != other.fileProvider.getIdentifier()) return fileProvider.getIdentifier().compareTo(other.fileProvider.getIdentifier())
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != this.javaClass) return false
        return identityProvider.getIdentifier() == (other as UploadPreviewFile).identityProvider.getIdentifier()
    }

    override fun hashCode(): Int {
        return identityProvider.hashCode()
    }

    override fun getId(): String = identityProvider.getIdentifier()

    /**
     * Returns the cached name with its extension stripped, for example "clip" from "clip.mp4", and
     * caches the result.
     */
    fun getDisplayName(context: Context): String? {
        return displayName ?: run {
            val providerDisplayName = fileProvider.getName(context)
            displayName = FileTypeUtils.getNameWithoutExtension(getName(context))
            displayName
        }
    }

    /**
     * Returns true when the animated flag or the identifier differs, and also when displayObject
     * is null, because null never equals the identifier.
     */
    override fun isContentChanged(displayObject: UploadPreviewFile?): Boolean {
        return hasAnimatedImage != displayObject?.hasAnimatedImage || displayObject?.fileProvider?.getIdentifier() != fileProvider.getIdentifier()
    }

    /**
     * Only the provider and animated flag carry over; name, type, caption, selection and duration
     * are resolved again lazily.
     */
    override fun copy(): UploadPreviewFile {
        return UploadPreviewFile(fileProvider).also {
            it.hasAnimatedImage = hasAnimatedImage
        }
    }

    /**
     * A null result from the retriever is not cached, so later calls query the media again. The
     * use block closes the retriever after reading.
     */
    fun getDuration(context: Context): Long? {
        if (!isMediaPlayable(context)) return null
        return duration ?: CloseableMediaMetadataRetriever().use {
            it.setDataSource(fileProvider, context)
            it.getDuration()
        }.also { duration = it }
    }

    /**
     * Returns an empty string when the file is not playable or no duration was found.
     */
    fun getFormattedDuration(context: Context): String {
        return formattedDuration ?: getDuration(context)
            ?.let { DateUtils.formatDuration(it) }
            .orEmpty()
    }

    fun isMediaPlayable(context: Context): Boolean {
        return getFileType(context).let { it == FileTypes.VIDEO || it == FileTypes.AUDIO }
    }

    fun getCachedName(): String? {
        return cachedName
    }

    fun setCachedName(cachedName: String?) {
        this.cachedName = cachedName
    }

    fun isPreviewable(context: Context): Boolean {
        return FileTypeUtils.isPreviewSupported(getFileType(context), context)
    }

    /**
     * A value set through setCachedName takes precedence over the provider's name.
     */
    fun getName(context: Context): String {
        if (cachedName == null) {
            cachedName = fileProvider.getName(context)
        }
        return cachedName!!
    }

    /**
     * The type is inferred from the name via getFileTypeByName and cached after the first call.
     */
    fun getFileType(context: Context): FileTypes {
        if (fileType == null) {
            fileType = FileTypeUtils.getFileTypeByName(getName(context))
        }
        return fileType!!
    }

    fun isLoaded(): Boolean = loaded
    fun setLoaded(loaded: Boolean) {
        this.loaded = loaded
    }

    fun getCaption(): String? {
        return caption
    }

    fun setCaption(caption: String?) {
        this.caption = caption
    }

    fun getFileProvider(): FileProvider<*> {
        return fileProvider
    }

    fun setFileProvider(fileProvider: FileProvider<*>) {
        this.fileProvider = fileProvider
    }
}
