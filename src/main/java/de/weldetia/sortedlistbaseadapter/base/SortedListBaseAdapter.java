package de.weldetia.sortedlistbaseadapter.base;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.google.common.collect.Sets;
import com.google.errorprone.annotations.ForOverride;

import de.heinkingmedia.zennolin.stashlog.LogUtils;
import de.heinkingmedia.zennolin.stashlog.utils.DebugUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The SortedListAdapter makes it easier to work with an {@link RecyclerView} and
 * a {@link SortedList}. It also provides features like selection of items and
 * filtering.
 * Subclasses have to call {@link #initSortedList(Class, SortedList.Callback)} in their constructor.
 *
 * @param <Identifier> The type used as ID of an item.
 * @param <Model> The type of item to be placed in the {@link SortedList}.
 * @param <ViewHolder> The type of {@link BaseViewHolder} to be used in the adapter.
 */

@SuppressLint("UseSparseArrays")
public abstract class SortedListBaseAdapter<Identifier, Model extends SortedListBaseElement<? super Model, Identifier>, ViewHolder extends BaseViewHolder<? super Model>>
        extends RecyclerView.Adapter<ViewHolder> {
    /**
     * The tag is the simple name of the runtime subclass.
     */
    public String logTag = getClass().getSimpleName();

    /**
     * Cache of the stored items by their identifier.
     */
    private Map<Identifier, Model> itemsById = new HashMap<>();

    /**
     * Currently selected items.
     */
    private LinkedHashSet<Identifier> selectedIds = new LinkedHashSet<>();

    /**
     * Limits the number of selected items. A value of -1 removes the limit.
     */
    private int selectionLimit = -1; // limitless default

    /**
     * SortedList of the stored items.
     */
    protected SortedList<Model> sortedList;
    /**
     * RecyclerView this adapter is attached to.
     * This is used to resolve information about the LayoutManager.
     */
    @Nullable
    private RecyclerView recyclerView = null;
    /**
     * Flag whether this List is being filtered or not.
     */
    private boolean filtering = false;
    /**
     * Words to filter the items with.
     */
    @Nullable
    private String[] filterWords = null;
    /**
     * This list is kept up to date while the list is filtered. It holds all items, including
     * those not matching the filter.
     */
    private List<Model> filteredItems = null;

    /**
     * Listener that is notified after items have been added, changed or removed.
     */
    private OnItemUpdatedListener updatedListener = null;

    /**
     * All listeners to propagate selection.
     */
    private Collection<OnItemSelectedListener<Identifier>> onItemSelectedListeners = Sets.newHashSet();

    /**
     * All listeners to propagate deselection.
     */
    private Collection<OnItemUnselectedListener<Identifier>> onItemUnselectedListeners = Sets.newHashSet();

    /**
     * All listeners to propagate changes in the selection.
     */
    private Collection<OnItemSelectionChangedListener<Identifier>> selectionChangedListeners = Sets.newHashSet();

    /**
     * All listeners to propagate the start of a selection.
     */
    private Collection<OnItemSelectionStartedListener> selectionStartedListeners = Sets.newHashSet();

    /**
     * All listeners to propagate the end of a selection.
     */
    private Collection<OnItemSelectionClearedListener> selectionClearedListeners = Sets.newHashSet();

    /**
     * All listeners for everytime a ViewHolder is bound.
     */
    private Collection<OnBindViewHolderListener<Identifier>> bindViewHolderListeners = Sets.newHashSet();

    {
        // The instance initializer runs before any subclass constructor body, so stable ids are
        // declared before an observer can be registered. RecyclerView rejects this call once
        // observers exist.
        setHasStableIds(true);
    }

    /**
     * Initializes the internal {@link SortedList} with the type and callback.
     * You must call this method if you creating the SortedListBaseAdapter.
     * Make sure to do this inside of the constructor of your sub class of {@link SortedListBaseAdapter}. Otherwise
     * you will end up with a NullPointerException.<br/>
     * @param cls The {@link Class} used as Model.
     * @param callback The callback of the {@link SortedList}.
     */
    public void initSortedList(Class<Model> cls, SortedList.Callback<Model> callback) {
        sortedList = new SortedList<>(cls, callback);
        // This runs inside the subclass constructor. Any subclass fields that getExtraItems(),
        // isItemAccepted() or isFilterEnabled() read must be assigned before this call.
        addItems(getExtraItems());
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView)
    {
        super.onAttachedToRecyclerView(recyclerView);
        // The view kept here is what getLayoutManager() resolves against.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView)
    {
        super.onDetachedFromRecyclerView(recyclerView);
        if(this.recyclerView == recyclerView)
            this.recyclerView = null;
    }

    private void notifyUnselected(Identifier id, int position) {
        for (OnItemUnselectedListener<Identifier> listener : onItemUnselectedListeners) {
            listener.onItemUnselected(id, position);
        }
    }

    private void notifyItemsUpdated()
    {
        // At most one update listener; null means no one is told.
        if(updatedListener != null)
            updatedListener.onItemUpdated();
    }

    /**
     * Updates the given item or adds it, if it is not already present in the list.
     * While filtering, the item is also updated in {@link #filteredItems}.
     * @param item The item to update.
     */
    @UiThread
    public void updateItem(Model item)
    {
        LogUtils.logDebug(logTag, "updateItems");

        // With the filter enabled, rejected items are dropped entirely, not even kept in
        // filteredItems.
        if(isFilterEnabled() && !isItemAccepted(item))
            return;

        // While filtering, filteredItems always receives the item. A non-matching item stops here
        // with only the listener notified, and the sorted list is left untouched.
        if(filtering)
        {
            updateFilteredList(item);

            if(!matchesFilter(item))
            {
                postNotifyUpdated();
                return;
            }
        }

        boolean equal;
        // beginBatchedUpdates() and endBatchedUpdates() are always called as a pair around the
        // changes. The end sits in finally so the pair closes even if a callback throws.
        sortedList.beginBatchedUpdates();
        try
        {
            // The cached version is looked up by identifier, not by equals(), so it may differ in
            // content from the passed item.
            Model oldItem = getCachedItem(item);

            if(oldItem != null)
            {
                equal = areContentsEqual(item, oldItem);
                if(!equal)
                {
                    // When no valid position comes back for the cached version, it is taken out
                    // and the new item inserted. Otherwise the slot is replaced in place with
                    // updateItemAt().
                    int index = sortedList.indexOf(oldItem);
                    if(index == SortedList.INVALID_POSITION)
                    {
                        sortedList.remove(oldItem);
                        sortedList.add(item);
                    }
                    else
                        sortedList.updateItemAt(index, item);
                }
            }
            else
            {
                equal = false;
                sortedList.add(item);
            }

            // The cache changes only when contents differ, so for equal contents it keeps the
            // instance that was cached first.
            if(!equal)
                putInCache(item);
        }
        finally
        {
            sortedList.endBatchedUpdates();
        }

        // No-op updates do not notify the listener.
        if(!equal)
            postNotifyUpdated();
    }

    /**
     * Returns the identifier of the given Model object.
     * By default this will call {@link SortedListBaseElement#getId()} on the provided Model object.
     * This is used for the items cache {@link #itemsById}.
     * @param item The item which is asked for it's unique identifier.
     * @return The unique identifier of the element.
     */
    protected Identifier getIdentifier(Model item)
    {
        return item.getId();
    }

    /**
     * Updates all given items in the {@link SortedList}. Items which are not cached yet are added.
     * <strong>Important:</strong> {@link #areContentsEqual} should be overridden, otherwise
     * every cached item is replaced.
     * @param items The items to update.
     */
    @UiThread
    public void updateItems(Collection<Model> items)
    {
        LogUtils.logDebug(logTag, "updateItems");

        Collection<Model> filteredNew = filterAcceptable(items);

        if(filtering)
        {
            // The full set gets the new versions first; only the items matching the words go on to
            // the sorted list.
            replaceInFilteredList(filteredNew);
            filteredNew = filterByWords(filteredNew);
        }

        sortedList.beginBatchedUpdates();

        try
        {
            applyItems(filteredNew);
        }
        finally
        {
            sortedList.endBatchedUpdates();
        }

        postNotifyUpdated();
    }

    /**
     * Updates the given item if the list is being filtered, the item matches the filter and
     * it is not yet in the {@link SortedList}.
     * @param item The item to update.
     */
    public void updateItemIfMatching(@Nonnull Model item)
    {
        if(!filtering)
            return;

        if(matchesFilter(item))
        {
            Identifier id = item.getId();

            // The int result is widened to compare with -1L, which equals
            // SortedList.INVALID_POSITION.
            if(indexOfId(id) == -1L)
                updateItem(item);
        }
    }

    /**
     * Adds, updates and removes the given items in the {@link SortedList}.
     * @param items The items to add.
     * @param toUpdate All items to update.
     * @param itemsRemoved All items to remove
     */
    @UiThread
    public void applyDiff(Collection<Model> items, Collection<Model> toUpdate, Collection<Model> itemsRemoved)
    {
        Collection<Model> filteredNew = filterAcceptable(items);
        Collection<Model>filteredUpdate = filterAcceptable(toUpdate);
        Collection<Model>filteredRemove = filterAcceptable(itemsRemoved);

        if(filtering)
        {
            replaceInFilteredList(filteredNew);
            replaceInFilteredList(filteredUpdate);
            // Removal from the full set goes by equals(), so instances with a changed content but
            // equal identity are still removed.
            filteredItems.removeAll(filteredRemove);

            filteredUpdate = filterByWords(filteredUpdate);
            filteredNew = filterByWords(filteredNew);
        }

        sortedList.beginBatchedUpdates();

        try
        {
            // Removals run first, then updates, then additions. An item that is in both the
            // removal and addition collections therefore ends up in the list.
            removeElements(filteredRemove);
            applyItems(filteredUpdate);
            addElements(filteredNew);
        }
        finally
        {
            sortedList.endBatchedUpdates();
        }
        postNotifyUpdated();
    }

    /**
     * Sets the listener for updates of items in the {@link SortedList} of the {@link SortedListBaseAdapter}.
     * One listener at a time.
     * <p><strong>
     * Attention: This listener will also be called if the user changes the filter.
     * </strong></p>
     * <p><strong>
     * Attention: This will <u>not</u> tell you what has been changed, added or removed.
     * </strong></p>
     * @param updatedListener The listener to update all changes.
     */
    @AnyThread
    public void setOnItemUpdatedListener(OnItemUpdatedListener updatedListener)
    {
        this.updatedListener = updatedListener;
    }

    /**
     * This method decides if the given item matches all of the search/filter criteria.
     * @param item The item to test.
     * @return {@code true} if all criteria are met, {@code false} otherwise.
     * @throws NullPointerException if item is null.
     */
    private boolean matchesFilter(@Nonnull Model item)
    {
        // Without words every item matches. This differs from filterByWords(), which returns
        // nothing in that case.
        if(filterWords == null)
            return true;

        // Both sides are lowercased with the default locale. Every word must occur as a substring:
        // "an bo" matches "Anna Bolt".
        String string = getSearchText(item).toLowerCase();

        for(String filter: filterWords)
        {
            if(!string.contains(filter))
                return false;
        }
        return true;
    }

    /**
     * Returns the Text the Item shall be searchable by.<br>
     * Recommendations: Don't filter hidden data like an id. Search for data the user can see on the UI.
     * @param item The model object to convert it to a raw string.
     */
    @Nonnull
    protected abstract String getSearchText(@Nonnull Model item);

    /**
     * Adds or updates elements of the given collection in the {@link SortedList}.
     * <strong>Important:</strong> This method does <em>not</em> include call to
     * {@link SortedList#beginBatchedUpdates()} and {@link SortedList#endBatchedUpdates()}).
     * Added or changed items are put into the cache.
     * @param items The items to add.
     */
    private void applyItems(Collection<Model> items)
    {
        for(Model item: items)
        {
            boolean equal;

            Model oldItem = getCachedItem(item);

            if(oldItem != null)
            {
                equal = areContentsEqual(item, oldItem);
                if(!equal)
                {
                    int index = sortedList.indexOf(oldItem);
                    if(index == SortedList.INVALID_POSITION)
                    {
                        sortedList.remove(oldItem);
                        sortedList.add(item);
                    }
                    else
                        sortedList.updateItemAt(index, item);
                }
            }
            else
            {
                equal = false;
                sortedList.add(item);
            }

            if(!equal)
                putInCache(item);
        }
    }

    private void updateSelection(Model item, boolean selected)
    {
        int index = indexOfItem(item);
        Identifier id = item.getId();
        setSelectionAt(id, selected, index);
    }

    private void updateSelectionById(Identifier id, boolean selected)
    {
        int index = indexOfId(id); // TODO this is really slow. How to avoid?
        setSelectionAt(id, selected, index);
    }

    /**
     * Updates the selection of the item at position index.
     * @param id The id of the item this selection is done for.
     * @param selected The selection state.
     * @param index The position of the item.
     */
    private void setSelectionAt(Identifier id, boolean selected, int index)
    {
        // A negative index means the id is not in the sorted list, for example because it is
        // filtered out. No row refresh or per-item event happens then, but started or cleared can
        // still fire below.
        if(index >= 0)
        {
            notifyItemChanged(index);
            // Listener order is fixed: changed listeners first, then selected or unselected.
            notifySelectionChanged(id, index, selected);

            if(selected)
                notifySelected(id, index);
            else
                notifyUnselected(id, index);
        }

        checkSelectionState(selected);
    }

    /**
     * Updates the given item in the List of filtered items.
     * @param item The item to apply.
     */
    private void updateFilteredList(Model item)
    {
        // The lookup goes by equals(). An equal item with the same contents is kept, and a changed
        // one moves to the end, so filteredItems is not kept sorted.
        int index = filteredItems.indexOf(item);

        if(index != -1)
        {
            Model oldItem = filteredItems.get(index);

            if(areContentsEqual(oldItem, item))
                return;

            filteredItems.remove(index);
        }

        filteredItems.add(item);
    }

    // This method does <em>not</em> <strong>prevent</strong> double calls.
    private void checkSelectionState(boolean selected)
    {
        // Started fires when a selection brings the count to 1; cleared fires when a deselection
        // brings it to 0.
        int selectedCount = selectedIds.size();

        if (!selected && selectedCount == 0)
            notifySelectionCleared();
        else if (selected && selectedCount == 1)
            notifySelectionStarted();
    }

    /**
     * Replaces all items in the given collection in the list of filtered items.
     * It is supposed that the collection does already represents the new versions of the item.
     * It is tolerated to have items in the collection which are not in the list.
     * @param items The items to replace.
     */
    private void replaceInFilteredList(Collection<Model> items)
    {
        // removeAll() then addAll() replaces equal old versions with the new ones. Items not
        // present before are simply appended.
        filteredItems.removeAll(items);
        filteredItems.addAll(items);
    }

    /**
     * Filters the collection by {@link #isItemAccepted}.
     * If filtering is disabled the collection itself will be returned.
     * @param items The collection to filter with the {@link #isItemAccepted} method.
     * @return A filtered collection or the collection itself.
     */
    private Collection<Model> filterAcceptable(Collection<Model> items)
    {
        // When disabled, the same collection instance is returned, so changing the result changes
        // the caller's collection.
        if(!isFilterEnabled())
            return items;

        ArrayList<Model> filteredItems = new ArrayList<>(items.size());
        for(Model item: items)
        {
            if(isItemAccepted(item))
                filteredItems.add(item);
        }

        return filteredItems;
    }

    /**
     * Returns if the given item is accepted. This indicates if this item should be added to the list
     * or not.
     * <p>If you want to activate the filtering you need to override the method {@link #isFilterEnabled()}.</p>
     * @param item The item to check.
     * @return {@code true} if the item should be added, {@code false} otherwise.
     */
    @ForOverride
    protected boolean isItemAccepted(Model item)
    {
        // By default only null is rejected.
        return item != null;
    }

    /**
     * Indicates whether this Adapter will check items with {@link #isItemAccepted} or not.
     * @return {@code true} if it shall be filtered otherwise {@code false}. By default false.
     * @see #isItemAccepted
     * @see #setFilter(String)
     */
    @ForOverride
    protected boolean isFilterEnabled()
    {
        return false;
    }

    /**
     * Removes the given elements from the RecyclerView.
     * <strong>Important:</strong> This method does <em>not</em> include call to
     * {@link SortedList#beginBatchedUpdates()} and {@link SortedList#endBatchedUpdates()}).
     * This <strong>must</strong> be done by the caller.
     * <strong>Important:</strong> this is also removed from cache.
     * @param items The items to remove.
     */
    private void removeElements(Collection<Model> items)
    {
        for(Model item: items)
        {
            sortedList.remove(item);
            removeFromCache(item);
        }
    }

    /**
     * Removes the given item from the cache.
     * @param item The item to be removed from cache.
     */
    protected void removeFromCache(Model item)
    {
        itemsById.remove(getIdentifier(item));
    }

    /**
     * Sets the filterWords attribute.
     * @param text The search text as full text from the user.
     */
    private void setFilterWords(@Nonnull String text)
    {
        // The text is split on each single whitespace character, so "a  b" with two spaces gives
        // "a", "" and "b". The empty word is contained in every search text, so it never excludes
        // an item.
        filterWords = text.trim().toLowerCase().split("\\s");
    }

    /**
     * This gives the current state of the filter.
     * @return {@code true} if the list is being filtered, {@code false} otherwise.
     */
    public final boolean isFiltering()
    {
        return filtering;
    }

    /**
     * Sets the current state of the filter.
     * @param filtering {@code true} if the list is being filtered, {@code false} otherwise.
     */
    protected final void setFiltering(boolean filtering)
    {
        this.filtering = filtering;
    }

    /**
     * Returns a new collection with all elements matching the criterias.
     * The result is empty if no filter words are set.
     * @param list The list to filter
     * @return List of filtered elements
     */
    @Nonnull
    private ArrayList<Model> filterByWords(Collection<Model> list)
    {
        ArrayList<Model>filteredResult = new ArrayList<>();
        // While filtering is on without words, for example after setFiltering(true) alone, every
        // caller passes no items on to the sorted list.
        if(filterWords == null)
            return filteredResult;

        for(Model model: list)
        {
            if(matchesFilter(model))
                filteredResult.add(model);
        }

        return filteredResult;
    }

    /**
     * Posts {@link #notifyItemsUpdated()} to the main thread.
     */
    private void postNotifyUpdated()
    {
        // The listener always runs later on the main thread, even when called from it, and one
        // post is made per change, with no merging.
        new Handler(Looper.getMainLooper()).post(this::notifyItemsUpdated);
    }

    /**
     * Adds the given elements to the RecyclerView.
     * <strong>Important:</strong> This method does <em>not</em> include call to
     * {@link SortedList#beginBatchedUpdates()} and {@link SortedList#endBatchedUpdates()}).
     * This <strong>must</strong> be done by the caller.
     * <strong>Important:</strong> this is also put into the cache.
     * @param items The items to add.
     */
    @UiThread
    private void addElements(Collection<Model> items)
    {
        // A null collection is ignored.
        if(items == null)
            return;

        for(Model item: items)
        {
            sortedList.add(item);
            putInCache(item);
        }
    }

    /**
     * Notifies all listeners about the selection event.
     * @param id the identifier of the item.
     * @param index the index of the item.
     */
    private void notifySelected(Identifier id, int index)
    {
        for (OnItemSelectedListener<Identifier> listener: onItemSelectedListeners)
        {
            listener.onItemSelected(id, index);
        }
    }

    /**
     * Notifies all registered listeners about a change in the item selection.
     *
     * @param id the identifier of the item.
     * @param index the index of the item.
     * @param selected Whether or not the item is selected. <code>true</code> if it is selected, otherwise
     *                 <code>false</code>
     */
    private void notifySelectionChanged(Identifier id, int index, boolean selected)
    {
        for (OnItemSelectionChangedListener<Identifier> listener: selectionChangedListeners)
        {
            listener.onItemSelectionChanged(id, index, selected);
        }
    }

    /**
     * Notifies all listeners about clearing the selection.
     */
    protected final void notifySelectionCleared()
    {
        for (OnItemSelectionClearedListener listener: selectionClearedListeners)
        {
            listener.onItemSelectionCleared();
        }
    }

    /**
     * Calls all {@link OnItemSelectionStartedListener#onItemSelectionStarted()} listeners.
     * This is called by {@link #checkSelectionState(boolean)}.
     */
    protected final void notifySelectionStarted()
    {
        for (OnItemSelectionStartedListener listener: selectionStartedListeners)
        {
            listener.onItemSelectionStarted();
        }
    }

    /**
     * Returns the position of the given item in the {@link SortedList}.
     * @param item The item to check.
     * @return the position in the list or {@link SortedList#INVALID_POSITION} if not found.
     */
    public int indexOfItem(Model item) {
        return sortedList.indexOf(item);
    }

    /**
     * Calls the {@link OnBindViewHolderListener#onViewHolderBound(Object, int, boolean)} method.
     * @param id The id of the bound item.
     * @param position The current position of the item.
     * @param selected {@code true} If the current state is selected, otherwise {@code false}.
     */
    protected final void notifyBindViewHolder(Identifier id, int position, boolean selected)
    {
        for(OnBindViewHolderListener<Identifier> listener: bindViewHolderListeners)
            listener.onViewHolderBound(id, position, selected);
    }

    /**
     * Add a listener for the ({@link OnBindViewHolderListener#onViewHolderBound(Object, int, boolean)}) callback.
     * Attach a listener in order to find out the current item which shall be bound.
     * @param listener The listener to add.
     */
    public void addOnBindViewHolderListener(@NonNull OnBindViewHolderListener<Identifier> listener)
    {
        bindViewHolderListeners.add(listener);
    }

    /**
     * Removes the listener from the internal list.
     * @param listener Remove the listener.
     */
    public void removeOnBindViewHolderListener(@NonNull OnBindViewHolderListener<Identifier> listener)
    {
        bindViewHolderListeners.remove(listener);
    }

    /**
     * Clears all listeners.
     */
    public void clearBindViewHolderListeners()
    {
        bindViewHolderListeners.clear();
    }

    /**
     * Set the listener for the selection of an item. One listener at a time.
     * @param listener The listener to set or {@code null} to unset.
     */
    @AnyThread
    public void setOnItemSelectedListener(OnItemSelectedListener<Identifier> listener)
    {
        onItemSelectedListeners = Sets.newHashSet();

        if (listener != null)
            onItemSelectedListeners.add(listener);
    }

    @AnyThread
    public void setOnItemSelectionChangedListener(OnItemSelectionChangedListener<Identifier> listener)
    {
        selectionChangedListeners = Sets.newHashSet();

        if (listener != null)
            selectionChangedListeners.add(listener);
    }

    /**
     * Sets the listener for clearing the selection.
     *
     * @param listener The listener to set or {@code null} to remove the listener.
     */
    @AnyThread
    public void setOnItemSelectionClearedListener(OnItemSelectionClearedListener listener)
    {
        selectionClearedListeners = Sets.newHashSet();

        if (listener != null)
            selectionClearedListeners.add(listener);
    }

    /**
     * Sets the listener for the start of a selection.
     *
     * @param listener The listener to set or {@code null} to remove the listener.
     */
    @AnyThread
    public void setOnItemSelectionStartedListener(OnItemSelectionStartedListener listener)
    {
        selectionStartedListeners = Sets.newHashSet();

        if (listener != null)
            selectionStartedListeners.add(listener);
    }

    /**
     * Set the listener for the deselection of an item. One listener at a time.
     * @param listener The listener to set or {@code null} to unset.
     */
    @AnyThread
    public void setOnItemUnselectedListener(OnItemUnselectedListener<Identifier> listener)
    {
        onItemUnselectedListeners = Sets.newHashSet();

        if (listener != null)
            onItemUnselectedListeners.add(listener);
    }

    /**
     * Adds a listener for the selection of an item.
     *
     * @param listener The listener to set or {@code null} to do nothing.
     */
    @AnyThread
    public void addOnItemSelectedListener(OnItemSelectedListener<Identifier> listener)
    {
        if (listener != null)
            onItemSelectedListeners.add(listener);
    }

    /**
     * Removes a state listener from this model.
     *
     * @param listener The state listener to remove of {@code null} to do nothing.
     */
    @AnyThread
    public void removeOnItemSelectedListener(OnItemSelectedListener<Identifier> listener)
    {
        if (listener != null)
            onItemSelectedListeners.remove(listener);
    }

    /**
     * Adds a state listener to this model.
     *
     * @param listener The state listener to add or {@code null} to do nothing.
     */
    @AnyThread
    public void addOnItemSelectionChangedListener(OnItemSelectionChangedListener<Identifier> listener)
    {
        if (listener != null)
            selectionChangedListeners.add(listener);
    }

    /**
     * Removes a state listener from this model.
     *
     * @param listener The state listener to remove or {@code null} to do nothing.
     */
    @AnyThread
    public void removeOnItemSelectionChangedListener(OnItemSelectionChangedListener<Identifier> listener)
    {
        if (listener != null)
            selectionChangedListeners.remove(listener);
    }

    /**
     * Adds a state listener to this model.
     *
     * @param listener The state listener to add or {@code null} to do nothing.
     */
    @AnyThread
    public void addOnItemSelectionClearedListener(OnItemSelectionClearedListener listener)
    {
        if (listener != null)
            selectionClearedListeners.add(listener);
    }

    /**
     * Removes a state listener from this model.
     *
     * @param listener The state listener to remove or {@code null} to do nothing.
     */
    @AnyThread
    public void removeOnItemSelectionClearedListener(OnItemSelectionClearedListener listener)
    {
        if (listener != null)
            selectionClearedListeners.remove(listener);
    }

    /**
     * Adds a state listener to this model.
     *
     * @param listener The state listener to add or {@code null} to do nothing.
     */
    @AnyThread
    public void addOnItemSelectionStartedListener(OnItemSelectionStartedListener listener)
    {
        if (listener != null)
            selectionStartedListeners.add(listener);
    }

    /**
     * Removes a state listener from this model.
     *
     * @param listener The state listener to remove or {@code null} to do nothing.
     */
    @AnyThread
    public void removeOnItemSelectionStartedListener(OnItemSelectionStartedListener listener)
    {
        if (listener != null)
            selectionStartedListeners.remove(listener);
    }

    /**
     * Adds a state listener to this model.
     *
     * @param listener The state listener to add or {@code null} to do nothing.
     */
    @AnyThread
    public void addOnItemUnselectedListener(OnItemUnselectedListener<Identifier> listener)
    {
        if (listener != null)
            onItemUnselectedListeners.add(listener);
    }

    /**
     * Removes a state listener from this model.
     *
     * @param listener The state listener to remove or {@code null} to do nothing.
     */
    @AnyThread
    public void removeOnItemUnselectedListener(OnItemUnselectedListener<Identifier> listener)
    {
        if (listener != null)
            onItemUnselectedListeners.remove(listener);
    }

    /**
     * Sets all items in {@link #sortedList}.
     * The current state gets destroyed.
     * @param updatedData The new data.
     */
    @UiThread
    public void setItems(Collection<Model> updatedData)
    {
        setItemsSynced(updatedData, false);
    }

    /**
     * Sets all items in {@link #sortedList}.
     * The current state gets destroyed.
     * @param updatedData The new data.
     * @param isFiltered <strong>Important:</strong>: Use with caution. This is passed as {@code true}
     *                   internally by {@link #setFilter(String)} to set the filtered items while filtering.
     *                   Leave it {@code false} if in doubt.
     */
    @UiThread
    public void setItemsSynced(Collection<Model>updatedData, boolean isFiltered)
    {
        LogUtils.logDebug(logTag, "updateData");

        Collection<Model> filteredNew = filterAcceptable(updatedData);

        // While filtering, outside callers replace only the full set. The visible rows stay as
        // they are until the filter text changes or is cleared. Extra items are appended so they
        // survive the switch back.
        if(filtering && !isFiltered)
        {
            filteredItems = new ArrayList<>(filteredNew);
            filteredItems.addAll(getExtraItems());

        }
        else
        {
            // The cache is cleared together with the list, and onItemsSet() sees the accepted
            // items before any of them are added.
            sortedList.clear();
            itemsById.clear();

            onItemsSet(filteredNew);

            sortedList.beginBatchedUpdates();
            addElements(getExtraItems());
            try
            {
                addElements(filteredNew);
            }
            finally
            {
                sortedList.endBatchedUpdates();
            }
        }
        postNotifyUpdated();
    }

    /**
     * This method is called if items are newly passed and before they are added.
     * By default this will not do anything and has the only purpose to act as hook.
     * @param items The items to add.
     */
    @ForOverride
    protected void onItemsSet(Collection<Model> items)
    {
        // Do whatever you need to do here
    }

    /**
     * Notifies that the given item has changed, if it is present in the {@link SortedList}.
     * No changes to the cache will be done.
     * @param item The element to refresh.
     * */
    @UiThread
    public void removeItemVisually(Model item)
    {
        int index = sortedList.indexOf(item);

        if(index >= 0)
        {
            notifyItemChanged(index);
            // The listener is notified only when the item has a valid position.
            postNotifyUpdated();
        }
    }

    /**
     * Compares the given items with the current items and adds, updates or removes items accordingly.
     * Items which are present in both are updated if {@link SortedListBaseElement#isContentChanged(Object)}
     * returns {@code true} for the current version. Current items not among the given items are removed.
     * @param newItems The new state of the list.
     */
    @UiThread
    public void diffItems(Collection<Model> newItems)
    {
        LogUtils.logDebug(logTag, "updateData");

        Collection<Model> filteredNew = filterAcceptable(newItems);
        // filterAcceptable() may return the caller's own collection when the filter is disabled,
        // so newItems must accept addAll() here.
        filteredNew.addAll(getExtraItems());
        // Worked example, with equality by id: current {A, B, C} and new {B', C, D} give update
        // {B', C}, added {D}, removed {A}. Model equals() and hashCode() must therefore match on
        // identity, not content.
        HashSet<Model> filteredRemove = new HashSet<>(getAllItems());
        Set<Model> addedItems = new HashSet<>(filteredNew);
        Set<Model> filteredUpdate = new HashSet<>(addedItems);

        // After the removals are taken out, currentItems holds the old versions, and indexOf()
        // finds them by equality for isContentChanged().
        List<Model> currentItems = new ArrayList<>(filteredRemove);
        List<Model> toUpdate = new ArrayList<>();

        filteredUpdate.retainAll(filteredRemove);
        addedItems.removeAll(filteredUpdate);
        filteredRemove.removeAll(filteredNew);

        filteredRemove.removeAll(filteredUpdate);
        currentItems.removeAll(filteredRemove);

        for (Model element : filteredUpdate)
        {
            int index = currentItems.indexOf(element);
            Model oldItem = index != -1 ? currentItems.get(index) : null;

            // isContentChanged() receives null when no old version is found. Only changed items go into
            // the update set, and unchanged ones are left as they are.
            if (element != null && element.isContentChanged(oldItem))
                toUpdate.add(element);
        }

        // applyDiff() applies the acceptance filter again, which leaves already accepted items
        // unchanged.
        applyDiff(addedItems, toUpdate, filteredRemove);
    }

    /**
     * Removes the given item. While filtering it is only removed from {@link #filteredItems}.
     * @param item The item to remove.
     */
    @UiThread
    public void removeItem(Model item)
    {
        LogUtils.logDebug(logTag, "removeItem");

        if(filtering)
        {
            // While filtering, the item leaves only the full set; a visible row stays until the
            // filter changes.
            filteredItems.remove(item);
        }
        else
        {
            sortedList.beginBatchedUpdates();
            try
            {
                // The cached instance is removed when there is one, so the version actually held
                // by the list goes even if the passed item differs in content.
                Model cachedItem = getCachedItem(item);

                if(cachedItem != null)
                {
                    sortedList.remove(cachedItem);
                    removeFromCache(cachedItem);
                }
                else
                    sortedList.remove(item);
            }
            finally
            {
                sortedList.endBatchedUpdates();
            }
        }
        postNotifyUpdated();
    }

    /**
     * Removes the given items. While filtering they are only removed from {@link #filteredItems}.
     * @param items The items to remove.
     */
    @UiThread
    public void removeItems(Collection<Model> items)
    {
        LogUtils.logDebug(logTag, "removeItems");

        Collection<Model> filteredRemove = filterAcceptable(items);

        if(filtering)
        {
            filteredItems.removeAll(filteredRemove);
        }
        else
        {
            sortedList.beginBatchedUpdates();
            try
            {
                removeElements(filteredRemove);
            }
            finally
            {
                sortedList.endBatchedUpdates();
            }
        }
        postNotifyUpdated();
    }

    /**
     * Adds the given item to the list.
     * @param element The item to add.
     */
    @UiThread
    public void addItem(Model element)
    {
        if(isFilterEnabled() && !isItemAccepted(element))
            return;

        if(filtering)
        {
            updateFilteredList(element);

            if(!matchesFilter(element))
            {
                postNotifyUpdated();
                return;
            }
        }

        sortedList.beginBatchedUpdates();
        // Unlike updateItem(), there is no comparison with a cached version; the cache entry for
        // the id is overwritten.
        sortedList.add(element);
        putInCache(element);
        sortedList.endBatchedUpdates();

        postNotifyUpdated();
    }

    /**
     * Adds the given items to the list.
     * @param items The items to add.
     */
    @UiThread
    public void addItems(Collection<Model> items)
    {
        Collection<Model> filteredNew = filterAcceptable(items);

        if(filtering)
        {
            // The full set gets all accepted items, and only those matching the words become
            // visible.
            replaceInFilteredList(filteredNew);
            filteredNew = filterByWords(filteredNew);
        }

        sortedList.beginBatchedUpdates();
        try
        {
            addElements(filteredNew);
        }
        finally
        {
            sortedList.endBatchedUpdates();
        }
        postNotifyUpdated();
    }

    /**
     * Removes all items and selections of the filtered list. The extra items are added again.
     * @see #getExtraItems()
     */
    @UiThread
    public void clear()
    {
        sortedList.beginBatchedUpdates();
        // The cache is cleared along with the list. Filtering stays on with an empty full set, and
        // extra items are added back before endBatchedUpdates().
        sortedList.clear();
        itemsById.clear();

        if(filteredItems != null)
            filteredItems.clear();

        addElements(getExtraItems());
        sortedList.endBatchedUpdates();

        clearSelection();
    }

    /**
     * Sets the current items of the {@link SortedList} again.
     */
    @UiThread
    public void refreshItems()
    {
        setItems(getAllItems());
    }

    /**
     * Replaces all items of the {@link SortedList} with the given items and rebuilds the cache.
     * @param items The new items.
     */
    public void replaceItems(@NonNull Collection<Model> items)
    {
        LogUtils.logDebug(logTag, "replaceItems");

        Collection<Model> filteredNew = filterAcceptable(items);

        if(filtering)
        {
            replaceInFilteredList(filteredNew);
            filteredNew = filterByWords(filteredNew);
        }

        sortedList.beginBatchedUpdates();
        try
        {
            sortedList.replaceAll(filteredNew);
        }
        finally
        {
            sortedList.endBatchedUpdates();
        }

        // The cache is rebuilt from what the list holds after the call, so it matches exactly;
        // getItemCount() equals the list size here.
        itemsById.clear();
        for(int i = 0; i < getItemCount(); i++)
            putInCache(sortedList.get(i));

        postNotifyUpdated();
    }

    /**
     * Adds the given element to the cache.
     * @param item The element to cache.
     */
    protected void putInCache(Model item)
    {
        // The last item put for an identifier wins.
        itemsById.put(getIdentifier(item), item);
    }

    /**
     * Fills the variables of theViewHolder with the current values of the model.
     *
     * @param viewHolder the view to update
     * @param position The index of the list where viewHolder has to display in interface.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position)
    {
        Model item = sortedList.get(position);
        // The selection state is read by id, so it survives replacement of the item instance.
        viewHolder.bind(item, isSelectedId(item.getId()));

        // Bind listeners get the same selection state as the view holder.
        notifyBindViewHolder(item.getId(), position, isSelectedId(item.getId()));
    }

    /**
     * Disposes the recycled ViewHolder.
     * @param viewHolder The recycled ViewHolder.
     */
    @Override
    public void onViewRecycled(@NonNull ViewHolder viewHolder)
    {
        super.onViewRecycled(viewHolder);
        // The holder is disposed after the superclass has handled the recycle.
        viewHolder.dispose();
    }

    /**
     * Looks up the cached item with the same identifier as the given item.
     * @param item The item to look up.
     * @return The cached item or {@code null} if none is cached.
     */
    @Nullable
    protected Model getCachedItem(Model item)
    {
        // Matching uses the identifier's equals() and hashCode().
        return itemsById.get(getIdentifier(item));
    }

    /**
     * Returns if the contents of the given items are deeply equal.
     * @param item1 One element to check
     * @param item2 Another element to check
     * @return true if equal otherwise false.
     */
    @ForOverride
    public boolean areContentsEqual(@NonNull Model item1, @NonNull Model item2)
    {
        // The default reports every pair as different, so every update with a cached id replaces
        // the item and notifies.
        return false;
    }

    /**
     * Filters the items of the list with the given text.
     * The text is split into words and only items whose search text contains all words are shown.
     * An empty text turns the filter off.
     * @param text The filter text
     * @return true if the list is filtered otherwise {@code false}.
     * @see #setFilterWords(String)
     * @see #getSearchText
     * @see #getExtraItems()
     */
    public boolean setFilter(@Nonnull String text)
    {
        text = text.trim();
        
        // Filtering is switched off before setItems() runs so that setItemsSynced() takes its
        // rebuild branch. That branch puts the full set from filteredItems back into the visible
        // list and refills the cache. With filtering still on, only filteredItems would be
        // overwritten. An empty text while not filtering changes nothing and returns false.
        if(text.isEmpty() && filtering) // turn off filter
        {
            filtering = false;
            setItems(filteredItems);

            filteredItems = null;
            filterWords = null;
        }
        else if(!text.isEmpty()) // filter shall be performed
        {
            // The first filter takes a snapshot of all current items. Later texts refine from that
            // full set, not from the visible rows, so widening works. For example, "anna" then
            // "ann" shows the items matching "ann" again.
            if(!isFiltering()) // the user was not searching
            {
                filteredItems = getAllItems();
                setFiltering(true);
            }

            setFilterWords(text);
            // true makes setItemsSynced() rebuild the visible list and cache from the matching
            // items, instead of replacing filteredItems with them.
            setItemsSynced(filterByWords(filteredItems), true);
        }
        return filtering;
    }

    /**
     * Returns the list of all items kept while filtering.
     * @return The items or {@code null} if not filtering.
     */
    protected final List<Model> getFilteredItems()
    {
        return filteredItems;
    }

    /**
     * Sets the list of all items kept while filtering.
     * @param filteredItems The items.
     */
    protected final void setFilteredItems(List<Model> filteredItems)
    {
        this.filteredItems = filteredItems;
    }

    /**
     * This gives the ability to add items to the list which are permanent.
     * They are added whenever the items are set and after {@link #clear()}.
     * By default there are none.
     * @return all additional items to be shown.
     * @see #clear()
     */
    public Collection<Model> getExtraItems()
    {
        // A new list is returned per call. It is also called from initSortedList() during
        // construction.
        return new ArrayList<>();
    }

    /**
     * Selects the passed id. If the selection limit is exceeded the first selected id gets deselected.
     * @param id The id of the item which should be selected.
     */
    @UiThread
    public void selectId(Identifier id)
    {
        // add() returns false for an id that is already selected, so selecting twice fires no
        // events.
        if (selectedIds.add(id))
        {
            // With a limit of 2, selecting a, b and then c deselects a (the oldest in insertion
            // order) before c's selection events fire. With a limit of 1, each new selection fires
            // the started listeners again, because the count is back to 1 after the swap.
            if (selectionLimit != -1 && selectedIds.size() > selectionLimit)
            {
                if (!selectedIds.isEmpty())
                    deselectId(selectedIds.iterator().next());
            }

            updateSelectionById(id, true);
        }
    }

    @UiThread
    public void deselectId(Identifier id)
    {
        if (selectedIds.remove(id))
        {
            updateSelectionById(id, false);
        }
    }

    /**
     * Sets the maximum number of selected items.
     * @param selectionLimit The limit or -1 for no limit.
     */
    public void setSelectionLimit(int selectionLimit)
    {
        this.selectionLimit = selectionLimit;
    }

    /**
     * Returns a collection of the indices of all ids in the passed collection.
     * This is a simple iteration over all items in the sortedList with a {@link Collection#contains(Object)}
     * call for every id.
     * @param ids Ids to search for.
     * @return All the indices.
     */
    protected Collection<Integer> indicesOfIds(Collection<Identifier> ids)
    {
        Set<Integer> indices = new HashSet<>();
        for (int i = 0; i < sortedList.size(); i++)
        {
            if (ids.contains(sortedList.get(i).getId()))
                indices.add(i);

            // The scan stops once every id has a position, which assumes each id occurs at most
            // once in the list.
            if (indices.size() == ids.size())
                break;
        }

        return indices;
    }

    /**
     * Clears all selected items.
     */
    @UiThread
    public void clearSelection()
    {
        if (selectedIds.size() <= 0) return;

        // The field is swapped before rows are refreshed, so rebinding sees an empty selection.
        // Per-item unselect listeners are not called; only the cleared listeners are.
        LinkedHashSet<Identifier> localSelectionIds = selectedIds;
        selectedIds = new LinkedHashSet<>();

        // Refresh only those which were selected.
        Collection<Integer> indices = indicesOfIds(localSelectionIds);
        for (int index : indices)
        {
            notifyItemChanged(index);
        }

        notifySelectionCleared();
    }

    /**
     * Selects an item of the list.
     *
     * @param item which want to change the selection value
     */
    @UiThread
    public void selectItem(Model item)
    {
        if (item == null)
        {
            DebugUtils.warn(logTag, "setItemIdSelected called with null object");
            return;
        }

        selectId(item.getId());
    }

    /**
     * Clears the selection and selects the given items.
     *
     * @param items the items to select
     */
    public void selectItems(Collection<Model> items)
    {
        // Clearing first fires the cleared listeners, then the first selection fires the started
        // listeners.
        clearSelection();

        for (Model item : items)
        {
            selectId(item.getId());
        }
    }

    /**
     * Clears the selection and selects the given ids.
     *
     * @param ids the ids to select
     *
     */
    public void selectIds(Collection<Identifier> ids)
    {
        clearSelection();

        for (Identifier id : ids)
        {
            selectId(id);
        }
    }

    /**
     * Unselects an item of the selected items.
     *
     * @param item that has to be unselected
     */
    @UiThread
    public void deselectItem(Model item)
    {
        if (item == null)
        {
            DebugUtils.warn(logTag, "setItemIdUnselected called with null object");
            return;
        }

        // The position is found by the item itself, not by scanning ids.
        if (selectedIds.remove(item.getId()))
        {
            updateSelection(item, false);
        }
    }

    /**
     * Unselect the last selected item.
     *
     * @return the id of the last selected item.
     */
    @UiThread
    public Identifier deselectLast()
    {
        Identifier lastSelected = null;
        // Iteration follows insertion order, so the last id seen is the most recently selected
        // one.
        for (Identifier id : selectedIds)
            lastSelected = id;

        if (lastSelected != null)
            deselectId(lastSelected);

        return lastSelected;
    }

    /**
     * Toggles the selection of the given item.
     * @param item The item to toggle.
     * @return {@code true} if the item is has been selected after this call or {@code false} if the
     * item has been deselected.
     */
    @UiThread
    public boolean toggleItem(Model item)
    {
        // The item must be non-null.
        return toggleId(item.getId());
    }

    /**
     * Toggles the selection of the given id.
     * @param id The id to toggle.
     * @return {@code true} if the item is has been selected after this call or {@code false} if the
     * item has been deselected.
     */
    @UiThread
    public boolean toggleId(Identifier id)
    {
        if (!isSelectedId(id))
        {
            selectId(id);
            return true;
        }
        else
        {
            deselectId(id);
            return false;
        }
    }

    /**
     * Returns a state the list is selected or not.
     *
     * @return <code>true</code> if the list has selection whereas <code>false</code> means no selection.
     */
    public boolean hasSelection()
    {
        return !getSelectedIds().isEmpty();
    }

    /**
     * Returns whether the given item is selected.
     *
     * @param item The item you want to check.
     */
    public boolean isSelected(Model item)
    {
        return selectedIds.contains(item.getId());
    }

    /**
     * Returns whether the given item id is selected.
     *
     * @param id The id of the item you want to check.
     */
    public boolean isSelectedId(Identifier id)
    {
        return selectedIds.contains(id);
    }

    /**
     * Returns all selected ids.
     *
     * @return list that has all selected ids
     */
    public Set<Identifier> getSelectedIds()
    {
        // This is the internal set itself, not a copy. Changes through it bypass all listeners,
        // and clearSelection() swaps the field, so a held reference goes stale.
        return selectedIds;
    }

    /**
     * Returns all selected items.
     *
     * @return list that has all items of selection
     */
    public List<Model> getSelectedItems()
    {
        return getItemsByIds(selectedIds);
    }

    /**
     * Returns a collection of all items represented by the given selectedIds.
     * The result may be a smaller collection if ids are passed which items did not exist.
     * This will also include items in {@link #filteredItems} if {@link #filtering} is set.
     * @param selectedIds All items to find.
     * @return All items of the passed id's.
     */
    @Nullable
    public List<Model> getItemsByIds(Collection<Identifier> selectedIds)
    {
        List<Model> selectedItems = new ArrayList<>(selectedIds.size());

        if(filtering && filteredItems != null)
        {
            // The full set is copied before iterating. The scan stops as soon as as many items as
            // ids have been found.
            ArrayList<Model> localFilteredItems = new ArrayList<>(filteredItems);
            for(Model item: localFilteredItems)
            {
                if(selectedItems.size() == selectedIds.size())
                    break;

                Identifier itemId = item.getId();
                if(selectedIds.contains(itemId))
                    selectedItems.add(item);
            }
        }

        if(sortedList.size() > 0)
        {
            for (int i = 0; i < sortedList.size(); i++)
            {
                // Items found in the full set count toward the stop condition here.
                if(selectedItems.size() == selectedIds.size())
                    return selectedItems;

                Model codeElement = sortedList.get(i);

                Identifier elementId = codeElement.getId();
                if (selectedIds.contains(elementId))
                {
                    selectedItems.add(codeElement);
                }
            }
        }

        return selectedItems;
    }

    /**
     * Returns a list of all objects currently filled in the {@link SortedList}.
     */
    public List<Model> getAllItems()
    {
        List<Model> items = new ArrayList<>(sortedList.size());

        for(int i = 0; i < sortedList.size(); i++)
        {
            Model model = sortedList.get(i);
            items.add(model);
        }

        return items;
    }

    /**
     * Returns a count of all items.
     * This is {@link SortedList#size()} or the size of {@link #filteredItems} depending on {@link #filtering}.
     * @return The number of items.
     */
    @AnyThread
    public int getVisibleItemCount()
    {
        // While filtering, the count is that of the full set, not of the visible rows.
        return filtering ? filteredItems.size() : sortedList.size();
    }

    /**
     * Checks whether the Adapter is empty.
     * If filtering is disabled only the internal list will be tested. In other cases only
     * the filtered items list will be tested.
     * If this Adapter is not initialised it is empty.
     * @return {@code true} if it is empty, otherwise {@code false}.
     */
    @AnyThread
    public boolean isEmpty()
    {
        // A missing sorted list counts as empty only when not filtering; while filtering,
        // filteredItems must be non-null.
        if(!filtering && (sortedList == null || sortedList.size() == 0))
            return true;

        if(filtering && filteredItems.isEmpty())
            return true;

        return false;
    }

    @Override
    @AnyThread
    public int getItemCount()
    {
        return sortedList.size();
    }

    @Override
    public long getItemId(int position)
    {
        // Stable ids come from the identifier's hashCode(), so identifiers in one list need
        // distinct hash codes.
        return sortedList.get(position).getId().hashCode();
    }

    @Nullable
    public Model getItem(int index)
    {
        // Out-of-range indices give null instead of throwing.
        return sortedList.size() > index && index >= 0? sortedList.get(index) : null;
    }

    /**
     * Returns the LayoutManager of the RecyclerView this adapter is attached to.
     * @return The LayoutManager or {@code null} if not attached.
     */
    protected RecyclerView.LayoutManager getLayoutManager()
    {
        // A local copy is read once, so the null check and the call see the same reference.
        RecyclerView recyclerView = this.recyclerView;
        if(recyclerView != null)
            return recyclerView.getLayoutManager();

        return null;
    }

    public SortedList<Model> getSortedList()
    {
        return sortedList;
    }

    /**
     * Finds an item by its id. This will find only one but it may be ambiguous which one.
     * This will also search the current sub list represented by {@link #filteredItems}
     * if {@link #filtering}.
     * @param id The id of the item.
     * @return One item with the provided id.
     */
    @Nullable
    public Model findById(Identifier id)
    {
        if(filtering && filteredItems != null)
        {
            ArrayList<Model> localFilteredItems = new ArrayList<>(filteredItems);

            for(Model item: localFilteredItems)
            {
                // Every item in the full set must have a non-null id.
                if(item.getId().equals(id))
                    return item;
            }
        }

        if(sortedList.size() > 0)
        {
            for (int i = 0; i < sortedList.size(); i++)
            {
                Model codeElement = sortedList.get(i);

                if (codeElement.getId().equals(id))
                    return codeElement;
            }
        }

        return null;
    }

    /**
     * Finds the index of the first occurrence of the provided id.
     * This method does <strong>not</strong> care about {@link #filtering}.
     * This will return the index in {@link #sortedList}.
     * @param id The id to find the first occurrence of.
     * @return the index of the first occurrence found, or {@link SortedList#INVALID_POSITION}
     *         if not found.
     */
    public int indexOfId(Identifier id)
    {
        // This is a linear scan over the whole list, run for each id-based selection change.
        for(int i = 0; i < sortedList.size(); i++)
        {
            Model item = sortedList.get(i);
            if(item.getId().equals(id))
                return i;
        }

        return SortedList.INVALID_POSITION;
    }

    /**
     * The {@link OnItemUpdatedListener} shall be called if one or more items where updated.
     * It does not tell what has happened.
     */
    public interface OnItemUpdatedListener
    {
        void onItemUpdated();
    }

    /**
     * Listener which is called every time a ViewHolder is bound.
     */
    public interface OnBindViewHolderListener<Identifier>
    {
        /**
         * Called when the ViewHolder with the given id has been bound at the given position.
         *
         * @param id id belongs to
         * @param position position in list
         * @param selected state of selection
         */
        void onViewHolderBound(Identifier id, int position, boolean selected);
    }

    /**
     * Gives the ability to the user to listen when a selection has been started.
     */
    public interface OnItemSelectionStartedListener
    {
        /**
         * Called when the first item has been selected.
         */
        void onItemSelectionStarted();
    }

    /**
     * Gives the ability to the user to listen when one or more items has been selected.
     */
    public interface OnItemSelectedListener<Identifier>
    {
        /**
         * Calls when an item has been selected visually on the list.
         * @param id id belongs to
         * @param position position in the list
         */
        void onItemSelected(Identifier id, int position);
    }

    /**
     * Gives the ability to the user to listen when one or more items has been unselected.
     */
    public interface OnItemUnselectedListener<Identifier>
    {
        /**
         * Calls when an item has been unselected visually on the list.
         * @param item unselected item
         * @param position position in the list
         */
        void onItemUnselected(Identifier item, int position);
    }

    /**
     * Gives the ability to the user to listen when the selection of an item has changed.
     */
    public interface OnItemSelectionChangedListener<Identifier>
    {
        /**
         * Calls when the selection has changed.
         * @param id Id of the item which selection was changed
         * @param position The index of the item.
         * @param selected The current status. True if selected otherwise false.
         */
        void onItemSelectionChanged(Identifier id, int position, boolean selected);
    }

    /**
     * Gives the ability to the user to listen when all items have been unselected.
     */
    public interface OnItemSelectionClearedListener
    {
        /**
         * Calls when all items has been unselected visually on the list.
         */
        void onItemSelectionCleared();
    }
}
