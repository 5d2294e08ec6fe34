package de.weldetia.zennolin_api.model.voip

import de.weldetia.zennolin_api.customs.ServerJsonObject
import org.json.JSONObject

/**
 * One signalling message of a call (socket event "rtc_signal"): [type] for the call [callId], from
 * the device [deviceId]; [data] holds the session description or the ICE candidate it carries.
 * The devices send offers, answers, candidates, ringing and busy to each other through the server;
 * the server itself sends accept, decline and quit when a member accepts, declines or ends the call.
 */
class RTCSignal(val callId: Long, val deviceId: String?, val type: Type, val data: String? = null) {

    constructor(json: ServerJsonObject) : this(
        json.optLong(CALL_ID),
        json.optString(DEVICE_ID).takeIf { it.isNotEmpty() && !json.isNull(DEVICE_ID) },
        Type.fromString(json.optString(TYPE)),
        json.optString(DATA).takeIf { it.isNotEmpty() && !json.isNull(DATA) }
    )

    fun toJson(): JSONObject = JSONObject().put(CALL_ID, callId).put(DEVICE_ID, deviceId).put(TYPE, type.text).put(DATA, data)

    enum class Type(val text: String) {
        OFFER("offer"), ANSWER("answer"), ANSWER_RECEIVED("answer_received"), CANDIDATE("candidate"),
        CANDIDATE_RECEIVED("candidate_received"), RINGING("ringing"), BUSY("busy"), ACCEPT("accept"),
        DECLINE("decline"), QUIT("quit"), UNKNOWN("unknown");

        companion object {
            @JvmStatic
            fun fromString(text: String?): Type = values().firstOrNull { it.text == text } ?: UNKNOWN
        }
    }

    companion object {
        const val EVENT = "rtc_signal"
        private const val CALL_ID = "call_id"
        private const val DEVICE_ID = "device_id"
        private const val TYPE = "type"
        private const val DATA = "data"
    }
}
