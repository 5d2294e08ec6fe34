package de.weldetia.zennolin.customs.paging

/** A list that is loaded page by page. */
interface PagedLoading {
    /** Loads [count] items from [offset] on. */
    fun loadPage(count: Int, offset: Long)
}
