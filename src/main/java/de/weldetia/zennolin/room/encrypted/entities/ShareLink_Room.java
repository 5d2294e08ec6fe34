/*
 * Holds a share link built by fromJson and passes it between Android components as a Parcelable.
 * All fields are final, so a link never changes after it is built. writeToParcel and CREATOR must
 * handle the fields in the same order: id, url, active, protected flag, creation time, views,
 * downloads.
 */
package de.weldetia.zennolin.room.encrypted.entities;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.Date;

import de.weldetia.zennolin_api.customs.ServerJsonObject;

/**
 * The public share link of a cloud file as the server gives it: its address, whether it is active
 * and password protected, when it was made, and how often it was viewed and downloaded. An empty
 * one (unset id, no url) stands for a file that has no link yet.
 */
public class ShareLink_Room implements Parcelable {

    private final long id;
    @Nullable
    private final String url;
    private final boolean active;
    private final boolean shareProtected;
    @Nullable
    private final Date creationDate;
    private final int views;
    private final int downloads;

    public ShareLink_Room() {
        this(-1L, null, false, false, null, 0, 0);
    }

    public ShareLink_Room(long id, @Nullable String url, boolean active, boolean shareProtected,
                          @Nullable Date creationDate, int views, int downloads) {
        this.id = id;
        this.url = url;
        this.active = active;
        this.shareProtected = shareProtected;
        this.creationDate = creationDate;
        this.views = views;
        this.downloads = downloads;
    }

    /** The server's share link object. */
    public static ShareLink_Room fromJson(ServerJsonObject json) {
        // A missing id falls back to -1, the same unset id that the empty constructor uses.
        return new ShareLink_Room(json.optLong("id", -1L), json.optString("url", null),
            json.optBoolean("active"), json.optBoolean("password_protected"), json.optDate("created"),
            json.optInt("views"), json.optInt("downloads"));
    }

    public long getId() {
        return id;
    }

    @Nullable
    public String getUrl() {
        return url;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isShareProtected() {
        return shareProtected;
    }

    @Nullable
    public Date getCreationDate() {
        return creationDate;
    }

    public int getViews() {
        return views;
    }

    public int getDownloads() {
        return downloads;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(url);
        // Booleans travel as the ints 1 and 0, and createFromParcel reads only 1 as true.
        dest.writeInt(active ? 1 : 0);
        dest.writeInt(shareProtected ? 1 : 0);
        // writeLong cannot carry null, so Long.MIN_VALUE marks a missing date and createFromParcel
        // turns it back into null.
        dest.writeLong(creationDate == null ? Long.MIN_VALUE : creationDate.getTime());
        dest.writeInt(views);
        dest.writeInt(downloads);
    }

    public static final Creator<ShareLink_Room> CREATOR = new Creator<ShareLink_Room>() {
        @Override
        public ShareLink_Room createFromParcel(Parcel in) {
            // Reads follow the write order exactly; changing one side alone would shift every
            // field read after it.
            long id = in.readLong();
            String url = in.readString();
            boolean active = in.readInt() == 1;
            boolean shareProtected = in.readInt() == 1;
            long created = in.readLong();
            // Java evaluates arguments from left to right, so views are read before downloads,
            // matching the order in which they were written.
            return new ShareLink_Room(id, url, active, shareProtected,
                created == Long.MIN_VALUE ? null : new Date(created), in.readInt(), in.readInt());
        }

        @Override
        public ShareLink_Room[] newArray(int size) {
            return new ShareLink_Room[size];
        }
    };
}
