package de.weldetia.zennolin.interfaces

/** A list screen with a button that scrolls back to the newest entries, shown once scrolled away. */
interface ScrollToBottomFabListener {
    fun showScrollToBottomButton()
    fun hideScrollToBottomButton()
}
