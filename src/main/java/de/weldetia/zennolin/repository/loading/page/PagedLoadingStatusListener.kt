package de.weldetia.zennolin.repository.loading.page

import de.weldetia.zennolin_api.model.connection.Error

/** Told how the pages of a [PagedListLoader] load. */
interface PagedLoadingStatusListener<Data> {
    fun onLoadingStarted()

    /** A running load was dropped (the list was reset). */
    fun onLoadingAborted()

    fun onPageLoaded(models: Collection<Data>)

    fun onLoadingFailed(error: Error)
}
