package de.weldetia.zennolin_api.model.socket

import de.weldetia.zennolin_api.APIConfig
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.heinkingmedia.zennolin.stashlog.LogUtils
import org.json.JSONException

/**
 * Stores all needed data for the registration of an socket connection.
 *
 * @property socketID ID of the socket connection
 * @property deviceID ID of the device
 * @property clientID key of the client
 */
data class SocketRegisterData(
    private val socketID: String = APIConfig.getSocketId(),
    private val deviceID: String = APIConfig.getDeviceId().orEmpty(),
    private val clientID: String = APIConfig.getClientKey().orEmpty()
) {

    /**
     * Returns data as json equivalent
     *
     * @return json
     */
    fun toJson(): ServerJsonObject {
        val json = ServerJsonObject()
        try {
            // The socket ID goes out under the key "hidden_id", not "socket_id".
            json.put("hidden_id", socketID)
            json.put("device_id", deviceID)
            json.put("client_key", clientID)
        } catch (e: JSONException) {
            // A failed put is only logged, so the returned object may lack the keys after the
            // failing one.
            LogUtils.info(ServerJsonObject::class.simpleName, "toJson(): %s", e)
        }
        return json
    }

}
