package de.weldetia.zennolin.customs.paging.builder

import de.weldetia.sortedlistbaseadapter.base.LongIdentifierBaseAdapter
import de.weldetia.zennolin.customs.paging.ChatMembersPagedListLoader
import de.weldetia.zennolin.customs.paging.PagedListLoader
import de.weldetia.zennolin.customs.paging.PagedLoadingStatusListener
import de.weldetia.zennolin.model.enums.SortBy
import de.weldetia.zennolin.model.enums.SortOrder
import de.weldetia.zennolin.other.extensions.defaultPageOffset
import de.weldetia.zennolin.other.extensions.defaultPageSize
import de.weldetia.zennolin.utils.SortUtils
import de.weldetia.zennolin.utils.StringUtils
import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.model.channel.Channel
import de.weldetia.zennolin_api.model.user.User
import de.weldetia.zennolin_api.params.chat.ChatMembersData
import de.heinkingmedia.zennolin.stashlog.LogUtils

/**
 * Builds a ChatMembersPagedListLoader for one chat. build() hands the builder itself to the
 * loader.
 */
class ChatMembersLoaderBuilder(private val chat: BaseChat) :
    BasePagedListLoaderBuilder<ChatMembersLoaderBuilder, ChatMembersPagedListLoader, User> {

    override var adapter: LongIdentifierBaseAdapter<*, *>? = null
    override var statusListener: PagedLoadingStatusListener<User>? = null
    private var sortKeys: Collection<String>? = null

    override var pageSize = defaultPageSize()
    override var pageOffset = defaultPageOffset()
    private var query: String = ""

    init {
        (chat as? Channel).run {
            LogUtils.debug(
                PagedListLoader.pagedLogTag,
                "load chat ${StringUtils.chatToLogString(chat)} with: %d members, %d requests, %d invitations",
                chat.memberCount, this?.requestCount ?: -1L, this?.pendingCount ?: -1L
            )
        }
    }

    /** Which of the chat's members are listed. */
    var filter: ChatMembersData.Filter = ChatMembersData.Filter.MEMBERS

    /**
     * These are aliases, so offsetId and pageOffset are the same value.
     */
    fun withOffsetId(offsetId: Long) = withPageOffset(offsetId)
    fun setOffsetId(offsetId: Long) { pageOffset = offsetId }

    // Sorts by the chosen key and, if there is one, by its secondary key as well
    fun sortedBy(sortBy: SortBy, sortOrder: SortOrder): ChatMembersLoaderBuilder {
        // This holds one key when there is no secondary sorting and two otherwise, the primary
        // first. If both keys have the same text, the set keeps it once.
        sortKeys = SortUtils.getUserSorting(sortBy, sortOrder).let { sorting ->
            SortUtils.getSecondarySorting(sorting).let { if (it == null) linkedSetOf(sorting.text) else linkedSetOf(sorting.text, it.text) }
        }
        return asBuilder()
    }


    override fun asBuilder() = this

    override fun build() = ChatMembersPagedListLoader(this)

    fun getChat() = chat

    /**
     * This is null until sortedBy has been called.
     */
    fun getSortKeys() = sortKeys
    fun getQuery() = query
}
