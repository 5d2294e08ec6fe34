package de.weldetia.sortedlistbaseadapter.base;

/**
 * An item of a {@link SortedListBaseAdapter}: sorted by {@link #compareTo}, found by its id, and
 * updated in the list when {@link #isContentChanged} tells that its shown content differs.
 *
 * @param <T> The type the item is compared with.
 * @param <Identifier> The type of the item's id.
 */
public interface SortedListBaseElement<T, Identifier> extends Comparable<T> {

    Identifier getId();

    /**
     * @param other The old version of the item, or null when there is none.
     * @return True if the item has to be shown anew.
     */
    boolean isContentChanged(T other);

    T copy();
}
