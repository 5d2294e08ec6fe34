package de.weldetia.zennolin.loading.lazy

interface LazyLoader<T> {
    /**
     * Will be used to check if the lite object has been fully initialized and is not only a lite
     * object containing basics.
     * @return True if the object is still only lite.
     */
    fun isLite(model: T) : Boolean

    /**
     * The empty companion lets extension functions be declared on LazyLoader.Companion.
     */
    companion object
}
