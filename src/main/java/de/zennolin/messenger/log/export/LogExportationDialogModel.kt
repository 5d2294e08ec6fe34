package de.zennolin.messenger.log.export

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin.BR
import de.weldetia.zennolin.R
import de.weldetia.zennolin.globals.App

/**
 * The state of the log export sheet (sheet_export_log): where the logs go, whether they are
 * deleted afterwards, and the progress of an upload.
 */
class LogExportationDialogModel : BaseObservable() {

    @get:Bindable("target")
    var exportTarget: LogExportUI.LogExportTarget = LogExportUI.LogExportTarget.CLOUD
        set(value) {
            field = value
            notifyPropertyChanged(BR.target)
        }

    @get:Bindable("localTargetChecked")
    val isLocalSelected: Boolean
        get() = exportTarget == LogExportUI.LogExportTarget.LOCAL

    @get:Bindable("cloudTargetChecked")
    val isCloudSelected: Boolean
        get() = exportTarget == LogExportUI.LogExportTarget.CLOUD

    /** Whether the log files are deleted once exported (the sheet's checkbox). */
    @get:Bindable("deleteAfterSuccess")
    var isDeleteLog = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.deleteAfterSuccess)
        }

    val deleteFiles: Boolean
        get() = isDeleteLog

    @get:Bindable("exportEnabled")
    var isExportEnabled = true
        set(value) {
            field = value
            notifyPropertyChanged(BR.exportEnabled)
        }

    /** True while an export runs: the button shows its progress. */
    var exportInProgress = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.hasProgress)
        }

    @get:Bindable("hasProgress")
    val isExporting: Boolean
        get() = exportInProgress

    var filesToUpload = 0
        set(value) {
            field = value
            notifyPropertyChanged(BR.message)
        }

    var uploadedFiles = 0
        set(value) {
            field = value
            notifyPropertyChanged(BR.message)
        }

    /** The upload's progress while files are being uploaded, else what the sheet does. */
    @get:Bindable("message")
    val description: String
        get() = if (filesToUpload > 0) App.requireContext().getString(R.string.export_log_progress, uploadedFiles, filesToUpload)
        else App.requireContext().getString(R.string.export_log_description)

    @get:Bindable("exportButtonText", "hasProgress")
    val buttonTextRes: Int
        get() = if (exportInProgress) R.string.export_log_exporting else R.string.export_log_button

    /** The export button's state in one value: enabled, text and progress. */
    val buttonState: Triple<Boolean, Int, Boolean>
        get() = Triple(isExportEnabled, buttonTextRes, isExporting)
}
