package de.weldetia.zennolin_api.params.channel

import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.paged.PagedConnectionData

/**
 * Parameters of the listing of the users the channel [channelId] may invite: those of the given
 * groups, matching a search, in the given sort keys, a page at a time.
 */
class AvailableInvitesData(private val channelId: Long) : PagedConnectionData<AvailableInvitesData>() {
    private var groupIds: Collection<Long>? = null
    private var search: String? = null
    private var sorting: Collection<String>? = null

    override fun self(): AvailableInvitesData = this

    fun setGroupIds(groupIds: Collection<Long>?) = also { it.groupIds = groupIds }

    fun setSearch(search: String?) = also { it.search = search }

    fun setSorting(sorting: Collection<String>?) = also { it.sorting = sorting }

    override fun buildParams(): ParamsMapBuilder = super.buildParams()
        .put("channel_id", channelId)
        .putOptional("group_ids", groupIds?.takeIf { it.isNotEmpty() }?.joinToString(","))
        .putOptional("search", search?.takeIf { it.isNotEmpty() })
        .putOptional("sorting", sorting?.joinToString(","))
}
