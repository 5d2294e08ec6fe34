package de.weldetia.zennolin.repository_room.cache

/**
 * A thread-safe cache of at most [maxSize] entries: when full, putting a new key drops the entry
 * that was used least recently.
 */
class LRUCache<K, V>(private val maxSize: Int = DEFAULT_MAX_SIZE) {

    private val map = object : LinkedHashMap<K, V>(16, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<K, V>?): Boolean = size > maxSize
    }

    @Synchronized
    fun get(key: K): V? = map[key]

    @Synchronized
    fun put(key: K, value: V): V? = map.put(key, value)

    @Synchronized
    fun values(): List<V> = ArrayList(map.values)

    @Synchronized
    fun keys(): Set<K> = LinkedHashSet(map.keys)

    @Synchronized
    fun isEmpty(): Boolean = map.isEmpty()

    @Synchronized
    fun removeKeys(keys: Set<K>) {
        map.keys.removeAll(keys)
    }

    @Synchronized
    fun clear() = map.clear()

    companion object {
        const val DEFAULT_MAX_SIZE = 500
    }
}
