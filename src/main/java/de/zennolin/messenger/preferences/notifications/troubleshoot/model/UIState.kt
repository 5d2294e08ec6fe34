/*
 * Holds one RowState for each of eight troubleshoot checks. Each row defaults to a loading state
 * built for its own TroubleshootRowType, so a freshly constructed UIState shows every row as
 * loading until that row is replaced.
 */
package de.zennolin.messenger.preferences.notifications.troubleshoot.model

/**
 * As a data class, copy can swap a single row while the others keep their current state.
 */
data class UIState(
    val appSettings: RowState = RowState.createLoading(
        TroubleshootRowType.APP_SETTINGS
    ),
    val pushToken: RowState = RowState.createLoading(TroubleshootRowType.PUSH_TOKEN),
    val pushService: RowState = RowState.createLoading(
        TroubleshootRowType.PUSH_SERVICE
    ),
    val dnd: RowState = RowState.createLoading(TroubleshootRowType.DND),
    val systemSettings: RowState = RowState.createLoading(
        TroubleshootRowType.SYSTEM_SETTINGS
    ),
    val channels: RowState = RowState.createLoading(
        TroubleshootRowType.CHANNELS
    ),
    val conversations: RowState = RowState.createLoading(
        TroubleshootRowType.CONVERSATIONS
    ),
    val groupConversations: RowState = RowState.createLoading(
        TroubleshootRowType.GROUP_CONVERSATIONS
    ),
)
