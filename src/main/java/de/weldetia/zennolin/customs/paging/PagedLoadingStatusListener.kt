/*
 * Callbacks a paged loader reports to: start, loaded models (possibly null), and errors.
 */
package de.weldetia.zennolin.customs.paging

import de.weldetia.zennolin_api.model.connection.Error

interface PagedLoadingStatusListener<Model> {
    fun onLoadingStarted()
    fun onModelsLoaded(models: Collection<Model>?)
    fun onLoadingError(error: Error)
}
