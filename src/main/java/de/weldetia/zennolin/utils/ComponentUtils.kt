package de.weldetia.zennolin.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.zennolin.messenger.activities.TopBarActivity
import de.zennolin.messenger.file_handling.file_provider.FileSourceProvider
import de.zennolin.messenger.media_handling.viewers.TextFragment
import de.weldetia.zennolin.start.common.repos.AuthRepository
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin.interfaces.activity.BaseActivityInterface
import de.weldetia.zennolin.model.ui_models.UIMessage
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.user.location.LiveLocation
import de.weldetia.zennolin_api.model.user.location.Location
import de.zennolin.messenger.activities.MapActivity
import de.zennolin.messenger.chat.info.view_map_locations.view.LocationViewFragmentMapbox
import de.zennolin.messenger.core.extensions.logError

/**
 * Helpers the app's components share.
 */
object ComponentUtils {

    /** Where a picked or captured file goes: a profile image, or the storage of a chat of its type. */
    enum class FileTarget {
        PROFILE, CONVERSATION, CHANNEL, PERSONAL;

        companion object {
            /** The target of a chat of [chatType]; other chats upload into the personal storage. */
            @JvmStatic
            fun findBy(chatType: de.weldetia.zennolin_api.model.enums.ChatType?): FileTarget = when (chatType) {
                de.weldetia.zennolin_api.model.enums.ChatType.CONVERSATION -> CONVERSATION
                de.weldetia.zennolin_api.model.enums.ChatType.CHANNEL -> CHANNEL
                else -> PERSONAL
            }
        }
    }

    /** The file a picker's OK result ([data]) names, else null. */
    @JvmStatic
    fun getFileFromResult(requestCode: Int, resultCode: Int, data: android.content.Intent?): de.zennolin.messenger.file_handling.file_provider.FileProvider<*>? =
        data?.data?.takeIf { resultCode == android.app.Activity.RESULT_OK }?.let { de.zennolin.messenger.file_handling.file_provider.UriFileProvider(it) }

    /** The request of [openGallery]'s image. */
    const val REQUEST_GALLERY_IMAGE = 5001

    /** Lets the user pick an image; it goes to the screen's current fragment (its onActivityResult). */
    @JvmStatic
    fun openGallery(activity: FragmentActivity?) {
        val fragment = (activity as? de.weldetia.zennolin.activities.BaseActivity)?.getCurrentFragment() ?: return
        @Suppress("DEPRECATION")
        fragment.startActivityForResult(android.content.Intent(android.content.Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_GALLERY_IMAGE)
    }

    /** Puts [text] on the clipboard and tells so with [messageRes]. */
    @JvmStatic
    fun copyToClipboard(text: String, @StringRes messageRes: Int) {
        val context = App.requireContext()
        context.getSystemService(ClipboardManager::class.java).setPrimaryClip(ClipData.newPlainText(null, text))
        Toast.makeText(context, messageRes, Toast.LENGTH_SHORT).show()
    }

    /** Whether the app shows files of [type] ([extension]) in a viewer of its own: text files in its text viewer. */
    @JvmStatic
    fun canOpenInApp(type: FileTypeUtils.FileTypes, extension: String): Boolean =
        type == FileTypeUtils.FileTypes.FILE && FileTypeUtils.getMimeType(extension).startsWith("text/")

    /** Shows the file of [source] in the app's viewer for [type] (a text file's: `TextFragment`, in `TopBarActivity`). */
    @JvmStatic
    fun openInApp(activity: android.app.Activity, source: de.weldetia.zennolin.file_management.FileSource, type: FileTypeUtils.FileTypes) {
        val arguments = TextFragment.createArguments(FileSourceProvider(source, true), source.properties.name)
        val bundle = FragmentCreationBundle.Builder(TextFragment::class.java, TopBarActivity::class.java).putArguments(arguments).build()
        activity.startActivity(bundle.asActivityIntent(activity, null, null))
    }

    /** Hands the downloaded [file] of [source] to an app of the system that views its type. */
    @JvmStatic
    fun openDownloadedFile(activity: android.app.Activity, source: de.weldetia.zennolin.file_management.FileSource, file: java.io.File) {
        val uri = androidx.core.content.FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)
        val intent = android.content.Intent(android.content.Intent.ACTION_VIEW)
            .setDataAndType(uri, FileTypeUtils.getMimeType(FileTypeUtils.getExtension(source.properties.name)))
            .addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            activity.startActivity(intent)
        } catch (e: android.content.ActivityNotFoundException) {
            FileUtils.showUnknownFormatDialog(activity)
        }
    }

    /** Shows the place [location] that [senderId] shared on the map (MapActivity). */
    @JvmStatic
    fun showLocation(activity: BaseActivityInterface, location: Location, senderId: Long) {
        activity.openActivity(MapActivity::class.java, LocationViewFragmentMapbox.createArguments(location, senderId))
    }

    /** Shows the places the members of the chat [chatId] ([chatType]) shared on the map, [senderId]'s selected. */
    @JvmStatic
    fun showLiveLocation(activity: BaseActivityInterface, chatId: Long, chatType: ChatType, senderId: Long) {
        activity.openActivity(MapActivity::class.java, LocationViewFragmentMapbox.createArguments(chatId, chatType, senderId))
    }

    /** Opens what [message] carries: its place on the map (a live location among the chat's places). */
    @JvmStatic
    fun openComponent(activity: BaseActivityInterface, message: UIMessage) {
        val location = message.location ?: return
        if (location is LiveLocation) {
            showLiveLocation(activity, message.chatId, message.chatType, message.senderId)
        } else {
            showLocation(activity, location, message.senderId)
        }
    }

    /**
     * Logs a server error; the auth repository takes over one that ends the session (it is no
     * longer valid, it expired, or the company membership ended) on the screen shown.
     */
    @JvmStatic
    fun handleError(error: Error) {
        logError(error)
        val activity = App.getCurrentActivity() as? FragmentActivity ?: return
        AuthRepository.getOrCreate().handleServerError(activity, error)
    }
}
