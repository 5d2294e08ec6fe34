/*
 * Keeps a LinkedHashMap and a deque of its keys in insertion order, so the oldest and newest
 * entries can be read or removed directly. put appends a key to the deque only when super.put
 * returned no previous value. remove drops the key from the deque as well. The poll methods take a
 * key off one end of the deque, then remove it through super.remove so the deque is not edited
 * twice.
 */
package de.zennolin.messenger.core.collections

class OrderAwareMap<Key, Value>(capacity: Int = 16, loadOrder: Float = 0.75f) : LinkedHashMap<Key, Value>(capacity, loadOrder) {

    // Keys in insertion order, used for direct access to the first and last entries
    private val keyOrder = ArrayDeque<Key>()

    fun firstKeyOrNull(): Key? = keyOrder.firstOrNull()

    fun firstValue(): Value? = firstKeyOrNull()?.let(::get)

    /**
     * Throws NoSuchElementException on an empty map, where firstKeyOrNull returns null instead.
     */
    fun firstKey(): Key = keyOrder.first()

    fun lastKeyOrNull(): Key? = keyOrder.lastOrNull()

    fun lastValue(): Value? = lastKeyOrNull()?.let(::get)

    fun lastKey(): Key = keyOrder.last()

    /**
     * Calls super.remove because the key has already left the deque; on an empty map the result is
     * null.
     */
    fun pollFirstValue(): Value? = keyOrder.removeFirstOrNull()?.let { k -> super.remove(k) }

    fun pollLastValue(): Value? = keyOrder.removeLastOrNull()?.let { k -> super.remove(k) }

    override val entries: MutableSet<MutableMap.MutableEntry<Key, Value>>
        get() = super.entries

    override val keys: MutableSet<Key>
        get() = super.keys

    override val values: MutableCollection<Value>
        get() = super.values

    override val size: Int
        get() = super.size

    /**
     * A non-null previous value is returned at once, so a replaced key keeps its original place in
     * the deque; only a newly added key is appended.
     */
    override fun put(key: Key, value: Value): Value? = super.put(key, value)?.also { return it } ?: run {
        keyOrder.addLast(key)
        null
    }

    override fun putAll(from: Map<out Key, Value>) {
        // Goes through put so that each new key is also recorded in the deque.
        from.forEach { (k, v) -> put(k, v) }
    }

    override fun remove(key: Key): Value? = super.remove(key)?.also {
        keyOrder.remove(key)
    }

    override fun clear() {
        super.clear()
        keyOrder.clear()
    }
}
