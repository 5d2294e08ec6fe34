package de.weldetia.zennolin_api.params.chat

import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.paged.PagedConnectionData

/**
 * Parameters of a chat's member listing, a page at a time: the members of the chat of [chatType]
 * with [chatId] that [filter] names, matching a search, in the given sort keys.
 */
class ChatMembersData(
    private val chatType: ChatType,
    private val chatId: Long,
    private val filter: Filter = Filter.MEMBERS
) : PagedConnectionData<ChatMembersData>() {
    private var search: String? = null
    private var sorting: Collection<String>? = null

    /** Which members are listed: the members, the invited ones, or those who asked to join. */
    enum class Filter(val key: String) {
        MEMBERS("members"),
        MEMBERSHIP_PENDING("membership_pending"),
        MEMBERSHIP_REQUESTED("membership_requested")
    }

    override fun self(): ChatMembersData = this

    fun setSearch(search: String?) = also { it.search = search }

    fun setSorting(sorting: Collection<String>?) = also { it.sorting = sorting }

    override fun buildParams(): ParamsMapBuilder = super.buildParams()
        .put("chat_type", chatType.text)
        .put("chat_id", chatId)
        .put("filter", filter.key)
        .putOptional("search", search?.takeIf { it.isNotEmpty() })
        .putOptional("sorting", sorting?.joinToString(","))
}
