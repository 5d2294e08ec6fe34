/*
 * Shows a preview of files before they are sent or used. The static factory methods pack file
 * providers and feature flags into an ACTION_VIEW intent. onCreate unpacks them into an
 * UploadPreviewViewModel and opens either a list fragment or a single-file preview fragment,
 * depending on the file count. The user's final selection comes back through finishWithResult,
 * which returns it to the caller as RESULT_OK. Setup runs only on a fresh start; after recreation,
 * the view model from ViewModelProvider is the retained instance and is not initialized again.
 */
package de.zennolin.messenger.media_handling.upload_preview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.core.content.IntentCompat
import androidx.lifecycle.ViewModelProvider
import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.ActivityUploadPreviewBinding
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.heinkingmedia.zennolin.stashlog.logInfo
import de.heinkingmedia.zennolin.stashlog.logWarning
import de.zennolin.messenger.activities.TopBarActivityBase
import de.zennolin.messenger.chat.main.attachment.addFilesClip
import de.zennolin.messenger.file_handling.file_provider.FileProvider
import de.zennolin.messenger.media_handling.upload_preview.file_preview.FilePreviewFragment
import de.zennolin.messenger.media_handling.upload_preview.list.UploadPreviewListFragment
import de.zennolin.messenger.media_handling.upload_preview.model.UploadPreviewFileResult
import de.zennolin.messenger.media_handling.upload_preview.model.UploadPreviewViewModel
import de.zennolin.messenger.ui_models.AppBarModel

class UploadPreviewActivity : TopBarActivityBase<ActivityUploadPreviewBinding>() {

    companion object {
        /**
         * These keys are private, so an intent this screen accepts can only be built through the
         * factory methods below. RESULT_KEY is public because callers read the result under it.
         */
        private const val PROVIDERS_KEY = "UPLOAD_PREVIEW_PROVIDERS_KEY"
        private const val FIRST_MESSAGE_TEXT_KEY = "FIRST_MESSAGE_TEXT_KEY"
        private const val MESSAGE_TEXT_ENABLED_KEY = "MESSAGE_TEXT_ENABLED_KEY"
        private const val RENAMING_ENABLED_KEY = "RENAMING_ENABLED_KEY"
        private const val CROPPING_ENABLED_KEY = "CROPPING_ENABLED_KEY"
        const val RESULT_KEY = "UPLOAD_PREVIEW_RESULT_KEY"

        /**
         * No check in this class enforces this limit; it is exposed for callers.
         */
        const val MAX_FILE_COUNT: Int = 30

        @JvmStatic
        fun getMaxFileCount(): Int {
            return MAX_FILE_COUNT
        }

        fun createIntentWithMessage(
            context: Context,
            files: Collection<FileProvider<*>>,
            firstMessageText: String?,
        ): Intent {
            // Message input, renaming and cropping all stay on through the defaults of
            // createIntent.
            return createIntent(context, files, firstMessageText)
        }

        fun createCloudIntent(
            context: Context,
            cloudFiles: Collection<FileProvider<*>>,
        ): Intent {
            // Turns message input off and leaves renaming and cropping on.
            return createIntent(context, cloudFiles, null, false, true, true)
        }

        fun createSingleFileIntent(
            context: Context,
            profileImage: FileProvider<*>,
        ): Intent {
            // Turns every option off. With one provider, onCreate marks the view model as
            // single-file and opens FilePreviewFragment.
            return createIntent(context, listOf(profileImage), null, false, false, false)
        }

        private fun createIntent(
            context: Context,
            fileProviders: Collection<FileProvider<*>>,
            firstMessageText: String? = null,
            messageInputEnabled: Boolean = true,
            renamingEnabled: Boolean = true,
            cropEnabled: Boolean = true,
        ): Intent {
            return Intent(context, UploadPreviewActivity::class.java).apply {
                // onCreate closes the screen for any other action, so only intents built here get
                // past its first check.
                action = Intent.ACTION_VIEW
                addFilesClip(fileProviders)
                // The collection is copied into an ArrayList because putParcelableArrayListExtra
                // requires one; onCreate reads it back under the same key.
                putParcelableArrayListExtra(PROVIDERS_KEY, ArrayList(fileProviders))
                putExtra(FIRST_MESSAGE_TEXT_KEY, firstMessageText)
                putExtra(MESSAGE_TEXT_ENABLED_KEY, messageInputEnabled)
                putExtra(RENAMING_ENABLED_KEY, renamingEnabled)
                putExtra(CROPPING_ENABLED_KEY, cropEnabled)
            }
        }
    }

    override fun getLayoutResource(): Int = R.layout.activity_upload_preview

    override fun getContainerId(): Int = R.id.container

    override fun getToolbar(): Toolbar = binding.toolBar

    override fun shouldRedirectToMain(): Boolean = showTopBar

    private var showTopBar = false

    override fun updateAppBar(model: AppBarModel) {
        binding.appBarModel = model
    }

    /**
     * Puts the providers into the clip and the full result list under RESULT_KEY, then sets
     * RESULT_OK and closes the screen.
     */
    fun finishWithResult(files: Collection<UploadPreviewFileResult>) {
        val intent = Intent().apply {
            addFilesClip(files.map { it.fileProvider })
            putParcelableArrayListExtra(RESULT_KEY, ArrayList(files))
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (intent.action != Intent.ACTION_VIEW) {
            logWarning("Unknown action, closing down")
            finish()
            return
        }

        // When savedInstanceState is non-null, the activity is being recreated, and the remaining
        // setup is skipped.
        if (isFinishing || savedInstanceState != null) {
            return
        }

        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        val fileProviders = IntentCompat.getParcelableArrayListExtra(
            intent,
            PROVIDERS_KEY,
            FileProvider::class.java
        )
        // The result is null when the extra is missing and empty when the list has no entries; in
        // both cases nothing can be previewed.
        if (fileProviders.isNullOrEmpty()) {
            logWarning("No content to show")
            finish()
            return
        }
        // The defaults of true match the defaults of createIntent.
        val messageTextEnabled = intent.getBooleanExtra(MESSAGE_TEXT_ENABLED_KEY, true)
        val renamingEnabled = intent.getBooleanExtra(RENAMING_ENABLED_KEY, true)
        val croppingEnabled = intent.getBooleanExtra(CROPPING_ENABLED_KEY, true)
        val firstMessageText = intent.getStringExtra(FIRST_MESSAGE_TEXT_KEY)

        val uploadPreviewViewModel = ViewModelProvider(this)[UploadPreviewViewModel::class.java]
        uploadPreviewViewModel.initialize(fileProviders, firstMessageText)
        uploadPreviewViewModel.setMessageTextEnabled(messageTextEnabled)
        uploadPreviewViewModel.setRenamingEnabled(renamingEnabled)
        uploadPreviewViewModel.setCroppingEnabled(croppingEnabled)
        // The check here uses size == 1, and the fragment choice below uses size > 1, so the two
        // always agree.
        uploadPreviewViewModel.setSingleFile(fileProviders.size == 1)
        uploadPreviewViewModel.observeResults(this, uploadPreviewViewModel.resultObserver)

        val fragmentBundle: FragmentCreationBundle
        // For example, three providers open UploadPreviewListFragment, and exactly one opens
        // FilePreviewFragment; zero never reaches this point because of the check above.
        if (fileProviders.size > 1) {
            logInfo("Showing list of files")
            fragmentBundle = UploadPreviewListFragment.createBundle()
        } else {
            logInfo("Showing preview for a file")
            fragmentBundle = FilePreviewFragment.createBundle()
        }
        openFragmentBundle(fragmentBundle, false)
    }
}
