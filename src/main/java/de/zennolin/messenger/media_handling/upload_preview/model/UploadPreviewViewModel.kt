package de.zennolin.messenger.media_handling.upload_preview.model

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import de.weldetia.zennolin.globals.Config
import de.zennolin.messenger.file_handling.file_provider.FileProvider
import de.zennolin.messenger.media_handling.upload_preview.UploadPreviewActivity
import de.zennolin.messenger.settings.Settings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

/**
 * The files of the upload preview ([de.zennolin.messenger.media_handling.upload_preview.UploadPreviewActivity]):
 * each read (name, type, duration) off the main thread, then shown; the selected one, what may be
 * changed, and the results handed back (each file with its name and message text).
 */
class UploadPreviewViewModel(application: Application) : AndroidViewModel(application) {

    private val results = MutableLiveData<List<UploadPreviewFile>>()
    private val _files = MutableLiveData<List<UploadPreviewFile>>(emptyList())

    /** The files shown, once read. */
    val filesLiveData: LiveData<List<UploadPreviewFile>> = _files
    val files: List<UploadPreviewFile> get() = _files.value.orEmpty()

    /** Takes the read files as the ones shown. */
    val resultObserver = Observer<List<UploadPreviewFile>> { _files.value = it }

    var selectedIndex: Int? = null
        private set
    val selectedFile: UploadPreviewFile? get() = files.getOrNull(selectedIndex ?: 0)

    private var messageTextEnabled = true
    private var renamingEnabled = true
    var croppingEnabled = true
        private set
    private var singleFile = false

    /** One file only: no tabs over its page. */
    val isTabsHidden: Boolean get() = singleFile
    /** Nothing may be changed (e.g. a profile image): no swiping, tabs or gradient. */
    val isReadOnly: Boolean get() = !messageTextEnabled && !renamingEnabled && !croppingEnabled
    /** The message input shows where files may be uploaded with a text. */
    val isUploadAllowed: Boolean get() = messageTextEnabled && Settings.getInstance().isUploadAllowed()
    val isEditAllowed: Boolean get() = renamingEnabled

    /** Reads [providers]; the first file's message text is [firstMessageText]. */
    fun initialize(providers: List<FileProvider<*>>, firstMessageText: String?) {
        val context = getApplication<Application>()
        viewModelScope.launch(Dispatchers.IO) {
            val read = providers.map { UploadPreviewFile(it, context) }
            read.firstOrNull()?.setCaption(firstMessageText)
            results.postValue(read)
        }
    }

    /** The image the editor works on: set by the crop screen to its cropped file, cleared when the editor stops. */
    private val fileProviderLiveData = MutableLiveData<FileProvider<*>?>()

    /** The editors' temporary files (in Config's temp directory) by their name's prefix. */
    private val tempFiles = mutableMapOf<String, MutableList<String>>()

    fun getFileProviderLiveData(): LiveData<FileProvider<*>?> = fileProviderLiveData

    fun setFileProvider(provider: FileProvider<*>?) {
        fileProviderLiveData.value = provider
    }

    fun addTempFile(prefix: String, name: String) {
        synchronized(tempFiles) { tempFiles.getOrPut(prefix) { mutableListOf() }.add(name) }
    }

    /** Deletes the temporary files added under [prefix], except those named in [keep]. */
    fun deleteTempFiles(prefix: String, keep: List<String>) {
        val names = synchronized(tempFiles) { tempFiles.remove(prefix).orEmpty() }
        names.filter { it !in keep }.forEach { File(Config.tempDirectory, it).delete() }
    }

    fun observeResults(owner: LifecycleOwner, observer: Observer<List<UploadPreviewFile>>) = results.observe(owner, observer)

    fun setMessageTextEnabled(enabled: Boolean) {
        messageTextEnabled = enabled
    }

    fun setRenamingEnabled(enabled: Boolean) {
        renamingEnabled = enabled
    }

    fun setCroppingEnabled(enabled: Boolean) {
        croppingEnabled = enabled
    }

    fun setSingleFile(single: Boolean) {
        singleFile = single
    }

    fun selectIndex(index: Int) {
        selectedIndex = index
    }

    /** Each file to upload with its (maybe changed) name and its message text. */
    fun getResultFiles(): List<UploadPreviewFileResult> = files.map {
        UploadPreviewFileResult(it.getFileProvider(), it.getCachedName(), it.getCaption().takeIf { messageTextEnabled })
    }

    /** The files marked in the list (for deleting them). */
    fun selectedFiles(): List<UploadPreviewFile> = files.filter { it.selected }

    fun clearSelection() = files.forEach { it.selected = false }

    fun indexOf(file: UploadPreviewFile): Int = files.indexOf(file)

    fun removeFiles(removed: Collection<UploadPreviewFile>) {
        _files.value = files - removed.toSet()
    }

    /** More files may be added while fewer than MAX_FILE_COUNT are shown. */
    fun canAddFiles(): Boolean = files.size < UploadPreviewActivity.MAX_FILE_COUNT

    /**
     * Reads [providers] (off the main thread) and adds those not shown yet, up to MAX_FILE_COUNT;
     * true when some were left out for the limit.
     */
    fun addFiles(context: Context, providers: Collection<FileProvider<*>>): Boolean {
        val current = files
        val new = providers.filter { p -> current.none { it.getId() == p.getIdentifier() } }
        val room = maxOf(0, UploadPreviewActivity.MAX_FILE_COUNT - current.size)
        _files.postValue(current + new.take(room).map { UploadPreviewFile(it, context) })
        return new.size > room
    }
}
