package de.weldetia.zennolin_api.tasks.network_listeners

import de.weldetia.zennolin_api.model.connection.Error

/** Told the error a connection call ended with. */
fun interface OnErrorListener {
    fun onError(error: Error)
}
