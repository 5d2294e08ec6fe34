package de.weldetia.zennolin_api.connection

import de.weldetia.zennolin_api.model.voip.Call
import de.weldetia.zennolin_api.model.voip.CallTarget
import de.weldetia.zennolin_api.model.voip.CallType
import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.ConnectionData
import de.weldetia.zennolin_api.response.ApiResponse

/** The server's call calls: starting a call in a chat. */
class CallConn : BaseConn() {

    /** Asks the server to start a [type] call in the chat [target] / [targetId]; the server's call. */
    suspend fun startCall(target: CallTarget, targetId: Long, type: CallType): ApiResponse<Call> =
        post("/call/start", object : ConnectionData() {
            override fun buildParams(): ParamsMapBuilder =
                super.buildParams().put("target", target.text).put("target_id", targetId).put("type", type.text)
        }, Call.serializer(), "call")
}
