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
    return when (this) {
        APP_SETTINGS -> uiState.appSettingsState.loading
        PUSH_TOKEN -> uiState.pushTokenState.loading
        PUSH_SERVICE -> uiState.pushServiceState.loading
        DND -> uiState.dndState.loading
        SYSTEM_SETTINGS -> uiState.systemSettingsState.loading
        CHANNELS -> uiState.channelsState.loading
        CONVERSATIONS -> uiState.conversationsState.loading
        GROUP_CONVERSATIONS -> uiState.groupConversationsState.loading
    }
}

@Suppress("MemberVisibilityCanBePrivate")
fun TroubleshootRowType.isRowSettingEnabled(uiState: UIState): Boolean {
    return when (this) {
        APP_SETTINGS -> uiState.appSettingsState.settingEnabled
        PUSH_TOKEN -> uiState.pushTokenState.settingEnabled
        PUSH_SERVICE -> uiState.pushServiceState.settingEnabled
        DND -> uiState.dndState.settingEnabled
        SYSTEM_SETTINGS -> uiState.systemSettingsState.settingEnabled
        CHANNELS -> uiState.channelsState.settingEnabled
        CONVERSATIONS -> uiState.conversationsState.settingEnabled
        GROUP_CONVERSATIONS -> uiState.groupConversationsState.settingEnabled
    }
}
