package de.weldetia.zennolin.loading.lazy

import android.os.CountDownTimer
import androidx.recyclerview.widget.RecyclerView
import de.weldetia.zennolin.extensions.defaultLoadingDelay
import de.zennolin.messenger.core.extensions.isUnset
import de.heinkingmedia.zennolin.stashlog.logFormatted
import de.heinkingmedia.zennolin.stashlog.logMessage
import de.zennolin.messenger.core.extensions.unsetInt

/**
 * Base implementation of [LazyLoader] that collects the ids of lite models and loads them from
 * the server in batches.
 */
abstract class BaseLazyLoader<Model, ID>(
    private val maxItemCount: Int = Int.MAX_VALUE,
    private val firstLoadingDelay: Long = defaultLoadingDelay()
) : LazyLoader<Model> {

    protected val items: MutableList<ID> = mutableListOf()
    /**
     * Stays unset until the first scroll event. While unset, processModel batches through the
     * timer instead of loading at once.
     */
    private var scrollState: Int = unsetInt()

    private val firstLoadTimer by lazy {
        // The interval equals the whole delay, so onTick does no work and onFinish fires once
        // after firstLoadingDelay.
        object : CountDownTimer(firstLoadingDelay, firstLoadingDelay) {
            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                this.logFormatted(
                    "Timer has finished, get first %d models from server",
                    items.size
                )
                loadFromServer()
            }
        }
    }

    /**
     * Prepends the id of the given lite [model] to the [items].
     * @param model A new model.
     */
    protected open fun prependItem(model: Model) {
        // Newest ids go first. selectIds keeps the leading maxItemCount ids, so the newest are the
        // ones loaded.
        items.add(0, extractId(model))
    }

    open fun clear() {
        items.clear()
    }

    protected abstract fun extractId(model : Model) : ID

    protected open val itemCount: Int
        get() = items.size

    /**
     * Returns the distinct ids of [list] in their order, at most [maxItemCount] of them.
     */
    protected fun selectIds(list: List<ID>): Set<ID> {
        // mutableSetOf keeps insertion order and ignores duplicates, e.g. [7, 7, 4, 9] with
        // maxItemCount 2 gives {7, 4}.
        val set = mutableSetOf<ID>()

        for (id in list) {
            if (set.size >= maxItemCount) break
            else set.add(id)
        }

        return set
    }

    protected open val isEmpty: Boolean
        get() = itemCount == 0


    protected abstract fun loadModels(ids: Set<ID>)

    /**
     * Adds a new repository model. Models with unset ids are ignored, all others are handled by
     * [processModel].
     * @param model The new repository model that was received from the local cache
     */
    open fun addModel(model: Model) =
        extractId(model).let { id ->
            if (id is Number && id.isUnset())
                this@BaseLazyLoader.logFormatted(
                    "Cannot add models with unset IDs: %d", id
                )
            else processModel(model)
        }

    /**
     * Stores the new [scrollState] and loads the pending models from the server if the user has
     * stopped scrolling or has slowed down.
     * @param newState The new scrolling state, 3 marks slow scrolling (see [onScrolled])
     */
    open fun onScrollStateChanged(newState: Int) {
        scrollState = newState
        // RecyclerView states are 0 to 2, so 3 serves here as the slow scrolling marker.
        if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == 3) {
            logFormatted(
                "Scrolling has stopped, get %d models from server.",
                itemCount
            )
            loadFromServer()
        }
    }

    /**
     * Switches the [scrollState] to the slow scrolling state 3 if [dy] lies within -10..10 and
     * the state is not already slow, so that the pending models get loaded.
     * @param dy The scrolling distance.
     */
    open fun onScrolled(dy: Int) {
        logMessage("on scrolled $dy")
        // Checking the state stops every small scroll step from triggering another load once slow
        // scrolling is set.
        if (dy in -10..10 &&
            scrollState != 3
        ) {
            onScrollStateChanged(3)
        }
    }

    protected open fun processModel(model: Model) {
        logMessage("Process model $model.")
        if (isLite(model)) {
            logMessage("Add model ${extractId(model)} as lite object.")
            prependItem(model)
        }

        if (!isEmpty) {
            logMessage("Processed and ids are not empty.")
            // While dragging or settling, nothing loads and the ids wait until scrolling stops or
            // slows.
            when (scrollState) {
                // Before any scroll event, each new model pushes the timer back, so a burst of
                // models is loaded as one batch.
                unsetInt() ->
                    restartTimer()
                RecyclerView.SCROLL_STATE_IDLE, 3 -> {
                    logFormatted(
                        "Scrolling is idle or slow and new models added, get %d models from server.",
                        itemCount
                    )
                    loadFromServer()
                }
            }

        }
    }

    /**
     * Requests the pending lite models from the server and clears the pending ids afterwards.
     */
    fun loadFromServer() {
        if (isEmpty) {
            logMessage("No models available")
        } else {
            // loadModels must run before clear, because subclasses read their own pending lists
            // inside it. clear then drops every pending id, including those selectIds left out.
            loadModels(selectIds(items))
            clear()
        }
    }

    fun restartTimer() {
        logMessage("Restart timer.")
        // Cancelling first makes the delay count from the latest model.
        firstLoadTimer.cancel()
        firstLoadTimer.start()
    }
}
