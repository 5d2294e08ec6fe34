/*
 * Adapts a raw socket JSON callback into a typed one. Each payload is converted to objectClass and
 * handed to the listener, and a payload that converts to null is only logged as a warning.
 */
package de.weldetia.zennolin_api.connection.socket.listeners

import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.heinkingmedia.zennolin.stashlog.LogUtils

internal class ObjectEmitterListener<T>(private val objectClass: Class<T>, private val listener: (T) -> Unit) : ServerJsonEmitterListener {

    override fun onJsonReceived(jsonObject: ServerJsonObject) =
        jsonObject.toObject(objectClass)?.let {
            listener.invoke(it)
        } ?: LogUtils.warn(
            ObjectEmitterListener::class.simpleName,
            "Did not receive a json with object %s from socket event. Args were: %s", objectClass.simpleName, jsonObject
        )

}
