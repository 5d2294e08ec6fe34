package de.zennolin.messenger.core.extensions

import com.google.common.eventbus.EventBus

/** Stops [bus] from calling this object's @Subscribe methods; nothing happens where it wasn't registered. */
fun Any.unregisterFrom(bus: EventBus) {
    try {
        bus.unregister(this)
    } catch (e: IllegalArgumentException) {
        // not registered
    }
}
