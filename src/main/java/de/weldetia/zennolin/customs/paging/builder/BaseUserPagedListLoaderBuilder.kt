/*
 * Extends the paging builder with user-specific search, sort and group filters, all held as
 * properties that the fluent setters assign before returning asBuilder().
 */
package de.weldetia.zennolin.customs.paging.builder

import de.weldetia.zennolin.customs.paging.BaseUserPagedListLoader
import de.weldetia.zennolin.model.enums.SortBy
import de.weldetia.zennolin.model.enums.SortOrder
import de.weldetia.zennolin.utils.SortUtils
import de.weldetia.zennolin_api.model.user.User

/**
 * Passes itself as the base's Builder type and overrides asBuilder() to narrow the return type to
 * the concrete Builder.
 */
interface BaseUserPagedListLoaderBuilder<Builder : BaseUserPagedListLoaderBuilder<Builder, Target>, Target : BaseUserPagedListLoader<*>> : BasePagedListLoaderBuilder<BaseUserPagedListLoaderBuilder<Builder, Target>, Target, User> {
    var search: String
    var sorting: List<String>?
    var groupIds: Collection<Long>?
    val id: Long

    override fun asBuilder(): Builder

    fun withSearch(search: String): Builder {
        this.search = search
        return asBuilder()
    }

    fun withSorting(sorting: List<String>?): Builder {
        this.sorting = sorting
        return asBuilder()
    }

    fun withGroupIds(groupIds: Collection<Long>?): Builder {
        this.groupIds = groupIds
        return asBuilder()
    }

    /**
     * Builds a one- or two-entry sorting list from the primary sort's text, plus the secondary's
     * text when SortUtils gives one; it replaces any sorting set earlier.
     */
    fun withSort(sortBy: SortBy, sortOrder: SortOrder): Builder {
        val primarySort = SortUtils.getUserSorting(sortBy, sortOrder)
        val secondarySort = SortUtils.getSecondarySorting(primarySort)
        val sorting = mutableListOf(primarySort.text)
        if (secondarySort != null) {
            sorting.add(secondarySort.text)
        }
        return withSorting(sorting)
    }
}
