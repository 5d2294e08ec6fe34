package de.weldetia.zennolin.customs.paging;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import com.google.errorprone.annotations.ForOverride;

import de.weldetia.sortedlistbaseadapter.base.LongIdentifierBaseAdapter;
import de.weldetia.sortedlistbaseadapter.base.SortedListBaseAdapter;
import de.weldetia.zennolin.customs.paging.builder.BasePagedListLoaderBuilder;
import de.weldetia.zennolin.utils.GUIUtils;
import de.heinkingmedia.zennolin.stashlog.LogUtils;

import java.util.Collection;

/**
 * Eine Klasse zum Laden von Listeninhalten mithilfe der Listing Connections. Pro Seite wird eine feste Anzahl
 * von Elementen ab dem aktuellen Offset geladen; nach jeder Anfrage mit Ergebnissen wird der Offset um die Anzahl
 * der erhaltenen Elemente erhöht, um als Position für die nächsten Elemente der Liste zu dienen.
 *
 * <p>
 * Die Instanziierung dieses Loaders erfolgt über einen Builder.
 * <p>
 */
public abstract class PagedListLoader<Model> implements PagedLoading, AsyncLoading<Model>, SortedListBaseAdapter.OnBindViewHolderListener<Long> {
    public static final String pagedLogTag = PagedListLoader.class.getSimpleName();

    @Nullable
    LongIdentifierBaseAdapter adapter;
    @Nullable
    PagedLoadingStatusListener<Model> statusListener;
    /**
     * Offset, ab dem die nächste Seite geladen wird
     */
    private long offset;
    /**
     * Anzahl an Elementen pro Seite, welche von der Connection nachgeladen werden.
     */
    private int pageSize;
    /**
     * Zeigt an, ob bereits Inhalte geladen werden.
     */
    private boolean loading = false;
    /**
     * Letzte Position im Adapter, bei der eine Anfrage keine weiteren Inhalte geliefert hat.
     */
    private long lastRequestedPosition = -1;
    /**
     * Flag, ob beim nächsten Laden der Offset zurückgesetzt und die Liste geleert werden soll.
     */
    private boolean moreAvailable = false;

    PagedListLoader(BasePagedListLoaderBuilder<?, ?, Model> builder) {
        this.offset = builder.getPageOffset();
        this.pageSize = builder.getPageSize();

        this.statusListener = builder.getStatusListener();

        this.adapter = builder.getAdapter();
        // Registering as bind listener lets binding the last item trigger the next page.
        if (adapter != null) adapter.addOnBindViewHolderListener(this);
    }

    /**
     * Wird nachdem die Ergebnisse der Abfrage an die API zugestellt wurden ausgeführt.
     *
     * @param data Inhalte, welche von der API verarbeitet wurden
     */
    private void onLoadComplete(@Nullable Collection<Model> data) {
        // Cleared first, so a load() started from postProcessData or the status listener is not
        // skipped.
        loading = false;

        if (data == null || data.isEmpty()) {
            //Keine weiteren Inhalte: letzte Position merken
            if (getAdapter() != null) lastRequestedPosition = getAdapter().getItemCount() - 1;
        } else {
            //Offset anpassen
            offset += Math.min(pageSize, data.size());
        }
        postProcessData(data);

        //UI über Abschluss des Ladevorgangs informieren
        if (statusListener != null) statusListener.onModelsLoaded(data);
    }

    /**
     * Wird aus {@link #onLoadComplete(Collection)} heraus aufgerufen und ermöglicht es, finale Aktivitäten wie
     * das Hinzufügen von Inhalten an den Listen Adapter vorzunehmen.
     *
     * @param data Inhalte, welche von der API verarbeitet wurden
     */
    abstract void postProcessData(Collection<Model> data);

    /**
     * Entfernt alle aktuell gehaltenen Elemente im Listen-Adapter
     */
    void clearItems() {
        SortedListBaseAdapter adapter = getAdapter();
        if (adapter == null) {
            LogUtils.warn(pagedLogTag, "Adapter is null, cannot clear items.");
            return;
        }
        adapter.clear();
        // After clearing, the reset flag is dropped, so the next load does not clear again.
        setMoreAvailable(false);
    }

    /**
     * Wird aufgerufen, wenn {@link #load()} aufgerufen wird, während bereits Inhalte geladen werden.
     */
    @ForOverride
    protected void onLoadSkipped() {

    }

    @Nullable
    LongIdentifierBaseAdapter getAdapter() {
        return adapter;
    }

    /**
     * Anzahl an Elementen pro Seite
     *
     * @return Anzahl an Elementen, die gleichzeitig nachgeladen werden.
     */
    public final int getPageSize() {
        return pageSize;
    }

    /**
     * Aktueller Offset der Liste
     *
     * @return Offset, wie viele Elemente schon zum aktuellen Index geladen worden sind.
     */
    public final long getOffset() {
        return offset;
    }

    /**
     * Prüft, ob beim nächsten Laden Offset und Elemente zurückgesetzt werden.
     *
     * @return {@code true}, wenn vor dem nächsten Laden zurückgesetzt wird.
     */
    public boolean isMoreAvailable() {
        return moreAvailable;
    }

    /**
     * Lädt die nächste Seite von der API nach. Ist das Flag {@link #isMoreAvailable()} gesetzt, werden zuvor
     * der Offset zurückgesetzt und alle Elemente entfernt.
     */
    @MainThread
    public void load() {
        // A call made while a request runs is dropped; subclasses can react through onLoadSkipped.
        if (loading) {
            LogUtils.warn(pagedLogTag, "Already loading data, return.");
            onLoadSkipped();
            return;
        }

        // A pending filter change starts at offset 0 with an empty list before the request is
        // sent.
        if (isMoreAvailable()) {
            lastRequestedPosition = -1;
            resetOffset();
            clearItems();
        }

        // loading is set before the request, so any load() triggered while it runs is skipped.
        onLoadStarted();
        loadPage(getPageSize(), getOffset());
    }

    @Override
    public void onViewHolderBound(Long holder, int layoutId, boolean isInViewPort) {
        LogUtils.debug(pagedLogTag, "Bound item at position: %d", layoutId);
        if (adapter == null) {
            LogUtils.verbose(pagedLogTag, "Adapter is null, return.");
            return;
        }

        // Only binding the last item loads more. It is skipped at the position where the last
        // request returned nothing, and while the adapter is filtered. layoutId is used here as
        // the adapter position.
        if (layoutId < adapter.getItemCount() - 1 || layoutId == lastRequestedPosition || adapter.isFiltering()) return;
        load();
    }

    @MainThread
    public void onResult(@Nullable Collection<Model> models) {
        // Completion is posted to the UI thread, where the adapter, offset and loading flag are
        // updated.
        GUIUtils.runOnUiThread(() -> onLoadComplete(models));
    }

    @MainThread
    public void onLoadStarted() {
        loading = true;
        if (statusListener != null) statusListener.onLoadingStarted();
    }

    @MainThread
    public void reload() {
        // Clearing the end marker lets scrolling load again after a full reload. clearItems also
        // drops the reset flag, so load() does not clear twice.
        lastRequestedPosition = -1;
        resetOffset();
        clearItems();
        load();
    }

    public void resetOffset() {
        offset = 0;
    }

    public void setMoreAvailable(boolean value) {
        this.moreAvailable = value;
    }

    public interface OnLoadStatusListener<Model> {
    }

    public static abstract class Builder<T extends PagedListLoader<?>, B extends PagedListLoader.Builder<?, ?, Model>, Model> {
        /**
         * Defaults: 50 items per page, starting at offset 0.
         */
        int pageSize = 50;
        long startOffset = 0;
    }
}
