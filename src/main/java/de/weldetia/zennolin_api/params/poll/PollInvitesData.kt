package de.weldetia.zennolin_api.params.poll

import de.weldetia.zennolin_api.model.enums.PollInviteType
import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.ConnectionData

/** The parameters of a poll's invitations of one [type] (users or channels). */
class PollInvitesData(val pollId: Long, val type: PollInviteType) : ConnectionData() {
    override fun buildParams(): ParamsMapBuilder = super.buildParams().put("poll_id", pollId).put("type", type.typeString)
}
