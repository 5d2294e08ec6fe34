package de.weldetia.zennolin_api.params.channel

import de.weldetia.zennolin_api.model.channel.UserKeyPair
import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.retrofit.ServerEnvelope

/** Parameters of inviting users to a channel: a message and, for an encrypted one, their sealed keys. */
class ChannelInviteData(channelID: Long, val userIds: List<Long>, val message: String, val keyPairs: List<UserKeyPair>?) :
    ChannelData(channelID) {
    override fun buildParams(): ParamsMapBuilder = super.buildParams()
        .put("user_ids", userIds.joinToString(","))
        .put("message", message)
        .putOptional("keys", keyPairs?.let { ServerEnvelope.json.encodeToString(it) })
}
