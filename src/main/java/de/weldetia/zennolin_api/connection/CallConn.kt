package de.weldetia.zennolin_api.connection

import de.weldetia.zennolin_api.model.voip.Call
import de.weldetia.zennolin_api.model.voip.CallTarget
import de.weldetia.zennolin_api.model.voip.CallType
import de.weldetia.zennolin_api.params.ParamsMapBuilder
import de.weldetia.zennolin_api.params.base.ConnectionData
import de.weldetia.zennolin_api.response.ApiResponse
import kotlinx.serialization.json.JsonObject

/** The server's call calls: starting a call in a chat, and accepting, declining, ending and pinging one. */
class CallConn : BaseConn() {

    /** Asks the server to start a [type] call in the chat [target] / [targetId]; the server's call. */
    suspend fun startCall(target: CallTarget, targetId: Long, type: CallType): ApiResponse<Call> =
        post("/call/start", object : ConnectionData() {
            override fun buildParams(): ParamsMapBuilder =
                super.buildParams().put("target", target.text).put("target_id", targetId).put("type", type.text)
        }, Call.serializer(), "call")

    suspend fun acceptCall(callId: Long): ApiResponse<JsonObject> = callAction("/call/accept", callId)

    suspend fun declineCall(callId: Long): ApiResponse<JsonObject> = callAction("/call/decline", callId)

    suspend fun endCall(callId: Long): ApiResponse<JsonObject> = callAction("/call/end", callId)

    /** Tells the server that this device's user is still in the call. */
    suspend fun ping(callId: Long): ApiResponse<JsonObject> = callAction("/call/ping", callId)

    private suspend fun callAction(path: String, callId: Long): ApiResponse<JsonObject> =
        post(path, object : ConnectionData() {
            override fun buildParams(): ParamsMapBuilder = super.buildParams().put("call_id", callId)
        }, JsonObject.serializer())
}
