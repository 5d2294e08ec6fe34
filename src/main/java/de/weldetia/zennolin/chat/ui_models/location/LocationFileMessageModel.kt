/*
 * Message UI model for a shared location, either static or live, with an optional file. The
 * location's content type chooses the placeholder drawable and the display name, the file
 * visibility is fixed to GONE, and the thumbnail comes from the file when one is present.
 */
package de.weldetia.zennolin.chat.ui_models.location

import android.content.Context
import android.view.View
import androidx.annotation.DrawableRes
import androidx.databinding.Bindable
import de.weldetia.zennolin.R
import de.weldetia.zennolin.chat.ui_models.MessageFileUiModel
import de.weldetia.zennolin.file_management.FileSource
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin_api.model.cloud.File
import de.weldetia.zennolin_api.model.enums.ContentType
import de.weldetia.zennolin_api.model.user.location.Location
import kotlin.jvm.JvmOverloads

/**
 * UI-Model für Standort-Messages
 */
class LocationFileMessageModel @JvmOverloads constructor(
    messageID: Long,
    fileModel: File?,
    location: Location?,
    isOutgoing: Boolean,
    private val update: Boolean = false
) : MessageFileUiModel(messageID, fileModel, isOutgoing) {

    /**
     * Mutable, so the location can be replaced after construction; a null location falls back to
     * the map placeholder and the shared-location name.
     */
    var location: Location? = location

    /**
     * Exposes the constructor flag, which is false when callers omit it.
     */
    val isUpdate: Boolean
        get() = update

    @Bindable
    override fun getFileVisibility(): Int = View.GONE

    @DrawableRes
    override fun getPlaceholderRes(): Int = if (location?.contentType == ContentType.LIVE_LOCATION) {
        R.drawable.ic_live_location_share
    } else {
        R.drawable.ic_map
    }

    override fun getThumbnailSource(context: Context?): FileSource? {
        // Returns null when there is no file, so no thumbnail source is built.
        return file?.let {
            FileSource(it)
        }
    }

    override fun getFileNameWithoutExt(): String {
        val stringRes = if (location?.contentType == ContentType.LIVE_LOCATION) {
            R.string.live_location
        } else {
            R.string.shared_location
        }
        // Resolved through the current activity (the app's context without one) instead of a passed context.
        return (App.getCurrentActivity() ?: App.getContext()).getString(stringRes)
    }

}
