package de.weldetia.zennolin.utils

import android.content.Context
import de.weldetia.zennolin.R
import de.weldetia.zennolin.file_management.FileSource
import de.weldetia.zennolin.file_management.FileType
import de.weldetia.zennolin_api.model.user.IUser
import de.weldetia.zennolin.room.encrypted.lite.BaseUserLite
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.room.encrypted.entities.Company_Room
import de.weldetia.zennolin.room.encrypted.entities.FullCompany
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.interfaces.ChatImageModel
import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.cloud.File
import de.weldetia.zennolin_api.model.user.location.Location
import de.weldetia.zennolin_api.model.user.location.hasValidCoordinates

/** The images of users and of shared places as files to show. */
object ImageFileUtils {

    /**
     * The file of [user]'s image. A user's image comes as an address (IUser's image), which is no
     * file of the cloud, so it has none: callers show their placeholder image.
     */
    @JvmStatic
    fun getFileSource(user: BaseUserLite?, fileType: FileType): FileSource? = null

    @JvmStatic
    fun getFileSource(user: IUser?, fileType: FileType): FileSource? = null

    /** Deletes the kept copy of [company]'s logo (`Company.getPreviewFile`), where it has a logo. */
    @JvmStatic
    fun deleteLogo(company: Company_Room) {
        if (company.logoUrl.isNullOrEmpty()) return
        FullCompany(company).toCompany().getPreviewFile(App.requireContext()).delete()
    }

    /**
     * The map image of [location] as the file a location bubble shows ([withMarker]: the place
     * marked on it), named for the place; null without valid coordinates. No map is rendered
     * here, so it has no content to download.
     */
    @JvmStatic
    fun getLocationImageFile(context: Context, location: Location, withMarker: Boolean): File? {
        if (!location.hasValidCoordinates()) return null
        val json = ServerJsonObject()
        json.put("name", context.getString(R.string.shared_location) + ".png")
        json.put("ext", "png")
        return File(json)
    }

    /** The icon shown for [chat] without its image: a channel's hash, else a person. */
    @JvmStatic
    fun getChatImagePlaceholder(chat: BaseChat?): Int =
        if (chat?.getChatType() == ChatType.CHANNEL) R.drawable.ic_hash else R.drawable.ic_person

    /** The file of [chat]'s image: like a user's, it comes as an address, no file of the cloud. */
    @JvmStatic
    fun getChatImageSource(chat: ChatImageModel): FileSource? = null
}
