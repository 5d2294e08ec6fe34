package de.zennolin.messenger.chat.collaboard.ui.add

import de.weldetia.zennolin_api.collaboard.CollaboardID
import de.zennolin.messenger.chat.collaboard.data.CollaboardEntity

/**
 * Immutable snapshot of the add/edit form. Submitting stays disabled while loading, while either
 * field is blank, and while any result, success or failure, is present; editing the name or link
 * clears the result.
 */
data class CollaboardState(
    /** Id of the channel where the collaboard should get added to. */
    val channelID: Long,
    /** Id of the collaboard if we are editing an existing collaboard. */
    val collaboardID: CollaboardID? = null,
    /** Current link text input from user */
    val url: String = "",
    /** Current name text input from user */
    val name: String = "",
    /** Is the controller currently doing something in the background */
    val isLoading: Boolean = false,
    /** Result of adding or editing a collaboard. */
    val result: Result<CollaboardEntity>? = null,
    /** Was the result handled. This is needed because the [result] variable
     * is only reset when the user changes the name or the link. */
    val resultWasHandled: Boolean = true,
) {

    // region Validation

    private val isValid: Boolean
        get() = name.isNotBlank() && url.isNotBlank()

    // endregion

    // region Submit state

    val canSubmit: Boolean
        get() = isValid && !isLoading && result == null

    // endregion
}
