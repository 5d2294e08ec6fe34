package de.weldetia.zennolin_api.params.paged

import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.ConnectionData

/**
 * Parameters of a paged listing: at most [limit] items from [offset] on. The setters return the
 * concrete parameters, so calls chain.
 */
abstract class PagedConnectionData<T : PagedConnectionData<T>> : ConnectionData() {
    var limit: Int = 0
        private set
    var offset: Long = 0
        private set

    protected abstract fun self(): T

    fun setLimit(limit: Int): T = self().also { this.limit = limit }

    fun setOffset(offset: Long): T = self().also { this.offset = offset }

    override fun buildParams(): ParamsMapBuilder = super.buildParams()
        .put("limit", limit)
        .put("offset", offset)
}
