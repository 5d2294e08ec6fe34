/*
 * Loads the general user listing page by page through the user connection's listUsers call.
 * Besides the base's id, group ids, query and sortings, each request carries two builder flags and
 * a fixed set of user ids. Users that come back are turned into adapter models either by a
 * provider the caller supplies or by the base's UIUser conversion.
 */
package de.weldetia.zennolin.customs.paging;

import androidx.annotation.Nullable;

import de.weldetia.zennolin.customs.paging.builder.UsersListingLoaderBuilder;
import de.weldetia.zennolin.utils.ConnectionUtils;
import de.weldetia.zennolin_api.connection.UserConn;
import de.weldetia.zennolin_api.model.user.User;
import de.weldetia.zennolin_api.params.user.ListingData;
import de.weldetia.zennolin_api.tasks.network_listeners.OnErrorListener;

import java.util.Collection;

import javax.annotation.Nonnull;

public class UsersListingPagedListLoader extends BaseUserPagedListLoader<ListingData> {

    /**
     * Both flags are copied from the builder once and sent unchanged with every page: onlyActive
     * through setKeyHashes and withDeleted through setLiteOutput.
     */
    private boolean onlyActive;
    private boolean withDeleted;
    @Nullable
    private Collection<Long> userIds;
    private GetAdapterModels adapterModelsProvider;

    public UsersListingPagedListLoader(@Nonnull UsersListingLoaderBuilder builder) {
        super(builder);
        this.onlyActive = builder.isKeyHashes();
        this.withDeleted = builder.isLiteOutput();
        this.userIds = builder.getUserIds();
        this.adapterModelsProvider = builder.getModelProvider();
    }

    @Override
    void requestPage(ListingData connData, UserConn.ListingListener onResult, OnErrorListener onError) {
        ConnectionUtils.getConnectionManager().getUserConn().listUsers(connData, onResult, onError);
    }

    @Override
    ListingData buildRequestData(int count, long offset) {
        // userIds stay as given at construction, while group ids, query and sortings are read anew
        // for each page.
        return new ListingData(getId())
                .setLimit(count)
                .setOffset(offset)
                .setGroupIds(getIds())
                .setLiteOutput(withDeleted)
                .setKeyHashes(onlyActive)
                .setSearch(getQuery())
                .setSorting(getSortings())
                .setUserIds(userIds);
    }

    @Override
    protected Collection<?> toAdapterModels(Collection<User> data) {
        // Without a provider, the base's UIUser conversion is used.
        if (adapterModelsProvider == null)
            return super.toAdapterModels(data);
        else
            return adapterModelsProvider.buildModels(data);
    }

    /**
     * Lets whoever builds the loader choose the adapter model type for each page of users.
     */
    public interface GetAdapterModels {
        Collection<?> buildModels(Collection<User> data);
    }
}
