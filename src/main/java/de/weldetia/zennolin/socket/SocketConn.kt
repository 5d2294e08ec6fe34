package de.weldetia.zennolin.socket

import de.weldetia.zennolin_api.model.encrypt.KeySyncMessage
import de.weldetia.zennolin_api.retrofit.ServerEnvelope
import org.json.JSONObject

/**
 * The messages the app sends over the live connection ([Socket]).
 */
object SocketConn {

    /** Hands the user's keys to the device the message names; false when not connected. */
    fun sendKeySyncMessage(message: KeySyncMessage): Boolean =
        Socket.send("key_sync_message", JSONObject(ServerEnvelope.json.encodeToString(KeySyncMessage.serializer(), message)))
}
