package de.zennolin.messenger.chat.common.maps.listener

/** Told once a map's style, with the screen's own sources and layers, is loaded. */
fun interface OnMapStyleReadyListener {
    fun onMapStyleReady()
}
