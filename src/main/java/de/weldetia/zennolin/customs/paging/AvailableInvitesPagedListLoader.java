/*
 * Loads users who can be invited, page by page, for a selection list. The shared user-paging base
 * decides when a page is needed and calls buildRequestData with the page size and offset, then
 * requestPage, which sends the request through the channel connection. Users that come back pass
 * through the base's result handling and are turned into selection models here.
 */
package de.weldetia.zennolin.customs.paging;

import de.weldetia.zennolin.customs.paging.builder.AvailableInvitesLoaderBuilder;
import de.weldetia.zennolin.picker.model.SelectionUIModel;
import de.weldetia.zennolin.utils.ConnectionUtils;
import de.weldetia.zennolin_api.connection.UserConn;
import de.weldetia.zennolin_api.model.user.User;
import de.weldetia.zennolin_api.params.channel.AvailableInvitesData;
import de.weldetia.zennolin_api.tasks.network_listeners.OnErrorListener;

import java.util.Collection;

/**
 * Loader für die Anzeige auswählbarer Nutzer, welche eingeladen werden können
 */
public class AvailableInvitesPagedListLoader extends BaseUserPagedListLoader<AvailableInvitesData> {
    public AvailableInvitesPagedListLoader(AvailableInvitesLoaderBuilder builder) {
        super(builder);
    }

    @Override
    void requestPage(AvailableInvitesData connData, UserConn.ListingListener onResult, OnErrorListener onError) {
        ConnectionUtils.getConnectionManager().getChannelConn().getAvailableInvites(connData, onResult, onError);
    }

    @Override
    AvailableInvitesData buildRequestData(int count, long offset) {
        // Group ids, query and sortings are read again for every page.
        return new AvailableInvitesData(getId())
                .setGroupIds(getIds())
                .setLimit(count)
                .setOffset(offset)
                .setSearch(getQuery()).setSorting(getSortings());
    }

    @Override
    protected Collection<?> toAdapterModels(Collection<User> data) {
        // Replaces the base's UIUser conversion, and the collection is copied into an array
        // because fromUsers is called with a User[].
        return SelectionUIModel.fromUsers(data.toArray(new User[0]));
    }
}
