package de.weldetia.sortedlistbaseadapter;

import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement;

/**
 * A list element that remembers whether it is selected and says itself whether its shown content
 * equals another's.
 */
public interface SortedListSelectableBaseElement<T, Identifier> extends SortedListBaseElement<T, Identifier> {

    void setSelected(boolean isSelected);

    boolean isSelected();

    boolean areContentsTheSame(T other);

    @Override
    default boolean isContentChanged(T other) {
        return !areContentsTheSame(other);
    }
}
