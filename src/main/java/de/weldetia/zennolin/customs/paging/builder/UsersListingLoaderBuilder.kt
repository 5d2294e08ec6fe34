/*
 * Collects the settings for a paged user listing, and UsersListingPagedListLoader reads them back
 * through the getters. Each with-method sets one field and returns the same builder, so calls can
 * be chained before build() passes the builder to the loader.
 */
package de.weldetia.zennolin.customs.paging.builder

import de.weldetia.sortedlistbaseadapter.base.LongIdentifierBaseAdapter
import de.weldetia.zennolin.customs.paging.PagedLoadingStatusListener
import de.weldetia.zennolin.customs.paging.UsersListingPagedListLoader
import de.weldetia.zennolin_api.model.user.User

class UsersListingLoaderBuilder(override val id: Long) :
    BaseUserPagedListLoaderBuilder<UsersListingLoaderBuilder, UsersListingPagedListLoader> {

    override var adapter: LongIdentifierBaseAdapter<*, *>? = null
    override var statusListener: PagedLoadingStatusListener<User>? = null
    private var modelProvider: UsersListingPagedListLoader.GetAdapterModels? = null
    override var groupIds: Collection<Long>? = null
    override var sorting: List<String>? = null
    override var search: String = ""

    /**
     * Unless changed, a page holds 50 users and loading starts at offset 0.
     */
    override var pageSize = 50
    override var pageOffset: Long = 0
    private var userIds: Collection<Long>? = null
    private var keyHashes = false
    private var liteOutput: Boolean = false

    /**
     * Sets the optional [UsersListingPagedListLoader.GetAdapterModels].
     */
    fun withModelProvider(getAdapterModels: UsersListingPagedListLoader.GetAdapterModels?): UsersListingLoaderBuilder {
        // Passing null clears any provider that was set before.
        return asBuilder().also { it.modelProvider = getAdapterModels }
    }

    /**
     * The given collection itself is stored, not a copy, so later changes to it are seen through
     * getUserIds().
     */
    fun withUserIds(userIDs: Collection<Long>) =
        asBuilder().also { it.userIds = userIDs }

    fun withKeyHashes(keyHashes: Boolean) = asBuilder().also { it.keyHashes = keyHashes }
    fun withLiteOutput(liteOutput: Boolean) = asBuilder().also { it.liteOutput = liteOutput }

    override fun asBuilder(): UsersListingLoaderBuilder = this

    override fun build(): UsersListingPagedListLoader = UsersListingPagedListLoader(this)

    fun getUserIds() = userIds
    fun getModelProvider() = modelProvider
    fun isKeyHashes() = keyHashes
    fun isLiteOutput() = liteOutput
}
