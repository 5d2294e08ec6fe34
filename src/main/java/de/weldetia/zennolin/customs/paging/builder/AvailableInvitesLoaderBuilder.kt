/*
 * Mutable builder for an available-invites loader that holds paging, search, sorting, group,
 * adapter and listener settings. The fluent setters of its interfaces fill these in before build()
 * passes the whole builder to the loader's constructor.
 */
package de.weldetia.zennolin.customs.paging.builder

import de.weldetia.sortedlistbaseadapter.base.LongIdentifierBaseAdapter
import de.weldetia.zennolin.customs.paging.AvailableInvitesPagedListLoader
import de.weldetia.zennolin.customs.paging.PagedLoadingStatusListener
import de.weldetia.zennolin_api.model.user.User

/**
 * Der Builder für einen [AvailableInvitesPagedListLoader].
 */
class AvailableInvitesLoaderBuilder(override val id: Long) : BaseUserPagedListLoaderBuilder<AvailableInvitesLoaderBuilder, AvailableInvitesPagedListLoader> {
    /**
     * Defaults are pages of 50 starting at offset 0, an empty search and no sorting or group
     * filter.
     */
    override var pageSize: Int = 50
    override var pageOffset: Long = 0

    override var search: String = ""
    override var sorting: List<String>? = null
    override var groupIds: Collection<Long>? = null

    override var adapter: LongIdentifierBaseAdapter<*, *>? = null
    override var statusListener: PagedLoadingStatusListener<User>? = null

    override fun asBuilder(): AvailableInvitesLoaderBuilder = this

    override fun build(): AvailableInvitesPagedListLoader = AvailableInvitesPagedListLoader(this)
}
