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
 * Puts every row back into loading, for example before all checks run again. copy keeps every
 * other UIState field. A new row type is not reset here unless its field is added, and unlike the
 * whens, nothing forces that at compile time.
 */
fun UIState.withAllRowStates(): UIState {
    return copy(
        appSettingsState = RowState.createLoading(APP_SETTINGS),
        pushTokenState = RowState.createLoading(PUSH_TOKEN),
        pushServiceState = RowState.createLoading(PUSH_SERVICE),
        dndState = RowState.createLoading(DND),
        systemSettingsState = RowState.createLoading(SYSTEM_SETTINGS),
        channelsState = RowState.createLoading(CHANNELS),
        conversationsState = RowState.createLoading(CONVERSATIONS),
        groupConversationsState = RowState.createLoading(GROUP_CONVERSATIONS)
    )
}
