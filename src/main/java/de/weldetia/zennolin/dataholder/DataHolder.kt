package de.weldetia.zennolin.dataholder

/**
 * Entry point to the data managers that hold the logged-in account's data. The sticky managers
 * keep their data for the whole session: they are filled from the server when a session starts
 * and emptied when the account's data is dropped (logout, another user logging in).
 */
object DataHolder {

    /** The message manager: from its first use on it takes the server's message events. */
    private val messageDataManager = MessageDataManager.INSTANCE

    /** How long a clear waits for the message manager's running work. */
    private const val CLEAR_TIMEOUT_MS = 500L

    /**
     * Who asked for a load: the user (e.g. pull to refresh), a screen showing itself, or the app
     * in the background.
     */
    enum class CallSource {
        USER,
        UI,
        BACKGROUND
    }

    /** Loads the data of the sticky managers from the server; the loads run in the background. */
    @JvmStatic
    fun updateStickyManagers() {
        ChatDataManager.getConversationsFromServer()
        ChatDataManager.updateChannels(CallSource.BACKGROUND)
    }

    /** Drops the data of every manager, in memory and stored. */
    @JvmStatic
    fun clearAll() {
        ChatDataManager.clear()
        messageDataManager.clear(CLEAR_TIMEOUT_MS)
        MessageDraftsDataManager.clear()
    }
}
