package de.weldetia.zennolin.repository_room.cache

import java.util.concurrent.ConcurrentHashMap

/**
 * A thread-safe cache that keeps every entry until it is removed.
 */
class PerpetualCache<K : Any, V : Any> : ConcurrentHashMap<K, V>() {

    /** Whether anything was put into it. */
    fun isLoaded(): Boolean = isNotEmpty()
}
