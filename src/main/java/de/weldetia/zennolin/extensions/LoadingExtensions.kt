package de.weldetia.zennolin.extensions

/** How long (ms) a lazy loader waits after the last lite model before it loads the first ones. The
 * first commit's code gives no value for it; 500 ms is chosen here. */
fun defaultLoadingDelay(): Long = 500L
