package de.weldetia.zennolin.compat;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * A sorted list's model with a long id, kept in its parcel. Subclasses say when one has changed
 * from another; models compare by id. Java, so that a subclass may override {@link #getId()}
 * (the poll answer details' header does) while others read it as {@code id}.
 */
public abstract class CompatSortedLongBaseModel<T extends CompatSortedLongBaseModel<T>> implements Parcelable, Comparable<T> {
    private final long id;

    /** A model without an id of its own (-1). */
    protected CompatSortedLongBaseModel() {
        this(-1L);
    }

    protected CompatSortedLongBaseModel(long id) {
        this.id = id;
    }

    /** Reads what {@link #writeToParcel} wrote. */
    protected CompatSortedLongBaseModel(@NonNull Parcel parcel) {
        id = parcel.readLong();
    }

    /** A copy of [model]'s id. */
    protected CompatSortedLongBaseModel(@NonNull T model) {
        id = model.getId();
    }

    public long getId() {
        return id;
    }

    /** Whether [model] differs from this one in what the list shows: by default, unless equal. */
    public boolean isChanged(@NonNull T model) {
        return !equals(model);
    }

    /** Whether this model has changed from [model]; by default what {@link #isChanged} says. */
    public boolean isChangedFrom(@NonNull T model) {
        return isChanged(model);
    }

    /** The same hook under the name {@code ChatBaseUIModel} overrides. */
    public boolean hasChanged(@NonNull T model) {
        return isChangedFrom(model);
    }

    @Override
    public int compareTo(@NonNull T other) {
        return Long.compare(getId(), other.getId());
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeLong(id);
    }
}
