package de.weldetia.zennolin.interfaces.adapter;

import android.os.Parcelable;

import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement;
import de.weldetia.zennolin_api.model.base.ChangeableBaseModel;

/**
 * A sorted list's element that wraps a server model: its id is the model's id, and its content
 * has changed when the model has.
 *
 * @param <T>     the element itself
 * @param <Model> the wrapped model
 */
public interface SortedListBaseElementChangeableBaseModel<T extends SortedListBaseElementChangeableBaseModel<T, Model>, Model extends ChangeableBaseModel<Model>>
        extends SortedListBaseElement<T, Long>, Parcelable {

    Model getBaseChat();

    @Override
    default Long getId() {
        return getBaseChat().getId();
    }

    @Override
    default boolean isContentChanged(T other) {
        return getBaseChat().isChanged(other.getBaseChat());
    }

    @Override
    default int describeContents() {
        return 0;
    }
}
