package de.weldetia.zennolin_api.model.base;

import android.os.Parcel;
import android.os.Parcelable;

import javax.annotation.Nullable;

import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.customs.ServerJsonObject;

/**
 * Base of the server's models: the object's id and the date it last changed, and the hooks that
 * let a newer copy from the server be compared with and merged into an older one.
 *
 * @param <T> the model itself
 */
public abstract class ChangeableBaseModel<T> implements IdModel, Parcelable {
    @Nullable
    private Long id;
    @Nullable
    private APIDate changeDate;

    public ChangeableBaseModel() {
    }

    public ChangeableBaseModel(@Nullable Long id) {
        this.id = id;
    }

    public ChangeableBaseModel(@Nullable Long id, @Nullable APIDate changeDate) {
        this.id = id;
        this.changeDate = changeDate;
    }

    public ChangeableBaseModel(ChangeableBaseModel<?> other) {
        this(other.id, other.changeDate);
    }

    /** Reads "id" and "change_date" of a server object. */
    public ChangeableBaseModel(ServerJsonObject json) {
        this.id = json.has("id") ? json.optLong("id") : null;
        this.changeDate = json.optAPIDate("change_date");
    }

    /** Reads what {@link #writeToParcel} wrote. */
    public ChangeableBaseModel(Parcel in) {
        long parcelId = in.readLong();
        long parcelDate = in.readLong();
        this.id = parcelId == Long.MIN_VALUE ? null : parcelId;
        this.changeDate = parcelDate == Long.MIN_VALUE ? null : new APIDate(parcelDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id == null ? Long.MIN_VALUE : id);
        dest.writeLong(changeDate == null ? Long.MIN_VALUE : changeDate.getTime());
    }

    /** The id, or null while the object has none. */
    @Override
    public Long getId() {
        return id;
    }

    /** The id, -1 while the object has none. */
    @Override
    public long getIDPrimitive() {
        return id == null ? -1L : id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setId(@Nullable Long id) {
        this.id = id;
    }

    @Nullable
    public APIDate getChangeDate() {
        return changeDate;
    }

    public void setChangeDate(@Nullable APIDate changeDate) {
        this.changeDate = changeDate;
    }

    public abstract T copy();

    /** Whether {@code other} differs from this in what the app shows or stores. */
    public abstract boolean isChanged(T other);

    /** Takes over from {@code old} each value this copy lacks. */
    public abstract void mergeMissingFromOld(T old);
}
