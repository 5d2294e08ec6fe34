package de.weldetia.zennolin_api.connection.socket.listeners

import de.weldetia.zennolin_api.customs.ServerJsonObject

/** Told the JSON data of a socket event. */
fun interface ServerJsonEmitterListener {
    fun onJsonReceived(jsonObject: ServerJsonObject)
}
