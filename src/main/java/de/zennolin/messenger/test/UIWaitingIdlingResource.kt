package de.zennolin.messenger.test

/** Tells UI tests whether a screen still waits for its data: set while the screen loads. */
object UIWaitingIdlingResource {
    @Volatile
    private var waiting = false

    @JvmStatic
    fun setWaiting(waiting: Boolean) {
        this.waiting = waiting
    }

    @JvmStatic
    fun isIdle(): Boolean = !waiting
}
