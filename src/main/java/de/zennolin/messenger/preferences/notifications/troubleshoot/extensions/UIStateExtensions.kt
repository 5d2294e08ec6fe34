/*
 * Resets a UIState so that each of its eight troubleshoot row slots shows the loading look, while
 * copy keeps any other UIState fields as they were.
 */
package de.zennolin.messenger.preferences.notifications.troubleshoot.extensions

import de.zennolin.messenger.preferences.notifications.troubleshoot.model.RowState
import de.zennolin.messenger.preferences.notifications.troubleshoot.model.TroubleshootRowType.APP_SETTINGS
import de.zennolin.messenger.preferences.notifications.troubleshoot.model.TroubleshootRowType.CHANNELS
import de.zennolin.messenger.preferences.notifications.troubleshoot.model.TroubleshootRowType.CONVERSATIONS
import de.zennolin.messenger.preferences.notifications.troubleshoot.model.TroubleshootRowType.DND
import de.zennolin.messenger.preferences.notifications.troubleshoot.model.TroubleshootRowType.GROUP_CONVERSATIONS
import de.zennolin.messenger.preferences.notifications.troubleshoot.model.TroubleshootRowType.PUSH_SERVICE
import de.zennolin.messenger.preferences.notifications.troubleshoot.model.TroubleshootRowType.PUSH_TOKEN
import de.zennolin.messenger.preferences.notifications.troubleshoot.model.TroubleshootRowType.SYSTEM_SETTINGS
import de.zennolin.messenger.preferences.notifications.troubleshoot.model.UIState

/**
 * Returns a new UIState and leaves the receiver unchanged. Each slot gets createLoading for its
 * own row type: loading is true, settingEnabled is false, description is null, and the icon is
 * autorenew tinted with rowIconColor. The slot and type must match, because the row type
 * extensions find rows by slot, not by the rowType stored inside.
 */
fun UIState.withAllRowStates(): UIState {
    return copy(
        appSettings = RowState.createLoading(APP_SETTINGS),
        pushToken = RowState.createLoading(PUSH_TOKEN),
        pushService = RowState.createLoading(PUSH_SERVICE),
        dnd = RowState.createLoading(DND),
        systemSettings = RowState.createLoading(SYSTEM_SETTINGS),
        channels = RowState.createLoading(CHANNELS),
        conversations = RowState.createLoading(CONVERSATIONS),
        groupConversations = RowState.createLoading(GROUP_CONVERSATIONS)
    )
}
