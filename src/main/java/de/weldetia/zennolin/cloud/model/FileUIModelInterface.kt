package de.weldetia.zennolin.cloud.model

import android.content.Context
import de.weldetia.zennolin.customs.views.UIModelImageView
import de.weldetia.zennolin.file_management.FileSource
import de.weldetia.zennolin.model.file_transfer.Progress
import de.weldetia.zennolin.room.encrypted.entities.File_Room
import de.weldetia.zennolin.utils.FileTypeUtils
import de.weldetia.zennolin_api.model.cloud.File
import de.zennolin.messenger.core.extensions.ui.toVisibleFlag

interface FileUIModelInterface : UIModelImageView.UIImageModel {
    var file: File_Room
    var isInProgress: Boolean
    var existsLocal: Boolean
    var progress: Progress?

    fun getId(): Long = getFileRoom().id

    /** The progress text shows while a transfer of a file that isn't on the device runs. */
    val progressTextVisibility: Int
        get() = (isInProgress && !existsLocal && progress != null).toVisibleFlag()

    /** The mark of a file on the device, hidden while a transfer runs. */
    val localStateVisibility: Int
        get() = (existsLocal && !isInProgress).toVisibleFlag()

    /** The progress bar: the same condition as the progress text. */
    val progressBarVisibility: Int
        get() = progressTextVisibility

    val fileSource: FileSource?
    val progressFraction: Double
    val progressPercent: Int
    val iconRes: Int

    fun getFileSourceFor(context: Context?): FileSource?

    override fun getFileSource(context: Context?): FileSource? = getFileSourceFor(context)

    override fun getFileTypeIcon(): Int = iconRes

    fun getFileRoom(): File_Room = file
    fun getApiFile(): File = getFileRoom().toFile()

    /** A file is finished when no transfer runs for it or its transfer is complete. */
    fun isFinished(): Boolean = !isInProgress || progress?.isCompleted() == true
    /** A file is pending when it is neither on the device nor being transferred. */
    fun isPending(): Boolean = !existsLocal && !isInProgress

}
