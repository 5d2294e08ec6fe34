package de.weldetia.zennolin_api.params.channel

import de.weldetia.zennolin_api.params.ParamsMapBuilder

/** Parameters of joining a channel: its password where it has one. */
class JoinChannelData(channelID: Long, val password: String?) : ChannelData(channelID) {
    override fun buildParams(): ParamsMapBuilder = super.buildParams().putOptional("password", password)
}
