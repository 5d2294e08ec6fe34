package de.weldetia.zennolin_api.params.user

import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.paged.PagedConnectionData

/**
 * Parameters of the user listing of the company [companyId]: the users of the given groups or
 * ids, matching a search, in the given sort keys; lite objects, or with their key hashes.
 */
class ListingData(private val companyId: Long) : PagedConnectionData<ListingData>() {
    private var groupIds: Collection<Long>? = null
    private var liteOutput = false
    private var keyHashes = false
    private var search: String? = null
    private var sorting: Collection<String>? = null
    private var userIds: Collection<Long>? = null

    override fun self(): ListingData = this

    fun setGroupIds(groupIds: Collection<Long>?) = also { it.groupIds = groupIds }

    fun setLiteOutput(liteOutput: Boolean) = also { it.liteOutput = liteOutput }

    fun setKeyHashes(keyHashes: Boolean) = also { it.keyHashes = keyHashes }

    fun setSearch(search: String?) = also { it.search = search }

    fun setSorting(sorting: Collection<String>?) = also { it.sorting = sorting }

    fun setUserIds(userIds: Collection<Long>?) = also { it.userIds = userIds }

    override fun buildParams(): ParamsMapBuilder = super.buildParams()
        .put("company_id", companyId)
        .putBoolean("lite", liteOutput)
        .putBoolean("key_hashes", keyHashes)
        .putOptional("group_ids", groupIds?.takeIf { it.isNotEmpty() }?.joinToString(","))
        .putOptional("search", search?.takeIf { it.isNotEmpty() })
        .putOptional("sorting", sorting?.joinToString(","))
        .putOptional("user_ids", userIds?.joinToString(","))
}
