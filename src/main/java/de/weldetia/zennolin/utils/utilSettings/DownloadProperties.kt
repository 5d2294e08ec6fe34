package de.weldetia.zennolin.utils.utilSettings

import de.weldetia.zennolin.utils.FileUtils.GetFileBaseListener
import de.zennolin.messenger.core.extensions.isTrue

/*
 * this class tells the download methods exactly in which way
 * the files are to be downloaded
 */
data class DownloadProperties(
    /*
     * true if we want to load the preview
     */var loadPreview: Boolean = true,
    /*
     * true if we want to show the progress in some way (for example progress dialog)
     */
    val showProgress: Boolean = false,
    /*
     * true if we want to load the full file if preview loading fails
     */
    val loadFullOnFail: Boolean = false,
    /*
     * if true, then we want to return the link to a previously downloaded preview/full file without checking if there is
     * a newer version of the file
     */
    val returnDeprecatedFiles: Boolean? = null,
    /*
     * if true, then we want to always download the file even if the file is already downloaded
     */
    val forceShouldDownloadResult: Boolean? = null,

    /*
     * if this is true, then the user will be asked if he wants to trigger the download on
     * mobile metered networks should a file like this be downloaded
     */
    val askMetered: Boolean? = null,

    /*
     * if this is !=null then the listener is notified of events when downloading the file
     */
    val listener: GetFileBaseListener? = null
) {

    /**
     * isTrue decides how an unset (null) value reads.
     */
    fun isReturnDeprecatedFiles(): Boolean {

        return returnDeprecatedFiles.isTrue()
    }

    /**
     * Tells "unset" (null) apart from an explicit false, which isForceShouldDownloadResult cannot.
     */
    fun hasForceShouldDownloadResult(): Boolean {

        return forceShouldDownloadResult != null
    }

    fun isForceShouldDownloadResult(): Boolean {

        return forceShouldDownloadResult.isTrue()
    }

    /** Whether the download is to be skipped (set to false). */
    fun isForceShouldNotDownloadResult(): Boolean = forceShouldDownloadResult == false

    fun isAskMetered() =
        askMetered.isTrue()

    /**
     * Defaults here mirror the data class defaults. Change both together or built and constructed
     * instances will differ.
     */
    class DownloadPropertiesBuilder {
        private var loadPreview: Boolean = true
        private var showProgress: Boolean = false
        private var loadFullOnFail: Boolean = false
        private var returnDeprecatedFiles: Boolean? = null
        private var forceShouldDownloadResult: Boolean? = null
        private var askMetered: Boolean? = null
        private var listener: GetFileBaseListener? = null

        fun setLoadPreview(loadPreview: Boolean): DownloadPropertiesBuilder {
            this.loadPreview = loadPreview
            return this
        }

        fun setShowProgress(showProgress: Boolean): DownloadPropertiesBuilder {
            this.showProgress = showProgress
            return this
        }

        fun setLoadFullOnFail(loadFullOnFail: Boolean): DownloadPropertiesBuilder {
            this.loadFullOnFail = loadFullOnFail
            return this
        }

        fun setReturnDeprecatedFiles(returnDeprecatedFiles: Boolean?): DownloadPropertiesBuilder {
            this.returnDeprecatedFiles = returnDeprecatedFiles
            return this
        }

        // Takes a non-null Boolean, so unlike setReturnDeprecatedFiles it can never reset the
        // value to null.
        fun setReturnDeprecatedFilesFlag(returnDeprecatedFiles: Boolean): DownloadPropertiesBuilder {
            this.returnDeprecatedFiles = returnDeprecatedFiles
            return this
        }

        fun setForceShouldDownloadResult(forceShouldDownloadResult: Boolean?): DownloadPropertiesBuilder {
            this.forceShouldDownloadResult = forceShouldDownloadResult
            return this
        }

        // Non-null variant; only setForceShouldDownloadResult can clear the value back to null,
        // which hasForceShouldDownloadResult then reports as unset.
        fun setForceShouldDownloadResultFlag(forceShouldDownloadResult: Boolean): DownloadPropertiesBuilder {
            this.forceShouldDownloadResult = forceShouldDownloadResult
            return this
        }

        // There is no non-null Flag variant for askMetered; pass null to leave it unset.
        fun setAskMetered(askMetered: Boolean?): DownloadPropertiesBuilder {
            this.askMetered = askMetered
            return this
        }

        fun setListener(listener: GetFileBaseListener?): DownloadPropertiesBuilder {
            this.listener = listener
            return this
        }

        // Arguments are positional and must follow the constructor order. Several neighbours share
        // the same type, so a swap would still compile.
        fun build(): DownloadProperties {
            return DownloadProperties(
                loadPreview,
                showProgress,
                loadFullOnFail,
                returnDeprecatedFiles,
                forceShouldDownloadResult,
                askMetered,
                listener
            )
        }

    }
}
