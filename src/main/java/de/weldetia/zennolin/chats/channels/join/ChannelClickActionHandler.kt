package de.weldetia.zennolin.chats.channels.join

import de.weldetia.zennolin_api.model.channel.Channel

/** What a tap on a row of the channel list does, by the account's place in the channel. */
interface ChannelClickActionHandler {
    /** A channel the account may join. */
    fun onJoinClick(channel: Channel)

    /** A closed channel: joined by a request. */
    fun onDetailsClick(channel: Channel)

    /** A channel the account is a member of already. */
    fun onCancelClick(channel: Channel)
}
