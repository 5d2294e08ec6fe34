package de.weldetia.zennolin.customs.paging.builder

import de.weldetia.sortedlistbaseadapter.base.LongIdentifierBaseAdapter
import de.weldetia.zennolin.customs.paging.PagedLoadingStatusListener
import de.weldetia.zennolin.customs.paging.UsersListingPagedListLoader
import de.weldetia.zennolin_api.model.user.User

/**
 * Builds a UsersListingPagedListLoader. build() passes this builder to the loader.
 */
class UsersListingLoaderBuilder(override val id: Long) :
    BaseUserPagedListLoaderBuilder<UsersListingLoaderBuilder, UsersListingPagedListLoader> {

    private var adapter: LongIdentifierBaseAdapter<*, *>? = null
    private var statusListener: PagedLoadingStatusListener<User>? = null
    private var modelProvider: UsersListingPagedListLoader.GetAdapterModels? = null
    private var groupIds: Collection<Long>? = null
    private var sorting: List<String>? = null
    private var search: String = ""

    /**
     * Defaults are pages of 50 starting at offset 0. ChatMembersLoaderBuilder takes its defaults
     * from the defaultPageSize and defaultPageOffset extensions instead.
     */
    private var pageSize = 50
    private var offsetId: Long = 0
    /**
     * This stays null unless withUserIds is called. groupIds and sorting can also be set back to
     * null.
     */
    private var userIds: Collection<Long>? = null
    /**
     * Both flags stay false unless the matching with* method is called.
     */
    private var keyHashes = false
    private var liteOutput: Boolean = false

    /**
     * Sets the optional [UsersListingPagedListLoader.GetAdapterModels].
     */
    fun withModelProvider(getAdapterModels: UsersListingPagedListLoader.GetAdapterModels?): UsersListingLoaderBuilder {
        // The with* methods change this instance and return it, so every call in a chain applies
        // to the same builder.
        return asBuilder().also { it.modelProvider = getAdapterModels }
    }

    /**
     * The caller's collection is stored as given, not copied. Later changes the caller makes to it
     * show up here.
     */
    fun withUserIds(userIDs: Collection<Long>) =
        asBuilder().also { it.userIds = userIDs }

    fun withKeyHashes(keyHashes: Boolean) = asBuilder().also { it.keyHashes = keyHashes }
    fun withLiteOutput(liteOutput: Boolean) = asBuilder().also { it.liteOutput = liteOutput }

    override fun getAdapter() = adapter
    override fun setAdapter(adapter: LongIdentifierBaseAdapter<*, *>?) {
        this.adapter = adapter
    }

    override fun getPageOffset() = this.offsetId
    override fun setPageOffset(pageOffset: Long) {
        this.offsetId = pageOffset
    }

    override fun getPageSize() = this.pageSize
    override fun setPageSize(pageSize: Int) {
        this.pageSize = pageSize
    }

    override fun getStatusListener() = statusListener
    override fun setStatusListener(listener: PagedLoadingStatusListener<User>?) {
        this.statusListener = listener
    }

    override fun asBuilder(): UsersListingLoaderBuilder = this

    override fun build(): UsersListingPagedListLoader = UsersListingPagedListLoader(this)

    override fun getSearch(): String = search
    override fun setSearch(search: String) {
        this.search = search
    }

    override fun getSorting(): List<String>? = sorting
    override fun setSorting(sorting: List<String>?) {
        this.sorting = sorting
    }

    override fun getGroupIds(): Collection<Long>? = groupIds
    override fun setGroupIds(groupIds: Collection<Long>?) {
        this.groupIds = groupIds
    }

    fun getUserIds() = userIds
    fun getModelProvider() = modelProvider
    fun isKeyHashes() = keyHashes
    fun isLiteOutput() = liteOutput
}
