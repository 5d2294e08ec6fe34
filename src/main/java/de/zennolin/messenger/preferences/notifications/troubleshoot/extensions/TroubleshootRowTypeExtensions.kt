/*
 * Maps each troubleshoot row type to its matching RowState slot in a UIState, so code holding only
 * a row type can read that row's loading flag or enabled flag. Both functions are exhaustive whens
 * over the eight enum constants with no else branch. Adding a constant to TroubleshootRowType
 * therefore stops compilation here until it gets a branch in each function.
 */
package de.zennolin.messenger.preferences.notifications.troubleshoot.extensions

import de.zennolin.messenger.preferences.notifications.troubleshoot.model.TroubleshootRowType
import de.zennolin.messenger.preferences.notifications.troubleshoot.model.TroubleshootRowType.APP_SETTINGS
import de.zennolin.messenger.preferences.notifications.troubleshoot.model.TroubleshootRowType.CHANNELS
import de.zennolin.messenger.preferences.notifications.troubleshoot.model.TroubleshootRowType.CONVERSATIONS
import de.zennolin.messenger.preferences.notifications.troubleshoot.model.TroubleshootRowType.DND
import de.zennolin.messenger.preferences.notifications.troubleshoot.model.TroubleshootRowType.GROUP_CONVERSATIONS
import de.zennolin.messenger.preferences.notifications.troubleshoot.model.TroubleshootRowType.PUSH_SERVICE
import de.zennolin.messenger.preferences.notifications.troubleshoot.model.TroubleshootRowType.PUSH_TOKEN
import de.zennolin.messenger.preferences.notifications.troubleshoot.model.TroubleshootRowType.SYSTEM_SETTINGS
import de.zennolin.messenger.preferences.notifications.troubleshoot.model.UIState

@Suppress("MemberVisibilityCanBePrivate")
fun TroubleshootRowType.isRowLoading(uiState: UIState): Boolean {
    // Reads the loading flag of the row's own slot. For example, CHANNELS returns
    // uiState.channels.loading, which is true right after withAllRowStates has reset every slot.
    return when (this) {
        APP_SETTINGS -> uiState.appSettings.loading
        PUSH_TOKEN -> uiState.pushToken.loading
        PUSH_SERVICE -> uiState.pushService.loading
        DND -> uiState.dnd.loading
        SYSTEM_SETTINGS -> uiState.systemSettings.loading
        CHANNELS -> uiState.channels.loading
        CONVERSATIONS -> uiState.conversations.loading
        GROUP_CONVERSATIONS -> uiState.groupConversations.loading
    }
}

@Suppress("MemberVisibilityCanBePrivate")
fun TroubleshootRowType.isRowSettingEnabled(uiState: UIState): Boolean {
    // Same lookup as isRowLoading but returns settingEnabled. The RowState factories set that to
    // false for loading rows, so a row reads as not enabled while it is still loading.
    return when (this) {
        APP_SETTINGS -> uiState.appSettings.settingEnabled
        PUSH_TOKEN -> uiState.pushToken.settingEnabled
        PUSH_SERVICE -> uiState.pushService.settingEnabled
        DND -> uiState.dnd.settingEnabled
        SYSTEM_SETTINGS -> uiState.systemSettings.settingEnabled
        CHANNELS -> uiState.channels.settingEnabled
        CONVERSATIONS -> uiState.conversations.settingEnabled
        GROUP_CONVERSATIONS -> uiState.groupConversations.settingEnabled
    }
}
