/*
 * Adds the invited channel to an Invitation and carries it through JSON, parcel, copy, change
 * check and merge; each override first lets Invitation handle its own fields, then the channel.
 */
package de.weldetia.zennolin_api.model.events;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import de.weldetia.zennolin_api.customs.ServerJsonObject;
import de.weldetia.zennolin_api.model.channel.Channel;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * An event's invitation of a channel: all its members are invited.
 */
public class ChannelInvitation extends Invitation {
    public static final Parcelable.Creator<ChannelInvitation> CREATOR = new Parcelable.Creator<ChannelInvitation>() {
        @Override
        public ChannelInvitation createFromParcel(Parcel in) {
            return new ChannelInvitation(in);
        }

        @Override
        public ChannelInvitation[] newArray(int size) {
            return new ChannelInvitation[size];
        }
    };

    @Nullable
    private Channel channel;

    private ChannelInvitation(Parcel in) {
        super(in);
        // Read after the Invitation fields, in the order writeToParcel writes them; a different
        // order would misread the parcel.
        this.channel = in.readParcelable(Channel.class.getClassLoader());
    }

    @Keep
    public ChannelInvitation(@Nonnull ServerJsonObject json) {
        super(json);
        this.channel = json.optObject("channel", Channel.class);
    }

    private ChannelInvitation(@Nonnull ChannelInvitation other) {
        super(other);
        // The copy shares the same Channel object with the original.
        this.channel = other.channel;
    }

    @Nullable
    public Channel getChannel() {
        return channel;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.channel, flags);
    }

    @Override
    public boolean isChanged(Invitation other) {
        if (super.isChanged(other)) return true;
        if (!(other instanceof ChannelInvitation)) return false;
        Channel otherChannel = ((ChannelInvitation) other).channel;
        // Two present channels are compared by Channel.isChanged; otherwise a change means one
        // side has a channel and the other none, and two missing channels count as unchanged.
        return channel != null && otherChannel != null ? channel.isChanged(otherChannel) : !Objects.equals(channel, otherChannel);
    }

    @Override
    public void mergeMissingFromOld(Invitation old) {
        super.mergeMissingFromOld(old);
        // A channel the new invitation already has is kept; only a missing one is taken from the
        // old invitation.
        if (old instanceof ChannelInvitation && channel == null) channel = ((ChannelInvitation) old).channel;
    }

    @Override
    public Invitation copy() {
        return new ChannelInvitation(this);
    }
}
