package de.zennolin.messenger.core.extensions

import com.google.common.eventbus.EventBus

/** Stops [buses] from calling this object's @Subscribe methods; nothing happens where it wasn't registered. */
fun Any.unregisterFrom(vararg buses: EventBus) {
    for (bus in buses) {
        try {
            bus.unregister(this)
        } catch (e: IllegalArgumentException) {
            // not registered
        }
    }
}

/** Stops [bus] from calling [subscriber]; nothing happens where it wasn't registered. */
fun unregisterSafely(bus: EventBus, subscriber: Any) = subscriber.unregisterFrom(bus)
