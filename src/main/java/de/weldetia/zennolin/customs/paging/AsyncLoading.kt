package de.weldetia.zennolin.customs.paging

/** A load that runs in the background and reports its start and its result. */
interface AsyncLoading<Model> {
    fun onLoadStarted()

    /** The loaded models; null: the load failed. */
    fun onResult(models: @JvmSuppressWildcards Collection<Model>?)
}
