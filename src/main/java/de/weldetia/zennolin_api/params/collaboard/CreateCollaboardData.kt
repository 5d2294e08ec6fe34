package de.weldetia.zennolin_api.params.collaboard

import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.channel.ChannelData

/** Parameters that add the Collaboard link [url] named [name] to a channel. */
class CreateCollaboardData(channelID: Long, val name: String, val url: String) : ChannelData(channelID) {
    override fun buildParams(): ParamsMapBuilder = super.buildParams()
        .put("name", name)
        .put("link", url)
}
