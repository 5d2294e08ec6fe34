package de.weldetia.zennolin.interfaces

import java.io.File

/** Told the end of a download: the file it wrote, or why it failed. */
interface DownloadListener {
    fun onDownloadFinished(file: File)

    fun onDownloadFailed(throwable: Throwable)
}
