package de.weldetia.zennolin_api.params.poll

import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.ConnectionData

/** The parameters of a poll's details: the poll and its company. */
class PollDetailsData(val pollId: Long, val companyId: Long) : ConnectionData() {
    override fun buildParams(): ParamsMapBuilder = super.buildParams().put("poll_id", pollId).put("company_id", companyId)
}
