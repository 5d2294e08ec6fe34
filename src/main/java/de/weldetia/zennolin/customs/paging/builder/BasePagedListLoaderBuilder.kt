/*
 * Defines fluent paging configuration for loaders. Each with-method stores its argument in a
 * property and returns asBuilder(), so calls chain on the concrete builder type before build()
 * creates the target loader.
 */
package de.weldetia.zennolin.customs.paging.builder

import de.weldetia.sortedlistbaseadapter.base.LongIdentifierBaseAdapter
import de.weldetia.zennolin.customs.paging.PagedListLoader
import de.weldetia.zennolin.customs.paging.PagedLoadingStatusListener

/**
 * The self-referential Builder parameter lets asBuilder() return the implementing class, so
 * chained calls keep access to its own methods.
 */
interface BasePagedListLoaderBuilder<Builder : BasePagedListLoaderBuilder<Builder, Target, Model>, Target : PagedListLoader<Model>, Model> {
    var pageSize: Int
    var pageOffset: Long

    var adapter: LongIdentifierBaseAdapter<*, *>?
    var statusListener: PagedLoadingStatusListener<Model>?

    fun asBuilder(): Builder

    fun withAdapter(adapter: LongIdentifierBaseAdapter<*, *>?): Builder {
        this.adapter = adapter
        return asBuilder()
    }

    fun withPageSize(pageSize: Int): Builder {
        this.pageSize = pageSize
        return asBuilder()
    }

    fun withPageOffset(pageOffset: Long): Builder {
        this.pageOffset = pageOffset
        return asBuilder()
    }

    fun withStatusListener(statusListener: PagedLoadingStatusListener<Model>?): Builder {
        this.statusListener = statusListener
        return asBuilder()
    }

    fun build(): Target
}
