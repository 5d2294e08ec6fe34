package de.zennolin.messenger.preferences.notifications.troubleshoot.model

/**
 * Every row defaults to RowState.initial for its own TroubleshootRowType, so a plain UIState()
 * holds the starting state of all eight troubleshooting rows.
 */
data class UIState(
    val rowStateAppSettingsEnabled: RowState = RowState.initial(
        TroubleshootRowType.APP_SETTINGS
    ),
    val rowStatePushToken: RowState = RowState.initial(TroubleshootRowType.PUSH_TOKEN),
    val rowStatePushServiceEnabled: RowState = RowState.initial(
        TroubleshootRowType.PUSH_SERVICE
    ),
    val rowStateDndActive: RowState = RowState.initial(TroubleshootRowType.DND),
    val rowStateSystemSettingsEnabled: RowState = RowState.initial(
        TroubleshootRowType.SYSTEM_SETTINGS
    ),
    val rowStateChannelsEnabled: RowState = RowState.initial(
        TroubleshootRowType.CHANNELS
    ),
    val rowStateConversationsEnabled: RowState = RowState.initial(
        TroubleshootRowType.CONVERSATIONS
    ),
    val rowStateGroupConversationsEnabled: RowState = RowState.initial(
        TroubleshootRowType.GROUP_CONVERSATIONS
    ),
)
