/*
 * Adds user-specific request state to the generic paged loader: an id, a search query, sortings
 * and group ids, all taken from the builder. A setter that receives a different value sets
 * moreAvailable, so the next load() resets the offset and clears the adapter before fetching.
 * Subclasses supply buildRequestData and requestPage, and loadPage joins them. Results and errors
 * flow back through onResult into postProcessData, which hands the users to the adapter. A query
 * change made while a page is loading is queued and reloads once that page is processed.
 */
package de.weldetia.zennolin.customs.paging;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldetia.zennolin.customs.paging.builder.BaseUserPagedListLoaderBuilder;
import de.weldetia.zennolin.model.enums.SortBy;
import de.weldetia.zennolin.model.enums.SortOrder;
import de.weldetia.zennolin.model.ui_models.UIUser;
import de.weldetia.zennolin.utils.ComponentUtils;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.SortUtils;
import de.weldetia.zennolin_api.connection.UserConn;
import de.weldetia.zennolin_api.model.user.User;
import de.weldetia.zennolin_api.model.enums.UserSorting;
import de.weldetia.zennolin_api.params.paged.PagedConnectionData;
import de.weldetia.zennolin_api.tasks.network_listeners.OnErrorListener;
import de.heinkingmedia.zennolin.stashlog.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

public abstract class BaseUserPagedListLoader<CD extends PagedConnectionData<?>> extends PagedListLoader<User> {

    public static final String baseLogTag = BaseUserPagedListLoader.class.getSimpleName();

    private long id;
    private String query;
    @Nullable
    private List<String> sortings;
    @Nullable
    private Collection<Long> ids;

    /**
     * Set by setQuery, and it only becomes a follow-up load if load() is then called while a page
     * is still loading.
     */
    private boolean refreshPending = false;
    /**
     * Set in onLoadSkipped and consumed by loadIfRefreshPending once the page in flight has been
     * processed.
     */
    private boolean loadingAfterRefresh = false;

    protected BaseUserPagedListLoader(BaseUserPagedListLoaderBuilder<?, ?> builder) {
        super(builder);

        this.id = builder.getId();
        this.query = builder.getSearch();
        this.sortings = builder.getSorting();
        this.ids = builder.getGroupIds();
    }

    abstract void requestPage(CD connData, UserConn.ListingListener onResult, OnErrorListener onError);

    abstract CD buildRequestData(int count, long offset);

    @Nullable
    public Collection<String> getSortings() {
        return sortings;
    }

    @Nullable
    public Collection<Long> getIds() {
        return ids;
    }

    public void setIds(@Nullable Collection<Long> ids) {
        if (Objects.equals(ids, this.ids)) return;
        this.ids = ids;
        setMoreAvailable(true);
    }

    public long getId() {
        return id;
    }

    public String getQuery() {
        return query;
    }

    public void setId(long id) {
        if (this.id == id) return;
        this.id = id;
        setMoreAvailable(true);
    }

    public void setQuery(@Nullable String query) {
        if (Objects.equals(query, this.query)) return;
        this.query = query;
        refreshPending = true;
        setMoreAvailable(true);
    }

    /**
     * Builds a list of one or two entries: the primary sorting text, then the secondary sorting
     * text when one exists. An equal list leaves the loader untouched, so picking the current sort
     * again does not clear the list.
     */
    public void setSorting(@NonNull SortBy sortBy, @NonNull SortOrder sortOrder) {
        UserSorting sorting = SortUtils.getUserSorting(sortBy, sortOrder);
        UserSorting subSorting = SortUtils.getSecondarySorting(sorting);
        List<String> newSorting = new ArrayList<>();
        newSorting.add(sorting.getText());
        if (subSorting != null) newSorting.add(subSorting.getText());
        if (newSorting.equals(this.sortings)) return;
        sortings = newSorting;
        setMoreAvailable(true);
    }

    @Override
    public void loadPage(int count, long offset) {
        LogUtils.debug(baseLogTag, "Loading %d items starting at index %d", getPageSize(), getOffset());
        CD connData = buildRequestData(count, offset);
        requestPage(connData, this::onResult, this::reportError);
    }

    /**
     * After the shared handler runs, the UI-thread step reports the error to the status listener
     * and completes the load with null. That clears the loading flag and marks the last adapter
     * position as exhausted, so scrolling to it does not retry.
     */
    private void reportError(de.weldetia.zennolin_api.model.connection.Error error) {
        ComponentUtils.handleError(error);
        GUIUtils.runOnUiThread(() -> this.handleError(error));
    }

    private void handleError(de.weldetia.zennolin_api.model.connection.Error error) {
        if (statusListener != null) statusListener.onLoadingError(error);
        onResult(null);
    }

    @Override
    protected void onLoadSkipped() {
        super.onLoadSkipped();
        if (refreshPending) {
            refreshPending = false;
            loadingAfterRefresh = true;
        }
    }

    @Override
    void postProcessData(Collection<User> userList) {
        if (userList == null || userList.isEmpty()) {
            LogUtils.warn(baseLogTag, "No data received, return.");
            loadIfRefreshPending();
            return;
        }
        // Without an adapter the users are dropped, but a queued refresh still runs.
        if (getAdapter() == null) {
            LogUtils.warn(baseLogTag, "Adapter is null, abort postProcessData.");
            loadIfRefreshPending();
            return;
        }
        // An adapter failure is only logged, so the queued refresh below still runs.
        try {
            getAdapter().updateItems(toAdapterModels(userList));
        } catch (Exception ex) {
            LogUtils.warnWithThrowable(baseLogTag, "adapter update items error", ex);
        }

        loadIfRefreshPending();
    }

    // This runs on every path of postProcessData. The follow-up load sees moreAvailable from
    // setQuery, so it clears the list and starts again at offset 0.
    private void loadIfRefreshPending() {
        // This load() is not skipped, because onLoadComplete clears the loading flag before it
        // calls postProcessData. The flag is reset first, so each queued refresh causes only one
        // follow-up load.
        if (loadingAfterRefresh) {
            loadingAfterRefresh = false;
            load();
        }
    }

    /**
     * Default conversion to UIUser models, which subclasses override to produce other adapter
     * model types.
     */
    protected Collection<?> toAdapterModels(Collection<User> data) {
        return UIUser.fromUsers(data);
    }
}
