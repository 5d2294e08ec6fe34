package de.weldetia.zennolin.extensions

import com.google.common.eventbus.EventBus

/** Unregisters [subscriber], which may not be registered (any more). */
fun EventBus.unregisterSafe(subscriber: Any) {
    try {
        unregister(subscriber)
    } catch (_: IllegalArgumentException) {
    }
}
