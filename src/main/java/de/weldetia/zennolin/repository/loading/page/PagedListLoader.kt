package de.weldetia.zennolin.repository.loading.page

import de.weldetia.sortedlistbaseadapter.base.LongIdentifierBaseAdapter
import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement
import de.weldetia.zennolin_api.response.ApiErrorResponse
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.response.ApiSuccessResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Loads a server list page by page ([pageSize] items from the current offset) into [adapter],
 * each page's [Data] turned into the adapter's [Model]s by [convert]. The next page loads when
 * the adapter shows its last row.
 */
abstract class PagedListLoader<Data, Model : SortedListBaseElement<in Model, Long>>(
    private val adapter: LongIdentifierBaseAdapter<Model, *>,
    private val convert: (Collection<Data>) -> Collection<Model>,
    private val statusListener: PagedLoadingStatusListener<Data>?,
    private val pageSize: Int = 30
) {
    private val scope = CoroutineScope(Dispatchers.Main)
    private var job: Job? = null
    private var offset = 0L
    private var moreAvailable = true

    init {
        adapter.addOnBindViewHolderListener { _, position, _ ->
            if (position == adapter.itemCount - 1) load()
        }
    }

    /** The page of [limit] items from [offset]. */
    protected abstract suspend fun requestPage(limit: Int, offset: Long): ApiResponse<List<Data>>

    /** Loads the next page, unless one is loading or the last was loaded. */
    fun load() {
        if (job?.isActive == true || !moreAvailable) return
        statusListener?.onLoadingStarted()
        job = scope.launch {
            when (val response = requestPage(pageSize, offset)) {
                is ApiSuccessResponse -> {
                    offset += response.body.size
                    moreAvailable = response.body.size >= pageSize
                    adapter.addItems(convert(response.body))
                    statusListener?.onPageLoaded(response.body)
                }
                is ApiErrorResponse -> statusListener?.onLoadingFailed(response.error)
            }
        }
    }

    /** Drops the loaded pages (and a running load): the next [load] starts at the first page. */
    fun reset() {
        if (job?.isActive == true) {
            job?.cancel()
            statusListener?.onLoadingAborted()
        }
        offset = 0
        moreAvailable = true
        adapter.clear()
    }

    fun reload() {
        reset()
        load()
    }
}
