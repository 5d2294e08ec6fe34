package de.weldetia.zennolin.cloud.model

import android.view.View
import de.weldetia.zennolin.customs.views.UIModelImageView
import de.weldetia.zennolin.model.file_transfer.Progress
import de.weldetia.zennolin.room.encrypted.entities.File_Room
import de.weldetia.zennolin_api.model.cloud.File
import de.zennolin.messenger.core.extensions.ui.toVisibleFlag

interface FileUIModelInterface : UIModelImageView.UIImageModel {
    override val id: Long
        get() = getFileRoom().id

    /**
     * A pending file shows the action unless it is restricted. Otherwise a finished file keeps the
     * action's space (INVISIBLE), and anything else removes it (GONE).
     */
    fun getActionVisibility(): Int {
        return if (!getFileRoom().isRestricted && isPending()) {
            View.VISIBLE
        } else if (isFinished()) {
            View.INVISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * This and the placeholder below are exclusive: both need a finished, non-pending file, and
     * current > 0 picks the bar.
     */
    fun getProgressBarVisibility(): Int = (!isPending() && isFinished() && (getProgress()?.current ?: 0) > 0).toVisibleFlag()

    /**
     * A null progress counts as 0, so a finished file with no progress shows the placeholder.
     */
    fun getPlaceholderVisibility(): Int = (!isPending() && isFinished() && (getProgress()?.current ?: 0) <= 0).toVisibleFlag()


    fun getFileRoom(): File_Room
    fun getFile2(): File = getFileRoom().toFile()

    fun getDownloadCount(): Int

    fun setFileRoom(fileRoom: File_Room)
    fun setProgress(progress_bar: Progress?)
    fun setSelected(selected: Boolean)
    fun setFinished(loaded: Boolean)

    fun getProgress(): Progress?
    fun getProgressFraction(): Double
    fun isFinished(): Boolean
    fun isPending(): Boolean

}
