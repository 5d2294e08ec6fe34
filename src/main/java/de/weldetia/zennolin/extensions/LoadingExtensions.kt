package de.weldetia.zennolin.extensions

/** How long (ms) a lazy loader waits after the last lite model before it loads the first ones. */
fun defaultLoadingDelay(): Long = 500L
