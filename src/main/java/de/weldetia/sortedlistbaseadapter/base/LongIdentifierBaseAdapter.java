package de.weldetia.sortedlistbaseadapter.base;

/**
 * A {@link SortedListBaseAdapter} whose items are identified by a Long.
 */
public abstract class LongIdentifierBaseAdapter<Model extends SortedListBaseElement<? super Model, Long>, ViewHolder extends BaseViewHolder<? super Model>>
        extends SortedListBaseAdapter<Long, Model, ViewHolder> {
}
