package de.weldetia.zennolin_api.params.channel

import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.ConnectionData

/** Parameters of a call about one channel. */
open class ChannelData(val channelID: Long) : ConnectionData() {
    override fun buildParams(): ParamsMapBuilder = super.buildParams().put("channel_id", channelID)
}
