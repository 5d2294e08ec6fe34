package de.zennolin.messenger.test

/** Tells UI tests that a screen waits for its first loaded data (set while it waits). */
object UIWaitingIdlingResource {

    @Volatile
    private var waiting = false

    @JvmStatic
    fun setWaiting(waiting: Boolean) {
        this.waiting = waiting
    }

    @JvmStatic
    fun isWaiting(): Boolean = waiting
}
