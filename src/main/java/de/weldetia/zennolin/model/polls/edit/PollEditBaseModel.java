package de.weldetia.zennolin.model.polls.edit;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * A row of the poll editor's lists, known by its id: rows sort by id, a changed row is redrawn.
 */
public abstract class PollEditBaseModel implements Parcelable, Comparable<PollEditBaseModel> {

    private final long id;

    protected PollEditBaseModel(long id) {
        this.id = id;
    }

    protected PollEditBaseModel(Parcel in) {
        this.id = in.readLong();
    }

    public long getId() {
        return id;
    }

    /** Whether the row shows something other than [canary], the row of the same id before. */
    public abstract boolean isChanged(PollEditBaseModel canary);

    public abstract void mergeMissingFromOld(PollEditBaseModel canary);

    @Override
    public int compareTo(@NonNull PollEditBaseModel o) {
        return Long.compare(id, o.id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
    }
}
