package de.weldetia.zennolin_api.params.encrypt

import de.weldetia.zennolin_api.params.base.ConnectionData
import de.weldetia.zennolin_api.params.ParamsMapBuilder

/** Parameters of the chat keys that the user [userId] lacks. */
class GetMissingKeysData : ConnectionData() {
    private var userId: Long = -1L

    fun userId(userId: Long) = also { it.userId = userId }

    override fun buildParams(): ParamsMapBuilder = super.buildParams().put("user_id", userId)
}
