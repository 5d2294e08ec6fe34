package de.zennolin.messenger.media_handling.viewers

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.BundleCompat
import androidx.databinding.ViewDataBinding
import com.google.android.material.progressindicator.BaseProgressIndicator
import de.zennolin.messenger.file_handling.file_provider.FileProvider
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.ui_models.AppBarModel

/**
 * Base of the app's own file viewers: the file's provider and title come with the arguments
 * ([createViewerArguments]); the progress indicator shows until the viewer has loaded the content.
 */
abstract class BaseViewerFragment<B : ViewDataBinding> : TopBarBaseFragment() {

    protected lateinit var binding: B
    protected lateinit var fileProvider: FileProvider<*>
    private var title: String = ""

    abstract fun getProgressIndicator(): BaseProgressIndicator<*>

    override fun readArguments(arguments: Bundle) {
        BundleCompat.getParcelable(arguments, KEY_FILE_PROVIDER, FileProvider::class.java)?.let { fileProvider = it }
        title = arguments.getString(KEY_TITLE).orEmpty()
    }

    override fun hasRequiredArguments(): Boolean = ::fileProvider.isInitialized

    override fun configureAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.title = title.ifEmpty { fileProvider.getName(context) }
    }

    override fun setupViews(view: View, context: Context) {
        onViewCreated(view, context)
    }

    /** The viewer's views are there: it starts loading the file. */
    open fun onViewCreated(view: View, context: Context) {
        getProgressIndicator().show()
    }

    /** The content is shown (or failed to load): the indicator goes. May be called off the main thread. */
    protected fun onContentLoaded() {
        val indicator = getProgressIndicator()
        indicator.post { indicator.hide() }
    }

    companion object {
        const val KEY_FILE_PROVIDER = "key_viewer_file_provider"
        const val KEY_TITLE = "key_viewer_title"

        /** The arguments of the [viewer] of [fileProvider]'s file, titled [title] (the file's name where empty). */
        @JvmStatic
        fun createViewerArguments(fileProvider: FileProvider<*>, viewer: Class<out BaseViewerFragment<*>>, title: String): Bundle =
            Bundle().apply {
                putParcelable(KEY_FILE_PROVIDER, fileProvider)
                putString(KEY_TITLE, title)
            }
    }
}
